/*
 * Defines the SQ wizard's root page list. There are five required pages in this order: offer date,
 * sell type with four fixed choices, sales type with choices copied from the customer list's
 * salestypes, shipping destination and item. The list is built once and cached in paglList, and
 * addPage and removePage change that same list. Any exception while building is shown to the user
 * as a toast, and the cached list is returned as it stands, which is null if it was never built.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.content.Context;
import android.widget.Toast;

import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;

import java.util.Collections;
import java.util.List;

import com.tech.freak.wizardpager.model.SingleFixedChoicePage;
import com.tech.freak.wizardpager.model.PageList;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ModelCallbacks;

public class SQWizardPageModel extends AbstractWizardModel {

    public PageList paglList;
    public ModelCustomer mCustomer;
    public ModelListCustomers mListCustomers;
    public ModelEntrySQ mModelEntrySQ = new ModelEntrySQ();

    public SQWizardPageModel(Context context, ModelCustomer customer,//selection customer activity
                             ModelListCustomers modelListCustomers) {//listbox
		// Customer data is assigned before setRootPageList is called, because onNewRootPageList
		// reads mListCustomers.
		super(context, 0);
        mCustomer = customer;
        mListCustomers = modelListCustomers;
        setRootPageList();
	}

    /**
     * Both callbacks are empty, so a model given this object ignores page data and tree changes.
     */
    public ModelCallbacks modelCallbacks = new ModelCallbacks() {
        @Override
        public void onPageDataChanged(Page page) {
        }

        @Override
        public void onPageTreeChanged() {
        }
    };

    /**
     * Inserts into the cached list at pos and shifts later pages back; pos must be within 0 to the
     * current size.
     */
    public void addPage(int pos, Page page){
        paglList.add(pos, page);
    }

    public void removePage(int pos){
        paglList.remove(pos);
    }

    public PageList getPaglList() {
        return paglList;
    }

    @Override
    public PageList onNewRootPageList(){

        String[] sellType = {
                "DA",
                "Reguler",
                "FOT (Free on Truck)",
                "Locco"
        };


        // A null mListCustomers throws NullPointerException here and is reported by the first
        // catch.
        try {
            // A null salestypes is treated as an empty list, so the sales type page has no choices.
            List<ModelListCustomers.ModelSalesType> mSalesTypeList = mListCustomers.salestypes;
            if (mSalesTypeList == null) {
                mSalesTypeList = Collections.emptyList();
            }
            // Names are copied in list order, so two sales types give a page with exactly those
            // two choices.
            String[] salesType = new String[mSalesTypeList.size()];
            int indexST = 0;
            for (ModelListCustomers.ModelSalesType salestype: mSalesTypeList){
                salesType[indexST++] = salestype.sales_type;
            }

            // Building happens only while paglList is null; later calls return the cached list, so
            // changed salestypes are not picked up.
            if (paglList == null){
                // The array order sets the wizard's step order.
                Page[] pages = new Page[5];
                pages[0] = new WizardSQDatePage(this, "Tanggal Penawaran")
                        .setRequired(true);
                SingleFixedChoicePage sellTypePage = new SingleFixedChoicePage(this, "Tipe Jual");
                sellTypePage.setChoices(sellType);//set sellType spinner
                pages[1] = sellTypePage.setRequired(true);
                SingleFixedChoicePage salesTypePage = new SingleFixedChoicePage(this, "Sales Type");
                salesTypePage.setChoices(salesType);//set salesType spinner
                pages[2] = salesTypePage.setRequired(true);
                pages[3] = new WizardSQPengirimanPage(this, "Tujuan Pengiriman")
                        .setRequired(true);
                pages[4] = new WizardSQMaterialPageOne(this, "ITEM", 1)
                        .setRequired(true);
                paglList = new PageList(pages);
            }

        }catch (NullPointerException e){
            // Shows the exception message with a fixed hint as a short toast; building stops, and
            // paglList keeps its earlier value.
            Toast.makeText(mContext, e.getMessage()+"\nHapus/Clear data, untuk memul", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(mContext, e.getMessage()+"\nAda yang salah dengan HP anda.", Toast.LENGTH_SHORT).show();
        }

        return paglList;
    }

    @Override
    public void setParams() {

    }
}

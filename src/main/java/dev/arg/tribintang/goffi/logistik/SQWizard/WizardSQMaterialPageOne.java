/*
 * Wizard page whose fragment, FragmentWizardSQMaterial1Page, collects materials. The page lets the
 * wizard move on only when a non-empty materials list is stored in its data. For review it turns
 * each material into one row showing quantity, unit price, subtotal, shipping cost and the 1% tax,
 * all formatted in German number style.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.tech.freak.wizardpager.model.ReviewItem;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ModelCallbacks;

public class WizardSQMaterialPageOne extends Page {
    private ModelCallbacks mcalCallbacks;
    private int mItemKe;
    public Fragment fragment;
    public static final String KIRIM_KE_KEY = "Kirim ke";
    public static final String ALAMAT_KEY = "Alamat";

    public WizardSQMaterialPageOne(ModelCallbacks callbacks, String title, int itemKe) {
        super(callbacks, title);
        mcalCallbacks = callbacks;
        mItemKe = itemKe;
    }

    @Override
    public Fragment createFragment() {
        fragment=FragmentWizardSQMaterial1Page.create(getKey(), mcalCallbacks, mItemKe);
        return fragment;
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        DecimalFormat formatRupiah = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        formatRupiah.setMaximumFractionDigits(0);
        // The later setting wins, so amounts print with up to two decimals; the de-DE locale uses
        // dots for thousands and a comma for decimals, so 1234.5 prints as 1.234,5.
        formatRupiah.setMaximumFractionDigits(2);
        String subtotal, harga, qty, namaBarang, satuan, currency, ongkosKirimNominal, ppn1persen;
        int i;
        // Reads the list the fragment stored under "materials"; a null or empty list yields no
        // review rows.
        List<ModelMaterialSQ> materials = (List<ModelMaterialSQ>) mData.getSerializable("materials");
        if (materials == null) return;
        if (materials.size() <= 0) return;

        for (i = 0; i < materials.size(); i++) {
            ModelMaterialSQ materialSQ = materials.get(i);
            namaBarang = materialSQ.namaBarang;
            qty = formatRupiah.format(materialSQ.qty);
            harga = formatRupiah.format(materialSQ.harga);
            ongkosKirimNominal = formatRupiah.format(materialSQ.ongkosKirim);
            ppn1persen = formatRupiah.format(materialSQ.ppn1persen);
            // Subtotal is price times quantity, e.g. harga 1500 and qty 2 gives 3000, shown as
            // 3.000.
            subtotal = formatRupiah.format(materialSQ.harga * materialSQ.qty);
            satuan = materialSQ.satuan;
            currency = materialSQ.currency;
            // Rows are numbered from 1, and each one points back to this page by its key.
            dest.add(new ReviewItem("Item " + (i + 1), namaBarang + "\n" + qty + " " + satuan + " @" + harga + " " + currency + "\n\n Subtotal : " + subtotal + " " + currency + "\n Ongkos Kirim : " + ongkosKirimNominal + " " + currency + "\n PPN 1% :" + ppn1persen + " " + currency + "\n", getKey(), -1));
        }
    }

    @Override
    public boolean isCompleted() {
        List<ModelMaterialSQ> materials = (List<ModelMaterialSQ>) mData.getSerializable("materials");
        if (materials == null) return false;
        if (materials.size() <= 0) return false;
        return true;
    }
}

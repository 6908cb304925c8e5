/*
 * A wizard page listing the materials chosen so far, stored in the page data under "materials" and
 * shown through SQWizardMaterialAdapter, which wraps the materials field. Both add paths start
 * ActivitySQPilihMaterial for a result, passing the currency and the branch, area and region codes
 * taken from the host ActivityEntrySQWizard. onActivityResult appends the returned material,
 * writes the list back, and notifies the page and then the adapter; a delete from the adapter does
 * the same after removing by position. The separate add button is visible only while the list is
 * empty. onCreate needs mCallbacks from onAttach and the host's customer.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

public class FragmentWizardSQMaterial1Page extends Fragment {

    /**
     * Matched in onActivityResult to recognise the material picker's reply.
     */
    public static final int REQUESTCODE_PILIHMATERIAL = 909;
    private static final String ARG_KEY = "key";

    private int mItemKe;
    private Button btnDelete;
    private PageFragmentCallbacks mCallbacks;
    private WizardSQMaterialPageOne mPage;
    private List<ModelMaterialSQ> materials = new ArrayList<>();
    private SQWizardMaterialAdapter adapter;
    private Button btnAdd;
    private LinearLayout lin;
    private DecimalFormat dfNoComma;
    private DecimalFormat df2comma;

    public FragmentWizardSQMaterial1Page() {

    }

    public static FragmentWizardSQMaterial1Page create(String key, ModelCallbacks modelCallbacks, int keItem) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putInt("itemKe", keItem);
        FragmentWizardSQMaterial1Page fragment = new FragmentWizardSQMaterial1Page();
        fragment.setArguments(args);
        return fragment;
    }

    public int getItemKe() {
        return mItemKe;
    }

    public void setItemKe(int mItemKe) {
        this.mItemKe = mItemKe;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        mCallbacks = (PageFragmentCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mItemKe = args.getInt("itemKe");
        String mKey = args.getString(ARG_KEY);
        mPage = (WizardSQMaterialPageOne) mCallbacks.onGetPage(mKey);
        ModelCustomer modelCustomer = ((ActivityEntrySQWizard) getActivity()).getModelCustomer();
        // The currency is seeded from the customer only when the page has none, so a value already
        // stored survives re-creation of the fragment.
        if (mPage.getData().getString("currency") == null) {
            String strCurrency = modelCustomer.curr_code;
            mPage.getData().putString("currency", strCurrency);
        }

        // The adapter holds the same list object, so changes made in place to materials appear
        // after notifyDataSetChanged.
        adapter = new SQWizardMaterialAdapter(getContext(), materials);
        adapter.setOnItemSelected(new SQWizardMaterialAdapter.OnItemSelected() {
            @Override
            public void onAdd() {
                // Sends the same extras as the add button in onCreateView.
                Intent i = new Intent(getActivity(), ActivitySQPilihMaterial.class);
                i.putExtra("currency", mPage.getData().getString("currency"));
                String kabCode = ((ActivityEntrySQWizard) getActivity()).getmCabang().kab_code;
                // The branch code is looked up in local SQLite from the host branch's kab_code.
                String cabCode = new SQLiteTransactionHelper(getActivity()).getCabangCode(kabCode);
                i.putExtra("brancCode", ((ActivityEntrySQWizard) getActivity()).getmCabang().branch_code);
                i.putExtra("cabCode", cabCode);
                i.putExtra("areaCode", ((ActivityEntrySQWizard) getActivity()).getmCabang().area_code);
                i.putExtra("kabCode", kabCode);
                i.putExtra("sellType", ((ActivityEntrySQWizard) getActivity()).getSellType());
                startActivityForResult(i, REQUESTCODE_PILIHMATERIAL);
            }

            @Override
            public void onDelete(int position) {
                // The page data gets the same list object back, so the page and the adapter always
                // share it.
                materials.remove(position);
                mPage.getData().putSerializable("materials", (Serializable) materials);
                mPage.notifyDataChanged();
                adapter.notifyDataSetChanged();
                // Removing the last entry brings back the add button that onCreateView or
                // onActivityResult hid.
                if (materials.isEmpty()) {
                    btnAdd.setVisibility(View.VISIBLE);
                }

            }
        });
        // The German locale groups with '.' and marks decimals with ','. Example: 1234.5 with up
        // to two fraction digits formats as "1.234,5".
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        dfNoComma = (DecimalFormat) nf;
        dfNoComma.setMaximumFractionDigits(0);
        df2comma = (DecimalFormat) nf;
        df2comma.setMaximumFractionDigits(2);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizard_sq_material_1_page, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());
        lin = (LinearLayout) rootView.findViewById(R.id.lin);
        ListView list = rootView.findViewById(R.id.list);
        btnAdd = rootView.findViewById(R.id.btnAdd);
        list.setAdapter(adapter);
        // Null on first display, before any material has been stored.
        List<ModelMaterialSQ> listData = (List<ModelMaterialSQ>) mPage.getData().getSerializable("materials");
        // The identity check matters because the page often holds this very list. Calling clear()
        // on it first would empty the source before addAll copied it. Copying into the existing
        // list keeps the adapter's reference valid.
        if (listData != null && listData != materials) {
            materials.clear();
            materials.addAll(listData);
            adapter.notifyDataSetChanged();
        }
        // Hidden only when entries exist; it starts visible from the layout otherwise.
        if (!materials.isEmpty()) {
            btnAdd.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivitySQPilihMaterial.class);
                i.putExtra("currency", mPage.getData().getString("currency"));
                String kabCode = ((ActivityEntrySQWizard) getActivity()).getmCabang().kab_code;
                String cabCode = new SQLiteTransactionHelper(getActivity()).getCabangCode(kabCode);
                i.putExtra("brancCode", ((ActivityEntrySQWizard) getActivity()).getmCabang().branch_code);
                i.putExtra("cabCode", cabCode);
                i.putExtra("areaCode", ((ActivityEntrySQWizard) getActivity()).getmCabang().area_code);
                i.putExtra("kabCode", kabCode);
                i.putExtra("sellType", ((ActivityEntrySQWizard) getActivity()).getSellType());
                startActivityForResult(i, REQUESTCODE_PILIHMATERIAL);

            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored.
        if (requestCode == REQUESTCODE_PILIHMATERIAL && resultCode == Activity.RESULT_OK) {
            ModelMaterialSQ m = (ModelMaterialSQ) data.getExtras().getSerializable("material");
            // A result without a "material" extra leaves the list and page untouched.
            if (m == null) {
                return;
            }
            this.materials.add(m);

            // The list is stored before notifyDataChanged so that page listeners read the updated
            // materials.
            mPage.getData().putSerializable("materials", (Serializable) this.materials);
            mPage.notifyDataChanged();
            adapter.notifyDataSetChanged();
            if (!materials.isEmpty()) {
                btnAdd.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (materials.size() > 0) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!menuVisible) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}

/*
 * Shows a wizard page with a spinner of source locations taken from the host activity's customer
 * list. The entries are a blank choice followed by each location name. Choosing an entry stores
 * both its index under "sourceLocSpinIndex" and its text under "location" in the page data, then
 * notifies the page. When the view is rebuilt, the stored index restores the selection. The host
 * must implement PageFragmentCallbacks and be ActivityEntrySQWizard.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

public class FragmentWizardSQSourceLocation extends Fragment {
    /**
     * The argument key for the page this fragment represents.
     */
    private static final String ARG_KEY = "key";

    public static final int REQUESTCODE_PILIHMATERIAL = 909;//kode untuk memulai pilih material

    /**
     * The host that provides this fragment's page.
     */
    private PageFragmentCallbacks mCallbacks;
    /**
     * Page whose data bundle holds the chosen spinner index and location name;
     * WizardSQDateSourceLocation reads "location" for its review item and completion check.
     */
    private WizardSQDateSourceLocation mPage;
    private Spinner spinLocation;

    private String currency;
    private LinearLayout lin;
    private Button btnAdd;
    private Button btnAddItem;
    private Button btnDelete;
    private AutoCompleteAdapter autoCompleteAdapter;
    private NumberFormat nf;
    private DecimalFormat df2comma, dfNoComma;
    private List<ModelMaterialSQ> materials = new ArrayList<>();
    /**
     * Field-level list, so it outlives the view; index 0 is the blank entry once locations are
     * loaded.
     */
    private ArrayList<String> arraySpinner = new ArrayList<>();//list item spinner location
    private ModelListCustomers modelListCustomers;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page key.
     */
    public static FragmentWizardSQSourceLocation create(String key) {
        // The key goes into the arguments bundle so onCreate can look the page up through the
        // host, including when the fragment is recreated from its arguments.
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        FragmentWizardSQSourceLocation fragment = new FragmentWizardSQSourceLocation();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentWizardSQSourceLocation() {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Attaching fails at once with a RuntimeException if the host does not implement
        // PageFragmentCallbacks.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new RuntimeException(activity.toString()
                    + " must implement PageFragmentCallbacks");
        }

        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Needs mCallbacks from onAttach; the cast requires the page for this key to be a
        // WizardSQDateSourceLocation.
        mPage = (WizardSQDateSourceLocation) mCallbacks.onGetPage(args.getString(ARG_KEY));

        ActivityEntrySQWizard activityEntrySQWizard = (ActivityEntrySQWizard) getActivity();
        // The customer list is read once per fragment instance; later changes in the activity
        // appear only when the fragment is recreated.
        modelListCustomers = activityEntrySQWizard.getListCustomers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizerd_sq_source_lo, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        spinLocation = (Spinner) rootView.findViewById(R.id.spinLocation);
        // Both the index and the name are stored: the index restores the spinner position on
        // rebuild, and the name is what the page checks and reviews.
        spinLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                //kita bisa mendapatkan item yang dipilih dalam String, cukup dengan menulis:
                String selectedItem = (String) parent.getItemAtPosition(pos);

                // Example: locations A and B give entries "", A, B, so picking B stores index 2
                // and "B", while picking the blank entry stores index 0 and "", which leaves the
                // page incomplete.
                mPage.getData().putInt("sourceLocSpinIndex",pos);//update index spinner
                mPage.getData().putString("location", selectedItem);
                mPage.notifyDataChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is rebuilt only when there is at least one location; otherwise it keeps its
        // earlier contents and may stay empty, giving a spinner with no entries.
        if (modelListCustomers != null && modelListCustomers.locations != null && modelListCustomers.locations.size() > 0){
            // Clearing first keeps entries from doubling when the view is recreated, because
            // arraySpinner belongs to the fragment, not the view.
            arraySpinner.clear();
            // The blank first entry lets the user choose no location, and it is what index 0
            // selects by default.
            arraySpinner.add("");//string pertama kosong biar klo bingung bisa select kosong

            for (ModelListCustomers.ModelSalesLocation modelSalesLocation : modelListCustomers.locations){
                arraySpinner.add(modelSalesLocation.location);//add item ke spinner
            }
        }
        ArrayAdapter ad
                = new ArrayAdapter(
                getActivity(),
                R.layout.simple_spinner_item,
                arraySpinner);

        // set simple layout resource file
        // for each item of spinner
        ad.notifyDataSetChanged();
        spinLocation.setAdapter(ad);

        // Bundle.getInt returns 0 when nothing was stored, so a fresh page selects the blank
        // entry.
        int spinIndex = mPage.getData().getInt("sourceLocSpinIndex");//ambil index berapa spinner item tadi dipilih
        spinLocation.setSelection(spinIndex);//update spinner dengan index tadi
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // The keyboard is hidden only when materials has entries and the fragment is marked not
        // visible.
        if (materials.size() > 0) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!menuVisible) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }


}

/*
 * A wizard page whose button inserts another WizardSQMaterialPage into the host
 * ActivityEntrySQWizard, numbered after the last item this fragment added. The host must implement
 * PageFragmentCallbacks, and onAttach must run before onCreate uses it to resolve this page by its
 * key. ModelCallbacks comes from a static field set by create, so each new page gets the callbacks
 * from the latest create call.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.ArrayList;
import java.util.List;

import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

public class FragmentWizardSQMaterialMore extends Fragment {

    private static final String ARG_KEY = "key";

    private int mItemKe;
    /**
     * Shared by all instances; each call to create overwrites it.
     */
    private static ModelCallbacks mModelCallbacks;
    private PageFragmentCallbacks mCallbacks;
    private WizardSQMaterialPage mPage;
    private List<ModelMaterialSQ> materials = new ArrayList<>();

    public static FragmentWizardSQMaterialMore create(String key, ModelCallbacks modelCallbacks, int keItem) {
        mModelCallbacks = modelCallbacks;
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putInt("itemKe", keItem);
        FragmentWizardSQMaterialMore fragment = new FragmentWizardSQMaterialMore();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof PageFragmentCallbacks)) {
            throw new RuntimeException(context.toString()
                    + " must implement PageFragmentCallbacks");
        }
        mCallbacks = (PageFragmentCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Seeds the counter that the add button advances; Bundle.getInt gives 0 if the key is
        // missing.
        mItemKe = args.getInt("itemKe");
        String mKey = args.getString(ARG_KEY);
        mPage = (WizardSQMaterialPage) mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizerd_sq_material, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());
        rootView.findViewById(R.id.btnAddItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItemKe is incremented before use and kept, so repeated taps add successive
                // items. Example: starting from 2, taps add "Item 3" at index 5, then "Item 4" at
                // index 6. The "itemKe" argument is kept in step, so a re-created fragment
                // continues from the last added item.
                mItemKe++;
                getArguments().putInt("itemKe", mItemKe);
                // Item pages follow the first two wizard pages, so item n goes at index n + 2.
                int wizardIndex = 2 + mItemKe;
                ((ActivityEntrySQWizard) getActivity()).addWizardPage(wizardIndex, new WizardSQMaterialPage(mModelCallbacks, "Item " + mItemKe, mItemKe));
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
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // The keyboard is hidden only when the list is non-empty and the page is becoming hidden.
        if (materials.size() > 0) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!menuVisible) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

}

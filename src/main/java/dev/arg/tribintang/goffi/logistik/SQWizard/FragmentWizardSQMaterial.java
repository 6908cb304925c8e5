/*
 * One "Item" page of the wizard, with buttons that add another item page after it or delete this
 * page. The delete button is shown only while the wizard holds at least two pages whose titles
 * start with "item". The host must be an ActivityEntrySQWizard that also implements
 * PageFragmentCallbacks, and onAttach must run before onCreate resolves the page from mCallbacks.
 * ModelCallbacks sits in a static field set by create, so all instances, and every page they add,
 * share whichever callbacks were passed in last.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

public class FragmentWizardSQMaterial extends Fragment {

    private static final String ARG_KEY = "key";

    private int mItemKe;
    private Button btnDelete;
    /**
     * Static, so each call to create replaces it for every existing instance as well.
     */
    private static ModelCallbacks mModelCallbacks;
    private PageFragmentCallbacks mCallbacks;
    private String mKey;
    private WizardSQMaterialPage mPage;
    private List<ModelMaterialSQ> materials = new ArrayList<>();

    /**
     * keItem is stored under "itemKe" and read back into mItemKe in onCreate.
     */
    public static FragmentWizardSQMaterial create(String key, ModelCallbacks modelCallbacks, int keItem) {
        mModelCallbacks = modelCallbacks;
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putInt("itemKe", keItem);
        FragmentWizardSQMaterial fragment = new FragmentWizardSQMaterial();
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
            throw new RuntimeException(context.toString()
                    + " must implement PageFragmentCallbacks");
        }
        mCallbacks = (PageFragmentCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Bundle.getInt returns 0 when "itemKe" is absent.
        mItemKe = args.getInt("itemKe");
        mKey = args.getString(ARG_KEY);
        mPage = (WizardSQMaterialPage) mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizerd_sq_material, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());
        rootView.findViewById(R.id.btnAddItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new page gets the next number and sits two places further on in the page
                // list. Example: with mItemKe 1, "Item 2" is inserted at index 4.
                int nextItem = mItemKe + 1;
                ((ActivityEntrySQWizard) getActivity()).addWizardPage(nextItem + 2, new WizardSQMaterialPage(mModelCallbacks, "Item " + nextItem, nextItem));
            }
        });
        btnDelete = rootView.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finds the page whose trimmed title equals mKey. If nothing matches,
                // no page is deleted.
                ArrayList<Page> listPages = ((ActivityEntrySQWizard) getActivity()).getPageList();
                int position = -1;
                // The loop does not break, so if several titles match, the last matching page is
                // the one deleted.
                for (int index = 0; index < listPages.size(); index++) {
                    if (listPages.get(index).getTitle().trim().equals(mKey)) {
                        position = index;
                    }
                }
                if (position >= 0) {
                    ((ActivityEntrySQWizard) getActivity()).deleteWizardPage(position);
                }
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

        if (materials.size() > 0) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!menuVisible) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the fragment is attached, so the button update is
        // deferred until an activity exists.
        showOrHideDeleteButton();
    }

    /**
     * A background thread checks every 500 ms until getActivity() is non-null, then posts one
     * update to the Handler's thread and stops. If the thread is interrupted, it logs and keeps
     * polling.
     */
    private void showOrHideDeleteButton() {
        Handler h = new Handler();
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Log.e("ERROR", e.getMessage());
                    }
                    if (getActivity() != null) {
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                showorHideReal();
                            }
                        });
                        break;
                    }

                }
            }
        };
        t.start();
    }

    /**
     * The count stops early at the second matching title. Example: titles "Customer", "Date" and
     * "Item 1" give a count of 1 and hide the button; adding "Item 2" makes it visible. The test
     * lower-cases and trims titles, so " ITEM 3" also counts.
     */
    private void showorHideReal() {
        ArrayList<Page> listPages = ((ActivityEntrySQWizard) getActivity()).getPageList();
        int itemCount = 0;

        for (int index = 0; index < listPages.size(); index++) {
            if (listPages.get(index).getTitle().toLowerCase().trim().startsWith("item")) {
                itemCount = itemCount + 1;
            }
            if (itemCount >= 2) {
                btnDelete.setVisibility(View.VISIBLE);
                return;
            }

        }
        btnDelete.setVisibility(View.GONE);
    }
}

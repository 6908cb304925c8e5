/*
 * Shows a wizard page with two editable fields for the shipping destination and address, kept in
 * the page's data bundle under the keys "Kirim ke" and "Alamat". onCreate looks up the page by its
 * key through the host. It fills either key that is still null from the host activity's branch
 * model. It then waits 500 ms on a background thread and posts notifyDataChanged back through a
 * Handler, so the wizard learns of the defaults. onCreateView shows the stored values,
 * onViewCreated attaches watchers that write each edit back to the page, and the keyboard is
 * hidden when the fragment is marked not visible.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.models.ModelCabang;

import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

public class FragmentWizardSQPengiriman extends Fragment {
    /**
     * The argument key for the page this fragment represents.
     */
    private static final String ARG_KEY = "key";

    /**
     * The host that provides this fragment's page.
     */
    private PageFragmentCallbacks mCallbacks;
    /**
     * Page resolved from the host by this fragment's key; its data bundle is the single store for
     * both field values.
     */
    private WizardSQPengirimanPage mPage;

    /**
     * Declared as TextView but assigned the EditText views from the layout.
     */
    private TextView tvKirimKe;
    private TextView tvAlamat;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page key.
     */
    public static FragmentWizardSQPengiriman create(String key) {
        // The key goes into the arguments bundle so onCreate can look the page up through the
        // host, including when the fragment is recreated from its arguments.
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        FragmentWizardSQPengiriman fragment = new FragmentWizardSQPengiriman();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentWizardSQPengiriman() {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The host must implement PageFragmentCallbacks; otherwise attaching fails at once with a
        // RuntimeException instead of failing later in onCreate.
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
        // Relies on onAttach having already stored mCallbacks; getArguments is non-null only when
        // the fragment was built through create.
        mPage = (WizardSQPengirimanPage) mCallbacks.onGetPage(args.getString(ARG_KEY));

        // The host must also be ActivityEntrySQWizard, or this cast throws ClassCastException; the
        // branch model supplies the default destination and address.
        ActivityEntrySQWizard activityEntrySQWizard = (ActivityEntrySQWizard) getActivity();
        ModelCabang cabang = activityEntrySQWizard.getmCabang();

        final String b_add = cabang.br_address;
        final String loca = cabang.default_location;

        // Set when at least one default was written, so the delayed notification only fires when
        // page data actually changed here.
        boolean saveSpinSession = false;

        //cek jika data masih kosong, isi dari data cabang
        String locac = mPage.getData().getString("Kirim ke");
        // Only a null value is replaced, so an earlier entry, even an empty string, is kept rather
        // than overwritten by the branch default.
        if (locac == null){
            mPage.getData().putString("Kirim ke", loca);
            saveSpinSession = true;
        }

        String add = mPage.getData().getString("Alamat");
        if (add == null){
            mPage.getData().putString("Alamat", b_add);
            saveSpinSession = true;
        }

        // The Handler binds to the looper of the thread running onCreate, so the posted
        // notifyDataChanged runs there rather than on the sleeping background thread.
        final Handler handler = new Handler();

        if (saveSpinSession){
            //delay 500 mils baru update
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(500);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPage.notifyDataChanged();
                            }
                        });

                    } catch (InterruptedException | IllegalStateException e) {
                        // On interruption the error is logged and the notification is not posted,
                        // so the defaults stay in the bundle without a change event.
                        Log.e("ERROR", e.getMessage());
                    }
                }
            }.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizerd_sq_pengiriman, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        // Fields are filled before the watchers are attached in onViewCreated, so setting the
        // initial text does not write back to the page or notify.
        tvKirimKe = (EditText) rootView.findViewById(R.id.etKirimKe);
        tvKirimKe.setText(mPage.getData().getString("Kirim ke"));
        tvAlamat = (EditText) rootView.findViewById(R.id.etAlamat);
        tvAlamat.setText(mPage.getData().getString("Alamat"));

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference when detached; onCreate needs it again after the next attach.
        mCallbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each text change stores the full current text and notifies the page, so every keystroke
        // updates the wizard's state.
        tvKirimKe.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is stored as null, which makes onCreate fill the branch default
                // again the next time it runs.
                String s2 = s != null ? s.toString() : null;
                mPage.getData().putString("Kirim ke", s2);
                mPage.notifyDataChanged();
            }
        });

        tvAlamat.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s2 = s != null ? s.toString() : null;
                mPage.getData().putString("Alamat", s2);
                mPage.notifyDataChanged();
            }
        });

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);


        // tvKirimKe is assigned only in onCreateView, so before the view exists the keyboard step
        // is skipped instead of calling getView on a fragment without a view.
        if (tvKirimKe != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the fragment is marked not visible; becoming
            // visible leaves the input state as it is.
            if (!menuVisible) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }


}

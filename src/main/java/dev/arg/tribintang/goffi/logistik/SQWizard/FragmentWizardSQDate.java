/*
 * Lets the user pick a date for the wizard and stores it in the page's data bundle in two forms: a
 * display string under "date" and a "yyyy-MM-dd" string under "dateparam". onAttach keeps the host
 * activity as PageFragmentCallbacks, and onCreate needs it to look up the page by the key in the
 * arguments, so attach must come first. onCreate fills in today's date when none is stored, and
 * onCreateView shows the date in tvDate. Tapping tvDate opens a Caldroid dialog whose selection
 * rewrites both keys and notifies the page.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import com.roomorama.caldroid.CaldroidFragment;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;
import com.roomorama.caldroid.CaldroidListener;

public class FragmentWizardSQDate extends Fragment {
    public static final int REQUESTCODE_PILIHMATERIAL = 909;
    private static final String ARG_KEY = "key";
    private SimpleDateFormat sdf;
    private SimpleDateFormat sdfParam;
    private WizardSQDatePage mPage;
    private TextView tvDate;
    private Button btnAdd;
    private List<ModelMaterialSQ> materials = new ArrayList<>();
    private AutoCompleteAdapter autoCompleteAdapter;
    private String strDate = null;
    private LinearLayout lin;
    private Button btnAddItem;
    private Button btnDelete;
    private PageFragmentCallbacks mCallbacks;
    private NumberFormat nf;
    private DecimalFormat dfNoComma;
    private DecimalFormat df2comma;
    private String currency;

    /**
     * The key goes into the arguments rather than a field so that onCreate can still find the page
     * when the system re-creates the fragment from its arguments.
     */
    public static FragmentWizardSQDate create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        FragmentWizardSQDate fragment = new FragmentWizardSQDate();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onCreate depends on mCallbacks, so a host without PageFragmentCallbacks is rejected
        // here, before any page lookup.
        if (!(context instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        this.mCallbacks = (PageFragmentCallbacks) context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        String key = args.getString(ARG_KEY);
        // The cast throws ClassCastException if the key resolves to a page of another type.
        this.mPage = (WizardSQDatePage) this.mCallbacks.onGetPage(key);
        // The display format uses the device locale for month names. The parameter format is
        // pinned to Locale.US so its digits and layout stay fixed whatever the device language is.
        sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        sdfParam = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // strDate is null only when neither this instance nor the page data holds a date yet, so
        // today's date becomes the default once. Both keys are written before any notification, so
        // listeners never see one form without the other.
        if (strDate == null) {
            strDate = mPage.getData().getString("date");
        }
        if (strDate == null) {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            Time today = new Time();
            today.setToNow();
            Date d = new Date(today.toMillis(true));
            strDate = sdf.format(d);
            String dateParam = sdfParam.format(d);
            mPage.getData().putString("date", strDate);
            mPage.getData().putString("dateparam", dateParam);
            // The Handler binds to the thread running onCreate, which is the main thread, so the
            // posted notification runs there. The worker thread only waits 600 ms, so
            // notifyDataChanged fires after onCreate has returned rather than during it.
            Handler h = new Handler();
            Thread t = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(600);
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                mPage.notifyDataChanged();
                            }
                        });

                    } catch (InterruptedException | IllegalStateException e) {
                        Log.e("ERROR", e.getMessage());
                    }
                }
            };
            t.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizerd_sq_date, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());
        tvDate = rootView.findViewById(R.id.tvDate);
        // strDate is never null here, because onCreate either read a stored date or wrote today's.
        tvDate.setText(strDate);
        tvDate.setOnClickListener(onDateClick);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mCallbacks is only read in onCreate, so dropping it on detach does not affect the later
        // callbacks.
        mCallbacks = null;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The keyboard is hidden only when the list is non-empty and the page is becoming hidden,
        // and this needs the fragment to be attached and to have a view.
        if (materials.size() > 0) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!menuVisible) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Each tap builds a new CaldroidFragment, so no dialog state carries over between taps.
     */
    public View.OnClickListener onDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Setup caldroid to use as dialog
            final CaldroidFragment caldroidFragment = new CaldroidFragment();

            CaldroidListener dateSelectListener = new CaldroidListener() {

                @Override
                public void onSelectDate(Date date, View view) {
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    // strDate is updated so that a later onCreateView shows the chosen date. Both
                    // keys are written before notifyDataChanged, so listeners see a matching pair,
                    // as in onCreate.
                    strDate = sdf.format(date);
                    tvDate.setText(sdf.format(date));
                    caldroidFragment.dismiss();
                    mPage.getData().putString("date", sdf.format(date));
                    mPage.getData().putString("dateparam", sdfParam.format(date));
                    mPage.notifyDataChanged();
                }
            };

            // Setup listener
            caldroidFragment.setCaldroidListener(dateSelectListener);

            // Setup arguments
            Bundle bundle = new Bundle();
            // Caldroid reads the dialog title from this argument.
            bundle.putString("dialogTitle", "Choose a date");
            bundle.putInt("1", v.getId());
            caldroidFragment.setArguments(bundle);

            // Show it
            caldroidFragment.show(getActivity().getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
        }
    };

}

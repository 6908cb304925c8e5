/*
 * Lists payment receipts fetched from the server and opens ActivityDetailTandaTerima for the one
 * the user taps. GetList loads the list either unfiltered or for a from/to date range. That range
 * is kept in two fields in yyyy-MM-dd form, filled by pickDate and datePicker and reused by the
 * retry button. Each answer is kept twice: as the raw ModelPembayaran list, used to find the
 * tapped receipt by position, and as a parallel list of SparseArray rows shown by
 * TandaTerimaAdapter. onResume reloads every time the screen comes back, except once after a
 * detail screen was opened.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayTT;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelListPembayaran;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelPembayaran;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

public class ActivityTandaTerimaPembayaran extends AppCompatActivity {
    private ListView lvInvoice;
    /**
     * Raw receipts from the last successful load, in the same order as the adapter rows, so a
     * clicked row position indexes it directly.
     */
    private List<ModelPembayaran> listPembayaran;
    /**
     * Rows shown by the adapter; created once in onCreate and refilled in place by loadList, never
     * replaced.
     */
    private List<SparseArray<Object>> list;
    private RelativeLayout relLoading, relError, relLoadingSimpan;
    private TextView txError, tvApproveOrRejecting;
    private TandaTerimaAdapter adapter;
    /**
     * Set when a receipt is opened, so the next onResume skips its reload once and clears the
     * flag.
     */
    private boolean active;
    /**
     * When both are empty there is no date filter; pickDate's cancel button resets them to empty.
     */
    private String from = "", to = "";        //untuk pencarian

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        getSupportActionBar().setTitle("Report TT");
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#EEEEEE"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        setContentView(R.layout.activity_approve_list_sq);


        lvInvoice               = (ListView)         findViewById(R.id.lvSq);
        relLoading              = (RelativeLayout)   findViewById(R.id.relLoading);
        relError                = (RelativeLayout)   findViewById(R.id.relError);
        relLoadingSimpan        = (RelativeLayout)   findViewById(R.id.relLoadingSimpan);
        relLoadingSimpan.setVisibility(View.GONE);
        Button btnRetry         = (Button)           findViewById(R.id.btnRetry);
        Button btnCancel        = (Button)           findViewById(R.id.btnCancel);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the date-filtered request only when both bounds are set; otherwise
                // it reloads without a filter.
                if(!from.isEmpty() && !to.isEmpty())
                    new GetList().execute(from, to);
                else
                    new GetList().execute();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        list = new ArrayList<>();
        // Bound once to the same list object that loadList clears and refills.
        adapter = new TandaTerimaAdapter(this, R.layout.invoice_list_item, list);
        lvInvoice.setAdapter(adapter);

        txError                 = (TextView)         findViewById(R.id.txError);
        tvApproveOrRejecting    = (TextView)         findViewById(R.id.tvApproveOrRejecting);
        lvInvoice.setOnItemClickListener(onClicked);
        // onResume runs right after onCreate, and because this flag is false it makes the first
        // load.
        active = false;
    }

    private AdapterView.OnItemClickListener onClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Marks that a detail screen is being opened, so coming back to this screen does not
            // fetch the list again.
            active = true;
            Intent detailsActivity = new Intent(ActivityTandaTerimaPembayaran.this, ActivityDetailTandaTerima.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", listPembayaran.get(i));
            // With NO_HISTORY the detail screen is not kept in the back stack once the user leaves
            // it.
            detailsActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            detailsActivity.putExtras(bundle);

            // Scene transition animations need Lollipop or later; older devices start the detail
            // screen without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(detailsActivity, ActivityOptions.makeSceneTransitionAnimation(ActivityTandaTerimaPembayaran.this).toBundle());
            } else {
                startActivity(detailsActivity);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added without an explicit id, so it gets id 0, the value
        // onOptionsItemSelected matches to open the date filter. The second setTitle replaces the
        // "Pick date" text.
        menu.add("Pick date").
                setTitle("filter").
                setIcon(android.R.drawable.ic_menu_today).
                setVisible(true).
                setEnabled(true).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem items) {
        switch (items.getItemId()){
            // Id 0 is the filter item added in onCreateOptionsMenu; after pickDate the event still
            // goes to the superclass.
            case 0:
                pickDate();
                break;
            case android.R.id.home: onBackPressed(); return true;
        }
        return super.onOptionsItemSelected(items);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user taps a row, so active becomes true; on return this branch resets it to
        // false without reloading, and the next resume reloads again.
        if(active){
            active = !active;
        }else{
            new GetList().execute();
        }
    }



    /**
     * Makes the field buttonView open a calendar dialog and checks the picked date against the
     * other field, buttonSebaliknya. With after true the pick must be the same as or later than
     * the other field's date, as for an end date; with false it must be the same or earlier, as
     * for a start date. An accepted pick is shown as "EEEE, dd-MM-yyyy" and is also stored as
     * yyyy-MM-dd with Locale.US in to or from for the request.
     */
    private void datePicker(EditText buttonView,EditText buttonSebaliknya, boolean after) {
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A one-element array lets the listener below reach the fragment so it can dismiss
                // it.
                final CaldroidFragment[] calendarDialogFragment = {new CaldroidFragment()};

                CaldroidListener dateSelected = new CaldroidListener() {
                    @Override
                    public void onSelectDate(Date date, View view) {
                        Calendar currentDate = Calendar.getInstance();
                        currentDate.setTime(date);
                        SimpleDateFormat dateInstance = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        // While the other field is empty there is nothing to compare with, so any
                        // date is accepted.
                        if (buttonSebaliknya.getText().toString().isEmpty()) {
                            buttonView.setText(dateInstance.format(date));
                            calendarDialogFragment[0].dismiss();
                        } else {
                            try {
                                // The other field's text is read back with the same pattern it was
                                // written with, giving a Date at the start of that day in the
                                // default time zone.
                                Date date1 = dateInstance.parse(buttonSebaliknya.getText().toString());
                                if (date.equals(date1) || (after && date.after(date1)) || (!after && date.before(date1))) {
                                    buttonView.setText(dateInstance.format(date));
                                    calendarDialogFragment[0].dismiss();
                                } else {
                                    Toast.makeText(ActivityTandaTerimaPembayaran.this, "Tanggal tidak valid", Toast.LENGTH_SHORT).show();
                                    // Leaves the dialog open so another date can be picked; from
                                    // and to keep their old values.
                                    return;
                                }
                            } catch (ParseException e) {
                                // Text that cannot be parsed closes the dialog and shows the
                                // parser's message.
                                calendarDialogFragment[0].dismiss();
                                Toast.makeText(ActivityTandaTerimaPembayaran.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Only a field that holds text updates a request bound: to for the end
                        // field, from for the start field.
                        if (!buttonView.getText().toString().isEmpty()) {
                            if (after) {
                                to = sdf.format(date);
                            } else
                                from = sdf.format(date);
                        }
                    }
                };
                calendarDialogFragment[0].setCaldroidListener(dateSelected);
                Bundle b = new Bundle();
                b.putString("dialogTitle", "");
                b.putInt(String.valueOf(1), view.getId());
                calendarDialogFragment[0].setArguments(b);
                calendarDialogFragment[0].show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
            }
        });
    }

    /**
     * Copies each receipt into a row: keys 1 to 7 hold id, reference, customer name, address,
     * status, date and amount, and key 9 holds its payment list. Old rows are removed first, so a
     * reload replaces them. The caller only passes a non-empty pembayarans list.
     */
    private void loadList(ModelListPembayaran container) {

        List<ModelPembayaran> pembayarans = container.pembayarans;
        list.clear();
        for (ModelPembayaran invoicelist: pembayarans) {
            SparseArray<Object> objek = new SparseArray<>();
            objek.put(1,invoicelist.ttId);
            objek.put(2,invoicelist.ttRef);
            objek.put(3,invoicelist.customerName);
            objek.put(4,invoicelist.customerAddress);
            objek.put(5,invoicelist.status);
            objek.put(6,invoicelist.date);
            objek.put(7,invoicelist.amount);
            objek.put(9,invoicelist.listPembayaran);

            list.add(objek);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows the filter popup with start and end date fields. Cancel clears the stored range; OK
     * requires both fields and then starts a filtered load with from and to.
     */
    private void pickDate() {
        LayoutInflater flater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dv = flater.inflate(R.layout.popup_input_tanggal, null);
        Button btnCancel = (Button)dv.findViewById(R.id.btnCancel);
        Button btnOk = (Button)dv.findViewById(R.id.btnOk);
        EditText etTanggalDari = (EditText) dv.findViewById(R.id.etTanggalDari);
        EditText etTanggalSampai= (EditText) dv.findViewById(R.id.etTanggalSampai);
        TextView tvHead = (TextView) dv.findViewById(R.id.headTitle);
        tvHead.setText(String.format("%s", "Lengkapilah Filter Pencarian"));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dv);
        AlertDialog alertDialog = builder.create();

        TextView tvIconJam = (TextView) dv.findViewById(R.id.tvIconCalendar);
        TextView tvIconJam2 = (TextView) dv.findViewById(R.id.tvIconCalendar2);
        TextView tvIconGudang = (TextView) dv.findViewById(R.id.tvIconGudang);
        Typeface font = Util.getFont(Util.ICON, this);
        tvIconJam.setTypeface(font);
        tvIconJam2.setTypeface(font);
        tvIconGudang.setTypeface(font);

        // Making the fields not focusable sends a tap straight to the calendar listener instead of
        // bringing up the keyboard.
        etTanggalDari.setFocusable(false);
        etTanggalSampai.setFocusable(false);
        // The start field must not be after the end field, and the end field must not be before
        // the start field.
        datePicker(etTanggalDari, etTanggalSampai, false);
        datePicker(etTanggalSampai, etTanggalDari, true);
        btnCancel.setOnClickListener(v -> {
            this.from = "";
            this.to = "";
            alertDialog.dismiss();
        });
        btnOk.setOnClickListener(v -> {
            if(etTanggalDari.getText().toString().length() == 0 || etTanggalSampai.getText().toString().length() == 0){
                Toast.makeText(ActivityTandaTerimaPembayaran.this, "Filter pencarian harus dilengkapi.", Toast.LENGTH_SHORT).show();
            }else {
                alertDialog.dismiss();
                // Uses the from and to values set by the calendar listeners; they stay set for
                // later retries.
                new GetList().execute(from, to);
            }
        });
        alertDialog.show();
    }

    /**
     * A non-null message replaces the default text; rows from an earlier load are not cleared.
     */
    private void showError(String message) {
        txError.setText(String.format("%s", "terjadi kesalahan dalam memuat data."));
        if (message != null)
        {
            txError.setText(message);
        }
        relError.setVisibility(View.VISIBLE);
    }

    /**
     * The annotation silences lint's warning about an inner AsyncTask holding the activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetList extends AsyncTask<String, Void, Bundle> {

        private GetList() {}

        @Override
        public void onPreExecute() {
            relError.setVisibility(View.GONE);
            relLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public Bundle doInBackground(String... strings) {
            String dari = "", sampai  = "";
            // No arguments means no filter and empty bounds; when arguments are given, both a
            // start and an end date must be present.
            if(strings.length > 0){
                dari = strings[0];
                sampai = strings[1];
            }
            APICommunication api = new APICommunication(ActivityTandaTerimaPembayaran.this);
            // The third value is left empty here; the detail screen fills it with a receipt id.
            return api.getTandaTerimaBayar(dari, sampai, "");

        }

        @Override
        public void onPostExecute(Bundle data) {
            super.onPostExecute(data);
            relLoading.setVisibility(View.GONE);
            ModelListPembayaran model = (ModelListPembayaran) data.getSerializable("modelListPembayaran");

            // A 200 answer with rows loads them. A 200 answer without rows shows the server's
            // sessionData message if there is one, otherwise "Data kosong". Any other code, or no
            // model, shows the communication error.
            if(data.getInt("returnCode") == java.net.HttpURLConnection.HTTP_OK && model != null){
                if(model.pembayarans != null && model.pembayarans.size() > 0){
                    // Stored before loadList so that clicked positions match the new rows.
                    listPembayaran = model.pembayarans;
                    loadList(model);
                }else if(model.sessionData != null && model.sessionData.message != null){
                    showError(model.sessionData.message);
                }else{
                    showError("Data kosong");
                }
            }else{
                showError("Kesalahan komunikasi dengan server");
            }

        }

    }

}

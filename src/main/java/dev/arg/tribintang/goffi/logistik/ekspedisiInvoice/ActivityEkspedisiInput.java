/*
 * Collects one payment entry for an ekspedisi and hands it back to the calling screen as an
 * activity result. onCreate fills a spinner from the "tipePembayaran" list passed in the intent,
 * and picking a type shows or hides the bank, BG and date rows. Three Caldroid date pickers write
 * the shared fields dateskrg and datepilhan and the display and parameter date strings. The save
 * button checks these dates for the selected type before sendData runs validasi to fill
 * bundleKirim. With jsonKirim null the bundle is returned with RESULT_OK; otherwise
 * AsynctaskSimpan posts jsonKirim through APICommunication and reports the server's answer in a
 * dialog.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.NumberTextWatcher;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;
import dev.arg.tribintang.goffi.logistik.models.ModelListBankAccount;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

public class ActivityEkspedisiInput extends AppCompatActivity {

    public ModelInvoices.ModelInvoice invoice;
    /**
     * The ekspedisi date. It is set to the current time in onCreate and replaced only by the
     * tvDate picker; the save checks and the code-3 transfer date are measured against it.
     */
    public Date dateskrg;
    /**
     * The date picked most recently in any of the three pickers, or dateskrg after a reset.
     * onCLickSimpan compares it with dateskrg, so after a BG pick followed by a transfer pick only
     * the transfer pick is held here.
     */
    public Date datepilhan;
    /**
     * Lower-cased, trimmed spinner text set by onJenisInvoiceSelected. It stays null until the
     * spinner reports a selection, and until then the save button does nothing.
     */
    public String tipe;
    public String strDate;
    private ProgressDialog pd;
    /**
     * sdf gives label text in the device locale. sdfParam gives zero-padded yyyy-MM-dd strings
     * with Locale.US, which sort in date order when compared as text.
     */
    private SimpleDateFormat sdf, sdfParam;
    /**
     * Backed by the de-DE number format, so its grouping separator is '.' and its decimal
     * separator is ','. validasi reads both from it to strip them from the typed amount.
     */
    private DecimalFormat df;
    private NumberFormat nf;
    private List<ModelInvoices.ModelEkspedisi> modelEkspedisis;
    /**
     * Payment types from the intent. Each name becomes a spinner item, and getKodeTipePembayaran
     * maps a name back to its value code.
     */
    private List<ModelInvoices.ModelTipePembayaran> typePembayarans;
    /**
     * Result payload, rebuilt by each sendData call. It is empty exactly when validasi stopped
     * before its first put.
     */
    private Bundle bundleKirim;

    private TextView tvNamaCustomer, tvInvoiceNo, tvNomorTandaTerima, tvReference, tvDuedate, tvOrderNumber, tvCurrency, tvAmount, tvPaymentAmount, tvEkspedisiAmount, tvCurrency2, tvCurrency3, tvCurr3;

    private LinearLayout linEkspedisis;
    private RelativeLayout relTanggalCairBG, relTanggalKirim, relBg, relInput, relNamaBank;
    private EditText etAmount, tvNamaBank, etBG, etDescription;
    private TextView tvDate, tvTanggalCairBG, tvTanggalJatuhTempo;
    private Spinner spinnerJenisInvoice;
    /**
     * Each date has a display string (sdf) and a Param string (sdfParam). validasi puts the Tempo
     * pair for code 1 and the BG pair for code 2. jsonKirim is the request body read by
     * AsynctaskSimpan.
     */
    private String strDateBG, strDateBGParam, strDateTempo, strDateTempoParam, strdateParam, jsonKirim;
    private ArrayList<String> arrayTipePembayaran = new ArrayList<>();
    private ArrayList<String> arrayAkunBank = new ArrayList<>();
    private ArrayAdapter<String> bankAdapter;
    private APICommunication mApiCommunication;
    private ModelListBankAccount modelListBankAccount;
    private ModelListBankAccount.ModelAkunBank akunBank;

    /**
     * Linear search by exact, case-sensitive name. On duplicate names the first match wins, and
     * when none matches it returns null, which makes validasi skip every type-specific key.
     */
    private String getKodeTipePembayaran(String name) {
        for (ModelInvoices.ModelTipePembayaran tipePembayaran : typePembayarans) {
            if (tipePembayaran.name.equals(name)) {
                return tipePembayaran.value;
            }
        }
        return null;
    }

    /**
     * Checks the form and fills bundleKirim. Every failure shows a toast and returns before any
     * put, which is how sendData tells failure apart. When all checks pass it always puts
     * tipeBayar, amount and memo, then six bank, BG and date keys chosen by the payment code.
     */
    private void validasi() {
        Log.e("Masuk", "yavalidasi");
        double amountContent;
        String tipeContent, bankNameContent = "";

        //Get nilai amount
        String etAmountContent = etAmount.getText().toString();
        if (!etAmountContent.isEmpty()) {
            // Both separators come from the de-DE format, so the text "1.250.000" loses its dots
            // and parses as 1250000.
            char decimalSeparator = df.getDecimalFormatSymbols().getDecimalSeparator();
            etAmountContent = etAmountContent.replace(String.valueOf(decimalSeparator), "");

            char thousandSeparator = df.getDecimalFormatSymbols().getGroupingSeparator();
            etAmountContent = etAmountContent.replace(String.valueOf(thousandSeparator), "");

            amountContent = Double.parseDouble(etAmountContent);
        } else {
            Toast.makeText(this, "Nominal pembayaran tidak boleh 0.", Toast.LENGTH_SHORT).show();
            return;
        }

        // An amount of zero, such as "0" or "0.000", parses to 0.0 and is refused here.
        if (amountContent <= 0) {
            Toast.makeText(this, "Nominal pembayaran tidak boleh 0.", Toast.LENGTH_SHORT).show();
            return;
        }

        //Get memo
        String memoContent = etDescription.getText().toString().trim();

        //Get tipe
        tipeContent = spinnerJenisInvoice.getSelectedItem().toString();
        // tipeContent is the spinner's display name as listed, not the lower-cased tipe field.
        if (tipeContent.isEmpty()) {
            Toast.makeText(this, "Tipe pembayaran tidak boleh kosong.", Toast.LENGTH_SHORT).show();
            return;
        }

        //Get nilai tipre akun bank
        if (spinnerJenisInvoice.getSelectedItem().toString().equals("Transfer")) {
            // The bank name is read only when the item is exactly "Transfer". For any other item
            // bankNameContent stays empty, so if the bank row is visible for that item, the
            // bank-name check below refuses it.
            bankNameContent = tvNamaBank.getText().toString();
        }

        //Get nilai bg
        if (relBg.getVisibility() == View.VISIBLE) {
            // Row visibility comes from the last spinner selection in onJenisInvoiceSelected, so
            // these checks follow the chosen type.
            if (etBG.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "BG harus diisi", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //get nilai an akun bank
        if (relNamaBank.getVisibility() == View.VISIBLE) {
            if (bankNameContent.isEmpty()) {
                Toast.makeText(this, "Nama bank harus diisi", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Maps the display name to the value code. A null code still lets tipeBayar, amount and
        // memo be put.
        String kodeTipePembayaran = getKodeTipePembayaran(tipeContent);

        Log.e("DNY", "etAmountContent = " + amountContent + ", mTipePembayaran = " + tipeContent);
        bundleKirim.putString("tipeBayar", kodeTipePembayaran);
        bundleKirim.putDouble("amount", amountContent);
        bundleKirim.putString("memo", memoContent);

        // Each code puts the same six keys, left blank where unused, so the caller can read every
        // key whatever type was chosen.
        if (kodeTipePembayaran != null) {
            switch (kodeTipePembayaran) {
                // Code 1 sends the bank name plus the transfer date from the tvTanggalJatuhTempo
                // picker or the spinner reset.
                case "1":

                    bundleKirim.putString("noBank", bankNameContent);
                    bundleKirim.putString("tglTransfer", strDateTempoParam);
                    bundleKirim.putString("tglDisplay", strDateTempo);
                    bundleKirim.putString("noBG", "");
                    bundleKirim.putString("tglCairBG", "");
                    bundleKirim.putString("tglCairDisplay", "");
                    break;
                // Code 2 sends the BG number plus its clearing date from the BG picker, the
                // ekspedisi picker or the spinner reset.
                case "2":
                    bundleKirim.putString("noBank", "");
                    bundleKirim.putString("tglTransfer", "");
                    bundleKirim.putString("tglDisplay","");
                    bundleKirim.putString("noBG", etBG.getText().toString());
                    bundleKirim.putString("tglCairBG", strDateBGParam);
                    bundleKirim.putString("tglCairDisplay", strDateBG);
                    break;

                // Code 3 sets only tglTransfer, to the ekspedisi date in the sdf display form
                // rather than yyyy-MM-dd.
                case "3":
                    bundleKirim.putString("noBank", "");
                    bundleKirim.putString("tglTransfer", sdf.format(dateskrg));
                    bundleKirim.putString("tglDisplay","");
                    bundleKirim.putString("noBG", "");
                    bundleKirim.putString("tglCairBG", "");
                    bundleKirim.putString("tglCairDisplay", "");

                    break;
            }
        }

    }

    /**
     * Reacts to each spinner pick by showing the rows the chosen type needs. The visibility it
     * sets drives the BG and bank-name checks in validasi.
     */
    private AdapterView.OnItemSelectedListener onJenisInvoiceSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Lower-casing and trimming let items such as "Cash" or " BG " match the case labels
            // below.
            tipe = (String) adapterView.getItemAtPosition(i);
            tipe = tipe.toLowerCase().trim();

            switch (tipe) {

                // Any type other than cash or bg shows the bank name and transfer date. Choosing
                // it resets the transfer date strings, label and datepilhan to dateskrg,
                // discarding an earlier pick.
                default:
                    relNamaBank.setVisibility(View.VISIBLE);
                    relBg.setVisibility(View.GONE);
                    relTanggalCairBG.setVisibility(View.GONE);
                    relTanggalKirim.setVisibility(View.VISIBLE);
                    strDateTempo = sdf.format(dateskrg);
                    strDateTempoParam = sdfParam.format(dateskrg);
                    tvTanggalJatuhTempo.setText(strDateTempo);
                    datepilhan = dateskrg;
                    break;
               // Cash hides all four optional rows, so validasi asks for neither a bank name nor a
               // BG number.
               case "cash":
                    relNamaBank.setVisibility(View.GONE);
                    relBg.setVisibility(View.GONE);
                    relTanggalCairBG.setVisibility(View.GONE);
                    relTanggalKirim.setVisibility(View.GONE);
                    break;
                // Only the two BG strings are reset to dateskrg here. The tvTanggalCairBG text and
                // datepilhan keep their earlier values.
                case "bg":
                    relNamaBank.setVisibility(View.GONE);
                    relBg.setVisibility(View.VISIBLE);
                    relTanggalCairBG.setVisibility(View.VISIBLE);
                    relTanggalKirim.setVisibility(View.GONE);
                    strDateBG = sdf.format(dateskrg);
                    strDateBGParam = sdfParam.format(dateskrg);
                    break;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Transfer-date picker on tvTanggalJatuhTempo. It opens a Caldroid dialog and writes the pick
     * into datepilhan and the Tempo pair.
     */
    private View.OnClickListener OnDateClicked = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            CaldroidFragment caldroidFragment = new CaldroidFragment();
            caldroidFragment.setCaldroidListener(new CaldroidListener() {
                @Override
                public void onSelectDate(Date date, View view) {

                    Calendar cal = new GregorianCalendar();
                    cal.setTime(date);
                    datepilhan = date;

                    tvTanggalJatuhTempo.setText(sdf.format(date));
                    strDateTempo = sdf.format(date);
                    strDateTempoParam = sdfParam.format(date);
                    caldroidFragment.dismiss();
                }
            });

            Bundle args = new Bundle();
            args.putString("dialogTitle", "Tanggal ekspedisi");
            args.putInt("1", v.getId());
            caldroidFragment.setArguments(args);
            caldroidFragment.show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
        }
    };

    /**
     * Ekspedisi-date picker on tvDate. Unlike the other two pickers, it moves dateskrg, the base
     * that every save check compares against.
     */
    private View.OnClickListener OnParentDateClicked = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            CaldroidFragment caldroidFragment = new CaldroidFragment();
            caldroidFragment.setCaldroidListener(new CaldroidListener() {
                @Override
                public void onSelectDate(Date date, View view) {

                    Calendar cal = new GregorianCalendar();
                    cal.setTime(date);
                    // Changing the ekspedisi date also moves datepilhan and the transfer date
                    // strings to the same day. The BG clearing date text and strings are moved to
                    // the same day as well.
                    dateskrg = date;
                    datepilhan = date;
                    tvDate.setText(sdf.format(date));

                    tvTanggalCairBG.setText(sdf.format(date));
                    strDateBG = sdf.format(date);
                    strDateBGParam = sdfParam.format(date);

                    tvTanggalJatuhTempo.setText(sdf.format(date));
                    strDateTempo = sdf.format(date);
                    strDateTempoParam = sdfParam.format(date);
                    caldroidFragment.dismiss();
                }
            });

            Bundle args = new Bundle();
            args.putString("dialogTitle", "Tanggal ekspedisi");
            args.putInt("1", v.getId());
            caldroidFragment.setArguments(args);
            caldroidFragment.show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
        }
    };

    /**
     * BG clearing-date picker on tvTanggalCairBG. It also sets datepilhan, so the bg save check
     * uses this pick.
     */
    private View.OnClickListener OnBGDateClicked = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            CaldroidFragment caldroidFragment = new CaldroidFragment();
            caldroidFragment.setCaldroidListener(new CaldroidListener() {
                @Override
                public void onSelectDate(Date date, View view) {

                    Calendar cal = new GregorianCalendar();
                    cal.setTime(date);
                    datepilhan = date;

                    tvTanggalCairBG.setText(sdf.format(date));
                    strDateBG = sdf.format(date);
                    strDateBGParam = sdfParam.format(date);
                    caldroidFragment.dismiss();
                }
            });

            Bundle args = new Bundle();
            args.putString("dialogTitle", "Tanggal ekspedisi");
            args.putInt("1", v.getId());
            caldroidFragment.setArguments(args);
            caldroidFragment.show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
        }
    };

    /**
     * Save button. It runs sendData only when the selected type's date rule holds.
     */
    private View.OnClickListener onCLickSimpan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Ekspedisi date minus picked date in milliseconds. The result is positive when the
            // pick is earlier.
            long selisih = dateskrg.getTime() - datepilhan.getTime();
            // Subtracts dateskrg from itself, so the value is always zero and the cash branch
            // below always reaches sendData.
            long selisihCek = dateskrg.getTime() - dateskrg.getTime();

            Log.e("type", tipe + "\n" + sdf.format(dateskrg) + "\n" + sdf.format(datepilhan) + "\n" + TimeUnit.DAYS.convert(selisih, TimeUnit.MILLISECONDS));
            // Only "transfer", "cash" and "bg" do anything on save. Any other lower-cased type
            // name, or no type at all, leaves the screen as it is.
            if (tipe == null) {
                return;
            }
            switch (tipe) {
                // The comparison uses the yyyy-MM-dd strings, so it ignores the time of day. It
                // works because zero-padded year-month-day text sorts like the dates themselves.
                case "transfer":
                    // Transfer passes when the picked calendar day is not after the ekspedisi
                    // day.
                    if (sdfParam.format(datepilhan).compareTo(sdfParam.format(dateskrg)) <= 0) {
                        sendData();
                    } else {
                        Toast.makeText(ActivityEkspedisiInput.this, "Tanggal transfer tidak boleh lebih besar dari tanggal ekspedisi.", Toast.LENGTH_LONG).show();
                    }
                    break;
                case "cash":
                    if (TimeUnit.DAYS.convert(selisihCek, TimeUnit.MILLISECONDS) == 0) {
                        sendData();
                    } else {
                        Toast.makeText(ActivityEkspedisiInput.this, "Tanggal Harus Sama.", Toast.LENGTH_LONG).show();
                    }
                    break;
                case "bg":
                    // DAYS.convert truncates toward zero. A pick 12 hours before dateskrg gives
                    // 43200000 ms, which is 0 days, and passes. A pick 30 hours before gives 1 day
                    // and is refused. Any pick at or after dateskrg gives zero or a negative count
                    // and passes.
                    if (TimeUnit.DAYS.convert(selisih, TimeUnit.MILLISECONDS) <= 0) {
                        sendData();
                    } else {
                        Toast.makeText(ActivityEkspedisiInput.this, "Tanggal cair BG tidak boleh kecil dari tanggal ekspedisi", Toast.LENGTH_LONG).show();
                    }
                    break;
            }

        }
    };

    /**
     * Builds the form: styles the action bar, binds the views, sets every date to now and loads
     * the payment types from the intent extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        getSupportActionBar().setTitle("Input pembayaran");
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#eeeeee"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The title is rewrapped in a span so that it is drawn in a dark text colour.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        setContentView(R.layout.activity_ekspedisi_input);

        relTanggalKirim = (RelativeLayout) findViewById(R.id.relTanggalKirim);
        relTanggalCairBG = (RelativeLayout) findViewById(R.id.relTanggalCairBG);
        tvTanggalCairBG = (TextView) findViewById(R.id.tvTglCairBG);
        tvTanggalJatuhTempo = (TextView) findViewById(R.id.tvTglJatuhTempo);

        relNamaBank = (RelativeLayout) findViewById(R.id.relNamaBank);
        tvNamaBank = (EditText) findViewById(R.id.tvNamaBank);

        sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        sdfParam = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        int tgl = cal.get(Calendar.DATE);

        Time t = new Time();
        t.setToNow();

        // Time.toMillis(true) gives the current instant. datepilhan starts equal to it, so every
        // save check passes until a different date is picked.
        dateskrg = new Date(t.toMillis(true));
        datepilhan = dateskrg;
        String tanggal = sdf.format(dateskrg);
        strdateParam = sdfParam.format(dateskrg);

        Bundle extras = getIntent().getExtras();


        // df has to be this de-DE instance because validasi strips its separators. The cast relies
        // on getNumberInstance returning a DecimalFormat.
        nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df = (DecimalFormat) nf;
        df.setMaximumFractionDigits(2);


        pd = new ProgressDialog(this);

        tvNamaCustomer = (TextView) findViewById(R.id.tvNamaCustomer);
        tvInvoiceNo = (TextView) findViewById(R.id.tvInvoiceNo);
        tvNomorTandaTerima = (TextView) findViewById(R.id.tvNomorTandaTerima);
        tvReference = (TextView) findViewById(R.id.tvReference);
        tvDuedate = (TextView) findViewById(R.id.tvDuedate);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvCurrency = (TextView) findViewById(R.id.tvCurrecny);
        tvCurrency2 = (TextView) findViewById(R.id.tvCurrency2);
        tvCurrency3 = (TextView) findViewById(R.id.tvCurrency3);
        tvCurr3 = (TextView) findViewById(R.id.tvCurr3);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvPaymentAmount = (TextView) findViewById(R.id.tvPaymentAmount);
        tvEkspedisiAmount = (TextView) findViewById(R.id.tvNilaiEkspedisi);
        linEkspedisis = (LinearLayout) findViewById(R.id.linEkspedisis);
        relBg = (RelativeLayout) findViewById(R.id.relBg);
        etBG = (EditText) findViewById(R.id.etBG);


        Button btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnSimpan.setOnClickListener(onCLickSimpan);

        etAmount = (EditText) findViewById(R.id.etAmount);
        etDescription = (EditText) findViewById(R.id.etDescription);

        spinnerJenisInvoice = (Spinner) findViewById(R.id.spinnerJenisInvoice);
        spinnerJenisInvoice.setOnItemSelectedListener(onJenisInvoiceSelected);

        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDate.setText(tanggal);

        tvDate.setOnClickListener(OnParentDateClicked);

        tvTanggalCairBG.setText(tanggal);
        tvTanggalCairBG.setOnClickListener(OnBGDateClicked);
        // Only the Param strings are set here. The display strings strDateBG and strDateTempo are
        // first filled by the spinner listener or a picker.
        strDateBGParam = sdfParam.format(dateskrg);

        tvTanggalJatuhTempo.setText(tanggal);
        tvTanggalJatuhTempo.setOnClickListener(OnDateClicked);
        strDateTempoParam = sdfParam.format(dateskrg);


        etBG = (EditText) findViewById(R.id.etBG);

        // The extras hold a serialized list under "tipePembayaran". When it is null or empty, the
        // spinner gets no adapter.
        typePembayarans = (List<ModelInvoices.ModelTipePembayaran>) extras.getSerializable("tipePembayaran");

        if (typePembayarans != null && typePembayarans.size() > 0) {
            arrayTipePembayaran.clear();
            for (ModelInvoices.ModelTipePembayaran item : typePembayarans) {
                arrayTipePembayaran.add(item.name);
            }


            Log.e("cek", "arrayType: " + arrayTipePembayaran.size());

            // Names are added in list order, so spinner position i matches typePembayarans.get(i).
            ArrayAdapter<String> adapterPembayarans = new ArrayAdapter<>(this, R.layout.simple_spinner_item, arrayTipePembayaran);
            spinnerJenisInvoice.setAdapter(adapterPembayarans);

            Log.e("cek", "adapterPembayarans: " + adapterPembayarans.getCount());
        }


        etAmount.addTextChangedListener(new NumberTextWatcher(etAmount));

    }

    /**
     * The up arrow acts as back. No result is set here, so the caller gets the default
     * RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Runs validasi on a fresh bundle. It then returns the bundle to the caller, or posts
     * jsonKirim in the background when that field holds text.
     */
    public void sendData() {

        // Both are reset so that keys from an earlier failed attempt cannot carry over into this
        // one.
        jsonKirim = null;
        bundleKirim = new Bundle();
        validasi();

        // validation failed (nothing was put into the bundle), stay on the form
        if (bundleKirim.isEmpty()) {
            return;
        }

        try {
            if (jsonKirim != null) {
                if (!jsonKirim.isEmpty()) {
                    new AsynctaskSimpan().execute();
                }
            } else {
                // The caller receives every key validasi put, with RESULT_OK, and this screen
                // closes.
                Intent kirim = new Intent();
                kirim.putExtras(bundleKirim);
                setResult(RESULT_OK, kirim);
                finish();
            }

        } catch (Exception e) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts jsonKirim to the server off the main thread and turns the reply into a success or
     * error dialog. As an inner class it reads jsonKirim, pd and mApiCommunication from the
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class AsynctaskSimpan extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the reply from createTransactionEkspedisi. It is written in doInBackground and
         * read in onPostExecute, which runs after doInBackground finishes.
         */
        public Bundle bundle = new Bundle();

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Menyimpan ekspedisi...");

            // The dialog cannot be cancelled, so the form stays blocked until onPostExecute
            // dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public Void doInBackground(Void... unused) {

            // APICommunication is created on first use and kept for later saves.
            if (mApiCommunication == null) {
                mApiCommunication = new APICommunication(ActivityEkspedisiInput.this);
            }

            bundle = mApiCommunication.createTransactionEkspedisi(jsonKirim);

            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();

            if (bundle == null) { //response from server is null, definitely something wrong with server connection
                showError("Gagal berkomunikasi dengan server.");
                return;
            }

            // A usable reply must carry a ModelCreateTransactionResult under the
            // "modelCreateTransactionResult" key.
            ModelCreateTransactionResult modelCreateTransactionResult = (ModelCreateTransactionResult) bundle.getSerializable("modelCreateTransactionResult");

            //response from server is not null, but response contain no proper object of result
            if (modelCreateTransactionResult == null) {
                showError("Gagal berkomunikasi dengan server.");
                return;
            }

            //AKAN DI HANDLE OBJECT PROPER RESULT
            SessionManager session = new SessionManager();
            // When verifyLogonDataResponseFromServer returns false, nothing more is shown from
            // here, and the progress dialog is already dismissed.
            if (!session.verifyLogonDataResponseFromServer(modelCreateTransactionResult.sessionData, ActivityEkspedisiInput.this))
                return;

            //Try to get status code
            if (modelCreateTransactionResult.status.equals("200")) {
                //Success
                showSuccessMessage(modelCreateTransactionResult.message);
            } else {
                // Any status other than the string "200" shows the server's message as an error
                // and keeps the form open.
                showError(modelCreateTransactionResult.message);
            }
        }
    }

    /**
     * Shows a dismissible error dialog. The form stays open so the user can try again.
     */
    public void showError(String errorMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Terjadi kesalahan");
        alertDialog.setMessage(errorMessage);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog errorAlert = alertDialog.create();
        errorAlert.show();
    }

    /**
     * The success dialog cannot be cancelled, so its OK button is the only way out. That button
     * returns isAbisBikinEkspedisi=true with RESULT_OK instead of the form data.
     */
    public void showSuccessMessage(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                Intent kirim = new Intent();
                Bundle b = new Bundle();
                b.putBoolean("isAbisBikinEkspedisi", true);
                kirim.putExtras(b);
                setResult(RESULT_OK, kirim);
                finish();
            }
        });

        AlertDialog errorAlert = alertDialog.create();
        errorAlert.show();
    }
}

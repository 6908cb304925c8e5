/*
 * Runs a paged wizard that records a customer's payments, spreads them over open invoices and
 * rejected giro instalments, and stores the result as a pending transaction. onCreate builds an
 * InputEkspedisiInvoice from the launching intent's extras, with one zero-amount row per invoice
 * and per reject. The page fragments report edits through the listener callbacks, which change
 * that object in place and call update to refresh the balance label. On the last page, Next
 * becomes Submit and asks for the customer password. A correct password runs kirimEkspedisi, which
 * checks the balance, drops zero rows, saves the object as JSON and closes the screen.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.MD5Encription;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteInvoicehelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.fragments.FragmentBG;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.fragments.FragmentInvoices;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.fragments.FragmentPembayaran;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoiceBayar;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelRejects;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelTandaTerima;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//class ini digunakan untuk wizard input ekspedisi dan pembayaran invoice bg
public class ActivityEkspedisiWizard extends AppCompatActivity implements FragmentPembayaran.OnFragmentInteractionListener, FragmentInvoices.OnFragmentInteractionListener, FragmentBG.OnFragmentInteractionListener {

    /**
     * Password values read from the extras; the submit dialog compares a hash of the typed text
     * with customerPassword and lets the submit through only when customerChange is "1".
     */
    public String customerPassword, customerAktivasi, customerChange;
    public double lat, lng;

    /**
     * Single mutable record shared by every callback; the fragments never hold it, they only send
     * index and amount changes back here.
     */
    private InputEkspedisiInvoice inputEkspedisiInvoice;

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private ModelInvoices modelInvoices;
    private Button next, prev;
    private TextView tvDeposit;
    /**
     * Last balance computed by hitungPembayaran, positive when received money exceeds what has
     * been allocated; it is overwritten on every recalculation.
     */
    public double simpanan = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ekspedisi_wizard);

        mViewPager = findViewById(R.id.container);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tvDeposit = findViewById(R.id.tvDeposit);
        TextView tvRef = findViewById(R.id.tvRef);
        prev = findViewById(R.id.prev_button);
        next = findViewById(R.id.next_button);

        // Extras are required here: the codes, coordinates, passwords and the serialized
        // ModelInvoices are all read from this bundle, and the same bundle is later handed to
        // every fragment as its arguments.
        Bundle bundle = getIntent().getExtras();

        inputEkspedisiInvoice = new InputEkspedisiInvoice(
                bundle.getString("customerCode"),
                bundle.getString("branchCode"),
                bundle.getString("refCode"),
                bundle.getDouble("lat"),
                bundle.getDouble("lng")
        );
        // Starts empty so that onTTAdded, onTTRemoved and hitungPembayaran can work on it before
        // any receipt is entered.
        inputEkspedisiInvoice.tandaTerimaBayar = new ArrayList<>();


        if (modelInvoices == null)
            modelInvoices = (ModelInvoices) bundle.getSerializable("modelInvoices");

        customerPassword = bundle.getString("customerPass");
        customerAktivasi = bundle.getString("aktivasiPass");
        customerChange = bundle.getString("changedPass");

        // Builds one payment row per invoice in the same order as modelInvoices.invoices, so a
        // position reported by the invoice page maps straight to a row in inVoiceBayar.
        List<ModelInvoiceBayar> modelInvoiceBayars = new ArrayList<>();
        for (int i = 0; i < modelInvoices.invoices.size(); i++) {
            ModelInvoiceBayar modelInvoiceBayar = new ModelInvoiceBayar();
            ModelInvoices.ModelInvoice modelInvoice = modelInvoices.invoices.get(i);

            modelInvoiceBayar.noInvoice = modelInvoice.no_invoice;
            modelInvoiceBayar.ammount = 0.0;
            modelInvoiceBayars.add(modelInvoiceBayar);
        }
        inputEkspedisiInvoice.inVoiceBayar = modelInvoiceBayars;

        // Same pattern for rejected giros: one zero-amount instalment row per reject, kept in list
        // order so onBGAllocate can address it by index.
        List<ModelRejects> modelRejects = new ArrayList<>();
        for (int i = 0; i < modelInvoices.rejects.size(); i++) {
            ModelInvoices.ModelBGReject rejects = modelInvoices.rejects.get(i);
            ModelRejects modelReject = new ModelRejects();
            modelReject.noBG = rejects.noBG;
            modelReject.amount = 0.0;
            modelRejects.add(modelReject);

        }
        inputEkspedisiInvoice.cicilanBG = modelRejects;

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Hides Back on the first page so the pager can never be asked for position -1.
                if (position == 0)
                    prev.setVisibility(View.INVISIBLE);
                else
                    prev.setVisibility(View.VISIBLE);

                // On the last page the Next button is restyled and labelled Submit; its click
                // handler uses the same last-index test to decide between paging and submitting.
                if (position == mSectionsPagerAdapter.getCount() - 1) {
                    next.setBackgroundResource(R.drawable.selector_light_grey_yellow);
                    next.setText("Submit");
                } else {

                    next.setBackgroundResource(R.drawable.selector_transparent_abuabu);
                    next.setText("Next");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(mViewPager);

        tvRef.setText(inputEkspedisiInvoice.kodeReferensi);

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = mViewPager.getCurrentItem();
                // Moves one page back with a smooth scroll; Back is hidden on page 0, so the index
                // stays at zero or above.
                mViewPager.setCurrentItem(current - 1, true);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = mViewPager.getCurrentItem();

                // With three pages, positions 0 and 1 advance and position 2 opens the password
                // dialog; with two pages only position 1 submits.
                if (current < (mSectionsPagerAdapter.getCount() - 1))
                    mViewPager.setCurrentItem(current + 1, true);
                else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEkspedisiWizard.this);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View v1 = inflater.inflate(R.layout.popup_alokasi_sq, null);
                    final EditText pass = v1.findViewById(R.id.etPasswordCustomer);
                    final TextView mess = v1.findViewById(R.id.tvMessage);
                    mess.setVisibility(View.GONE);
                    Button btnOk = v1.findViewById(R.id.btnOk);
                    Button btnCancel = v1.findViewById(R.id.btnCancel);
                    btnOk.setText("Submit");
                    btnCancel.setText(android.R.string.cancel);
                    builder.setView(v1);
                    final AlertDialog dialog = builder.create();
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checks run in order: non-empty input first, then activation
                            // state, then the hash comparison. Each failure shows its own message
                            // in the dialog and leaves it open; only a match submits and dismisses
                            // it.
                            if (pass.getText().toString().trim().length() > 0) {
                                if (customerChange.equals("1")) {
                                    if (MD5Encription.formatMD5(pass.getText().toString()).equals(customerPassword)) {
                                        kirimEkspedisi();
                                        dialog.dismiss();

                                    } else {
                                        mess.setVisibility(View.VISIBLE);
                                        mess.setText("Password Customer salah. Coba ulangi.");
                                    }
                                } else {
                                    mess.setVisibility(View.VISIBLE);
                                    mess.setText("Password Belum di aktivasi. Ganti password, pada menu Customer Change Password.");
                                }

                            } else {
                                mess.setVisibility(View.VISIBLE);
                                mess.setText("Password Customer Harus diisi. Tidak boleh kosong.");

                            }
                        }
                    });

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Set directly because the page listener does not run for the page shown when the pager
        // first appears.
        prev.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onBackPressed() {
        // Confirms before leaving because everything entered so far lives only in memory and is
        // lost on finish. "Tidak" has no listener, so it just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Proses pembayaran belum selesai.\nAnda yakin ingin keluar?");
        builder.setCancelable(true);
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("Tidak", null);
        builder.create().show();
    }

    /**
     * Rejects the submit when allocations exceed receipts (negative balance) or no receipt exists.
     * A zero or positive balance passes; for example, receipts of 500000 against 450000 allocated
     * leave 50000.
     */
    private void kirimEkspedisi() {


        double selisih = hitungPembayaran();
        if (selisih < 0 || inputEkspedisiInvoice.tandaTerimaBayar.size() == 0) {
            Toast.makeText(this, "Pembayaran belum diisi dengan benar.", Toast.LENGTH_LONG).show();

        } else {

            // Filtering happens before serialization so the stored JSON holds only rows with a
            // positive amount; it runs after the balance check, which zero rows would not change
            // anyway.
            allocInvoice();

            Gson gson = new Gson();
            String jasonObject = gson.toJson(inputEkspedisiInvoice);
            Log.e("InputEkspedisi", jasonObject);

            SQLiteTransactionHelper db = new SQLiteTransactionHelper(this);
            // Saves the whole record as one JSON row with type "2", then removes the cached
            // invoices for this reference so they are not offered again.
            db.addTransaction(jasonObject, "2");

            SQLiteInvoicehelper dbInvoice = new SQLiteInvoicehelper(this);
            dbInvoice.deleteRef(inputEkspedisiInvoice.kodeReferensi);

            Toast.makeText(this, "Mengirim data transaksi", Toast.LENGTH_SHORT).show();

            finish();
        }

    }

    /**
     * Replaces both allocation lists with copies that keep only amounts above zero; afterwards
     * indexes no longer match the original invoice and reject order, so it is only called right
     * before the screen closes.
     */
    public void allocInvoice() {
        List<ModelInvoiceBayar> modelInvoiceBayar = new ArrayList<>();
        for (ModelInvoiceBayar m : inputEkspedisiInvoice.inVoiceBayar)
            if (m.ammount > 0.0)
                modelInvoiceBayar.add(m);

        inputEkspedisiInvoice.inVoiceBayar = modelInvoiceBayar;

        List<ModelRejects> modelRejects = new ArrayList<>();
        for (ModelRejects r : inputEkspedisiInvoice.cicilanBG)
            if (r.amount > 0.0)
                modelRejects.add(r);

        inputEkspedisiInvoice.cicilanBG = modelRejects;
    }

    public double getSimpanan() {
        return simpanan;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button goes through the same exit confirmation as the hardware back
        // key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAllocate(int index, double amount) {
        // Index is used directly on the list built in onCreate, so it must be within the invoice
        // count or get throws IndexOutOfBoundsException.
        inputEkspedisiInvoice.inVoiceBayar.get(index).ammount = amount;
        update();


    }

    @Override
    public void onBGAllocate(int index, double amount) {
        inputEkspedisiInvoice.cicilanBG.get(index).amount = amount;
        update();
    }

    @Override
    public void onTTAdded(ModelTandaTerima modelTandaTerima) {
        // Each receipt added or removed changes the money available, so the balance label is
        // recalculated right after.
        inputEkspedisiInvoice.tandaTerimaBayar.add(modelTandaTerima);
        update();
    }

    @Override
    public void onTTRemoved(int positionTT) {
        inputEkspedisiInvoice.tandaTerimaBayar.remove(positionTT);
        update();
    }

    /**
     * Recomputes the balance and colours the label: red when negative (over-allocated), green when
     * positive, a neutral grey at exactly zero.
     */
    public void update() {


        double res = hitungPembayaran();
        // The German locale groups thousands with dots and uses a comma for decimals; for example,
        // 1234567.5 is shown as "1.234.567,5".
        DecimalFormat de = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));

        if (res != 0) {
            if (res < 0) {
                tvDeposit.setTextColor(Color.parseColor("#e10f5e"));
            } else {
                tvDeposit.setTextColor(Color.parseColor("#53A93F"));
            }
        } else {
            tvDeposit.setTextColor(Color.parseColor("#cc292a3c"));
        }

        tvDeposit.setText(de.format(res));
    }

    /**
     * Balance equals the sum of receipt amounts minus the sum of all invoice and giro allocations.
     * For example, receipts 500000, invoice rows 300000 and giro rows 150000 give 50000, which is
     * also stored in simpanan.
     */
    public double hitungPembayaran() {
        double totalTanpaGiro = 0.0;
        double totalTanpaBayar = 0.0;
        for (ModelTandaTerima tt : inputEkspedisiInvoice.tandaTerimaBayar) {
            totalTanpaBayar = totalTanpaBayar + tt.amount;
        }

        for (ModelRejects mRejects : inputEkspedisiInvoice.cicilanBG) {
            totalTanpaGiro = totalTanpaGiro + mRejects.amount;
        }

        for (ModelInvoiceBayar mInvoice : inputEkspedisiInvoice.inVoiceBayar) {
            totalTanpaGiro = totalTanpaGiro + mInvoice.ammount;
        }

        simpanan = totalTanpaBayar - totalTanpaGiro;
        return simpanan;
    }

    /**
     * Payload written to local storage through Gson; the SerializedName values set the JSON keys,
     * and the three public lists are what the callbacks edit.
     */
    public class InputEkspedisiInvoice implements Serializable {

        @SerializedName("transactionNumber")
        private String transactionNumber;
        @SerializedName("kodeCustomer")
        private String kodeCustomer;
        @SerializedName("kodeBranch")
        private String kodeBranch;
        @SerializedName("kodeReferensi")
        private String kodeReferensi;
        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;
        @SerializedName("tanggalEkspedisi")
        private String tanggalEkspedisi;
        @SerializedName("inVoiceBayar")
        public List<ModelInvoiceBayar> inVoiceBayar;
        @SerializedName("cicilanBG")
        public List<ModelRejects> cicilanBG;
        @SerializedName("tandaTerimaBayar")
        public List<ModelTandaTerima> tandaTerimaBayar;


        /**
         * The expedition date is fixed when the activity builds the record, formatted as
         * year-month-day with hyphens in Locale.US so the digits stay ASCII.
         */
        public InputEkspedisiInvoice(String customerCode, String branchCode, String refCode, double lat, double lng) {
            this.kodeCustomer = customerCode;
            this.kodeBranch = branchCode;
            this.kodeReferensi = refCode;
            this.lat = lat;
            this.lng = lng;

            //mencari tanggal saat ini
            Date date = Calendar.getInstance().getTime();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            tanggalEkspedisi = dateFormat.format(date);
        }
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Shows three pages only when there are both invoices and rejects; if either list is empty
         * the wizard has the payment page plus one allocation page, and still two if both are
         * empty.
         */
        @Override
        public int getCount() {

            if (modelInvoices.invoices.isEmpty() || modelInvoices.rejects.isEmpty())
                return 2;
            else
                return 3;
        }

        @Override
        public Fragment getItem(int position) {

            // Each page gets the activity's launch extras as its arguments, so the fragments read
            // the same customer and invoice data.
            Fragment fragment;
            Bundle bundle = getIntent().getExtras();
            switch (position) {
                case 0:
                    fragment = new FragmentPembayaran();
                    fragment.setArguments(bundle);
                    return fragment;
                case 1:
                    // With three pages, position 1 is the giro page. With two, it shows the giro
                    // page when there are no invoices; for example, zero invoices and two rejects
                    // give FragmentBG, while three invoices and no rejects give FragmentInvoices.
                    if (getCount() > 2) {
                        fragment = new FragmentBG();
                        fragment.setArguments(bundle);
                        return fragment;
                    } else if (modelInvoices.invoices.isEmpty()) {

                        fragment = new FragmentBG();
                        fragment.setArguments(bundle);
                        return fragment;

                    } else {
                        fragment = new FragmentInvoices();
                        fragment.setArguments(bundle);
                        return fragment;

                    }

                // Only reached when getCount returns 3, so the invoice page sits after the giro
                // page.
                case 2:
                    fragment = new FragmentInvoices();
                    fragment.setArguments(bundle);
                    return fragment;

                default:
                    return new Fragment();

            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles are empty, so the tabs linked in onCreate show no text.
            return "";
        }
    }
}

/*
 * Builds one payment submission for a customer's expedition invoices. Each payment receipt comes
 * back from ActivityEkspedisiWizard under request code 15 and is appended to
 * inputTT.tandaTerimaBayar. Its invoice and BG amounts are added to the matching allocated and
 * paid counters in modelInvoices, and deleting a receipt subtracts them again. Confirming
 * serializes the whole inputTT to JSON, stores it as a local transaction, deletes the reference
 * from the invoice store and finishes. Instance state saves modelInvoices, the three codes and the
 * receipts, and onCreate and onRestoreInstanceState read them back.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteInvoicehelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInputEkspedisiInvoice;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoiceBayar;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelRejects;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelTandaTerima;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityInputEkspedisi extends AppCompatActivity {

    /**
     * Running totals shared with the wizard: allocated and paid grow with every receipt held here,
     * so the wizard can see what is already taken.
     */
    private ModelInvoices modelInvoices;
    /**
     * The payload that is sent. Its tandaTerimaBayar list is the same list object the adapter
     * shows, so changes to it need only notifyDataSetChanged.
     */
    private ModelInputEkspedisiInvoice inputTT;
    private PembayaranAdapter adapter;
    private Button btnSend;
    private View.OnClickListener listener;


    {
        // Set in an instance initializer, so it exists before onCreate attaches it to both
        // buttons. It picks the action by view id.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.next_button: {
                        // Sending finishes the activity, so a confirmation is asked first; "Tidak"
                        // just closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityInputEkspedisi.this);
                        builder.setMessage("Anda yakin akan menyimpan pembayaran ini?")
                                .setNegativeButton("Tidak", null)
                                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        kirimEkspedisi();
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();

                        break;
                    }
                    case R.id.prev_button: {
                        // The wizard gets the current counters and the reference code. The request
                        // code 15 here must match the check in onActivityResult.
                        Intent intent = new Intent(ActivityInputEkspedisi.this, ActivityEkspedisiWizard.class);
                        Bundle rBundle = new Bundle();
                        rBundle.putSerializable("modelInvoices", modelInvoices);
                        rBundle.putString("refCode", inputTT.kodeReferensi);
                        intent.putExtras(rBundle);
                        startActivityForResult(intent, 15);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        break;
                    }
                }
            }
        };
    }

    // Each row: key 0 = label, key 20 = formatted amount, key 99 = row type ("header" / "content")
    private List<SparseArray<String>> convertList(List<ModelInvoiceBayar> inv,List<ModelRejects> rejects){
        List<SparseArray<String>> a = new ArrayList<>();

        // Each section header is added once, just before its first row, so an empty section gets
        // no header. Example: 2 invoices and 0 rejects give 3 rows, one header and 2 content.
        boolean ableToCreateInvoiceHeader = true;
        boolean ableToCreateCicilanHeader = true;

        // German grouping uses a dot and the decimal mark is a comma, with up to 2 fraction
        // digits, e.g. 1234567.5 becomes "1.234.567,5".
        DecimalFormat myFormatter = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de","DE"));
        myFormatter.setMaximumFractionDigits(2);

        for (ModelInvoiceBayar b:inv){
            if (ableToCreateInvoiceHeader){
                SparseArray<String> sa1 = new SparseArray<>();
                sa1.put(0,"Pembayaran invoice");
                sa1.put(99,"header");
                a.add(sa1);
                ableToCreateInvoiceHeader = false;
            }
            SparseArray<String> sa2 = new SparseArray<>();
            sa2.put(0,"#" + b.noInvoice);
            sa2.put(20,myFormatter.format(b.ammount));
            sa2.put(99,"content");
            a.add(sa2);
        }

        for (ModelRejects r:rejects){
            if (ableToCreateCicilanHeader){
                SparseArray<String> sa3 = new SparseArray<>();
                sa3.put(0,"Cicilan BG");
                sa3.put(99,"header");
                a.add(sa3);
                ableToCreateCicilanHeader = false;
            }

            SparseArray<String> sa4 = new SparseArray<>();
            sa4.put(0,r.noBG);
            sa4.put(20,myFormatter.format(r.amount));
            sa4.put(99,"content");
            a.add(sa4);

        }

        return a;
    }
    /**
     * Undoes what onActivityResult applied. Each invoice payment is subtracted from every invoice
     * with an equal number, and each BG installment from every reject with an equal noBG, before
     * the receipt leaves the list.
     */
    private void deleteTT(int position) {
        ModelTandaTerima tandaTerima = inputTT.tandaTerimaBayar.get(position);
        for (ModelInvoiceBayar invoiceBayar : tandaTerima.inVoiceBayar){
            for (ModelInvoices.ModelInvoice invoice: modelInvoices.invoices){
                if (invoice.no_invoice.equals(invoiceBayar.noInvoice)) {
                    invoice.allocated -= invoiceBayar.ammount;
                }
            }
        }

        for (ModelRejects rejects : tandaTerima.cicilanBG){
            for (ModelInvoices.ModelBGReject reject : modelInvoices.rejects){
                if (reject.noBG.equals(rejects.noBG)) {
                    reject.paid -= rejects.amount;
                }
            }
        }

        inputTT.tandaTerimaBayar.remove(tandaTerima);
        adapter.notifyDataSetChanged();
        // onResume is not called after a delete, so the send button is hidden here as soon as the
        // last receipt goes.
        if (inputTT.tandaTerimaBayar.isEmpty())
            btnSend.setVisibility(View.INVISIBLE);
    }
    /**
     * Read-only popup; DetailPembayaranAdapter disables every row, so taps do nothing.
     */
    private void displayPopUp(List<SparseArray<String>> listDetail){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = getLayoutInflater();
        View mView = mInflater.inflate(R.layout.simple_list,null,false);
        ListView lv = mView.findViewById(android.R.id.list);
        DetailPembayaranAdapter mAdapter = new DetailPembayaranAdapter(this,listDetail);
        lv.setAdapter(mAdapter);
        builder.setTitle("Detail Pembayaran")
                .setView(mView)
                .setCancelable(true);
        builder.create().show();
    }
    /**
     * Stores the transaction before deleting the reference, then finishes; the receipts exist
     * nowhere else once the activity is gone.
     */
    private void kirimEkspedisi() {
        Gson gson = new Gson();
        String json = gson.toJson(inputTT);
        Log.e("InputEkspedisi", json);

        SQLiteTransactionHelper databaseTransaction = new SQLiteTransactionHelper(this);
        databaseTransaction.addTransaction(json,"2");

        SQLiteInvoicehelper invoicehelper = new SQLiteInvoicehelper(this);
        invoicehelper.deleteRef(inputTT.kodeReferensi);
        Toast.makeText(ActivityInputEkspedisi.this, "Mengirim data transaksi", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }

        // A cancelled wizard or a result without extras changes nothing. The send button is not
        // shown here, because onResume runs after this callback and sets its visibility.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK && bundle != null) {
            ModelTandaTerima tandaTerima = (ModelTandaTerima) bundle.getSerializable("TT");

            for (ModelInvoiceBayar invoiceBayar : tandaTerima.inVoiceBayar){
                for (ModelInvoices.ModelInvoice invoice: modelInvoices.invoices){
                    if (invoice.no_invoice.equals(invoiceBayar.noInvoice)) {
                        invoice.allocated += invoiceBayar.ammount;
                    }
                }
            }

            for (ModelRejects rejects : tandaTerima.cicilanBG){
                for (ModelInvoices.ModelBGReject reject : modelInvoices.rejects){
                    if (reject.noBG.equals(rejects.noBG)) {
                        reject.paid += rejects.amount;
                    }
                }
            }

            // The counters are updated before the receipt is added, in the same order that
            // deleteTT reverses.
            inputTT.tandaTerimaBayar.add(tandaTerima);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Nothing is stored until send, so leaving through this dialog drops every receipt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Proses pembayaran belum selesai.\nAnda yakin ingin keluar?")
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityInputEkspedisi.this.finish();
                    }
                })
                .setNegativeButton("Tidak", null)
                .create()
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_ekspedisi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Button btnPrev = findViewById(R.id.prev_button);
        btnSend = findViewById(R.id.next_button);
        ListView list = findViewById(R.id.container);

        toolbar.setTitle("Ekspedisi Invoice");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // On first launch the values come from the launching intent. They use the same keys that
        // onSaveInstanceState writes, so both paths fill the same fields.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();

        if (modelInvoices == null)
            modelInvoices = (ModelInvoices) savedInstanceState.getSerializable("modelInvoices");

        // Builds a new payload from the three codes. Saved receipts are added afterwards by
        // onRestoreInstanceState.
        inputTT = new ModelInputEkspedisiInvoice(
                savedInstanceState.getString("customerCode")
                ,savedInstanceState.getString("branchCode")
                ,savedInstanceState.getString("refCode")
        );

        // The adapter wraps inputTT's own receipt list, which later add and remove calls change in
        // place.
        adapter = new PembayaranAdapter(this, inputTT.tandaTerimaBayar);
        adapter.setOnInteract(new PembayaranAdapter.OnInteract() {
            @Override
            public void deleteClicked(int position) {
                ActivityInputEkspedisi.this.deleteTT(position);
            }
            @Override
            public void detailClicked(List<ModelInvoiceBayar> inv, List<ModelRejects> rejects) {
                List<SparseArray<String>> listDetail = ActivityInputEkspedisi.this.convertList(inv,rejects);
                ActivityInputEkspedisi.this.displayPopUp(listDetail);
            }
        });
        list.setAdapter(adapter);
        btnPrev.setOnClickListener(listener);
        btnSend.setOnClickListener(listener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // super.onBackPressed skips this class's onBackPressed, so Home leaves without the
            // confirmation dialog.
            case android.R.id.home:{
                super.onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The saved modelInvoices already holds the counters for these receipts, so they are only
        // re-added to the list, not applied again.
        ModelInputEkspedisiInvoice tmp = (ModelInputEkspedisiInvoice) savedInstanceState.getSerializable("savedTT");
        inputTT.tandaTerimaBayar.addAll(tmp.tandaTerimaBayar);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Visibility is refreshed on resume. A delete that empties the list hides it at once.
        if (inputTT.tandaTerimaBayar.isEmpty())
            btnSend.setVisibility(View.INVISIBLE);
        else
            btnSend.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys here match those read in onCreate. savedTT carries the receipt list for
        // onRestoreInstanceState.
        outState.putSerializable("modelInvoices",modelInvoices);

        outState.putString("customerCode", inputTT.kodeCustomer);
        outState.putString("branchCode", inputTT.kodeBranch);
        outState.putString("refCode", inputTT.kodeReferensi);

        outState.putSerializable("savedTT", inputTT);

        super.onSaveInstanceState(outState);
    }
}

/*
 * Shows bank statement summaries for one date and opens the detail screen for a chosen bank.
 * loadData() starts a FetchData task with only the date to get the summary, while loadData(id,
 * bank) passes the date, id and bank to get the detail. onPostExecute either fills the list
 * through buildList or starts ActivityStatementDetail with the response Bundle. Both requests
 * share the date field, which survives recreation through the saved instance state. The idle flag
 * skips one summary reload in onResume right after a detail request.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

public class ActivityBankStatements extends AppCompatActivity {
    private Date date;
    private ListView lv;
    private RelativeLayout relLoading, relError;
    private TextView txError;
    /**
     * True when the next onResume should reload the summary. It is set false just before a detail
     * fetch, so coming back from the detail screen keeps the current list, and that onResume then
     * resets it to true.
     */
    private boolean idle;
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnRetry:
                    loadData();
                    break;
                case R.id.btnCancel:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Each statement becomes a SparseArray row: key 0 is the id, key 1 the bank, and keys 50 to 53
     * hold opening, debit, credit and balance with German grouping. Tapping a row fetches that
     * bank's detail for the current date.
     */
    private void buildList(ModelListBankStatement ed) {
        List<SparseArray<String>> list = new ArrayList<SparseArray<String>>();
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        for (ModelListBankStatement.ModelBankStatement n : ed.bankStatements) {
            SparseArray<String> rows = new SparseArray<String>();
            rows.put(0, n.id);
            rows.put(1, n.bank);
            rows.put(50, df.format(n.opening));
            rows.put(51, df.format(n.debit));
            rows.put(52, df.format(n.credit));
            rows.put(53, df.format(n.balance));
            list.add(rows);
        }
        BankStatementAdapter adapter = new BankStatementAdapter(this, list);
        adapter.setOnSelectedListener(new BankStatementAdapter.OnSelectedListener() {
            @Override
            public void onSelected(String id, String bank) {
                idle = false;
                loadData(id, bank);
            }
        });
        lv.setAdapter(adapter);
    }

    private void loadData() {
        getSupportActionBar().setSubtitle(DateFormat.getDateInstance().format(date));
        // The request always uses yyyy-MM-dd in Locale.US whatever the device locale, while the
        // subtitle above uses the device's default date format.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        new FetchData(this).execute(df.format(date));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_statements);
        lv = (ListView) findViewById(R.id.listDoc);
        relLoading = (RelativeLayout) findViewById(R.id.relLoading);
        relError = (RelativeLayout) findViewById(R.id.relError);
        txError = (TextView) findViewById(R.id.txError);
        Button btnOk = (Button) findViewById(R.id.btnRetry);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(onClick);
        btnCancel.setOnClickListener(onClick);
        // A fresh start uses the current date; a recreated activity restores the millis saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            date = Calendar.getInstance().getTime();
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(savedInstanceState.getLong("date"));
            date = c.getTime();
        }
        getSupportActionBar().setTitle("Bank statements");
        // Makes the first onResume load the summary.
        idle = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.add with only a title gives the item the id 0, which onOptionsItemSelected matches
        // to open the date picker.
        MenuItem item = menu.add("Pick date");
        item.setTitle("filter").setIcon(android.R.drawable.ic_menu_today).setVisible(true).setEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case 0:
                pickDate(item.getItemId());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (idle) {
            loadData();
        } else {
            idle = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("date", date.getTime());
        super.onSaveInstanceState(outState);
    }

    /**
     * Three arguments make FetchData take its detail branch, using the same date the summary was
     * loaded for.
     */
    private void loadData(String id, String bank) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        new FetchData(this).execute(df.format(date), id, bank);
    }

    private void pickDate(final int page) {
        final CaldroidFragment caldroid = new CaldroidFragment();
        caldroid.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                ActivityBankStatements.this.date = c.getTime();
                loadData();
                caldroid.dismiss();
            }
        });
        Bundle args = new Bundle();
        args.putString("dialogTitle", "");
        args.putInt("1", page);
        caldroid.setArguments(args);
        caldroid.show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
    }

    public class FetchData extends AsyncTask<String, Void, Bundle> {
        private APICommunication api;
        private Context c;
        private boolean lookup;
        private String name;

        public FetchData(Context c) {
            api = new APICommunication(c);
            this.c = c;
        }

        @Override
        public void onPreExecute() {
            relLoading.setVisibility(View.VISIBLE);
            relError.setVisibility(View.GONE);
        }

        @Override
        public Bundle doInBackground(String... info) {
            // Callers pass either the date alone or the date, id and bank. The three-argument form
            // calls the detail API with the id first and the date second, and keeps the bank as
            // name for the next screen.
            if (info.length > 1) {
                lookup = true;
                name = info[2];
                return api.callBankStatementDetail(info[1], info[0]);
            }
            lookup = false;
            return api.callBankStatementSummary(info[0]);
        }

        @Override
        public void onPostExecute(Bundle args) {
            relLoading.setVisibility(View.GONE);
            // A summary counts as a success only with code 200 and a summary model present, but a
            // detail model is accepted whenever it is present, whatever the code.
            int rc = args.getInt("returnCode");
            ModelListBankStatement modelListBankStatement =
                    (ModelListBankStatement) args.getSerializable("modelListBankStatement");
            ModelListDetailStatement modelListDetailStatement =
                    (ModelListDetailStatement) args.getSerializable("modelListDetailStatement");
            if (rc == 200 && modelListBankStatement != null) {
                buildList(modelListBankStatement);
            } else if (modelListDetailStatement != null) {
                // The whole response Bundle plus the bank name becomes the extras of the detail
                // activity, which hands them on to its list fragment.
                Intent it = new Intent(c, ActivityStatementDetail.class);
                args.putString("name", name);
                it.putExtras(args);
                // Scene transition options exist only from Lollipop on, so older devices start the
                // activity without them.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(it, ActivityOptions.makeSceneTransitionAnimation((Activity) c).toBundle());
                } else {
                    startActivity(it);
                }
            } else if (!lookup) {
                showError("Kesalahan komunikasi dengan server.\n" + args.getString("err"));
            } else {
                Toast.makeText(c, "Gagal memuat data.\n" + args.getString("err"), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showError(String error) {
        // The default message stays only when error is null.
        txError.setText("terjadi kesalahan dalam memuat data.");
        if (error != null) {
            txError.setText(error);
        }
        relError.setVisibility(View.VISIBLE);
    }
}

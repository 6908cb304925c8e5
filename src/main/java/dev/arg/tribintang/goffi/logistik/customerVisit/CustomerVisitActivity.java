/*
 * Records a customer visit note. It reads the customer id, branch and coordinates from the
 * launching intent, and shows today's date in the title with the customer name as the subtitle.
 * When the save button is tapped, the memo is checked and wrapped in a CustomerVisit together with
 * the current time. That record is turned into JSON with Gson, stored as a local transaction, and
 * the screen closes.
 */
package dev.arg.tribintang.goffi.logistik.customerVisit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;

public class CustomerVisitActivity extends AppCompatActivity {
    /**
     * These values are copied unchanged into the saved visit record.
     */
    private String id;
    private String branch;
    private double lat;
    private double lng;

    private EditText memo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_visit);
        ActionBar supportActionBar = getSupportActionBar();
        Bundle bundle = this.getIntent().getExtras();
        if(supportActionBar!=null) {
            // The date uses the device's default locale and medium date style.
            supportActionBar.setTitle("Customer Visit " + DateFormat.getDateInstance().format(Calendar.getInstance().getTime()));
            if(bundle!=null){
                id = bundle.getString("id");
                branch = bundle.getString("branch");
                // Bundle.getDouble returns 0.0 when the key is absent, so a missing coordinate is
                // saved as 0.
                lat = bundle.getDouble("lat");
                lng = bundle.getDouble("lng");
                supportActionBar.setSubtitle(bundle.getString("name"));
            }
        }
        memo = findViewById(R.id.etMemo);
        Button btnSimpan = findViewById(R.id.btnSimpan);
        // The listener field is initialised when the activity object is constructed, so it is
        // already non-null when onCreate runs.
        btnSimpan.setOnClickListener(clicked);
    }

    private void createVisitData() {
        String valueMemo = memo.getText().toString();
        // An empty memo shows a toast and stores nothing, and the screen stays open; a memo of
        // only spaces is not empty and passes.
        if (valueMemo.isEmpty()) {
            Toast.makeText(this, "Catatan kunjungan harus diisi", Toast.LENGTH_LONG).show();
            return;
        }
        CustomerVisit customerVisit = new CustomerVisit(id, branch, valueMemo, lat, lng);
        // Gson writes the private fields under their own names: kodeCustomer, kodeBranch, memo,
        // time, latitude and longitude.
        String data = new Gson().toJson(customerVisit);
        SQLiteTransactionHelper sqLiteTransactionHelper = new SQLiteTransactionHelper(this);
        sqLiteTransactionHelper.addTransaction(data, "3");
        // The activity closes only after the record has been handed to the transaction helper.
        this.finish();
    }


    private View.OnClickListener clicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.btnSimpan){
                createVisitData();
            }
        }
    };

    public class CustomerVisit{
        private String kodeCustomer, kodeBranch, memo, time;
        private double latitude, longitude;

        public CustomerVisit(String kodeCustomer, String kodeBranch, String memo, double latitude, double longitude){
            this.kodeCustomer = kodeCustomer;
            this.kodeBranch = kodeBranch;
            this.memo = memo;
            this.latitude = latitude;
            this.longitude = longitude;
            // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff, taken when the
            // object is built rather than when the screen opened.
            time = new Timestamp(Calendar.getInstance().getTime().getTime()).toString();
        }
    }
}

/*
 * Shows the transaction history stored in the local SQLite transaction table and refreshes it when
 * a transaction result is broadcast. onCreate loads the rows into `items` and wraps them in a
 * LogAdapter. onResume registers a fresh receiver for TRANSACTION_RESPONSE, and both onPause and
 * onStop unregister it. Since onStop follows onPause, its unregister usually throws
 * IllegalArgumentException, which is caught and logged. Each broadcast reloads `items` from the
 * database and shows the result message in a toast.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;

import java.util.List;

/**
 * @desc activity used to display transaction history store in transaction table in sqlite
 */
public class TransactionLog extends AppCompatActivity {
    private List<SparseArray<String>> items;
    public LogAdapter adapter;
    private TransactionBroadcastReceiver receiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_s);
        // This instance is replaced in onResume before it is ever registered.
        receiver = new TransactionBroadcastReceiver();

        if (getSupportActionBar() != null) getSupportActionBar().setTitle("Transaction History");
        SQLiteTransactionHelper sqLiteTransactionHelper = new SQLiteTransactionHelper(this);

//		Load transaction items
        items = sqLiteTransactionHelper.getTransactions();

        adapter = new LogAdapter(this, items);
        Log.e("transLog", "adapter size: " + adapter.getCount());
        ListView listView = (ListView) findViewById(android.R.id.list);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {

        super.onPause();

        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            Log.e("onPause", ex.getMessage());
            // A failed unregister is reported both in the log and in a toast.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onResume() {
        super.onResume();


        // Each resume makes a new receiver, and the field must hold it so that onPause unregisters
        // the same instance that was registered.
        receiver = new TransactionBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(TransactionBroadcastReceiver.TRANSACTION_RESPONSE);

        // With only the DEFAULT category in the filter, an intent carrying any other category does
        // not match.
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        // Targeting Android 14, a receiver of an action of the app's own must say whether it is
        // exported (the flag exists from Android 13), else registering throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver too, not only
            // the app's own.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // By now onPause has already unregistered the receiver, so this call normally throws,
            // and the exception is only logged.
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            Log.e("onStop", ex.getMessage());
        } catch (Exception ex) {
            Log.e("onStop", ex.getMessage());
        }
    }


    /**
     * Receives transaction results and reloads the transaction list
     */
    public class TransactionBroadcastReceiver extends BroadcastReceiver {
        /**
         * Senders must use exactly this action string for onReceive to run.
         */
        public static final String TRANSACTION_RESPONSE = "dev.arg.tribintang.goffi.nonfaktur.intent.action.TRANSACTION_RESPONSE";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            // The broadcast must carry a ModelCreateTransactionResult under
            // "modelCreateTransactionResult". Otherwise building the message throws a
            // NullPointerException.
            ModelCreateTransactionResult response = (ModelCreateTransactionResult) b.getSerializable("modelCreateTransactionResult");

            String transType = b.getString("transType");
            String message = response.message + "\nnomor transaksi #" + response.noTransaksiTersimpan;
            Log.e("receiver", "data received\n" + message);

//			insert new data to list items
            items.clear();
            SQLiteTransactionHelper sqLiteTransactionHelper = new SQLiteTransactionHelper(TransactionLog.this);
            items.addAll(sqLiteTransactionHelper.getTransactions());


//			Reload all list
            adapter.notifyDataSetChanged();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

}

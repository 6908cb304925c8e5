/*
 * Sends one queued transaction JSON to the server from a background intent and keeps retrying
 * until the server accepts it. onHandleIntent reads the payload and type from the intent extras,
 * then loops. Each pass marks the SQLite row as "1", calls the API method for the type, and on
 * success stores "2-" plus the saved transaction number. After the loop, postResult raises a
 * notification for the accepted transaction, and the result Bundle is broadcast with the
 * TRANSACTION_RESPONSE action.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.Nullable;

import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;

public class TransactionIntentService extends IntentService {

    /**
     * postResult acts only on STATUS_SENT, so posting STATUS_SENDING or STATUS_ERROR has no
     * visible effect.
     */
    public static final String TAG                  = "TransactionService";
    public static final int STATUS_ERROR            = 2;
    public static final int STATUS_SENT             = 1;
    public static final int STATUS_SENDING          = 0;

    private String transactionType;

    public TransactionIntentService(){
        super(TransactionIntentService.class.getName());

    }

    /**
     * Builds the notification from the "modelCreateTransactionResult" and "transType" entries of
     * extras. For example, message "OK" and number 55 give the text "OK, nomor transaksi #55" and
     * the title "SQ #55" with id 1. Type "Tanda terima" uses id 2, and any other type posts
     * nothing.
     */
    private void postResult(int status, Bundle extras){
        if(status == STATUS_SENT) {
            ModelCreateTransactionResult modelCreateTransactionResult = (ModelCreateTransactionResult) extras.getSerializable("modelCreateTransactionResult");
            if(modelCreateTransactionResult == null) return;
            String notifText = modelCreateTransactionResult.message + ", nomor transaksi #" + modelCreateTransactionResult.noTransaksiTersimpan;
            String title = extras.getString("transType");
            switch (title) {
                case "SQ":
                    Notifier.notify(this, notifText, title + " #" + modelCreateTransactionResult.noTransaksiTersimpan, 1);
                    break;
                case "Tanda terima":
                    Notifier.notify(this, notifText, title + " #" + modelCreateTransactionResult.noTransaksiTersimpan, 2);
                    break;
            }
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        Log.e(TAG, "Transaction started");
        SQLiteTransactionHelper sqLiteTransactionHelper = new SQLiteTransactionHelper(this);

        Bundle extras = intent.getExtras();
        String json = extras.getString("json");
        APICommunication api = new APICommunication(this);
        boolean success = false;
        Bundle bundleResult = null;
        transactionType = extras.getString("transType");
        ResultReceiver receiver = (ResultReceiver) extras.getParcelable("receiver");

        // Retry until the transaction is accepted by the server
        do{
            // bundleResult is still null only on the first pass, so STATUS_SENDING is posted once
            // and later passes just log a retry.
            if(bundleResult == null){
                postResult( STATUS_SENDING, Bundle.EMPTY );
            }else{
                Log.e(TAG,"Transaction failed, retrying process");
            }

            // Marks the row as being sent before the network call.
            sqLiteTransactionHelper.updateTransaction(json, "1");

            switch (transactionType) {
                case "SQ":
                    bundleResult = api.createSQ(json);
                    break;
                case "Tanda terima":
                    bundleResult = api.createTransactionEkspedisi(json);
                    break;
                // An unknown type sets success at once, so the loop ends after one pass. Its empty
                // Bundle fails the 200 check below, and postResult then finds no result model and
                // posts nothing.
                default:
                    bundleResult = new Bundle();
                    success = true;
                    break;
            }
            int resultCode = bundleResult.getInt("returnCode");
            ModelCreateTransactionResult modelCreateTransactionResult = (ModelCreateTransactionResult) bundleResult.getSerializable("modelCreateTransactionResult");
            // Success needs both HTTP 200 and a parsed result, because the stored status uses its
            // noTransaksiTersimpan.
            if(resultCode == 200 && modelCreateTransactionResult != null){
                sqLiteTransactionHelper.updateTransaction(json, "2-"+modelCreateTransactionResult.noTransaksiTersimpan);
                success = true;
            }else{
                postResult( STATUS_ERROR, Bundle.EMPTY );
            }

        }while(!success);

        // postResult reads the type from this Bundle to pick the notification title, and the
        // broadcast receivers also get it.
        bundleResult.putString("transType", transactionType);
        postResult( STATUS_SENT, bundleResult );

        Intent intentResponse = new Intent();
        intentResponse.setAction("dev.arg.tribintang.goffi.nonfaktur.intent.action.TRANSACTION_RESPONSE");
        intentResponse.addCategory(Intent.CATEGORY_DEFAULT);

        intentResponse.putExtras(bundleResult);
        sendBroadcast(intentResponse);
        Log.e(TAG, "Transaction end");
    }
}

/*
 * Job that sends one unsent transaction from SQLite per run and reports to the scheduler whether
 * more work remains. onStartJob takes the first unsent row and runs the job thread; the thread
 * writes "1", calls the API chosen by the row's tag, then writes the outcome. The shared working
 * flag drives the onStartJob return value, the onStopJob return value and the reschedule argument
 * of jobFinished. canceled, set by onStopJob, stops the thread from sending or calling jobFinished
 * after the system has stopped the job.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;

import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TransactionScheduler extends JobService {

    /**
     * Starts true, so a failed send leaves the job asking to be rescheduled. It becomes false once
     * allSent reports no pending rows.
     */
    private boolean working     = true;

    private boolean canceled    = false;

    private String TAG = "Scheduler";

    private JobParameters parameters;

    private APICommunication api;

    private SQLiteTransactionHelper helper;

    private HashMap<String, String> data;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e(TAG, "job started");
        // Built from the application context because the fields outlive this call and are used on
        // the job thread.
        helper          = new SQLiteTransactionHelper(getApplicationContext());
        api             = new APICommunication(getApplicationContext());
        parameters      = params;

        if(!helper.allSent()) {
            // allSent was false, so the list is assumed to hold at least one row. Only its first
            // entry is sent in this run.
            List<HashMap<String, String>> txData = helper.getUnsentTransaction();
            data = txData.get(0);
            new Thread(job).start();
        }else{
            working = false;
        }

        // Returning true tells JobScheduler that work continues on the job thread until
        // jobFinished is called.
        return working;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e(TAG, "job stoped, reschedule: "+(!working));
        canceled = true;
        // The returned value tells the scheduler whether to reschedule, which it does while rows
        // are still pending.
        return working;
    }

    /**
     * Each run sends the single row stored in data and records the server's answer in SQLite.
     */
    private Thread job = new Thread(){
        @Override
        public void run() {
            ModelCreateTransactionResult modelCreateTransactionResult = null;

            String tag      = data.get("tag");
            String content  = data.get("content");
            Bundle result   = null;
            String type     = "";
            int notifId     = 0;

            if (!canceled) {
                helper.updateTransaction(content, "1");
                // Tag "1" sends an SQ, "2" a Tanda terima and "3" a Kunjungan, and each uses its
                // own notification id. An unknown tag gets an empty Bundle, whose returnCode 0
                // leads to "0" below.
                switch (tag) {
                    case "1":
                        result = api.createSQ(content);
                        type = "SQ";
                        notifId = 1;
                        break;
                    case "2":
                        result = api.createTransactionEkspedisi(content);
                        type = "Tanda terima";
                        notifId = 2;
                        break;
                    case "3":
                        result = api.createCustomerVisit(content);
                        type = "Kunjungan";
                        notifId = 3;
                        break;
                    default:
                        result = new Bundle();
                        break;
                }

                if (result.getInt("returnCode") == 200) {
                    modelCreateTransactionResult = (ModelCreateTransactionResult) result.getSerializable("modelCreateTransactionResult");
                    if (modelCreateTransactionResult != null) {
                        if(modelCreateTransactionResult.status != null) {
                            // Any parsed server status closes the row with "2-". Status "200"
                            // stores the saved transaction number, and any other status stores the
                            // server message and reports the send as failed.
                            if(modelCreateTransactionResult.status.equals("200")) {
                                helper.updateTransaction(content, "2-" + modelCreateTransactionResult.noTransaksiTersimpan);
                                working = !(helper.allSent());
                                Notifier.notify(getApplicationContext(), modelCreateTransactionResult.message, type + " #" + modelCreateTransactionResult.noTransaksiTersimpan, notifId);
                            }else{
                                helper.updateTransaction(content, "2-" +modelCreateTransactionResult.message);
                                working = !(helper.allSent());
                                Notifier.notify(getApplicationContext(), modelCreateTransactionResult.message, type + " gagal dikirim", notifId);
                            }
                        }else{
                            // A reply without a status, without a result or with a non-200 code
                            // sets the row back to "0" while working stays true, so the job is
                            // rescheduled.
                            helper.updateTransaction(content, "0");
                        }
                    }else{
                        helper.updateTransaction(content, "0");
                    }
                }else{
                    helper.updateTransaction(content, "0");
                }
            }
            // Skipped after onStopJob, because the system has already ended the job and takes its
            // reschedule choice from onStopJob.
            if (!canceled) {
                jobFinished(parameters, working);
            }
        }

    };
}

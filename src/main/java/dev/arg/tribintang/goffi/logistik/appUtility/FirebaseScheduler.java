/*
 * Sends queued offline transactions to the server one at a time as a Firebase JobDispatcher job.
 * onStartJob opens the local transaction store and the API client, takes the first unsent row into
 * data and starts the job thread, or returns false when nothing is left to send. The thread marks
 * the row as in progress, calls the API chosen by its tag, then records the result or resets the
 * row, posts a notification on success and ends with jobFinished, using working as the reschedule
 * flag. onStopJob only raises canceled, which the thread checks before sending and before
 * reporting.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class FirebaseScheduler extends JobService {

    private SQLiteTransactionHelper helper;
    private APICommunication api;
    /**
     * Returned from both callbacks and passed to jobFinished; it starts true and only becomes
     * false after a successful send leaves no unsent rows, so a failed send still asks the
     * dispatcher to reschedule.
     */
    private boolean working = true;
    /**
     * Set by onStopJob and read by the job thread; once it is true the thread neither sends nor
     * calls jobFinished.
     */
    private boolean canceled = false;
    /**
     * Kept so the job thread can hand these same parameters back to jobFinished.
     */
    private JobParameters parameters;

    @Override
    public boolean onStartJob(JobParameters parameters) {
        Log.e(TAG, "job started");
        this.parameters = parameters;

        helper = new SQLiteTransactionHelper(getApplicationContext());
        api = new APICommunication(getApplicationContext());
        // Only the first unsent row is handled per run; the rest wait for later runs that the
        // reschedule flag requests.
        if (!helper.allSent()){
            data = helper.getUnsentTransaction().get(0);
        }
        else {
            return false;
        }

        new Thread(job).start();

        // While working is true, this tells the dispatcher that the work goes on in the job thread
        // and will end with jobFinished.
        return working;
    }

    private String TAG = "Scheduler";

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e(TAG, "job stoped, reschedule: " + !working);
        canceled = true;
        return working;
    }

    /**
     * Row picked in onStartJob before the thread starts: "tag" chooses the API call, and "content"
     * is the delivery id passed to the API and used as the key for every status update.
     */
    private HashMap<String, String> data;

    private Thread job = new Thread(){
        @Override
        public void run() {

            String jenis = data.get("tag");
            String idPengiriman = data.get("content");

            if (!canceled) {
                // make sure we don't send this twice
                helper.updateTransaction(idPengiriman, "1");
                String tipeTransaksi;
                int fileRequestCode;
                Bundle returnData;
                // Tag "1" calls createSQ, "2" calls createTransactionEkspedisi and "3" calls
                // createCustomerVisit; any other tag gets an empty Bundle whose returnCode reads
                // as 0, so it ends in the reset branch below.
                switch (jenis){
                    case "1" :
                        returnData = api.createSQ(idPengiriman);
                        tipeTransaksi = "SQ";
                        fileRequestCode = 1;
                        break;
                    case "2" :
                        returnData = api.createTransactionEkspedisi(idPengiriman);
                        tipeTransaksi = "Tanda terima";
                        fileRequestCode = 2;
                        break;
                    case "3" :
                        returnData = api.createCustomerVisit(idPengiriman);
                        tipeTransaksi = "Kunjungan";
                        fileRequestCode = 3;
                        break;
                    default:
                        tipeTransaksi = "";
                        returnData = new Bundle();
                        fileRequestCode = 0;
                    break;
                }

                // A row counts as sent only when the HTTP code is 200 and the body's status is the
                // string "200"; its state then becomes "2-" followed by the stored transaction
                // number, and every other outcome puts it back to "0".
                if (returnData.getInt("returnCode") == HttpURLConnection.HTTP_OK){
                    ModelCreateTransactionResult resultTransaksi =
                            (ModelCreateTransactionResult) returnData.getSerializable("modelCreateTransactionResult");
                    if (resultTransaksi != null){
                        if (resultTransaksi.status != null && resultTransaksi.status.equals("200")){

                            if (resultTransaksi.status.equals("200")){
                                helper.updateTransaction(idPengiriman, "2-"+resultTransaksi.noTransaksiTersimpan);
                                // Checked again after this row is stored, so that jobFinished asks
                                // for a reschedule only while other rows are still waiting.
                                working = !helper.allSent();
                                Notifier.notify(getApplicationContext(),
                                        resultTransaksi.message,
                                        tipeTransaksi+" #"+resultTransaksi.noTransaksiTersimpan,
                                        fileRequestCode);
                            }
                            else {
                                helper.updateTransaction(idPengiriman, "2-"+resultTransaksi.message);
                                working = !helper.allSent();
                                Notifier.notify(getApplicationContext(),
                                        resultTransaksi.message,
                                        tipeTransaksi+" gagal dikirim",
                                        fileRequestCode);
                            }
                        }
                        else {
                            helper.updateTransaction(idPengiriman, "0");
                        }
                    }
                    else {
                        helper.updateTransaction(idPengiriman, "0");
                    }
                }
                else {
                    helper.updateTransaction(idPengiriman, "0");
                }

            }

            // A stopped job has had its result from onStopJob already.
            if (!canceled) {
                jobFinished(parameters, working);
            }
        }
    };
}

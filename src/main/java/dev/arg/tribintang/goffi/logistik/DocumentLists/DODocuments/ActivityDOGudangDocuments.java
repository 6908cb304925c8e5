/*
 * Lists delivery orders for one warehouse and date range, then shows them in a list pane, with a
 * detail pane when the layout has one. onCreate reads the filters from the launching intent and
 * calls callAPIDo, which fetches on a worker thread. handleAPIDOResult then posts back to the main
 * thread to either finish with a "no data" toast or install the list and detail fragments. Later
 * taps come back through switchFragment. The selections returned from picker screens are written
 * into whichever EditText was last registered with setEditText.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;

import java.util.List;

import androidx.fragment.app.FragmentTransaction;

public class ActivityDOGudangDocuments extends AppCompatActivity implements FragmentDODocumentList.OnFragmentInteraction {
    /**
     * List fragment built after a successful fetch; it receives the result model and the original
     * intent extras as arguments.
     */
    private Fragment ListDoc;
    /**
     * Fragment currently shown as detail content: first an argument-less detail placeholder, later
     * whatever switchFragment was given.
     */
    private Fragment mContent;
    /**
     * Target field for text returned in onActivityResult; it stays null until setEditText is
     * called.
     */
    private EditText actt;
    private ProgressDialog pd;
    /**
     * Created when the activity is constructed, which happens on the main thread, so posted
     * runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    private SessionManager sessionManager = new SessionManager();
    private Bundle bundleFromIntent;


    /**
     * Shows a blocking progress dialog and runs the network call off the main thread;
     * handleAPIDOResult moves the result back to the UI thread and dismisses the dialog on every
     * branch.
     */
    public void callAPIDo(final String gudang, final String tanggalDari, final String tanggalSampai) {
        pd = ProgressDialog.show(this, "", "Harap tunggu...");

        Thread thread = new Thread() {
            @Override
            public void run() {
                //2. CALL API WEB SERVICE
                APICommunication apiCommunication = new APICommunication(ActivityDOGudangDocuments.this);
                Bundle bundleFromAPI = apiCommunication.callDOList(gudang, tanggalDari, tanggalSampai);
                //3. PROSES HASIL API WEB SERVICE
                handleAPIDOResult(bundleFromAPI);
            }
        };
        thread.start();

    }

    /**
     * Any status other than 200 is a failure, including a missing "returnCode", because getInt
     * then yields 0. A failure, a null model, or a null or empty DO list all show the same toast
     * and close the activity. Otherwise the list fragment receives the model and the launch extras
     * (under "bundleLagi"), and a detail placeholder is added only when the layout has a
     * documentDetail container (two-pane).
     */
    public void handleAPIDOResult(final Bundle bundle) {
        handler.post(new Runnable() {
            public void run() {
                // An IllegalArgumentException thrown while updating the UI is caught and ignored
                // here.
                try {
                    //1. kita check dulu status code dari hasil API nya
                    int statusCode = bundle.getInt("returnCode");
                    if (statusCode == 200) {
                        pd.dismiss();
                        //JIKA SUKSES
                        ModelDODcoumentList modelDODcoumentList = (ModelDODcoumentList) bundle.get("modelDODcoumentList");
                        if (modelDODcoumentList == null) {
                            pd.dismiss();
                            //DATA NULL
                            Toast.makeText(ActivityDOGudangDocuments.this, "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        //2. cek session terlebih dahulu
                        sessionManager.verifyLogonDataResponseFromServer(modelDODcoumentList.sessionData, ActivityDOGudangDocuments.this);

                        List<ModelDO> DOs = modelDODcoumentList.DOs;
                        if (DOs == null) {
                            pd.dismiss();
                            Toast.makeText(ActivityDOGudangDocuments.this, "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (DOs.size() == 0) {
                            //data kosong
                            pd.dismiss();
                            Toast.makeText(ActivityDOGudangDocuments.this, "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            mContent = new FragmentDODocumentDetail();
                            ListDoc = new FragmentDODocumentList();
                            //bundle ke list
                            Bundle bundleke = new Bundle();
                            bundleke.putSerializable("modelDODcoumentList", modelDODcoumentList);
                            bundleke.putBundle("bundleLagi", bundleFromIntent);
                            ListDoc.setArguments(bundleke);
                            //Jika ListDoc nya ada, kita akan replace layarnya dengan fragment baru
                            if (ListDoc != null) {
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.documentList, ListDoc);
                                // commitAllowingStateLoss is used because this callback can arrive
                                // after the activity has saved its state, where a plain commit
                                // would throw.
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                            //melakukan pengecekan apakah ada pane detail disebelah kanan apa tidak
                            if (findViewById(R.id.documentDetail) != null && mContent != null) {
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.documentDetail, mContent);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }
                    } else {
                        //Response tidak 200
                        pd.dismiss();
                        Toast.makeText(ActivityDOGudangDocuments.this, "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        String hasil = "";
        if(resultCode == Activity.RESULT_CANCELED){
            return;
        }
        if(requestCode==1){
            //get selected
            Bundle bundle = intent.getExtras();
            hasil = bundle.getString("kodeGudang") + " | " + bundle.getString("namaGudang");
            int id = bundle.getInt("id");
            int Popid = bundle.getInt("Popid");
        }else if(requestCode == 2){
            Bundle bundle = intent.getExtras();
            hasil = bundle.getString("kodeMaterial") + " | " + bundle.getString("namaMaterial");
            int id = bundle.getInt("id");
            int Popid = bundle.getInt("Popid");

        }
        if (actt != null) {
            actt.setText(hasil);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);

        getSupportActionBar().hide();

        //Pemeriksaan paksa sesi user
        sessionManager.pemeriksaanPakSatpam(this);
        // The launching intent must carry extras with "gudang", "tanggalDari" and "tanggalSampai";
        // the same bundle is later forwarded to the list fragment.
        bundleFromIntent = getIntent().getExtras();
        String tanggalDari = bundleFromIntent.getString("tanggalDari");
        String tanggalSampai = bundleFromIntent.getString("tanggalSampai");
        String gudang = bundleFromIntent.getString("gudang");
        pd = new ProgressDialog(this);
        callAPIDo(gudang, tanggalDari, tanggalSampai);
    }

    /**
     * Registers the EditText that the next picker result will be written into.
     */
    public void setEditText(EditText act){
        this.actt = act;
    }

    @Override
    public void switchFragment(Fragment newFragment){
        mContent = newFragment;
        if (findViewById(R.id.documentDetail) != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.documentDetail, newFragment);
            fragmentTransaction.commit();
        }else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.add(R.id.documentList, newFragment);
            fragmentTransaction.addToBackStack("tag");
            fragmentTransaction.commit();
        }
    }
}

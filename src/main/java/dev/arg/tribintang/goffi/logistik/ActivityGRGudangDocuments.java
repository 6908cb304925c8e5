/*
 * Fetches the goods-receipt document list for a warehouse and date range and shows it in list and
 * detail fragments. onCreate reads the filters from the intent extras and calls callApiGR, which
 * shows a progress dialog and runs the API call on a new thread. handleHasilApiGR posts the result
 * to the main thread, where the list fragment gets the model plus the original extras. A detail
 * fragment is also added when the layout has a detail container. switchContent swaps detail
 * fragments, and onActivityResult writes a picked warehouse or material into the EditText
 * registered through setEditText.
 */
package dev.arg.tribintang.goffi.logistik;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.FragmentGRDocumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.FragmentGRDocumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ModelGR;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ModelGRDcoumentList;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;

import java.util.List;


public class ActivityGRGudangDocuments extends AppCompatActivity {

    /**
     * The detail fragment most recently placed, set both by handleHasilApiGR and by switchContent.
     */
    private Fragment mContent;
    private Fragment ListDoc;
    /**
     * Kept so the list fragment gets the same extras under "bundleLagi".
     */
    private Bundle bundleFromIntent;

    /**
     * Target for text picked in onActivityResult. It stays null until setEditText is called, and
     * null means the picked text is dropped.
     */
    private EditText actt;
    private ProgressDialog pd;
    private Handler handler = new Handler();
    private SessionManager sessionManager = new SessionManager();

    /**
     * callGRList returns its Bundle directly, so it runs on a new thread and hands the result to
     * handleHasilApiGR.
     */
    public void callApiGR(final String gudang, final String tanggalDari, final String tanggalSampai, final Bundle bundle){

        pd = ProgressDialog.show(this, "", "Harap tunggu...");

        Thread t = new Thread() {
            public void run() {
                APICommunication api = new APICommunication(ActivityGRGudangDocuments.this);
                Bundle bundlel = api.callGRList(gudang, tanggalDari, tanggalSampai);
                handleHasilApiGR(bundlel);
            }
        };
        t.start();
    }

    /**
     * Other return codes show a message. returnCode 200 puts the list fragment in the list container and, in
     * the two-pane layout, the detail fragment in the detail container.
     */
    public void handleHasilApiGR(final Bundle bundle){
        // A destroyed fragment manager means the activity is gone, so no transactions are
        // attempted. pd is dismissed before the return code is checked, so every later path leaves
        // the dialog closed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getSupportFragmentManager().isDestroyed()) return;
                try {
                    pd.dismiss();
                    if (bundle.getInt("returnCode") == 200) {

                        ModelGRDcoumentList model = (ModelGRDcoumentList) bundle.get("modelGrDcoumentList");
                        // A null model closes the activity through both finish() and the
                        // superclass back handling.
                        if (model == null) {
                            finish();
                            ActivityGRGudangDocuments.super.onBackPressed();
                            return;
                        }

                        List<ModelGR> listGR = model.GRs;
                        // A null list shows "No Data Found." before finishing, while an empty list
                        // finishes with no message.
                        if(listGR == null){
                            Toast.makeText(ActivityGRGudangDocuments.this,"No Data Found.", Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }else if(listGR.size() == 0){
                            finish();
                            return;
                        }

                        mContent = new FragmentGRDocumentDetail();
                        Fragment mContent2 = new FragmentGRDocumentList();

                        Bundle gr = new Bundle();
                        gr.putSerializable("modelGrDcoumentList", model);
                        gr.putBundle("bundleLagi", bundleFromIntent);
                        mContent2.setArguments(gr);

                        ListDoc = mContent2;

                        if (ListDoc != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.documentList, ListDoc);
                            // The posted runnable may run after the activity state is saved, where
                            // commit() throws IllegalStateException. commitAllowingStateLoss
                            // accepts that state, but the change can be lost on restore.
                            fragmentTransaction.commitAllowingStateLoss();
                        }

                        // Only layouts that include the documentDetail container get a detail
                        // fragment at start.
                        if (findViewById(R.id.documentDetail) != null && mContent != null) {
                            // the detail container exists, show the detail fragment there
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.documentDetail, mContent);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    } else {
                        Toast.makeText(ActivityGRGudangDocuments.this, "Gagal mengambil data.", Toast.LENGTH_LONG).show();
                    }
                }catch (IllegalArgumentException iae){}
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result returns before getExtras(), so a cancelled pick never reads the
        // returned intent.
        if (resultCode == AppCompatActivity.RESULT_CANCELED) {
            return;
        }
        String s = "";
        int id=0;
        int popId=0;
        Bundle bundle;
        // Request 1 is a warehouse pick and 2 a material pick, each formatted as code, " | ",
        // name. Example: code "G01" and name "Main" give "G01 | Main". Any other request code
        // leaves s empty, which clears the field.
        if (requestCode == 1) {
            bundle = intent.getExtras();
            s = bundle.getString("kodeGudang") + " | " + bundle.getString("namaGudang");
            id = bundle.getInt("id");
            popId = bundle.getInt("Popid");
        } else if (requestCode == 2) {
            bundle = intent.getExtras();
            s = bundle.getString("kodeMaterial") + " | " + bundle.getString("namaMaterial");
            id = bundle.getInt("id");
            popId = bundle.getInt("Popid");
        }

        if (actt != null) actt.setText(s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session check runs before the layout is set and before the fetch starts.
        sessionManager.pemeriksaanPakSatpam(this);

        setContentView(R.layout.activity_document_list);

        getSupportActionBar().hide();

        bundleFromIntent = this.getIntent().getExtras();

        String tanggalDari = bundleFromIntent.getString("tanggalDari");
        String tanggalSampai = bundleFromIntent.getString("tanggalSampai");
        String gudang = bundleFromIntent.getString("gudang");

        // Replaced by the dialog that ProgressDialog.show returns in callApiGR.
        pd = new ProgressDialog(this);
        callApiGR(gudang, tanggalDari, tanggalSampai, bundleFromIntent);
    }

    public void setEditText(EditText actt){
        this.actt = actt;
    }

    /**
     * The two-pane layout replaces the detail pane with no back stack entry. In the single pane
     * the fragment is added over the list with a back stack entry, so Back pops it and shows the
     * list again.
     */
    public void switchContent(Fragment f) {
        mContent = f;

        if (findViewById(R.id.documentDetail) != null) {
            // the detail container exists, show the fragment there
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right, android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.documentDetail, f);
            fragmentTransaction.commit();
        } else {
            // otherwise add it over the list, with an animation and a back stack entry
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right, android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            fragmentTransaction.add(R.id.documentList, f);
            fragmentTransaction.addToBackStack("tag");
            fragmentTransaction.commit();
        }
    }

}

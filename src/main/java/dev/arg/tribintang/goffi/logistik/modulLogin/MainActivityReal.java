/*
 * Runs the loading screen shown after sign-in: onCreate checks the session, restores or sets the
 * stage, and calls initFireBase, which fetches remote config and then runs CheckNewVersion.
 * CheckNewVersion compares the installed version name with the remote "current_version" and either
 * shows the update dialog or starts FetchData. FetchData moves the shared stage counter through a
 * chain of API calls on a background thread and stores each result locally. When it finishes, it
 * opens MainActivity3 with the MainModel from the last response, or from the JSON kept in
 * SharedPrefManager. The stage field outlives each task, so a retry or a restored instance resumes
 * where loading stopped.
 */
package dev.arg.tribintang.goffi.logistik.modulLogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelListMaterialSQ;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.SharedPrefManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.ModelJarakToko;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.ModelRangeKm;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.ModelRangeKoefisien;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteInvoicehelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainModel;

import java.util.List;
import java.util.Objects;

public class MainActivityReal extends AppCompatActivity {

    @SuppressLint("StaticFieldLeak")
    public class CheckNewVersion extends AsyncTask<String, Void, String> {
        public Context context;
        /**
         * Filled from params in doInBackground so onPostExecute can compare versions and pass the
         * package name on to alertUpdate.
         */
        public String current;
        public String name;
        public CheckNewVersion(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            showLoading("Mengecek versi aplikasi ...");
        }

        @Override
        public String doInBackground(String... params) {
            String value;
            current = params[0];
            name = params[1];
            try {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // Returns the active remote value, or the in-app default set from
                // R.xml.remote_config in initFireBase when nothing fetched was activated.
                value = mFirebaseRemoteConfig.getString("current_version");
            } catch (Exception ex) {
                // An empty string makes onPostExecute skip the comparison and go straight to
                // FetchData.
                value = "";
                Log.e(TAG, Objects.requireNonNull(ex.getMessage()));
            }
            return value;
        }

        @Override
        public void onPostExecute(String latestVesion) {
            super.onPostExecute(latestVesion);
            boolean versionCurrentBaru;

            // Loading views are hidden before the decision; FetchData's onPreExecute shows them
            // again if loading continues.
            progressBar.setVisibility(View.GONE);
            imageBlocker.setVisibility(View.GONE);
            igiriKEP.setVisibility(View.GONE);
            Log.e("VERSI", "Current: " + current  + "\nMarket: " + latestVesion);
            Toast.makeText(context, "Current: " + current  + "\nMarket: " + latestVesion, Toast.LENGTH_SHORT).show();
            if (latestVesion != null && !latestVesion.isEmpty()) {

                // Each string needs at least three dot-separated numeric parts, since major, minor
                // and patch are read by index.
                String[] f1 = current.split("\\.");
                String[] f2 = latestVesion.split("\\.");

//Bandingkan major version
                int f1major = Integer.valueOf(f1[0]);
                int f2major = Integer.valueOf(f2[0]);

                // Example: installed 1.2.3 against remote 2.0.0 is caught here because 1 < 2.
                if (f1major < f2major) {
                    versionCurrentBaru = true;
                } else {
                    versionCurrentBaru = false;
                }

//Bandingkan minor version
                if (!versionCurrentBaru) {
                    // Minor only counts when major is not higher; e.g. installed 1.2.3 against
                    // remote 1.3.0 gives 2 < 3 and 1 <= 1, so an update is needed.
                    versionCurrentBaru = Integer.valueOf(f1[1]) < Integer.valueOf(f2[1])  && (Integer.valueOf(f1[0]) <= Integer.valueOf(f2[0]));
                }

//Bandingkan patch version
                if (!versionCurrentBaru) {
                    // Patch is newer only when the installed minor and major are not higher; e.g.
                    // 1.3.1 against 1.3.2 gives !(false || false || false) = true, while 2.0.0
                    // against 1.5.9 stays false because 2 > 1.
                    versionCurrentBaru = !( ( Integer.valueOf(f1[2]) >= Integer.valueOf(f2[2]) ) || ( Integer.valueOf(f1[1]) > Integer.valueOf(f2[1]) )  || ( Integer.valueOf(f1[0]) > Integer.valueOf(f2[0]) ));
                }
                if (!versionCurrentBaru) { Log.e(TAG, "Latest version confirmed");}

            } else {
                Toast.makeText(context, "Tidak dapat melakukan pengecekan saat ini", Toast.LENGTH_SHORT).show();
                versionCurrentBaru = false;
            }

            // An outdated install stops at the dialog; FetchData starts only when no newer version
            // was found or the check could not run.
            if (versionCurrentBaru){
                alertUpdate(name);
            } else {
                FetchData data = new FetchData(context);
                data.execute();
            }

        }
    }

    /**
     * Set in FetchData.onPostExecute, from the response or the offline JSON, and written to the
     * saved instance state.
     */
    private MainModel mainModel;
    /**
     * Holds the raw JSON read from SharedPrefManager for the offline fallback.
     */
    public String rbs;
    private SharedPrefManager sharedPrefManager;


    /**
     * Offers the store listing for namePackage; the negative button goes through dismissUpdate,
     * which acts as a back press and so also deletes the token.
     */
    private void alertUpdate(final String namePackage){

        new AlertDialog.Builder(this)
            .setTitle("Pembaruan aplikasi")
            .setMessage("Terdapat versi aplikasi lebih baru dari yang anda\ngunakan sekarang. Silakan lakukan pembaruan aplikasi")
            .setPositiveButton("Perbarui", (dialog, which) -> {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + namePackage));
                final PackageManager pm = getPackageManager();
                boolean matchFound = false;
                // open the Play Store app directly when it is installed
                final List<ResolveInfo> otherApps = pm.queryIntentActivities(i, 0);
                for (final ResolveInfo otherApp : otherApps) {
                    // Only an activity from the com.android.vending package is targeted
                    // explicitly; the flags start it in its own task.
                    if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                        final ActivityInfo otherAppActivity = otherApp.activityInfo;
                        final ComponentName componentName = new ComponentName(
                                otherAppActivity.applicationInfo.packageName,
                                otherAppActivity.name
                        );
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.setComponent(componentName);
                        startActivity(i);
                        matchFound = true;
                        break;
                    }
                }
                // Without that app, the web listing is opened through a plain ACTION_VIEW intent.
                if (!matchFound) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + namePackage)));
                }
            })
            .setNegativeButton("Lain kali", (dialog, which) -> dismissUpdate(dialog,which)
            )
            .create()
            .show();
    }

    private void dismissUpdate(DialogInterface dialog, int which){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Every back press from this screen, including the "Lain kali" button, deletes the stored
        // token through SQLiteHelper.
        SQLiteHelper db = new SQLiteHelper(MainActivityReal.this);
        db.deleteToken(); // clear token
    }


    private SessionManager sessionManager = new SessionManager();
    /**
     * FetchData progress: 0 materials, 1 main data plus distances and ranges, 2 invoices, 3 and 4
     * main API calls, and 5 ends the loop. Shared by every FetchData run and kept across
     * recreation, so a retry resumes at the stage that failed.
     */
    private int stage = 0;

    private LinearLayout igiriKEP;
    private ImageView imageBlocker;
    private TextView tvStatusMessage;
    private TextView tvNamaPerusahan;
    private ProgressBar progressBar;
    private Button btnRefresh;
    private TextView tvError;

    /**
     * Warehouse role ids, compared with exact equals in FetchData; users with these roles jump
     * from stage 0 to stage 4.
     */
    private static final String ADMINGUDANG = "19";
    private static final String MANDOR = "18";
    private static final String KOORGUDANG = "20";

    private static String GUDANG = MANDOR + ", " + ADMINGUDANG + ", " + KOORGUDANG ;
    /**
     * Sales role ids; FetchData tests roleId with String.contains on this text, so a role counts
     * as sales when it appears as a substring, e.g. "3".
     */
    private static String SALES = "2" + ", " + "3" + ", " + "4" ;


    private TextView iconError;

    /**
     * The second argument receives the package name from onCreate and is passed unchanged to
     * CheckNewVersion.
     */
    private void initFireBase(final String current, final String latest){

        showLoading("Inisialisasi aplikasi ...");

        final FirebaseOptions firebase;
        // FirebaseApp is initialised from resources only when no app exists yet, so a recreated
        // activity does not register it twice.
        if (FirebaseApp.getApps(this).isEmpty()) {
            firebase = FirebaseOptions.fromResource(this);
            FirebaseApp.initializeApp(this, Objects.requireNonNull(firebase));
        }
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config);
        // CheckNewVersion starts on completion whether or not the fetch succeeded; only a
        // successful fetch is activated.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener ( task -> {
            if (task.isSuccessful()){
                Log.e(TAG, "Fetch data success");
                mFirebaseRemoteConfig.activateFetched();
            } else {
                Log.e(TAG, "Fetch data failed");
            }
            CheckNewVersion newVersion = new CheckNewVersion(MainActivityReal.this);
            newVersion.execute(current, latest);

        });
    }

    /**
     * Retry after showError: a fresh FetchData starts at the current stage, so stages already
     * finished are not repeated.
     */
    private void onRefreshClick(Context ctx, View view){

        FetchData data = new FetchData(ctx);
        data.execute();
    }

    /**
     * Hides the loading views and shows the retry button, error icon and message; showLoading
     * reverses each of these.
     */
    private void showError(String message){
        progressBar.setVisibility(View.GONE);
        imageBlocker.setVisibility(View.GONE);
        igiriKEP.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
        iconError.setVisibility(View.VISIBLE);
        tvError.setText(message);

    }

    private void showLoading(String s) {
        progressBar.setVisibility(View.VISIBLE);
        igiriKEP.setVisibility(View.VISIBLE);
        imageBlocker.setVisibility(View.VISIBLE);
        tvStatusMessage.setText(s);
        btnRefresh.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        iconError.setVisibility(View.GONE);
    }

    @SuppressLint("StaticFieldLeak")
    public class FetchData extends AsyncTask<Void, Void, Bundle> {

        private Context context;
        private APICommunication api;
        private SQLiteTransactionHelper transactionHelper;
        private SQLiteInvoicehelper invoiceDownload;
        private SQLiteCustomerHelper customerDownload;
        private SQLiteMaterialHelper materialDownload;

        public FetchData(Context context){
            this.context = context;
            api = new APICommunication(context);
            materialDownload = new SQLiteMaterialHelper(context);
            customerDownload = new SQLiteCustomerHelper(context);
            transactionHelper = new SQLiteTransactionHelper(context);
            invoiceDownload = new SQLiteInvoicehelper(context);
        }

        /**
         * Stages 0 and 1 have their own texts; every later stage shows the generic one.
         */
        private void displayLoading(int stage) {
            switch (stage) {
                case 0:
                    showLoading("Memuat data material ...");
                    break;
                case 1:
                    showLoading("Memuat data utama ...");
                    break;
                default:
                    showLoading("Inisialisasi data ...");
                    break;
            }
        }

        /**
         * Stage 0 stores the materials (only when the list is non-empty), stage 1 the warehouse
         * distances and shipping ranges, stage 2 the invoices to collect.
         */
        private void saveData(Bundle result) {
            ModelListMaterialSQ modelListMaterialSQ;
            switch (stage) {
                case 0:
                    modelListMaterialSQ = (ModelListMaterialSQ) result.getSerializable("modelListMaterialSQ");
                    if (modelListMaterialSQ != null){
                        if (modelListMaterialSQ.materials != null && modelListMaterialSQ.materials.size() > 0) {
                            materialDownload.updateMaterialData(modelListMaterialSQ.materials);
                        }
                    }
                    break;
                case 1:
                    // Once per sign-in, after stage 0 stored the materials, which empties the
                    // distances. The range tables only append, so they are stored here and not at
                    // each price list refresh.
                    ModelJarakToko jarakToko = (ModelJarakToko) api.callJarakToko().getSerializable("modelJarakToko");
                    ModelRangeKm rangeKm = (ModelRangeKm) api.callRangeKm().getSerializable("modelRangeKm");
                    ModelRangeKoefisien rangeKoefisien = (ModelRangeKoefisien) api.callRangeKoefisien().getSerializable("modelRangeKoefisien");
                    if (jarakToko != null && jarakToko.data != null) materialDownload.saveJarakToko(jarakToko.data);
                    if (rangeKm != null && rangeKm.data != null) materialDownload.saveRangeKm(rangeKm.data);
                    if (rangeKoefisien != null && rangeKoefisien.data != null) materialDownload.saveRangeKoefisien(rangeKoefisien.data);
                    break;
                case 2:
                    if (result.getSerializable("modelInvoices") != null)
                        invoiceDownload.updateInvoice((ModelInvoices) result.getSerializable("modelInvoices"));
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onPreExecute() {
            displayLoading(stage);
        }
        @Override
        public Bundle doInBackground(Void... params) {
            Bundle result;
            boolean werror;
            // Each pass calls the endpoint for the current stage: materials with an empty query at
            // 0, invoices for the session token at 2, and callAPI at 1, 3 and 4.
            do {
                if (stage == 0){
                    result = api.callMaterialAutocomplete("");
                }else if (stage == 2){
                    result = api.getInvoiceUntukEkspedisi(sessionManager.getToken(context));
                }else{
                    result = api.callAPI();
                }

                // Bundle.getInt gives 0 for a missing key, which matches neither 200 nor 201 and
                // so cancels the run.
                int returnCode = result.getInt("returnCode");
                int returnOffline = result.getInt("returnoffline");

                // Online (200) and offline (201) results take the same path.
                if (returnCode == 200) {
                    saveData(result);

                    // Routing by role: a warehouse role such as 19 goes 0 -> 4 -> 5, so only
                    // materials and one callAPI; a sales role such as 2 goes 0 -> 1 -> 2 -> 3 -> 4
                    // -> 5; any other role goes 0 -> 1 -> 3 -> 4 -> 5, skipping the invoices.
                    if (stage == 0 && ( MANDOR.equals(sessionManager.getUser(context).roleId) || ADMINGUDANG.equals(sessionManager.getUser(context).roleId) || KOORGUDANG.equals(sessionManager.getUser(context).roleId) )) {
                        stage = 3;
                        Log.e("ROLE", "GUDANG");
                    } else if (stage == 1 && ( !SALES.contains(sessionManager.getUser(context).roleId))) {
                        stage = stage + 1;
                        Log.e("ROLE", "BUKAN GUDANG DAN SALES");
                    }

                    stage++;
                    // publishProgress makes onProgressUpdate show the text for the new stage.
                    publishProgress();
                } else if (returnOffline == 201) {
                    saveData(result);

                    if (stage == 0 && ( MANDOR.equals(sessionManager.getUser(context).roleId) || ADMINGUDANG.equals(sessionManager.getUser(context).roleId) || KOORGUDANG.equals(sessionManager.getUser(context).roleId) )) {
                        stage = 3;
                        Log.e("ROLE", "GUDANG");
                    } else if (stage == 1 && ( !SALES.contains(sessionManager.getUser(context).roleId))) {
                        stage = stage + 1;
                        Log.e("ROLE", "BUKAN GUDANG DAN SALES");
                    }

                    stage++;
                    publishProgress();
                } else {
                    // Cancelling ends the loop, and AsyncTask then passes this result to
                    // onCancelled instead of onPostExecute.
                    cancel(true);

                }

                // The loop runs until stage reaches 5; the returned Bundle is only the last
                // response, which is where onPostExecute looks for mainModel.
                werror = stage < 5 && !isCancelled();
            } while(werror);
            return result;
        }
        @Override
        public void onCancelled(Bundle obj) {
            super.onCancelled(obj);
            String err = obj.getString("err");
            // A failed pass does not advance stage, so 0 means the material call itself failed.
            String msg = stage != 0 ? "Kesalahan komunikasi dengan server" : "Gagal memuat data material";
            msg += "\n" + err;
            showError(msg);
        }
        @Override
        public void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            // With no mainModel in the last response, the offline copy in SharedPrefManager is
            // tried instead.
            mainModel = (MainModel) result.getSerializable("mainModel");
            if (mainModel != null) {
                // Save session data
                sessionManager.verifyLogonDataResponseFromServer(mainModel.sessionData, context);
                // Start next page
                Intent intent = new Intent(context, MainActivity3.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                bundle.putSerializable("mainModel", mainModel);
                intent.putExtras(bundle);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    context.startActivity(intent);
                } else {
                    try {
                        // The scene transition needs context to be an Activity; any exception
                        // falls back to a plain start.
                        Bundle bndlanimation = ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle();
                        context.startActivity(intent, bndlanimation);
                    } catch (Exception e) {
                        context.startActivity(intent);
                    }
                }
            } else {
                /// offline mode
                rbs = sharedPrefManager.getSpJson();
                // A null JSON string yields null here, which leads to the format error below.
                mainModel = new Gson().fromJson(rbs, new TypeToken<MainModel>(){}.getType());
                if (mainModel != null){
                    // Save session data
                    sessionManager.verifyLogonDataResponseFromServer(mainModel.sessionData, context);
                    // Start next page
                    Intent intent = new Intent(context, MainActivity3.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mainModel", mainModel);
                    intent.putExtras(bundle);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        context.startActivity(intent);
                    } else {
                        try {
                            Bundle bndlanimation = ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle();
                            context.startActivity(intent, bndlanimation);
                        } catch (Exception e) {
                            context.startActivity(intent);
                        }
                    }
                    Toast.makeText(context,"Dashboard Offline", Toast.LENGTH_LONG).show();
                } else {
                    showError("Kesalahan format data. \nHubungi System Administrator.");
                }
            }
        }
        @Override
        public void onProgressUpdate(Void... values) {
            displayLoading(stage);
        }
    }

    private static String TAG = "dataLoad";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPrefManager = new SharedPrefManager(MainActivityReal.this);

        /// Pengecekan LOGIN
        if (sessionManager.pemeriksaanPakSatpam(this)) {
            // The screen is set up only when the session check passes; otherwise onCreate ends
            // with no layout and no loading.
            setContentView(R.layout.utama);
            getSupportActionBar().hide();
            boolean newUser;
            Intent intent = getIntent();
            // Restored state brings back the stage so loading resumes where it stopped.
            if (savedInstanceState != null) {
                newUser = savedInstanceState.getBoolean("newUser");
                stage = savedInstanceState.getInt("currentStage");
            } else if (intent != null && intent.getExtras() != null) {
                newUser = intent.getExtras().getBoolean("newUser");

                // An "exit?" extra closes this activity at once, before any view or loading is set
                // up.
                boolean butuhTombolExit = intent.getBooleanExtra("exit?", false);
                if (butuhTombolExit) {
                    finish();
                    return;
                }

            } else {
                // A launch with no extras counts as a new user starting at stage 0.
                newUser = true;
            }

            imageBlocker = findViewById(R.id.imageBlocker);
            igiriKEP = findViewById(R.id.igiriKEP);
            tvStatusMessage = findViewById(R.id.tvStatusMessage);
            tvNamaPerusahan = findViewById(R.id.tvIgiriBatik);
            tvNamaPerusahan.setText(getResources().getString(R.string.app_name));
            progressBar = findViewById(R.id.progressBar1);
            btnRefresh = findViewById(R.id.btnRefresh);
            tvError = findViewById(R.id.txtError);
            btnRefresh.setTypeface(Util.getFont(Util.ICON, this));
            iconError = findViewById(R.id.icon_error);
            iconError.setTypeface(Util.getFont(Util.ICON, this));
            btnRefresh.setOnClickListener(btn -> onRefreshClick(MainActivityReal.this, btn));

            String current = "";
            String app = getPackageName();

            try {
                // versionName feeds CheckNewVersion; if the lookup fails, current stays empty.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                current = pInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                //should never happen
            }

            // A restored new user at stage 2 moves to 3, skipping the invoice call; a returning
            // user starts at 3, so only the two callAPI stages run after the version check.
            if (newUser) {
                if (stage == 2) {
                    stage++;
                }

                initFireBase(current, app);
            } else {
                stage = 3;
                initFireBase(current, app);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // newUser stays true until stage 4, so an instance saved at stage 4 is recreated through
        // the else branch in onCreate and resumes at 3.
        outState.putBoolean("newUser", stage < 4);
        outState.putInt("currentStage", stage);
        outState.putSerializable("mainModel", mainModel);
        super.onSaveInstanceState(outState);
    }

}

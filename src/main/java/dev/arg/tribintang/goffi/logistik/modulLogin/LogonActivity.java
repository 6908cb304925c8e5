/*
 * Runs the sign-in screen: it checks Play services, skips straight to MainActivityReal when a
 * stored logon has a token, and otherwise sets up the username and password form. The login button
 * or the keyboard Done action calls initFireBase. That method fetches remote config and compares
 * the installed versionName with "current_version". If the remote version is newer, alertUpdate
 * offers the store page; if not, the Login task sends the credentials through APICommunication on
 * a background thread. Login's onPostExecute then checks the role, saves or renews the
 * SQLiteHelper record and opens MainActivityReal. progressDialog, logonDBHepler, tvMessage and
 * tvIconLogin are shared by the activity and Login.
 */
package dev.arg.tribintang.goffi.logistik.modulLogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

import unnamed.DeviceIdGenerator;
import unnamed.PlayServicesChecker;
import unnamed.SettingsStore;

public class LogonActivity extends Activity {
    private static final String TAG = "modulLogin";
    /**
     * Request code passed to the Play services error dialog; it is used nowhere else in this
     * class.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private EditText etUserName, etPassword;
    private TextView tvMessage, tvIconLogin, tvDebugOrNot, tvVersion;
    /**
     * Holds whichever progress dialog was shown last: initFireBase stores the version-check dialog
     * here and Login stores its own, and each dismisses the field's current value when its work
     * completes.
     */
    private ProgressDialog progressDialog;
    /**
     * Local store of the signed-in user's logon record; assigned in onCreate, and created on
     * demand by cekLoginStatus if still null.
     */
    private SQLiteHelper logonDBHepler;

    /**
     * Remote "current_version" string, refreshed on every fetch completion and shown in the update
     * dialog text.
     */
    public String market1;

    /**
     * The button does not log in directly: it runs the version check, and that check starts Login
     * only when no update is required.
     */
    public View.OnClickListener onLoginBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initFireBase();
        }
    };

    /**
     * Blocks login on an outdated install: "Perbarui" opens the store listing, and "Lain kali"
     * sends the user to the home screen through onBackPressed, so this path never starts a login
     * request.
     */
    private void alertUpdate() {
        final String packageName = getPackageName();
        final Activity context = LogonActivity.this;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pembaruan aplikasi")
                .setMessage("Terdapat versi aplikasi lebih baru dari yang anda gunakan sekarang. Silakan lakukan pembaruan ke versi " + market1 + ".")
                .setPositiveButton("Perbarui", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName));
                        boolean marketFound = false;
                        // find all applications able to handle our rateIntent
                        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
                        for (ResolveInfo otherApp : otherApps) {
                            // look for Google Play application
                            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                                ActivityInfo otherAppActivity = otherApp.activityInfo;
                                ComponentName componentName = new ComponentName(
                                        otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                                // NEW_TASK starts Play in its own task, apart from this app's back
                                // stack; CLEAR_TOP drops any Play screens above the target
                                // activity if it is already running there.
                                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .setComponent(componentName);
                                context.startActivity(rateIntent);
                                marketFound = true;
                                break;
                            }
                        }
                        // if GP not present on device, open web browser
                        if (!marketFound) {
                            // Reached when no handler belongs to Google Play, including when the
                            // query returns an empty list; the browser opens the same listing over
                            // https.
                            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                            context.startActivity(webIntent);
                        }
                    }
                })
                .setNegativeButton("Lain kali", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This override shows the launcher home screen rather than finishing the
                        // activity.
                        onBackPressed();
                    }
                })
                .create()
                .show();
    }

    /**
     * Returns the stored logon bundle, which callers read through the keys "modelLogonDb" and
     * "loginStatus". Creating the helper when it is null lets this work before onCreate has
     * assigned it. Callers check for a null result.
     */
    private Bundle cekLoginStatus() {
        if (logonDBHepler == null) {
            logonDBHepler = new SQLiteHelper(this);
        }
        return logonDBHepler.getLogonData();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. On a user-resolvable error it shows the
     * resolution dialog and keeps the activity open; on any other error it finishes the activity.
     * Either way the caller skips its setup.
     */
    private boolean checkPlayServices() {
        PlayServicesChecker playServicesChecker = PlayServicesChecker.getInstance();
        int resultCode = playServicesChecker.checkAvailability(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (playServicesChecker.isUserResolvableError(resultCode))
                playServicesChecker.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            else {
                Log.i("DNY", "This device is not supported.");
                finish();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a progress dialog, stores a device id and starts a remote config fetch. Everything
     * after that runs in the completion callback on the main thread: it reads the versions, then
     * opens either the update dialog or the Login task.
     */
    private void initFireBase() {
        progressDialog = ProgressDialog.show(LogonActivity.this, "Mengecek Versi Aplikasi", "harap Tunggu");
        // An id is generated only when none is stored, so the same id is reused across later
        // logins.
        if (SettingsStore.getDeviceId(LogonActivity.this).isEmpty()) {
            SettingsStore.saveDeviceId(LogonActivity.this, DeviceIdGenerator.generate(LogonActivity.this));
        }
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSetting = new FirebaseRemoteConfigSettings.Builder().build();
        config.setConfigSettings(configSetting);
        // The XML defaults give "current_version" a value even when no fetch has ever succeeded.
        config.setDefaults(R.xml.remote_config);
        final Context context = this;
        config.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Log.e("modulLogin", "Fetch data success");
                    // activateFetched makes the fetched values visible to getString. When the
                    // fetch fails, the previously active values or the XML defaults are read
                    // instead.
                    config.activateFetched();
                } else {
                    Log.e("modulLogin", "Fetch data failed");
                }
                String current = "";
                try {
                    current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }
                String market = FirebaseRemoteConfig.getInstance().getString("current_version");
                market1 = FirebaseRemoteConfig.getInstance().getString("current_version");
                Log.e("modulLogin", "Current: " + current + "\nMarket: " + market);
                boolean run = false;
                // When no remote version is available, the user sees a toast and run stays false,
                // so login proceeds without any version comparison.
                if (market == null || market.isEmpty()) {
                    Toast.makeText(LogonActivity.this, "Tidak dapat melakukan pengecekan saat ini", Toast.LENGTH_SHORT).show();
                } else {
                    // Both strings are split on literal dots and read as integer major, minor and
                    // patch parts at indexes 0 to 2.
                    String[] current_string = current.split("\\.");
                    String[] market_string = market.split("\\.");

                    // run is true when the remote version is strictly newer. For installed 1.2.3
                    // against remote 1.3.0, the majors are equal and minor 2 < 3 fails the second
                    // clause, so run is true. For installed 1.3.0 against remote 1.2.5, patch 0 <
                    // 5 but minor 3 > 2 satisfies the third clause, so run is false.
                    run = !(
                        Integer.valueOf(current_string[0]) >= Integer.valueOf(market_string[0]) &&
                        (Integer.valueOf(current_string[1]) >= Integer.valueOf(market_string[1]) ||
                        Integer.valueOf(current_string[0]) > Integer.valueOf(market_string[0])
                        ) &&
                        (Integer.valueOf(current_string[2]) >= Integer.valueOf(market_string[2]) ||
                        Integer.valueOf(current_string[1]) > Integer.valueOf(market_string[1]) ||
                        Integer.valueOf(current_string[0]) > Integer.valueOf(market_string[0])
                        )
                    );

                    if (!run)
                        Log.e("modulLogin", "Latest version confirmed");
                }

                if (run) {
                    alertUpdate();
                } else {
                    // The argument order (username, password, key resource, package name) must
                    // match strings[0] to strings[3] in Login.doInBackground.
                    new Login(context).execute(
                            etUserName.getText().toString(),
                            etPassword.getText().toString(),
                            getResources().getString(R.string.key),
                            getPackageName()
                    );
                }
            }
        });
    }

    /**
     * The existing record is deleted first and the new user's record is then saved.
     */
    private void saveLogonData(ModelLogonDB dbModel) {
        logonDBHepler.deleteLogonData();
        logonDBHepler.saveLogonData(dbModel);
    }

    /**
     * Does not call super, so Back leaves this activity in place and shows the launcher home
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, otherwise Android throws; this is why it
        // runs first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // All view setup happens only when Play services are available. Otherwise etUserName stays
        // null, which onResume uses to detect that the form was never built.
        if (checkPlayServices()) {
            // A restored instance forwards its saved bundle to MainActivity3 and finishes.
            if (savedInstanceState != null) {
                Intent home = new Intent(this, MainActivity3.class);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.putExtras(savedInstanceState);
                startActivity(home);
                finish();
            }
            setContentView(R.layout.activity_login);

            tvDebugOrNot = (TextView) findViewById(R.id.textView3);
            // When the base_url resource equals the staging address, the heading shows a red demo
            // label; otherwise it shows the app name.
            if (getResources().getString(R.string.base_url).equals("http://staging.example/api/")) {
                tvDebugOrNot.setText("SAMPLE CO - DEMO");
                tvDebugOrNot.setTextColor(Color.RED);
            } else {
                tvDebugOrNot.setText(getResources().getString(R.string.app_name));
            }

            logonDBHepler = new SQLiteHelper(this);
            String message = null;

            Intent config = getIntent();
            if (config != null) {
                // A "message" extra clears the stored logon before it is read below, and the text
                // is later shown under the form.
                Bundle pesan = getIntent().getExtras();
                if (pesan != null) {
                    if (pesan.getString("message") != null) {
                        message = pesan.getString("message");
                        logonDBHepler.deleteLogonData();
                    }
                }
                // The "exit?" extra finishes the activity at once and skips the rest of the setup.
                if (config.getBooleanExtra("exit?", false)) {
                    finish();
                    return;
                }
            }

            tvVersion = (TextView) findViewById(R.id.version);
            try {
                String version = "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " | Powered By Acme";
                tvVersion.setText(version);
                Log.e(LogonActivity.class.getSimpleName(), version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A stored record with loginStatus true and a non-empty token skips the form. Its
            // bundle is forwarded to MainActivityReal with newUser set to false.
            Bundle bundle = cekLoginStatus();

            if (bundle != null) {
                ModelLogonDB dbMdl = (ModelLogonDB) bundle.getSerializable("modelLogonDb");
                if (dbMdl != null && bundle.getBoolean("loginStatus") && dbMdl.token.length() != 0) {
                    bundle.putBoolean("newUser", false);
                    Intent intent = new Intent(LogonActivity.this, MainActivityReal.class);
                    // NO_HISTORY keeps MainActivityReal out of the back stack once the user leaves
                    // it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtras(bundle);
                    // On API 21 and above the scene transition is tried first. If it throws, a
                    // toast appears and a plain startActivity is tried, and any error from that is
                    // shown as a toast with its message.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(LogonActivity.this).toBundle());
                        } catch (NullPointerException npe) {
                            Toast.makeText(LogonActivity.this, "Tidak Support.", Toast.LENGTH_SHORT).show();
                            try {
                                startActivity(intent);
                            } catch (NullPointerException ex) {
                                Toast.makeText(LogonActivity.this, ex.getMessage() + "\nSilahkan hubungi developer.", Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Toast.makeText(LogonActivity.this, ex.getMessage() + "\nSilahkan hubungi developer.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(LogonActivity.this, "Tidak Support.", Toast.LENGTH_SHORT).show();
                            try {
                                startActivity(intent);
                            } catch (NullPointerException ex) {
                                Toast.makeText(LogonActivity.this, ex.getMessage() + "\nSilahkan hubungi developer.", Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Toast.makeText(LogonActivity.this, ex.getMessage() + "\nSilahkan hubungi developer.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        startActivity(intent);
                    }
                    // Finishing removes the login screen, so it is not left beneath the main
                    // screen.
                    finish();
                }
            }

            Typeface roboto = Util.getFont(Util.ROBOTO_THIN, this);
            Typeface icon = Util.getFont(Util.ICON, this);

            etUserName = (EditText) findViewById(R.id.etUsername);
            etUserName.setTypeface(roboto);

            TextView tvIconUserName = (TextView) findViewById(R.id.icon_username);
            tvIconUserName.setTypeface(icon);

            etPassword = (EditText) findViewById(R.id.etPassword);
            etPassword.setTypeface(roboto);

            // An empty password field ignores the key. Done, or Enter reported as IME_NULL, runs
            // the same version check and login as the button.
            etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((v.getText().toString().isEmpty())) return false;
                    if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
                        initFireBase();
                        return true;
                    }
                    return false;
                }
            });

            TextView tvIconPassword = (TextView) findViewById(R.id.icon_password);
            tvIconPassword.setTypeface(icon);

            Button btnLogin = (Button) findViewById(R.id.button1);
            btnLogin.setTypeface(roboto);
            btnLogin.setOnClickListener(onLoginBtnClick);

            tvIconLogin = (TextView) findViewById(R.id.icon_login);
            tvIconLogin.setTypeface(icon);

            tvMessage = (TextView) findViewById(R.id.tvMessage);

            // The message passed in the launching intent is shown together with the login icon.
            if (message != null) {
                tvMessage.setText(message);
                tvMessage.setVisibility(View.VISIBLE);
                tvIconLogin.setVisibility(View.VISIBLE);
            }

            TextView tvHilangkanBayangan = (TextView) findViewById(R.id.txIconCentang);
            tvHilangkanBayangan.setTypeface(icon);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Play services are re-checked every time the screen returns to the foreground, so a
        // problem resolved through the dialog is picked up here.
        if (checkPlayServices()) {
            // Play services were missing at creation, so the form was never set up: a new
            // instance of this screen sets it up.
            if (etUserName == null && !isFinishing()) {
                startActivity(new Intent(this, LogonActivity.class).putExtras(getIntent()));
                finish();
                return;
            }
            Intent config = getIntent();
            if (config != null) {
                // The "exit?" extra is checked again here, because onResume also runs on an
                // instance whose onCreate skipped setup.
                if (config.getBooleanExtra("exit?", false)) {
                    finish();
                }
                // Repeats the stored-login redirect from onCreate, without the transition
                // animation.
                Bundle bundle = cekLoginStatus();
                if (bundle != null) {
                    ModelLogonDB dbMdl = (ModelLogonDB) bundle.getSerializable("modelLogonDb");
                    if (dbMdl != null && bundle.getBoolean("loginStatus") && dbMdl.token.length() != 0) {
                        bundle.putBoolean("newUser", false);
                        Intent intent = new Intent(LogonActivity.this, MainActivityReal.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Inner, non-static task, so it can reach the activity's views, progressDialog and
     * logonDBHepler; the lint warning about this is suppressed. onPreExecute and onPostExecute run
     * on the main thread, and the network call runs in doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    public class Login extends AsyncTask<String, Void, Bundle> {
        public Context context;

        public Login(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            // Replaces the shared progressDialog and hides any earlier error before the request
            // starts.
            progressDialog = ProgressDialog.show(context, "Mengecek Pengguna", "Harap Tunggu");
            tvMessage.setVisibility(View.INVISIBLE);
            tvIconLogin.setVisibility(View.INVISIBLE);
        }

        @Override
        public Bundle doInBackground(String... strings) {
            APICommunication api = new APICommunication(context);
            // APICommunication is built with the context given to the constructor.
            return api.callDoLogin(strings[0], strings[1], strings[2], strings[3]);
        }

        @Override
        public void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);
            progressDialog.dismiss();
            // The result bundle carries "returnCode", "modelLogin" and, on failure, "err".
            int returnCode = bundle.getInt("returnCode");
            ModelLogin mdl = (ModelLogin) bundle.getSerializable("modelLogin");
            // Both an HTTP 200 reply and a parsed ModelLogin are required. Anything else shows the
            // communication error together with the "err" text.
            if (returnCode == HttpsURLConnection.HTTP_OK && mdl != null) {
                if (mdl.loginStatus) {
                    // Only role ids "20" and "18" may continue. Any other role gets a message
                    // restricting the app to warehouse coordinators and foremen, and nothing is
                    // stored.
                    if (mdl.role_id.equals("20") || mdl.role_id.equals("18")) {
                        progressDialog.dismiss();
                        ModelLogonDB db = new ModelLogonDB();
                        db.token = mdl.token;
                        db.name = mdl.name;
                        db.position = mdl.position;
                        db.id = mdl.user_id;
                        db.roleId = mdl.role_id;
                        db.salesId = mdl.sales_id;
                        // sameUser decides between replacing the whole record and only renewing
                        // its token. The same flag is passed to MainActivityReal as "newUser".
                        boolean newUser = !logonDBHepler.sameUser(db);

                        if (newUser) {
                            saveLogonData(db);
                        } else {
                            logonDBHepler.renewLogonData(db.token);
                        }

                        // The main screen receives the display name as "namaUser", the position as
                        // "jabatan" and the new-user flag as "newUser".
                        Intent reportActivity = new Intent(context, MainActivityReal.class);
                        Bundle params = new Bundle();
                        params.putString("namaUser", mdl.name);
                        params.putString("jabatan", mdl.position);
                        params.putBoolean("newUser", newUser);
                        reportActivity.putExtras(params);
                        startActivity(reportActivity);
                    } else {
                        tvMessage.setText("Aplikasi ini hanya untuk Koordinator gudang dan Mandor gudang");
                        tvMessage.setVisibility(View.VISIBLE);
                        tvIconLogin.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When the server rejects the login, its own message is shown under the form.
                    tvMessage.setText(mdl.message);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvIconLogin.setVisibility(View.VISIBLE);
                }
            } else {
                tvMessage.setText(String.format("Kesalahan komunikasi dengan server.\n%s", bundle.getString("err")));
                tvMessage.setVisibility(View.VISIBLE);
                tvIconLogin.setVisibility(View.VISIBLE);
            }
        }
    }
}

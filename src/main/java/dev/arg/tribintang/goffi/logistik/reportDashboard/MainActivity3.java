/*
 * Runs the main dashboard screen after login: it restores a serializable session model from saved
 * state or launch extras, then builds a sliding side menu holding FragmentMenu and a tabbed
 * ViewPager with one FragmentDashboard per module in that model. A fused location stream keeps the
 * `location` field updated, and every popup launch needs a fix there before it sends lat/lng to
 * the next screen. The menu and dashboard fragments call back through onRequestPopUp and
 * requestPopUp, which build an input dialog shaped by an integer code and then start the matching
 * activity. On resume it repeats the session check, may schedule an upload job for unsent local
 * transactions through JobScheduler or FirebaseJobDispatcher, and shows the GPS prompt.
 * requestLocation needs the client, request and callback fields set first, which initLocation and
 * cobaflap both do lazily.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ActivityAPDocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivitySODocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPenjualan;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPenjualanItem;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SO.ActivityListOpenSO;
import dev.arg.tribintang.goffi.logistik.SQWizard.ActivityEntrySQWizard;
import dev.arg.tribintang.goffi.logistik.Shipment.ReportStockHarian;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.FirebaseScheduler;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.TransactionScheduler;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.SearchAutoCompleteAdapter;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.TransactionLog;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteInvoicehelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.location.CustomerLocatorActivity;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CreditStatusCustomer;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.ActivityCustomerSummary;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.GantiPasswordToko;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.ActivityEkspedisiWizard;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG.ActivityListBGCustomer;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;
import dev.arg.tribintang.goffi.logistik.gudang.ActivityApproveStockOpname;
import dev.arg.tribintang.goffi.logistik.gudang.ActivityFullTableStockStatus;
import dev.arg.tribintang.goffi.logistik.gudang.ActivityStockOpname;
import dev.arg.tribintang.goffi.logistik.menu.FragmentMenu;
import dev.arg.tribintang.goffi.logistik.models.ModelCabang;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelData;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;
import dev.arg.tribintang.goffi.logistik.modulLogin.MainActivityReal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.core.content.PermissionChecker;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.api.ResolvableApiException;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.FusedLocationClient;
import unnamed.LocationUpdateCallback;
import androidx.fragment.app.FragmentTransaction;
import unnamed.LocationServicesProvider;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class MainActivity3 extends SlidingFragmentActivity
        implements FragmentMenu.OnMenuInterfaceListener, FragmentDashboard.GridListener, FragmentMenu.GridListener
{
    /**
     * Created lazily by initLocation or cobaflap. onPause uses it to remove the callback, so
     * updates only run while the activity is in the foreground.
     */
    private FusedLocationClient     fusedLocationClient;
    /**
     * Built once and shared by initLocation and cobaflap: a high-accuracy request with a 5000 ms
     * interval and a 3000 ms fastest interval.
     */
    private LocationRequest         request;
    /**
     * Writes each non-null result's last location into the location field. Both lazy initializers
     * create it only if it is still null, so there is never more than one callback.
     */
    private LocationUpdateCallback  callback;
    /**
     * Most recent fix, or null until the first result arrives. onRequestPopUp shows the GPS prompt
     * when it is null, and its OK button refuses to launch anything while it is still null.
     */
    private Location                location;
    /**
     * pemeriksaanPakSatpam is called on it in both onCreate and onResume. onResume recreates the
     * object if the field has become null.
     */
    private SessionManager          sessionManager = new SessionManager();
    /**
     * Set in onCreate on API 21 and later. onResume uses it to schedule the transaction upload job
     * and falls back to the dispatcher if that path throws.
     */
    private JobScheduler            scheduler;
    /**
     * Used below API 21, or when getting or using the JobScheduler service throws. It then
     * schedules the upload job tagged "transactions".
     */
    private FirebaseJobDispatcher   dispatcher;
    Context                         context;
    /**
     * Branch chosen from the first spinner for popup codes 6 and 12. It is reset to null each time
     * onRequestPopUp opens, and code 12 cannot proceed without it.
     */
    private ModelCabang             cabang;
    /**
     * Customer picked in the current popup. It is reset on every onRequestPopUp, and the OK button
     * rejects codes 5, 6, 8, 9, 13 and 15 while it is null.
     */
    private ModelCustomer           customer;
    /**
     * Session model. Its namaPerusahaan and sessionData fill the toolbar, its modules list drives
     * the pager, and it is written to the saved-instance bundle so a recreated activity restores
     * it before it reads the launch extras.
     */
    private MainModel               mainModel;
    /**
     * Filled with sales types and locations from the transaction helper when a customer is picked
     * from the search list. It is passed to the SQ wizard for code 6.
     */
    private ModelListCustomers      modelListCustomers;
    /**
     * Password fields copied from the customer that the code-7 spinner selects. The OK button
     * reads them later for the expedition wizard, because by that time the customer field has been
     * replaced.
     */
    public String                   customerAktivasi,customerPassword,customerChange;
    /**
     * Only assigned through setEditText.
     */
    private AutoCompleteTextView    actt;
    private FloatingActionButton fab;
    /**
     * Set to true when the user denies the fine-location request (code 404). onResume then skips
     * the GPS prompt until the permission is granted some other way.
     */
    private boolean lokasiDitolak;

    /**
     * Shows a dialog that cannot be cancelled when the GPS provider is disabled. "Ya" opens the
     * system location settings and requests updates. "Tidak" calls this method again, which shows
     * a fresh dialog only if GPS is still off. In every case it finishes by calling cobaflap,
     * which requests location updates.
     */
    private void buildAlertMessageNoGps()
            {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A null LocationManager skips the dialog entirely, but cobaflap still runs below.
            if(manager !=null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Aktifkan GPS anda, Dan setting Akurasi Tinggi..")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener()
                        {
                            public void onClick(final DialogInterface dialog, final int id) {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                // Runs as soon as the settings screen is launched, not when the
                                // user comes back. It relies on cobaflap having already set the
                                // client, request and callback when this dialog was first shown.
                                requestLocation();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                // Re-entering the method after cancel re-checks the provider. If
                                // the user enabled GPS in the meantime, no new dialog appears and
                                // only cobaflap runs again.
                                buildAlertMessageNoGps();
                            }
                        });
                final android.app.AlertDialog alert = builder.create();
                alert.show();
            }
            // Called right after show() returns, without waiting for the user's choice. This means
            // location updates are requested, or the permission is asked for, even while the GPS
            // dialog is on screen.
            cobaflap();
        }

        /**
         * Opens the transaction log screen. On API 21 and later it uses a scene transition built
         * from this activity, and if building or starting with those options throws, it falls back
         * to a plain startActivity.
         */
        private void openTransactionLog(View v)
        {
            Intent i = new Intent(context, TransactionLog.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    startActivity(i, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
                } catch (Exception e) {
                    startActivity(i);
                }
            }else{
                startActivity(i);
            }

        }

    /**
     * Converts dp to pixels with the system display density and truncates the result. For example,
     * 250 dp at density 2.0 gives 500 px, and 5 dp at density 1.5 gives 7.5, which becomes 7 px.
     */
    private int dpToPx(int dp)
        {
            float density = Resources.getSystem().getDisplayMetrics().density;
            return (int) (dp * density);
        }

    /**
     * Does the same lazy setup as cobaflap, then also asks the settings client whether the
     * device's location settings satisfy the request. On success it requests updates. On a
     * resolvable failure it shows the system resolution dialog, whose answer comes back to
     * onActivityResult under code 531.
     */
    private void initLocation()
        {
            if(fusedLocationClient==null)
                fusedLocationClient = LocationServicesProvider.fusedClient(this);
            if (request==null)
            {
                //inisiasi objek request
                request = new LocationRequest();
                request.setInterval(5000);
                request.setFastestInterval(3000);
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            }
            if (callback == null)
                callback=new LocationUpdateCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        // A null result is ignored, so location keeps the previous fix instead of
                        // going back to null.
                        if(locationResult!=null)
                            location=locationResult.getLastLocation();
                    }
                };
            //seting building request
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(request);
            LocationSettingsRequest locationSettingsRequest = builder.build();
            // The success and failure listeners are bound to this activity, so they are tied to
            // its lifecycle rather than outliving it.
            LocationServicesProvider.settingsClient(this)
                    .checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse)
                        {
                            requestLocation();
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e)
                        {
                            // Failures that are not resolvable are dropped, and so is a
                            // SendIntentException while starting the resolution. In both cases no
                            // updates are requested from here.
                            if (e instanceof ResolvableApiException) {
                                ResolvableApiException exception= (ResolvableApiException) e;
                                try {
                                    exception.startResolutionForResult(MainActivity3.this, 531);
                                } catch (IntentSender.SendIntentException ex)     {}
                            }
                        }
                    });

        }

    /**
     * Precondition: fusedLocationClient, request and callback are already set. Without
     * fine-location permission it asks for it under code 404 and returns.
     * onRequestPermissionsResult then calls this method again if the permission is granted.
     */
    private void requestLocation()
    {
        if(PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED)
            {ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 404);
                return;}
        fusedLocationClient.requestLocationUpdates(request,callback,null);
    }

    // request khusus buat di flap
    public void cobaflap()
    {
        if(fusedLocationClient==null)
            fusedLocationClient = LocationServicesProvider.fusedClient(this);
        if (request==null)
        {
            //inisiasi objek request
            request = new LocationRequest();
            request.setInterval(5000);
            request.setFastestInterval(3000);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);}

    if (callback == null)
                    callback=new LocationUpdateCallback()
                    {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                    if(locationResult!=null)
                    location=locationResult.getLastLocation();
                    }
                    };
                requestLocation(); //bukan intent request
                // requestLocation bisa dipanggil asalkan variable request, dan callback tidak null!!
    }

        /**
         * Code 531 is the location-settings resolution started by initLocation: on RESULT_OK it
         * requests updates. Code 661 with RESULT_OK rebuilds the pager adapter and reattaches the
         * tabs, so the page count and titles are read again from mainModel.modules.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
       {
        super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode)
            {
                case 531:
                    {
                    if (resultCode == Activity.RESULT_OK) {
                        requestLocation();
                    }
                    break;
                    }
                case 661:
                {
                    if (resultCode == Activity.RESULT_OK) {
                        SectionsPagerAdapter mSectionsPagerAdapter;
                        // A new adapter is needed because the pager only asks an adapter for its
                        // count and items when that adapter is set.
                        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

                        // Set up the ViewPager with the sections adapter.
                        ViewPager mViewPager = findViewById(R.id.container);
                        mViewPager.setAdapter(mSectionsPagerAdapter);

                        TabLayout tabLayout = findViewById(R.id.tabs);

                        tabLayout.setupWithViewPager(mViewPager);
                    }
                    break;
                }
                }
        }

    /**
     * Instead of finishing, Back launches the home screen in a new task. This activity stays alive
     * in its own task.
     */
    @Override
    public void onBackPressed()
        {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session check runs before the layout is inflated.
        sessionManager.pemeriksaanPakSatpam(this);
        setContentView(R.layout.activity_main_dashboar);
        context = this;
        // The saved-instance model takes priority over the launch extras. When neither is present,
        // the login screen is started with newUser=false, but onCreate keeps going. The null model
        // is caught again at the toolbar step, which finishes this activity.
        if(savedInstanceState != null)
            if(mainModel == null)
                mainModel = (MainModel)savedInstanceState.getSerializable("mainModel");
        if(mainModel == null) {
            Bundle b = getIntent().getExtras();
            if (b != null)
                mainModel = (MainModel) b.getSerializable("mainModel");
            else {
                Intent i = new Intent(context, MainActivityReal.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putBoolean("newUser", false);
                i.putExtras(bundle);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                startActivity(i);
            }
        }
        // Chooses how the upload job will be scheduled. API 21 and later use JobScheduler, and the
        // dispatcher is created only if getting that service throws. Older APIs always get the
        // dispatcher.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try{
                if (scheduler == null) {
                    scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                }
            } catch(Exception e) {
                if (dispatcher == null) {
                    dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));
                }
            }
        } else if(dispatcher == null) {
            dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));
        }
        setSlidingActionBarEnabled(false);
        // When the content layout already contains menu_frame, an empty view becomes the behind
        // view and sliding is turned off. Otherwise menu_frame is inflated behind the content and
        // can be dragged open from the screen margin. Either way menu_frame exists for the
        // fragment transaction below.
        if(findViewById(R.id.menu_frame) == null) {
            setBehindContentView(R.layout.menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }else{
            setBehindContentView(new View(this));
            getSlidingMenu().setSlidingEnabled(false);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        // set the Behind View Fragment
        Bundle b = new Bundle();
        b.putSerializable("mainModel", mainModel);
        Fragment menu = new FragmentMenu();
        menu.setArguments(b);
        FragmentManager mSupport = getSupportFragmentManager();
        FragmentTransaction mTransaction = mSupport.beginTransaction();
        mTransaction.replace(R.id.menu_frame, menu);
        mTransaction.commit();

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        // The width and shadow are given in dp and converted with dpToPx, so the drawer has the
        // same physical size on screens of different density.
        sm.setBehindWidth(dpToPx(250));
        sm.setShadowDrawable(R.drawable.gradient_shadow);
        sm.setShadowWidth(dpToPx(5));
        sm.setBehindScrollScale(0.25f);
        sm.setFadeDegree(0.25f);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        // A null mainModel or sessionData throws here. The catch opens login and finishes this
        // activity, but the rest of onCreate still runs on the finishing instance.
        try {
            toolbar.setTitle(mainModel.namaPerusahaan);
            toolbar.setSubtitle(mainModel.sessionData.name + " - " + mainModel.sessionData.position);
        }
        catch (NullPointerException e)
        {
            Intent i = new Intent(context, MainActivityReal.class);
            Bundle b2 = new Bundle();
            b2.putBoolean("newUser", false);
            i.putExtras(b2);
            startActivity(i);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
        }
        toolbar.setNavigationIcon(R.drawable.ic_dehaze_black_24dp);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Turns the toolbar navigation icon into the home button. onOptionsItemSelected handles it
        // under android.R.id.home and toggles the sliding menu.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        SectionsPagerAdapter mSectionsPagerAdapter;
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        fab = findViewById(R.id.fab);
        // The transaction-log button is shown only when the local transaction table has at least
        // one row. onResume repeats this check so that new rows make it appear.
        SQLiteTransactionHelper sqLiteTransactionHelper = new SQLiteTransactionHelper(context);
        if(sqLiteTransactionHelper.getTransactions().size() > 0)
            fab.show();
        fab.setOnClickListener(new View.OnClickListener()
                                    {
                                @Override
                                        public void onClick(View view)
                                        {
                              openTransactionLog(view);

                                        }
                                    });
        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = findViewById(R.id.container);
        // Tabs come from the adapter's page titles, one for each module in mainModel.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Privacy and terms each open a fixed web page with an ACTION_VIEW intent. Home toggles
        // the sliding menu. Every item, handled or not, still goes on to the superclass.
        switch (item.getItemId())
            {
            case R.id.privacy:
                {
                Intent ppPivacy = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/privacy_policy.html"));
                startActivity(ppPivacy);
                break;
                }
            case R.id.terms:
                {
                 Intent ppTerm = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/terms_and_conditions.html"));
                startActivity (ppTerm);
                break;
                }
            case android.R.id.home:
                {
                getSlidingMenu().toggle();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both checks are needed because the client and callback exist only after cobaflap or
        // initLocation has run.
        if (fusedLocationClient != null && callback != null)
            fusedLocationClient.removeLocationUpdates(callback);

    }
/**
 * Handles only request code 404. Granted means updates are requested. Denied sets lokasiDitolak so
 * onResume stops prompting. An empty grantResults array (an interrupted request) throws at index
 * 0, and that is turned into a toast.
 */
@Override
public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
      try {
if (requestCode == 404)
    { if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
    {requestLocation();} else {lokasiDitolak = true;} } }        catch (ArrayIndexOutOfBoundsException ex)
    { Toast.makeText(context, ex.getMessage() + "\nPeriksa Perizinan Aplikasi GPS anda.", Toast.LENGTH_SHORT).show(); }
     catch (Exception e)
    { Toast.makeText(context, e.getMessage() + "\nAda salah dengan HP anda.", Toast.LENGTH_SHORT).show();}
    }



    /**
     * Builds the input dialog for a menu code, and the code decides which fields are shown and
     * which search adapter is used. The OK button checks the input, then puts lat/lng and the
     * code's extras into a bundle and starts the target screen. When there is no fix yet, the GPS
     * prompt is shown first, and the dialog still opens.
     */
    @Override
    public void onRequestPopUp(int kode)
        {
            if(location == null)
                {buildAlertMessageNoGps();}
        // Clearing these means a customer or branch left over from an earlier popup can never pass
        // this popup's validation.
        customer = null;
        cabang = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_input_kode_mat, null);
        // Kept in a final one-element array so the anonymous listeners below can read the same
        // helper.
        final SQLiteCustomerHelper[] sqLiteCustomerHelper = {new SQLiteCustomerHelper(context)};
        final AutoCompleteTextView etMaterial = dialogView.findViewById(R.id.etMaterial);
        TextView headTitle = dialogView.findViewById(R.id.headTitle);
        TextView tvIconMaterial = dialogView.findViewById(R.id.tvIconMaterial);
        TextView TextView01 = dialogView.findViewById(R.id.TextView01);

        RelativeLayout relCabang = dialogView.findViewById(R.id.relCabang);
        TextView tvCabang = dialogView.findViewById(R.id.tvCabang);
        final Spinner spinnerCabang = dialogView.findViewById(R.id.spinnerCabang);

        RelativeLayout relCabang2 = dialogView.findViewById(R.id.relCabang2);
        final Spinner spinnerCabang2 = dialogView.findViewById(R.id.spinnerCabang2);

        RelativeLayout relCabang3 = dialogView.findViewById(R.id.relCabang3);
        final Spinner spinnerCabang3 = dialogView.findViewById(R.id.spinnerCabang3);

        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnOk = dialogView.findViewById(R.id.btnOk);

        final ModelInvoices modelInvoices = new ModelInvoices();
        // Codes 6 and 12 show the branch spinner but keep it unclickable until a customer is
        // picked. Codes 10 and 11 attach warehouse search (adapter type 6). Code 7 hides the text
        // field and shows three spinners: invoiced customers, their branches and references. All
        // other codes fall through to the customer search below.
        switch (kode)
        {
            case 12:
            {
                relCabang.setVisibility(View.VISIBLE);
                spinnerCabang.setClickable(false);
                spinnerCabang.setTag("spinnerCabangENTRY_SQ");
                spinnerCabang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The index matches customer.cabang because the spinner's items are built
                        // from that same list, in order, when a customer is chosen.
                        cabang = customer.cabang.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                break;
            }
            case 6:
                {
                relCabang.setVisibility(View.VISIBLE);
                spinnerCabang.setClickable(false);
                spinnerCabang.setTag("spinnerCabangENTRY_SQ");
                spinnerCabang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        cabang = customer.cabang.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                break;
                }
            case 10:
            case 11:
                {
                final SearchAutoCompleteAdapter adapterGudang = new SearchAutoCompleteAdapter(context, 6);
                etMaterial.setAdapter(adapterGudang);
                etMaterial.setDropDownBackgroundResource(R.drawable.bg_cagr_gplus);
                etMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                            SparseArray<String> item = (SparseArray<String>) adapterGudang.getItem(position);
                            // A warehouse item keeps its code at key 2 and its name at key 1, with
                            // "#" and "??" as defaults. For example, code "G01" and name "Pusat"
                            // give "G01 | Pusat", and the OK button later splits this back on the
                            // pipe.
                            String kodeGudang = item.get(2, "#");
                            String namaGudang = item.get(1, "??");
                            String konversiNEW = kodeGudang + " | " + namaGudang;
                            etMaterial.setText(konversiNEW);
                            }});
                    break;
                    }
            case 7:
                {
                tvIconMaterial.setVisibility(View.GONE);
                TextView01.setVisibility(View.GONE);
                etMaterial.setVisibility(View.GONE);
                relCabang.setVisibility(View.VISIBLE);

                relCabang2.setVisibility(View.VISIBLE);

                relCabang3.setVisibility(View.VISIBLE);

                SQLiteInvoicehelper invoicehelper = new SQLiteInvoicehelper(context);
                // Each map carries "name", "invoices" and "id". A customer with 3 invoices is
                // listed as its name, a line break, then "(3 invoices)".
                final List<HashMap<String, String>> list = invoicehelper.getInvoicedCustomer();
                List<String> customers = new ArrayList<>();
                for (HashMap<String, String> hashMap : list)
                    { customers.add(hashMap.get("name") + "\n(" + hashMap.get("invoices") + " invoices)"); }
                modelInvoices.tipePembayarans = invoicehelper.getTipePembayaran();
                ArrayAdapter<String> mAdapter2 = new ArrayAdapter<>(context, R.layout.simple_spinner_item, customers);

                headTitle.setText("Pilih Customer");
                tvCabang.setText("Customer");
                spinnerCabang.setTag("spinnerCabangENTRY_SQ");
                spinnerCabang.setAdapter(mAdapter2);
                spinnerCabang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes the list directly because the labels were built
                            // from it in the same order.
                            HashMap<String, String> selected = list.get(position);
                            modelInvoices.invoices = invoicehelper.getInvoiceList(selected.get("id"));
                            modelInvoices.rejects = invoicehelper.getRejectList(selected.get("id"));
                            // When the customer has invoices, the branch list and the customer
                            // record come from the first invoice's debtor_no. Otherwise they come
                            // from the first reject's debtor_no.
                            if (! modelInvoices.invoices.isEmpty())
                                {
                                ArrayAdapter<String> mAdapter3 = new ArrayAdapter<>(context, R.layout.simple_spinner_item, sqLiteCustomerHelper[0].getBranch(modelInvoices.invoices.get(0).debtor_no));
                                spinnerCabang2.setAdapter(mAdapter3);
                                MainActivity3.this.customer = sqLiteCustomerHelper[0].getCustomer(modelInvoices.invoices.get(0).debtor_no);
                                // These values are copied into fields because the OK button
                                // replaces the customer field before it builds the bundle.
                                customerChange = MainActivity3.this.customer.changePass;
                                customerAktivasi= MainActivity3.this.customer.aktivasiPass;
                                customerPassword= MainActivity3.this.customer.customerPass;
                            }
                                else
                                {
                                ArrayAdapter<String> mAdapter3 = new ArrayAdapter<>(context, R.layout.simple_spinner_item, sqLiteCustomerHelper[0].getBranch(modelInvoices.rejects.get(0).debtor_no));
                                spinnerCabang2.setAdapter(mAdapter3);
                                MainActivity3.this.customer = sqLiteCustomerHelper[0].getCustomer(modelInvoices.rejects.get(0).debtor_no);
                                customerChange = MainActivity3.this.customer.changePass;
                                customerAktivasi= MainActivity3.this.customer.aktivasiPass;
                                customerPassword= MainActivity3.this.customer.customerPass;
                            }
                    }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView)
                            {
                            }
                });
                mAdapter2.notifyDataSetChanged();
                // The reference spinner lists whatever getRefs returns. Its selected text is sent
                // unchanged as refCode.
                ArrayAdapter<String> referenceAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, invoicehelper.getRefs());
                spinnerCabang3.setAdapter(referenceAdapter);
                break;
                }
        }
        tvIconMaterial.setTypeface(Util.getFont(Util.ICON, context));

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();

        // The tag combines a fixed prefix with the code, so code 5 tags the field "etCustomer5".
        String temp = "etCustomer" + kode;
        etMaterial.setTag(temp);
        // Only codes 10 and 11 have attached an adapter by this point. Every other code, including
        // 7 whose field is hidden, gets customer search here (adapter type 3), and the icon and
        // titles are set for a customer.
        if (etMaterial.getAdapter() == null)
            {
            tvIconMaterial.setText(getResources().getString(R.string.icon_partner));
            TextView01.setText("Customer");
            headTitle.setText("Pilih Customer");

            final SearchAutoCompleteAdapter adapter = new SearchAutoCompleteAdapter(context, 3);
            etMaterial.setAdapter(adapter);
            etMaterial.setDropDownBackgroundResource(R.drawable.bg_cagr_gplus);
            final Spinner finalCabang = spinnerCabang;

            etMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                    SQLiteTransactionHelper sqLiteTransactionHelper = new SQLiteTransactionHelper(context);

                    SparseArray<String> item = (SparseArray<String>) adapter.getItem(position);
                    if (item != null)
                        {
                        // A customer item keeps its code at key 0 and name at key 1, plus a third
                        // value at key 2. For example, "C001", "Toko A" and "X" are shown as "C001
                        // | Toko A - X".
                        String kodeCustomer = item.get(0, "#");
                        String temp = kodeCustomer + " | " + item.get(1, "??") + " - " + item.get(2, "");
                        modelListCustomers = new ModelListCustomers();
                        modelListCustomers.salestypes = sqLiteTransactionHelper.getSalesTypeList();
                        modelListCustomers.locations = sqLiteTransactionHelper.getLocations();
                        // The full customer record is loaded from the local customer table by
                        // code, and this is what satisfies the OK button's customer check.
                        customer = sqLiteCustomerHelper[0].getCustomer(kodeCustomer);

                        // For codes 6 and 12 the branch spinner becomes clickable and is filled
                        // with "branch_code - br_name" labels. The adapter is set first and the
                        // list is filled afterwards, so notifyDataSetChanged is what makes the
                        // rows appear.
                        if (kode == 6 || kode == 12)
                            {
                            finalCabang.setClickable(true);
                            List<String> items = new ArrayList<>();
                            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, R.layout.simple_spinner_item, items);
                            finalCabang.setAdapter(adapter1);
                            for (ModelCabang cabang : customer.cabang)
                                {
                                items.add(cabang.branch_code + " - " + cabang.br_name);
                                }
                            adapter1.notifyDataSetChanged();
                            }
                        etMaterial.setText(temp);
                    }
                }});

        }
            else
            {
            tvIconMaterial.setText(getResources().getString(R.string.icon_gudang));
            TextView01.setText("Gudang");
            headTitle.setText("Pilih Gudang");
            }

        final AutoCompleteTextView finalEtMaterial = etMaterial;
        final Spinner finalCabang = spinnerCabang;
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        final Spinner _spinnerCabang2 = spinnerCabang2;
        final Spinner _spinnerCabang3 = spinnerCabang3;
        btnOk.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View v)
            {
            Intent intent = new Intent();
            // The input passes when the field is hidden (code 7) or holds text that is not blank.
            // Blank visible input falls to the final "Filter pencarian" toast.
            if (finalEtMaterial.getVisibility() != View.VISIBLE || finalEtMaterial.getText().toString().trim().length() != 0)
                {
                    // Every code needs a fix, because lat and lng are always put into the bundle.
                    if(location == null) {
                            Toast.makeText(context, "Lokasi belum terdeteksi\nSilakan coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
                        return;
                    }

                        // Codes that send customer data need a picked customer, and code 12 also
                        // needs a branch selection. In both cases the dialog stays open.
                        if ((customer == null && (kode == 5 || kode == 6 || kode == 8 || kode == 9 || kode == 13 || kode == 15)) || (cabang == null && kode == 12)) {
                            Toast.makeText(context, "Filter pencarian harus dilengkapi.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Bundle b = new Bundle();
                        b.putDouble("lat", location.getLatitude());
                        b.putDouble("lng", location.getLongitude());
                        switch (kode)
                        {
                            case 11:
                            {
                                // "G01 | Pusat" splits into "G01 " and " Pusat", which become
                                // kodeGudang "G01" and namaGudang "Pusat". Text without a pipe
                                // becomes the whole trimmed code with an empty name.
                                String[] temp = finalEtMaterial.getText().toString().split("\\|");
                                b.putString("kodeGudang", temp[0].trim());
                                b.putString("namaGudang", temp.length > 1 ? temp[1].trim() : "");
                                intent = new Intent(context, ActivityApproveStockOpname.class);
                                break;}
                            case 10:
                            {
                                String[] temp = finalEtMaterial.getText().toString().split("\\|");
                                b.putString("kodeGudang", temp[0].trim());
                                b.putString("namaGudang", temp.length > 1 ? temp[1].trim() : "");
                                intent = new Intent(context, ActivityStockOpname.class);
                                break;}
                            case 12:
                            {
                                // A branch whose latitude and longitude are both non-zero counts
                                // as already located. The toast appears and the dialog stays open,
                                // and the locator only opens for branches that have a zero
                                // coordinate.
                                if ( cabang.latitude != 0 && cabang.longitude != 0) {
                                    Toast.makeText(context, "Lokasi toko ini sudah tersimpan", Toast.LENGTH_LONG).show();
                                return;
                            }
                                b.putString("id", cabang.branch_code);
                                b.putString("name", cabang.br_name);
                                b.putString("address", cabang.br_address);

                                intent = new Intent(context, CustomerLocatorActivity.class);
                                break;
                            }
                            case 9:
                            {
                                b.putString("kodeCustomer", customer.kodeCustomer);
                                b.putString("namaCustomer", customer.namaCustomer);
                                intent = new Intent(context, ActivityListOpenSO.class);
                                break;
                            }
                            case 15: {
                                b.putString("creditStatus", customer.credit_status);
                                b.putString("kodeCustomer", customer.kodeCustomer);
                                b.putString("namaCustomer", customer.namaCustomer);
                                b.putString("alamatCustomer", customer.alamatCustomer);
                                b.putString("aktivasiPass", customer.aktivasiPass);
                                b.putString("customerPass", customer.customerPass);
                                b.putString("changedPass", customer.changePass);
                                intent = new Intent(context, GantiPasswordToko.class);
                                break;
                                }
                            case 8: {
                                b.putString("kodeCustomer", customer.kodeCustomer);
                                b.putString("namaCustomer", customer.namaCustomer);
                                intent = new Intent(context, ActivityListBGCustomer.class);
                                break;
                            }
                            // cases 6, 5 and 13 fall through to the next case when their try fails
                            case 6:
                                    {
                                    try
                                        {
                                        b.putString("Ekspedisi", "");
                                        b.putSerializable("modelListCustomers", modelListCustomers);
                                        b.putSerializable("modelCustomer", customer);
                                        b.putSerializable("cabang", cabang);
                                        intent = new Intent(context, ActivityEntrySQWizard.class);
                                        break;
                                    }catch (NullPointerException npe)
                                        {
                                        Toast.makeText(context, npe.getMessage() + "\n", Toast.LENGTH_SHORT).show();
                                    }catch (Exception e)
                                        {
                                        Toast.makeText(context, e.getMessage() + "\nAda yang salah dengan HP anda.", Toast.LENGTH_SHORT).show();
                                    }
                                    }
                            case 5:
                            {
                                try {
                                    b.putString("Ekspedisi", "");
                                    b.putString("kodeCustomer", customer.kodeCustomer);
                                    b.putString("namaCustomer", customer.namaCustomer);
                                    b.putString("alamatCustomer", customer.alamatCustomer);
                                    intent = new Intent(context, ActivityCustomerSummary.class);
                                    break;
                                } catch (NullPointerException npe) {
                                    Toast.makeText(context, npe.getMessage() + "\nClear APK, dan Login lagi.", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(context, e.getMessage() + "\nAda yang salah dengan HP anda.", Toast.LENGTH_SHORT).show();
                                }
                            }
                            case 13:
                            {
                                try {
                                    b.putString("creditStatus", customer.credit_status);
                                    b.putString("kodeCustomer", customer.kodeCustomer);
                                    b.putString("namaCustomer", customer.namaCustomer);
                                    b.putString("alamatCustomer", customer.alamatCustomer);
                                    intent = new Intent(context, CreditStatusCustomer.class);
                                    break;
                                } catch (NullPointerException npe) {
                                    Toast.makeText(context, npe.getMessage(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // For a spinner label "B01 - Main", the branch code sent is "B01", the
                            // text before the first "-", trimmed. Without invoices, the customer
                            // name is the text before the first line break of the selected
                            // customer label.
                            case 7: {
                                // The customer field is replaced with an empty model. Everything
                                // sent for this code comes from modelInvoices, the spinner labels
                                // and the three password fields saved when the customer spinner
                                // changed.
                                customer = new ModelCustomer();
                                SQLiteCustomerHelper sqLiteCustomerHelper = new SQLiteCustomerHelper(context);
                                if (!modelInvoices.invoices.isEmpty()) {
                                    b.putString("customerName", modelInvoices.invoices.get(0).name);
                                    b.putString("customerCode", modelInvoices.invoices.get(0).debtor_no);

                                    b.putString("aktivasiPass",customerAktivasi);
                                    b.putString("customerPass",customerPassword);
                                    b.putString("changedPass",customerChange);
                                } else {
                                    b.putString("customerName", finalCabang.getSelectedItem().toString().split("\n")[0]);
                                    b.putString("customerCode", modelInvoices.rejects.get(0).debtor_no);

                                    b.putString("aktivasiPass",customerAktivasi);
                                    b.putString("customerPass",customerPassword);
                                    b.putString("changedPass",customerChange);
                                }
                                // The whole ModelInvoices object is passed along: invoices,
                                // rejects and the payment types loaded when the popup opened.
                                b.putSerializable("modelInvoices", modelInvoices);
                                b.putString("branchCode", _spinnerCabang2.getSelectedItem().toString().split("-")[0].trim());
                                b.putString("refCode", _spinnerCabang3.getSelectedItem().toString());
                                intent = new Intent(context, ActivityEkspedisiWizard.class);
                            }
                        }
                        // The extras are attached only after the switch, so each case only has to
                        // choose its target class.
                        intent.putExtras(b);
                        // Dismissed before the launch, so the dialog is not left behind when the
                        // user comes back.
                        alertDialog.dismiss();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
                            } catch (Exception e) {
                                startActivity(intent);
                            }
                        } else {
                            startActivity(intent);
                        }
                    }
                else
                    {
                    Toast.makeText(context, "Filter pencarian harus dilengkapi.", Toast.LENGTH_SHORT).show();
                }
            }});
        alertDialog.show();
    }

        /**
         * Repeats the session check and redirects to login when mainModel is missing. It shows the
         * button when there are local transactions and schedules sending of any unsent ones. It
         * ends with the GPS prompt, which also requests location updates again on resume unless
         * the location permission was denied and is still not granted.
         */
        @Override
        public void onResume()
            {
            super.onResume();
            SQLiteTransactionHelper sqLiteTransactionHelper = new SQLiteTransactionHelper(context);
            if(sessionManager == null)
                sessionManager = new SessionManager();
            sessionManager.pemeriksaanPakSatpam(context);
            // Login is started and finish is called, but this method does not return. The
            // transaction and GPS steps below still run on the finishing instance.
            if (MainActivity3.this.mainModel == null)
                {
                Intent i = new Intent(context, MainActivityReal.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = new Bundle();
                b.putBoolean("newUser", false);
                i.putExtras(b);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
            if(sqLiteTransactionHelper.getTransactions().size() > 0)
                {fab.show();}
            // Scheduling only happens while at least one local transaction is still unsent.
            if(!sqLiteTransactionHelper.allSent())
            {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                try{
                    // Job 11 is scheduled only when this app has no pending jobs of any kind. It
                    // needs any network and uses the default initial backoff with a linear policy.
                    if (scheduler.getAllPendingJobs().size() == 0) {
                        ComponentName componentName = new ComponentName(getApplicationContext(), TransactionScheduler.class);
                        JobInfo info = new JobInfo.Builder(11, componentName)
                                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                                .setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_LINEAR).build();
                        scheduler.schedule(info);
                    }
                } catch(Exception e) {
                    // Any exception on the JobScheduler path switches to a one-shot dispatcher job
                    // tagged "transactions". It uses lifetime value 2 and exponential retry, and
                    // setReplaceCurrent(false) leaves an existing job with that tag in place.
                    Job.Builder builder = dispatcher.newJobBuilder();
                    builder.setService(FirebaseScheduler.class);
                    builder.setTag("transactions");
                    builder.setLifetime(2);
                    builder.setReplaceCurrent(false);
                    builder.setRecurring(false);
                    builder.setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL);
                    Job job = builder.build();
                    dispatcher.schedule(job);
                }
            } else {
                Job.Builder builder = dispatcher.newJobBuilder();
                builder.setService(FirebaseScheduler.class);
                builder.setTag("transactions");
                builder.setLifetime(2);
                builder.setReplaceCurrent(false);
                builder.setRecurring(false);
                builder.setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL);
                Job job = builder.build();
                dispatcher.schedule(job);
            }
        }
            if (!lokasiDitolak || PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                buildAlertMessageNoGps();
        }

    @Override
    public void onSaveInstanceState(Bundle mOutState)
        {
        // Saved so that onCreate, when the activity is recreated, reads it back before looking at
        // the launch extras.
        mOutState.putSerializable("mainModel", mainModel);
        super.onSaveInstanceState(mOutState);
    }

    /**
     * Builds one FragmentDashboard for each entry in mainModel.modules, and uses each module's
     * name as the tab title.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
        {

        public SectionsPagerAdapter(FragmentManager fm)
            {
            super(fm);
        }
        @Override
        public Fragment getItem(int position)
            {
             // Each page gets the launch extras plus its own module under "modul". If modules is
             // null, the fragment is created without arguments.
             Bundle b = getIntent().getExtras();
             Fragment mFragment = new FragmentDashboard();
             if(mainModel.modules != null)
                {
                b.putSerializable("modul", mainModel.modules.get(position));
                mFragment.setArguments(b);
            }
        return mFragment;}

        @Override
        public int getCount()
            {
            // A null model or module list finishes the activity and reports zero pages, so the
            // pager shows nothing.
            try {
                return mainModel.modules.size();
            }
            catch (NullPointerException e)
            {
                finish();
                return 0;
            }}
        @Override
        public CharSequence getPageTitle(int position)
            {
return mainModel.modules.get(position).name;
}}

    /**
     * Callback from the menu and dashboard grids. A null data bundle means a material lookup that
     * goes to a stock screen. Otherwise it is a customer lookup for code 123 (SO documents) or 412
     * (AP documents), checked against the list passed under "data".
     */
    @Override
        public void requestPopUp(final Bundle data, final int kode)
           {
         LayoutInflater inflater = getLayoutInflater();
         View dialogView = inflater.inflate(R.layout.popup_input_kode_mat, null);
         final AutoCompleteTextView etMaterial = dialogView.findViewById(R.id.etMaterial);

         TextView headTitle = dialogView.findViewById(R.id.headTitle);
         TextView tvIVMaterial = dialogView.findViewById(R.id.tvIconMaterial);
         TextView TextView01 = dialogView.findViewById(R.id.TextView01);

         Button btnCancel = dialogView.findViewById(R.id.btnCancel);
         Button btnOk = dialogView.findViewById(R.id.btnOk);

         final AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setView(dialogView);
         builder.setCancelable(false);
         final AlertDialog alertDialog = builder.create();

         tvIVMaterial.setTypeface(Util.getFont(Util.ICON, context));

         // cancel kann
         btnCancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 alertDialog.dismiss();
             }
         });
         etMaterial.setDropDownBackgroundResource(R.drawable.bg_cagr_gplus);
         // setup intent
         final Intent intent;
         // Code 14 goes to the daily stock report, and every other code goes to the full stock
         // status table. The target is fixed before any listener is set up, because those
         // listeners capture it.
         if(data == null)
             { if (kode == 14)
                 {
                  intent = new Intent(context, ReportStockHarian.class);
                     Log.e("MATERIAL", "VIEW STOCK");
                 } else
                 {
                  intent = new Intent(context, ActivityFullTableStockStatus.class);
                     Log.e("MATERIAL", "DASHBOARD");
                 }
            headTitle.setText("Pilih Material");
            // Material search uses adapter type 13. Each item keeps its code at key 2 and its name
            // at key 1, so "M001" and "Semen" are shown as "M001 | Semen".
            final SearchAutoCompleteAdapter adapter = new SearchAutoCompleteAdapter(context, 13);
            etMaterial.setTag("etMaterial" + kode);
            etMaterial.setAdapter(adapter);

         etMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener()
             {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              SparseArray<String> item = (SparseArray<String>) adapter.getItem(position);
              String kode = item.get(2, "#");
              String temp = kode + " | " + item.get(1, "");
              etMaterial.setText(temp);
          }
             });
             // Sends the text before the first pipe, trimmed, as kodeMaterial, or the trimmed text
             // as typed when it has no pipe. The dialog is not dismissed, so it is still open when
             // the user comes back.
             btnOk.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(etMaterial.getText().toString().isEmpty()){
                         Toast.makeText(context, "Material harus dilengkapi.", Toast.LENGTH_SHORT).show();
                     } else {
                         String temp = etMaterial.getText().toString().trim();
                     if (temp.contains("|"))
                         { temp = etMaterial.getText().toString().split("\\|")[0].trim(); }
                     final Bundle b = new Bundle();
                     b.putString("kodeMaterial", temp);
                     intent.putExtras(b);
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                         try
                             { startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle()); }
                         catch (Exception e) {startActivity(intent);}}
                             else { startActivity(intent);}}}});
            } else
                {
                // Only codes 123 and 412 get a target screen. Any other code leaves intent null.
                if (kode == 123) {
                    intent = new Intent(context, ActivitySODocuments.class);
                }else if (kode == 412)
                    {
                    intent = new Intent(context, ActivityAPDocuments.class);
                }
                else {
                    intent = null;
                }
                Log.e("MATERIAL", "TIDAK");
                tvIVMaterial.setText(getResources().getString(R.string.icon_partner));
                TextView01.setText("Customer");
                tvIVMaterial.setTypeface(Util.getFont(Util.ICON, context));
                headTitle.setText("Pilih Customer");

                final SearchAutoCompleteAdapter adapter = new SearchAutoCompleteAdapter(context, 3);
                etMaterial.setTag("etMaterial" + kode);
                etMaterial.setAdapter(adapter);
                etMaterial.setDropDownBackgroundResource(R.drawable.bg_cagr_gplus);
                etMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                      // The chosen customer is accepted only if it appears in the passed data: for
                      // 123, the items of the ModelDataRekapPenjualan, and for 412, a List of
                      // ModelData. Other codes accept any customer. A customer that is not found
                      // clears the field and shows "Tidak ada data untuk toko ini".
                      boolean found = false;
                      SparseArray<String> item = (SparseArray<String>) adapter.getItem(position);
                      String kodeCustomer = item.get(0, "#");
                      String temp = kodeCustomer + " | " + item.get(1, "");
                      switch (kode) {
                          case 123:
                          {
                               for (ModelDataRekapPenjualanItem model: ((ModelDataRekapPenjualan)data.getSerializable("data")).data)
                                  {
                                  if (model.kodeCustomer.equals(kodeCustomer))
                                      {found = true;}}
                              break;
                          }
                          case 412:
                          {
                              for (ModelData modelData: (List<ModelData>)data.getSerializable("data"))
                                  {
                                  if (modelData.customerCode.equals(kodeCustomer))
                                      {found = true;}}
                              break;
                          }
                          default:
                              found = true;
                              break;
                      } if (found)
                            {etMaterial.setText(temp);}
                           else {
                            etMaterial.setText("");
                            Toast.makeText(context, "Tidak ada data untuk toko ini", Toast.LENGTH_LONG).show();}
                  }
                });


        // Takes the code before any pipe, shows a progress dialog, then fetches the document list
        // on a background thread. The result is posted back through a Handler, so the progress
        // dialog, toasts and startActivity all run on the main thread.
        btnOk.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View v)
        {     if(etMaterial.getText().toString().isEmpty())
            {
            Toast.makeText(context, "Customer harus dilengkapi.", Toast.LENGTH_SHORT).show();
        }else{
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Memuat data ...");
            progressDialog.show();
            String temp = etMaterial.getText().toString().trim();
            if (temp.contains("|"))
                {
                temp = etMaterial.getText().toString().split("\\|")[0].trim();
            }
            else {
                temp = etMaterial.getText().toString().trim();
            }
            final String kodeMaterial = temp;
            // The Handler is created here on the UI thread, so runnables posted from the worker
            // thread run on that same thread.
            final Handler handler = new Handler();

            new Thread()
                {
                @Override
                public void run() {
                    APICommunication APICommunication = new APICommunication(context);
                    final Bundle bundle;
                    switch (kode)
                    {
                         case 123:
                         {
                             ModelDataRekapPenjualan modelDataRekapPenjualan=(ModelDataRekapPenjualan)data.getSerializable("data");
                             // The SO document query uses the code plus fromDate and toDate from
                             // the recap model the caller passed in.
                             bundle = APICommunication.getSODocumentList(kodeMaterial,
                             modelDataRekapPenjualan.fromDate,
                             modelDataRekapPenjualan.toDate);
                             break;
                         }
                         case 412:
                         {
                             bundle = APICommunication.getAPDocumentList(false,kodeMaterial);
                             break;
                         }
                         default:
                             // Any other code skips the network call. The empty bundle reads
                             // returnCode 0 and a null "err", so the failure toast is always
                             // shown.
                             bundle = new Bundle();
                             break;
                     }
                    handler.post(new Runnable() {
                    @Override
                    public void run()
                        {
                        progressDialog.dismiss();
                    // A missing returnCode reads as 0, which counts as failure.
                    int returnCode = bundle.getInt("returnCode");
                        ModelAPDcoumentList templateAPModel = (ModelAPDcoumentList) bundle.getSerializable("modelAPDcoumentList");
       ModelSODcoumentList templateSOModel = (ModelSODcoumentList) bundle.getSerializable("modelSODcoumentList");

                    // Success needs returnCode 200 and at least one document model. If both models
                    // are present, the AP model is used, and only AP results get the extra
                    // actionLink string.
                    if (returnCode == 200 &&
                    (templateAPModel != null || templateSOModel != null))
                        {
                        Bundle b = new Bundle();
                        if (templateAPModel != null)
                            { b.putSerializable("modelAPDcoumentList", templateAPModel);
                            b.putString("actionLink", "?referenceARdocumentList=");
                        }
                        else
                            { b.putSerializable("modelSODcoumentList", templateSOModel);}
                        intent.putExtras(b);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
                            } catch (Exception e) {
                                startActivity(intent);
                            }
                        } else {
                            startActivity(intent);
                        }
                    }else {
                    // The error text is whatever the API call put under "err". If it is missing,
                    // the toast shows "null".
                    Toast.makeText(context, "Gagal memuat data.\n" + bundle.getString("err"), Toast.LENGTH_LONG).show();
                        }
                        }
                    });
                    }
                }.start();
                }
            }
            });
        }
        // Both branches have set their buttons and listeners by now, so the dialog is shown
        // already fully wired.
        alertDialog.show();
        }

    /**
     * Stores the given field in actt.
     */
    public void setEditText(AutoCompleteTextView aet)
    { this.actt=aet;}

}

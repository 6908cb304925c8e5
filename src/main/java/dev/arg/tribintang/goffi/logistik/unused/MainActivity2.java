/*
 * Main sliding-menu screen driven by a MainModel from the launching intent: the model's first
 * module becomes a FragmentDashboard and the whole model is passed to FragmentMenu. refresh calls
 * the API on a background thread and posts each outcome to the UI thread through handler. On
 * success it starts a fresh instance of this activity carrying the new model; otherwise it shows a
 * toast. A picker result arriving in onActivityResult is written as "code | name" into whichever
 * AutoCompleteTextView was last registered with setEditText.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.menu.FragmentMenu;
import dev.arg.tribintang.goffi.logistik.modulLogin.MainActivityReal;
import dev.arg.tribintang.goffi.logistik.reportDashboard.FragmentDashboard;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainModel;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelModul;

import javax.net.ssl.HttpsURLConnection;

import androidx.fragment.app.FragmentTransaction;

public class MainActivity2 extends SlidingFragmentActivity {
	private Fragment mContent;
	/**
	 * Null when the layout has no floating icon. In that case the action bar stays visible.
	 */
	private TextView floatingButtonIcon;
	private ProgressDialog progressDialog;
	/**
	 * Created when the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread.
	 */
	private Handler handler = new Handler();
	private SessionManager sessionManager = new SessionManager();
	/**
	 * Holds the latest API response. It is written from the refresh worker thread.
	 */
	private Bundle bundle;
	private MainModel mainModel;
	/**
	 * Target field for picker results, set through setEditText.
	 */
	private AutoCompleteTextView actt;
	/**
	 * Shows a blocking progress dialog, then has three outcomes. A non-OK returnCode or a missing
	 * model both dismiss it with a toast. An OK response with a model verifies the session data
	 * and relaunches this activity.
	 */
	private void refresh(){
		pd = ProgressDialog.show(this, "", "Please Wait...");
		final APICommunication apiCommunication = new APICommunication(this);
		Thread thread = new Thread(){
			public void run() {
				// The API call runs off the UI thread. Every UI change below is posted back
				// through handler.
				bundle = apiCommunication.callAPI();
				mainModel =  (MainModel) bundle.getSerializable("mainModel");
				if (bundle.getInt("returnCode")!=HttpsURLConnection.HTTP_OK) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Any IllegalArgumentException from dismissing the dialog or showing
							// the toast is ignored.
							try {
								pd.dismiss();
								Toast.makeText(MainActivity2.this, "Refresh gagal",
										Toast.LENGTH_LONG).show();								
							}catch (IllegalArgumentException e) {}
						}
					});
				}
				else if (mainModel!=null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pd.dismiss();
								sessionManager.verifyLogonDataResponseFromServer(mainModel.sessionData, MainActivity2.this);
								// The new instance receives the refreshed model through its intent
								// extras. onCreate reads it from there.
								Intent intent = new Intent(MainActivity2.this,MainActivity2.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle bundle = new Bundle();
								bundle.putSerializable("mainModel", mainModel);
								intent.putExtras(bundle);
								startActivity(intent);	
							}catch (IllegalArgumentException e) {}
						}
					});
				}
				else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pd.dismiss();
								Toast.makeText(MainActivity2.this, "Refresh gagal",
										Toast.LENGTH_LONG).show();								
							}catch (IllegalArgumentException e) {}
						}
					});
				}
			}
		};
		thread.start();				
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String result = "";
		// RESULT_CANCELED returns before data is touched, since data may then be null.
		if (resultCode == RESULT_CANCELED) return;
		// Request codes 1, 2 and 5 read different extras key pairs. For example, kodeGudang "G01"
		// and namaGudang "Pusat" give "G01 | Pusat". Any other code leaves result empty, which
		// clears the field.
		if (requestCode == 1) {
			Bundle b = data.getExtras();
			result = b.getString("kodeGudang") + " | " + b.getString("namaGudang");
			b.getInt("id");
			b.getInt("Popid");			
		}
		else if (requestCode == 2) {
			Bundle b = data.getExtras();
			result = b.getString("kodeMaterial") + " | " + b.getString("namaMaterial");
			b.getInt("id");
			b.getInt("Popid");
		}
		else if (requestCode == 5) {
			Bundle b = data.getExtras();
			result = b.getString("kode") + " | " + b.getString("nama");
		}
		// Results are dropped unless a field has been registered.
		if (actt != null) 
		actt.setText(result);
	}
	@Override
	public void onBackPressed() {
	    // Back opens the home screen, so this activity is sent to the background instead of
	    // finishing.
	    Intent i = new Intent(Intent.ACTION_MAIN);
	    i.addCategory(Intent.CATEGORY_HOME);
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(i);
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before any layout is set.
		sessionManager.pemeriksaanPakSatpam(this);
		// set the Above View
		setContentView(R.layout.responsive_content_frame);
		// pd is created here so it is non-null before the first refresh replaces it.
		pd = new ProgressDialog(this);
		// On a fresh instance mainModel is null, so the launching intent must carry extras with a
		// "mainModel" entry.
		if (mainModel==null)
		mainModel = (MainModel) getIntent().getExtras().getSerializable("mainModel");

		floatingButtonIcon = (TextView) findViewById(R.id.floatingButtonIcon);
		// The floating icon exists only in some layouts. When it is present, the action bar is
		// hidden and the icon toggles the menu instead.
		if (floatingButtonIcon != null) {
			getSupportActionBar().hide();
			
			floatingButtonIcon.setText(getString(R.string.icon_cashflow));
			floatingButtonIcon.setTypeface(Util.getFont(Util.ICON, this));
			floatingButtonIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getSlidingMenu().toggle();
				}
			});
		}
		
		TextView floatingButtonRefresh = (TextView) findViewById(R.id.floatingButtonRefresh);
		if (floatingButtonRefresh != null) {
			floatingButtonRefresh.setText(getString(R.string.icon_loading));
			floatingButtonRefresh.setTypeface(Util.getFont(Util.ICON, this));
			floatingButtonRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refresh();
				}
			});
		}
		
		setSlidingActionBarEnabled(false);
		
		// set the Behind View
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		} else {
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		
		// set the Above View
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		if (mContent == null) {			
			// modules must be non-empty. The first module is shown by default and passed to
			// FragmentDashboard as its "modul" argument.
			ModelModul modul = mainModel.modules.get(0);
			Fragment fragment =  new FragmentDashboard();
    		Bundle bundle = new Bundle();
    		bundle.putSerializable("modul", modul);
    		fragment.setArguments(bundle);			
			mContent = fragment;			
		}
		if (mContent != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, mContent);
			fragmentTransaction.commit();
		}	

		// set the Behind View

		Bundle bundle = new Bundle();
		// The menu fragment gets the whole model, not only one module.
		bundle.putSerializable("mainModel", mainModel);
		Fragment myFragment =  new FragmentMenu();
		myFragment.setArguments(bundle);
		
		FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
		fragmentTransaction2.replace(R.id.menu_frame, myFragment);		
		fragmentTransaction2.commit();
		
		// customize the SlidingMenu
		SlidingMenu sm2 = getSlidingMenu();
		sm2.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm2.setShadowWidthRes(R.dimen.shadow_width);
		// The width is given in dp and converted here. For example, 250 dp at density 2.0 gives
		// 500 px.
		sm2.setBehindWidth(dpToPx(250));
		sm2.setShadowDrawable(R.drawable.gradient_shadow);
		sm2.setShadowWidth(dpToPx(5));
		sm2.setBehindScrollScale(0.25f);
		sm2.setFadeDegree(0.25f);
		
		
	}
	/**
	 * Uses the system display metrics and truncates. For example, 5 dp at density 1.5 gives 7.5,
	 * which becomes 7 px.
	 */
	public int dpToPx(int dp)
	{
	    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
	    int px = (int) (dp * displayMetrics.density);
	    return px;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.activity_menu, menu);
		return true;
	}
	/**
	 * Replaced by a new dialog on each refresh. It is dismissed only from the posted runnables.
	 */
	public ProgressDialog pd;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			break;
		// The menu refresh item takes the same path as the floating refresh button.
		case R.id.item_menu_refresh:
				refresh();
				
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Without a model this starts MainActivityReal. This activity is not finished.
		if (mainModel == null) {
			Intent intent = new Intent(MainActivity2.this,MainActivityReal.class);
			startActivity(intent);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mContent != null)
		getSupportFragmentManager().putFragment(outState, "mContent",
				mContent);
		// Stored under the same key the intent extras use.
		outState.putSerializable("mainModel", mainModel);
	}
	public void setEditText(AutoCompleteTextView actt) {
		// Only the most recently registered field receives results.
		this.actt = actt;
	}
	/**
	 * The fragment must carry a "modul" argument holding a ModelModul, whose name becomes the
	 * action bar title. icon is a glyph string drawn with the icon font on the floating button.
	 * The menu closes 50 ms after the commit is queued.
	 */
	public void switchContent(Fragment f, String icon) {
		mContent = f;
		ModelModul modul = (ModelModul) f.getArguments().getSerializable("modul");
		getSupportActionBar().setTitle(modul.name);
		if (floatingButtonIcon!= null) {
			floatingButtonIcon.setText(icon);
			floatingButtonIcon.setTypeface(Util.getFont(Util.ICON, this));
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.content_frame, f);
		fragmentTransaction.commit();

		new Handler().postDelayed(new Runnable() {
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}

	/**
	 * Does nothing.
	 */
	public void onBirdPressed(int nr) {
	}
}

/*
 * Sets up a screen with a content fragment in content_frame and a FragmentMenu in menu_frame,
 * using the SlidingMenu library. onCreate decides whether the menu slides or sits inside the
 * layout, then restores the content fragment or creates it. switchContent swaps in new content and
 * closes the menu shortly after. onSaveInstanceState stores the current fragment under "mContent"
 * so onCreate can find it again after the activity is recreated.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.menu.FragmentMenu;

import androidx.fragment.app.FragmentTransaction;

public class MainActivity extends SlidingFragmentActivity {

	private Fragment mContent;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set the Above View
		setContentView(R.layout.responsive_content_frame);
		
		// set the Behind View
		if(findViewById(R.id.menu_frame) == null){
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			// add a dummy view
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		
		// set the Above View Fragment
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		// A fragment restored from saved state is kept. A new FragmentDashboardFinancial is
		// created only when nothing was saved.
		if (mContent == null)
			mContent = new FragmentDashboardFinancial();

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content_frame, mContent);
		fragmentTransaction.commit();

		// set the Behind View Fragment
		FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
		// Both branches above provide a menu_frame, either inflated behind or inside the content
		// layout, so this replace always has a container.
		fragmentTransaction2.replace(R.id.menu_frame, new FragmentMenu());
		fragmentTransaction2.commit();
		
		// customize the SlidingMenu
		SlidingMenu sm2 = getSlidingMenu();
        sm2.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm2.setShadowWidthRes(R.dimen.shadow_width);
		sm2.setBehindScrollScale(0.25f);
		sm2.setFadeDegree(0.25f);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button opens or closes the menu. The return value still comes from super.
			toggle();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read by getFragment in onCreate.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

	public void switchContent(Fragment fragment) {
		mContent = fragment;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
		
		// Commits are asynchronous, so the menu is closed 50 ms after the new content transaction
		// is queued.
		new Handler().postDelayed(new Runnable(){
            public void run(){
                getSlidingMenu().showContent();
            }
        }, 50);
	}
	
	/**
	 * Does nothing.
	 */
	public void onBirdPressed(int nr){
	}
}

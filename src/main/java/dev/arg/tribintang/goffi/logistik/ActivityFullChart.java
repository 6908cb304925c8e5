/*
 * Shows a chart full screen in a sliding-menu activity, with a FragmentTable alongside it. The
 * title, chart type, dataset and renderer extras are copied into one bundle that both fragments
 * receive as arguments. FragmentChartContent fills content_framex, and FragmentTable fills
 * menu_frame. The layout decides where the table appears: in a swipe or home-button sliding menu,
 * or inline with sliding turned off. Chart type 9 turns the menu off entirely. switchContent
 * replaces the main fragment, which is saved and restored under "mContentChart".
 */
package dev.arg.tribintang.goffi.logistik;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.fragments.FragmentChartContent;
import dev.arg.tribintang.goffi.logistik.fragments.FragmentTable;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ActivityFullChart extends SlidingFragmentActivity {
    /**
     * The current main fragment. It is set in onCreate or by switchContent, and saved in
     * onSaveInstanceState so a recreated activity reuses it.
     */
    private Fragment mContent;
    private DefaultRenderer defaultRenderer;
    /**
     * Holds the "chartType" extra, default 0. The value 9 disables the sliding menu and the
     * home-button toggle.
     */
    private int type;
    private CategorySeries categorySeries;
    private XYMultipleSeriesRenderer xyMultipleRenderer;
    private XYMultipleSeriesDataset xyMultipleDataset;
    /**
     * One bundle is shared as the arguments of both the chart fragment and the table fragment.
     */
    private Bundle bundle = new Bundle();
    private SessionManager sessionManager = new SessionManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.responsive_content_chart);

        sessionManager.pemeriksaanPakSatpam(this);

        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        // The same extra is read again into type. Both values are stored in the bundle, under
        // "type" and "chartType", so either key gives the same number.
        int chartType = intent.getIntExtra("chartType", 0);
        Drawable newDrawable = getResources().getDrawable(R.drawable.topbar);
        getSupportActionBar().setBackgroundDrawable(newDrawable);
        getSupportActionBar().setTitle(title);
        type = intent.getIntExtra("chartType", 0);
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putInt("chartType", chartType);
        // The dataset and renderer pass through as Serializable objects without inspection. They
        // are null when the intent lacks them.
        bundle.putSerializable("dataset", intent.getSerializableExtra("dataset"));
        bundle.putSerializable("renderer", intent.getSerializableExtra("renderer"));

        // If the layout has no menu_frame, the table goes into a sliding menu behind the content,
        // opened by a margin swipe or the home button. Otherwise the table sits inline, an empty
        // view fills the behind slot, and sliding is off.
        if (findViewById(R.id.menu_frame) == null) {
            setBehindContentView(R.layout.menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(android.R.drawable.ic_search_category_default);
        } else {
            View v = new View(this);
            setBehindContentView(v);
            getSlidingMenu().setSlidingEnabled(false);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        // Runs after the layout choice, so type 9 disables the home toggle and sliding even when
        // the sliding menu was just set up.
        if (type == 9){
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSlidingMenu().setSlidingEnabled(false);

        }

        // After recreation, the fragment stored by onSaveInstanceState is restored; a new
        // FragmentChartContent is made only when none was saved.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContentChart");
        }

        if (mContent == null) {
            mContent = new FragmentChartContent();
        }

        // A restored fragment also gets the current bundle as its arguments.
        mContent.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_framex, mContent);
        fragmentTransaction.commit();

        // The table fragment is always created fresh and is not saved in onSaveInstanceState.
        Fragment menuInner = new FragmentTable();
        menuInner.setArguments(bundle);
        FragmentTransaction menuFragmentTransaction = getSupportFragmentManager().beginTransaction();
        menuFragmentTransaction.replace(R.id.menu_frame, menuInner);
        menuFragmentTransaction.commit();


        // The action bar stays fixed instead of sliding with the content.
        setSlidingActionBarEnabled(false);

        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setBehindScrollScale(0.25f);
        sm.setFadeDegree(0.25f);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Type 9 ignores the home button, matching the disabled menu.
                if (type !=9) {
                    toggle();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate looks up on recreation.
        getSupportFragmentManager().putFragment(outState, "mContentChart", mContent);
    }


    public void switchContent(Fragment fragment) {
        mContent = fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_framex, fragment);
        fragmentTransaction.commit();
        Handler h = new Handler();
        // Closes the sliding menu 50 ms after the replace is committed, showing the new content.
        h.postDelayed(new Runnable() {
            public void run() {
                getSlidingMenu().showContent();
            }
        }, 50);
    }



}

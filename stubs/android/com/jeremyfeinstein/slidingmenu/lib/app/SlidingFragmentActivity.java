/* Stand-in for the SlidingMenu library's activity (not served by any registry): an AppCompatActivity
 * whose content sits in a SlidingMenu, with the behind view set by setBehindContentView. */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends AppCompatActivity {
    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        getSlidingMenu().setContent(view);
        super.setContentView(getSlidingMenu());
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setBehindContentView(View view) {
        getSlidingMenu().setMenu(view);
    }

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    public void showContent() {
        getSlidingMenu().showContent();
    }
}

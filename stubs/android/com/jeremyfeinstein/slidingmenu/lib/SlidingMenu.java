/* Stand-in for the SlidingMenu library (not served by any registry): a frame that holds the screen's
 * content and, on its left, the "behind" view (the app's menu). toggle/showMenu/showContent show or
 * hide the behind view; swipe gestures, shadows and scroll effects are not reproduced. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View content;
    private View menu;
    private int behindWidth = LayoutParams.MATCH_PARENT;
    private boolean slidingEnabled = true;
    private int touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        view.setVisibility(GONE);
        view.setClickable(true);
        addView(view, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void showMenu() {
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            menu.bringToFront();
        }
    }

    public void showContent() {
        if (menu != null) {
            menu.setVisibility(GONE);
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        if (menu != null) {
            menu.getLayoutParams().width = width;
            menu.requestLayout();
        }
    }

    /** The space the content keeps visible beside an open menu: the menu is as wide as the rest. */
    public void setBehindOffsetRes(int resId) {
        int offset = getResources().getDimensionPixelSize(resId);
        setBehindWidth(getResources().getDisplayMetrics().widthPixels - offset);
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowWidth(int width) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }
}

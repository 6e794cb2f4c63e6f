/*
 * Finds, or adds, a view tagged "system_status_tint" at the top of the window's decor view, sized
 * to the platform status bar height, and colors it. The tag lookup lets separate instances share
 * the one strip. The strip starts hidden, so setStatusBarTintEnabled(true) must be called before a
 * color shows.
 */
package com.velrevex.app.lib.commontools;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下，在窗口顶部放一条与状态栏等高的色条作为状态栏颜色。
 * 同一窗口只放一条，再次设置时换颜色。
 */
public class SystemStatusManager {

    private static final String TINT_TAG = "system_status_tint";
    private View mStatusBarTintView;

    public SystemStatusManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Looks up the strip by tag so that a second instance for the same window reuses it
        // instead of stacking a new one.
        mStatusBarTintView = decorView.findViewWithTag(TINT_TAG);
        if (mStatusBarTintView == null) {
            mStatusBarTintView = new View(activity);
            mStatusBarTintView.setTag(TINT_TAG);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setVisibility(View.GONE);
            // The decor view is a FrameLayout, so FrameLayout params with TOP gravity pin the
            // strip to the top. Adding it last draws it above the content.
            decorView.addView(mStatusBarTintView, params);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }

    static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Reads the framework dimen "status_bar_height". If the resource is missing it returns 0,
        // which leaves the strip zero pixels high and any toolbar margin unchanged.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

/*
 * Sets the status bar color on API 21 and up, where the window draws the bar itself. It switches
 * between a colored bar above the content and a transparent bar that the content draws under. Each
 * method first clears the KitKat translucent flag, which would otherwise override
 * setStatusBarColor, and sets the system-bar-backgrounds flag that setStatusBarColor needs. The
 * content's first child is then told whether to fit system windows, and insets are requested again
 * so the change reaches an already laid-out view.
 */
package com.velrevex.app.lib.commontools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * API 21 起的状态栏设置（系统自己画状态栏颜色）
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class StatusBarCompatLollipop {

    static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        // Setting VISIBLE clears every system UI flag, including the layout-fullscreen flags an
        // earlier translucentStatusBar call set, so the content goes back to starting below the
        // bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentFitsSystemWindows(activity, true);
    }

    /**
     * @param hideStatusBarBackground true：完全透明；false：半透明黑色
     */
    static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 0x40000000 is ARGB black with alpha 0x40, that is 64 of 255.
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : 0x40000000);
        // LAYOUT_FULLSCREEN lets the content draw under the bar; LAYOUT_STABLE keeps the insets
        // the same when the bar is shown or hidden.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentFitsSystemWindows(activity, false);
    }

    static void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
                                                      CollapsingToolbarLayout collapsingToolbarLayout,
                                                      Toolbar toolbar, int statusColor) {
        // Makes the bar fully transparent so that the collapsing layout's scrim is the only color
        // seen there.
        translucentStatusBar(activity, true);
        ViewCompat.setFitsSystemWindows(appBarLayout, true);
        ViewCompat.setFitsSystemWindows(collapsingToolbarLayout, true);
        // The app bar and the collapsing layout take the inset; the toolbar is set to false so it
        // isn't padded a second time.
        ViewCompat.setFitsSystemWindows(toolbar, false);
        collapsingToolbarLayout.setStatusBarScrimColor(statusColor);
        // Dispatches insets again so the new fitsSystemWindows values take effect without waiting
        // for the next layout.
        ViewCompat.requestApplyInsets(appBarLayout);
    }

    private static void setContentFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child != null) {
            ViewCompat.setFitsSystemWindows(child, fits);
            // Requests insets again, because changing the flag alone doesn't re-dispatch them to a
            // view that is already attached.
            ViewCompat.requestApplyInsets(child);
        }
    }
}

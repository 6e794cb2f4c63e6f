/*
 * Colors the status bar on KitKat, where the window can only make the bar translucent. The bar is
 * made translucent and a colored strip from SystemStatusManager is placed under it. The content or
 * the toolbar is then pushed down by the status bar height so that it doesn't sit behind the bar.
 */
package com.velrevex.app.lib.commontools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * API 19、20 的状态栏设置：透明状态栏，下面放一条色条（SystemStatusManager）
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarCompatKitKat {

    static void setStatusBarColor(Activity activity, int statusColor) {
        translucentStatusBar(activity);
        // The manager reuses the window's existing strip if there is one, so calling this again
        // only changes the color.
        SystemStatusManager tintManager = new SystemStatusManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(statusColor);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout the activity set. Fitting system
        // windows pads it by the status bar inset, so it starts below the strip. The step is
        // skipped when no layout has been set yet.
        View child = content.getChildAt(0);
        if (child != null) {
            ViewCompat.setFitsSystemWindows(child, true);
        }
    }

    static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    static void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
                                                      CollapsingToolbarLayout collapsingToolbarLayout,
                                                      Toolbar toolbar, int statusColor) {
        translucentStatusBar(activity);
        // The collapsing layout draws this color in the status bar area once the app bar
        // collapses.
        collapsingToolbarLayout.setStatusBarScrimColor(statusColor);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Adds the status bar height to the toolbar's top margin so the toolbar clears the
        // translucent bar. The margin grows again on every call, so call this once per toolbar.
        params.topMargin += SystemStatusManager.getStatusBarHeight(activity.getResources());
        toolbar.setLayoutParams(params);
    }
}

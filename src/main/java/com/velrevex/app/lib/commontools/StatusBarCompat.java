/*
 * Picks a status-bar implementation by API level: Lollipop and later go to
 * StatusBarCompatLollipop, KitKat goes to StatusBarCompatKitKat, and older versions are left
 * unchanged. Each public entry point uses this same dispatch. The alpha variant first darkens the
 * color through calculateStatusBarColor.
 */
package com.velrevex.app.lib.commontools;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;

public class StatusBarCompat {

    /**
     * Scales each RGB channel by 1 - alpha/255 with rounding, drops the input's alpha bits and
     * returns an opaque color. For example, 0xFF8040 with alpha 128 gives a factor of 0.498, so
     * the channels 255, 128 and 64 become 127, 64 and 32, and the result is 0xFF7F4020.
     */
    static int calculateStatusBarColor(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * 设置状态栏颜色，按透明度调暗
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     * @param alpha    透明度
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color, int alpha) {
        // Alpha 0 keeps the color unchanged and alpha 255 turns it black.
        setStatusBarColor(activity, calculateStatusBarColor(color, alpha));
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        // Below KitKat this does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(activity, color);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColor(activity, color);
        }
    }

    /**
     * 设置状态栏透明
     *
     * @param activity 需要设置的activity
     */
    public static void translucentStatusBar(@NonNull Activity activity) {
        translucentStatusBar(activity, false);
    }

    /**
     * 设置状态栏透明
     *
     * @param activity           需要设置的activity
     * @param hideStatusBarBackground 是否完全透明
     */
    public static void translucentStatusBar(@NonNull Activity activity, boolean hideStatusBarBackground) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.translucentStatusBar(activity, hideStatusBarBackground);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The KitKat path takes no hideStatusBarBackground, so the flag only has an effect on
            // Lollipop and later.
            StatusBarCompatKitKat.translucentStatusBar(activity);
        }
    }

    /**
     * 为使用 CollapsingToolbarLayout 的页面设置状态栏颜色
     */
    public static void setStatusBarColorForCollapsingToolbar(@NonNull Activity activity,
                                                             AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout,
                                                             Toolbar toolbar, @ColorInt int statusColor) {
        // The toolbar views are passed through unchanged to whichever implementation matches the
        // API level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColorForCollapsingToolbar(activity,
                    appBarLayout, collapsingToolbarLayout, toolbar, statusColor);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColorForCollapsingToolbar(activity,
                    appBarLayout, collapsingToolbarLayout, toolbar, statusColor);
        }
    }

}

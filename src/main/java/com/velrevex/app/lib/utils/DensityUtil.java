/*
 * Converts dp to pixels using the screen density.
 */
package com.velrevex.app.lib.utils;

import android.content.Context;

/**
 * dp to px.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds; 10 dp at density 2.75 gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}

/*
 * Makes the status bar see-through with the content drawn beneath it, choosing the window API by
 * platform level, and can switch the bar icons to dark. On API 21 and up the bar is colored
 * transparent and the layout flags are added to the existing ones. On API 19 and 20 only the
 * translucent flag is set, and below 19 nothing changes.
 */
package com.velrevex.app.lib.commontools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏透明与图标颜色
 */
public class StatusBarUtil_V1 {

    /**
     * 状态栏透明、内容延伸到状态栏下
     *
     * @param dark true：深色图标（用于浅色背景，需 API 23）
     */
    public static void setImmersiveStatusBar(Activity activity, boolean dark) {
        setTranslucentStatus(activity);
        // Below API 23 the dark argument has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Starts from the current flags so only the light-status-bar bit changes. For example,
            // 0x500 (LAYOUT_FULLSCREEN 0x400 | LAYOUT_STABLE 0x100) with dark=true becomes 0x2500.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up the translucent flag would make the system draw its own scrim over
            // the transparent color, so it is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            // ORs the flags into the current ones, so any flags set earlier, such as a light
            // status bar, are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

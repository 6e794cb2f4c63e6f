/*
 * Base AppCompat activity that registers each instance with the ActivityUtil singleton in onStart
 * and removes it in onDestroy. Every setContentView call then injects ButterKnife views and tints
 * a translucent status bar. The two status-bar helpers run the same steps, except that one hands
 * the tint manager a resource id and the other a color resolved from resources.
 */
package com.rensarel.m.driver.view.base;

import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.commontools.SystemStatusManager;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.ScreenUtils;

/**
 * Activity基类
 *
 */
public class BaseActionBarActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        ActivityUtil.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.getInstance().removeActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);   //初始化ButterKnife
        // Runs after inflation because it pads the view with id layout_all, which each layout
        // given here must contain on API 19 and later.
        setTranslucentStatusColor(R.color.title_color);
    }

    protected void setTranslucentStatusDrawable(int resId) {
        if(android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Translucent status bar
            WindowManager.LayoutParams params = window.getAttributes();
            // From API 19 this lets content draw beneath the status bar, so the top padding set
            // below, equal to the status bar height, keeps the content visible.
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(resId);//通知栏所需颜色
            findViewById(R.id.layout_all).setPadding(0, ScreenUtils.getStatusHeight(this),0, 0);
        }
    }
    protected void setTranslucentStatusColor(int resId) {
        if(android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Translucent status bar
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(resId));//通知栏所需颜色
            findViewById(R.id.layout_all).setPadding(0, ScreenUtils.getStatusHeight(this),0, 0);

        }
    }

}

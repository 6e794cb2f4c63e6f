/*
 * Fragment-activity base on CommonFragmentActivity that keeps itself as context, injects
 * ButterKnife views and then calls the bindData hook on every setContentView, and logs the
 * inherited aid on start. It also offers status-bar tinting, a 45dp title bar inserted above the
 * inflated layout, and class-based navigation.
 */
package com.rensarel.m.driver.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.activity.CommonFragmentActivity;
import com.velrevex.app.lib.commontools.SystemStatusManager;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ScreenUtils;
import com.velrevex.app.lib.view.custom.TitleView;

public class BaseFragmentActivity extends CommonFragmentActivity {

	protected Context context;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context=this;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ButterKnife.bind(this);  // 初始化ButterKnife
		// bindData runs right after injection, so overrides can use bound views, but it runs again
		// on any later setContentView call.
		bindData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.i("[BaseFragmentActivity]aid="+aid);
	}

	protected void bindData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setTranslucentStatusDrawabel(int resId) {
		// Both status-bar helpers need API 19 for FLAG_TRANSLUCENT_STATUS and a view with id
		// layout_all in the current layout; a top padding of one status bar height keeps content
		// from sliding under the translucent bar.
		if(android.os.Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			// Translucent status bar
			WindowManager.LayoutParams params = window.getAttributes();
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
            // Unlike the drawable variant, which passes the resource id, this one resolves the
            // color resource to an ARGB value first.
            tintManager.setStatusBarTintColor(getResources().getColor(resId));//通知栏所需颜色
			findViewById(R.id.layout_all).setPadding(0, ScreenUtils.getStatusHeight(this),0, 0);

		}
	}
    /**
     * 设置标题栏
     * @param isLeft
     * @param title
     * @param isRight
     * @return
     */
    public TitleView setTitleView(Boolean isLeft, String title, Boolean isRight){
        // Needs context from onCreate; adds the bar as child 0 of the inflated layout root, which
        // must be a ViewGroup, and sets no back image.
        TitleView titleView = new TitleView(context);
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,45)));
        titleView.setShowIvLeft(isLeft);
        titleView.setTitleContent(title);
        titleView.setShowIvRight(isRight);
        titleView.setTitleBackground(getResources().getColor(R.color.title_color));
        ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).addView(titleView,0);
        return titleView;
    }

    protected void startActivity(Class activity) {
        Intent intent=new Intent();
        // Targets the class by name within this application's package.
        intent.setClassName(this, activity.getName());
        startActivity(intent);
    }
}

/*
 * Shows the app name and version name, both read through ApkUtils, on the About screen.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.utils.ApkUtils;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleView(true, "关于我们", false);
        // bindData looks up views from the layout, so it must run after setContentView.
        bindData();
    }

    @Override
    protected void bindData() {
        super.bindData();
        ((TextView) findViewById(R.id.tv_app_name)).setText(ApkUtils.getAppName(this));
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + ApkUtils.getVersionName(this));
    }
}

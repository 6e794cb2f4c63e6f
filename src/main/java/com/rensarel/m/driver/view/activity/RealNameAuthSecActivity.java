/*
 * Shows a fixed layout whose one action is the back-home button, wired by its view binder. The
 * button starts HomeActivity and then finishes this screen so back does not return to it.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.base.BaseActivity;

public class RealNameAuthSecActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth_sec);
        // bindData and bindEvents here only call through to BaseActivity.
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
    }

    @OnClick(R.id.btn_back_home)
    public void onClickBack() {
        startActivity(HomeActivity.class);
        finish();
    }
}

/*
 * Shows the logged-in user's username and real name, read from UserBizManager once when the screen
 * is created.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.MLoginResponse;
import com.rensarel.m.driver.view.base.BaseActivity;

/**
 * 账号设置：显示当前登录的账号与姓名
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        setTitleView(true, "账号设置", false);
        bindData();
    }

    @Override
    protected void bindData() {
        super.bindData();
        MLoginResponse user = UserBizManager.getInstance().getMLoginUser();
        // With no logged-in user, both text views keep the layout's default text.
        if (user != null) {
            ((TextView) findViewById(R.id.tv_account)).setText(user.username);
            ((TextView) findViewById(R.id.tv_realname)).setText(user.realname);
        }
    }
}

/*
 * Lets the user request account deletion, switching between an application pane and an agreement
 * pane inside one screen. bindData shows the application pane and builds the agreement line whose
 * quoted link opens the agreement pane. bindEvents makes the title's left icon return from the
 * agreement or close, and lets the checkbox enable the submit button. Submitting reads the stored
 * "zhuxiao_flag" preference to choose between a first-time path, which calls the driver-info
 * request and confirms after two seconds, and a repeat notice after one second.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.custom.TitleView;

/**
 * 申请注销
 */

public class ApplyforLogoffActivity extends BaseActivity {
    /**
     * Set by ApplyforLogoffActivity$$ViewBinder; ll_apply1 is the application pane and sv1 the
     * agreement pane, and the code keeps one visible and the other gone.
     */
    @Bind(R.id.ll_apply1)
    LinearLayout ll_apply1;
    @Bind(R.id.sv1)
    ScrollView sv1;
    @Bind(R.id.tv_read)
    TextView tv_read;
    @Bind(R.id.cb_applyfor)
    CheckBox cb_applyfor;
    @Bind(R.id.btn_applyfor_logoff)
    Button btn_applyfor_logoff;

    /**
     * Set in onCreate before bindData and bindEvents, which both use it.
     */
    TitleView mTitleView;
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_logoff);
        mTitleView = setTitleView(true, "申请注销账号", false);
        setTranslucentStatusColor(R.color.white);
        // Runs after setContentView and setTitleView so the bound views and mTitleView exist.
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        mLoadingDialog = new LoadingDialog(context);
        ll_apply1.setVisibility(View.VISIBLE);
        sv1.setVisibility(View.GONE);
        // The span set below covers this whole quoted text, from 0 to its length.
        SpannableString spannableString = new SpannableString("\"注销协议\"");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mTitleView.setTitleContent("注销协议");
                sv1.setVisibility(View.VISIBLE);
                ll_apply1.setVisibility(View.GONE);

            }
        };


        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_read.setText("我已阅读并同意");
        // append keeps the span, so only the quoted part is clickable.
        tv_read.append(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_read.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        mTitleView.setOnIvLefteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the agreement pane this restores the application pane and its title; from
                // the application pane it closes the screen.
                if (sv1.getVisibility() == View.VISIBLE) {
                    mTitleView.setTitleContent("申请注销账号");
                    ll_apply1.setVisibility(View.VISIBLE);
                    sv1.setVisibility(View.GONE);
                } else
                    finish();
            }
        });
        cb_applyfor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit is enabled only while the box is checked.
                if (isChecked) {
                    btn_applyfor_logoff.setEnabled(true);
                } else {
                    btn_applyfor_logoff.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.btn_applyfor_logoff)
    public void applyforLogoff() {
        // Stays false until the user confirms a dialog below, so cancelling the first dialog
        // leaves the next tap on the first-time path.
        boolean isLoffed_apply = ParametersConfig.getInstance().getBoolean("zhuxiao_flag",false);
        mLoadingDialog.show("正在提交申请...");
        if (!isLoffed_apply) {                  //第一次提交注销申请
            // The prompt after it is timed by the fixed 2000 ms delay, not by any result of this
            // call.
            UserBizManager.getInstance().httpGetDriverInfo(context, aid);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    new IOSDialog(context).builder().setTitle("系统提示").setMsg("你的注销账户申请已提交，待系统管理员审核通过后即可完成注销，预计在3个工作日内即可完成，如有问题，请联系客服。")
                            .setNegativeButton("取消")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Marks the request as submitted, so later taps take the else
                                    // branch.
                                    ParametersConfig.getInstance().setBoolean("zhuxiao_flag", true);
                                }
                            })
                            .show();
                }
            }, 2000);


        } else {
            // The repeat path sends no request; confirming sets the flag true again, which leaves
            // it unchanged.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    new IOSDialog(context).builder().setTitle("提示").setMsg("你的注销账户申请已提交，请耐心等待。")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ParametersConfig.getInstance().setBoolean("zhuxiao_flag", true);
                                }
                            })
                            .show();
                }
            }, 1000);

        }
    }

    @Override
    public void onBackPressed() {
        // Same pane logic as the title's left icon, so the system back key and the icon act alike.
        if (sv1.getVisibility() == View.VISIBLE) {
            mTitleView.setTitleContent("申请注销账号");
            ll_apply1.setVisibility(View.VISIBLE);
            sv1.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }
}

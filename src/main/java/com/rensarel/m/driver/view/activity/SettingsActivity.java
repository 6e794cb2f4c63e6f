/*
 * Settings screen for the driver account. onCreate sets the layout and title and then calls
 * bindData before bindEvents, and both read the @Bind fields, so those must already be filled.
 * bindData restores the notification toggle from the stored "notice_allow_flag" and shows the
 * set-password row only for login type "2". The toggle listener stores each new value and sends
 * either a wake broadcast or a shutdown broadcast to AppReceiver. The click handlers open other
 * screens, clear web caches, or log out by clearing remembered credentials, user data and
 * notifications and then restarting LoginActivity in a fresh task.
 */
package com.rensarel.m.driver.view.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.LocationManager;
import com.rensarel.m.driver.biz.OrdersBizManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.config.SettingsConfig;
import com.rensarel.m.driver.entity.WorkOrder;
import com.rensarel.m.driver.receiver.AppReceiver;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.rensarel.m.driver.view.widget.togglenutton.ToggleButton;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.just.agentweb.AgentWebConfig;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.utils.DataCleanManager;
import com.velrevex.app.lib.utils.ToastUtils;

import java.util.List;

/**
 * 配置界面
 *
 */
public class SettingsActivity extends BaseActivity{

    /**
     * Created in bindData and read there for the login type.
     */
    SettingsConfig settingsConfig;

    @Bind(R.id.toggle_pause_order)
    ToggleButton mPauseOrderTb;

    @Bind(R.id.rl_set_mobile_pwd)
    RelativeLayout mSetMoblilePwdLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);
        setTitleView(true, "设置", false);
        setTranslucentStatusColor(R.color.white);
        bindData();
        bindEvents();
    }

    /**
     * Setting and modifying the password both pass ACTION 2 and share request code 10022.
     */
    @OnClick(R.id.ll_set_mobile_pwd)
    public void onClickSetPwd(){
        startActivityForResult(new Intent(context, ForgetPasswordActivity.class).putExtra("ACTION", 2), 10022);//设置密码
    }

    @OnClick(R.id.ll_modify_mobile_pwd)
    public void onClickModifyPwd(){
        startActivityForResult(new Intent(context, ModifyPassWordActivity.class).putExtra("ACTION", 2), 10022);//修改密码
    }

    @OnClick(R.id.ll_account_setting)
    public void onClickAccoutManage(){
        startActivity(AccountSettingActivity.class);
    }


    @OnClick(R.id.ll_about)
    public void abuot(){
        startActivity(AboutActivity.class);
    }

    @OnClick(R.id.rl_zhuxiao)
    public void zhuxiao(View view){
        startActivity(ApplyforLogoffActivity.class);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Holds the last value reported by the toggle, the same value written to "notice_allow_flag".
     */
    boolean isAllowNotice;

    @Override
    protected void bindEvents() {
        super.bindEvents();
        //是否允许通知的切换点击事件.
        mPauseOrderTb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                isAllowNotice = b;
                // The flag is stored before either broadcast is sent, so it already holds the new
                // value when the broadcast goes out.
                ParametersConfig.getInstance().setBoolean("notice_allow_flag", isAllowNotice);
                if(isAllowNotice){
                    AppReceiver.sendWakeBroadcast(context);
                }else{
                    //关闭.
                    Intent closeLocationIntent = new Intent();
                    closeLocationIntent.setAction("com.rensarel.m.driver.ACTION_SHUTDOWN_SERVICE");
                    closeLocationIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);//FLAG_INCLUDE_STOPPED_PACKAGES如不添加则不能接收安装包停止状态的广播.
                    // The explicit component aims the shutdown action only at AppReceiver in this
                    // app's own package.
                    closeLocationIntent.setComponent(new ComponentName(DriverApplication.appContext.getPackageName(), AppReceiver.class.getName()));
                    context.sendBroadcast(closeLocationIntent);
                }
            }
        });
    }

    @Override
    protected void bindData() {
        super.bindData();
        settingsConfig = new SettingsConfig(context);
        // Defaults to true when the flag has never been stored, so notifications start enabled.
        boolean receiverPushFlag = ParametersConfig.getInstance().getBoolean("notice_allow_flag", true);//默认开启
        if (receiverPushFlag) {
            mPauseOrderTb.setToggleOn();
        } else {
            mPauseOrderTb.setToggleOff();
        }
         //手机账号登录
        if (TextUtils.equals(settingsConfig.getLoginType(), "2")) {
            mSetMoblilePwdLayout.setVisibility(View.VISIBLE);
        } else {
            mSetMoblilePwdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.ll_proposal)
    public void proposal() {
        startActivity(new Intent(context, ProposalActivity.class));
    }

    /**
     * 清理缓存
     */
    @OnClick(R.id.ll_clear_app_cache)
    public void onClickClearCache() {
        // Clears both AgentWeb's disk cache and the WebView storage for all origins. The toast is
        // shown without checking any outcome.
        AgentWebConfig.clearDiskCache(this);
        WebStorage.getInstance().deleteAllData();

        ToastUtils.toastShort("已经清理干净！");
    }

    /**
     * 退出.
     */
    @OnClick(R.id.tv_exit)
    public void logout() {
        // A separate SettingsConfig instance is used, so both remember flags are turned off
        // through it before the user data is cleared.
        SettingsConfig swh = new SettingsConfig(context);
        swh.setRemeberPassword(false);
        swh.setRemeberAccount(false);
        //清除用户信息.
        UserBizManager.getInstance().clearMloginUser();
        UserBizManager.getInstance().clearDriverInfo();
        //清除通知.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, so cancelling is skipped in that case.
        if(null != notificationManager){
            notificationManager.cancelAll();
        }

        Intent intent = new Intent(this,LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to this screen after logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("backHomeFlag", true);//清除栈
        startActivity(intent);
    }

    /**
     * 获取缓存大小
     */
    public String getTotalCacheSize() {
        // Any failure while measuring yields an empty string, so callers never see an exception.
        try {
            return DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Collects the user's work orders from screenUserWorkOrders and passes them to
     * LocationManager.pasue. Neither callback acts on the result.
     */
    private void pauseWorkOrders(){
        List<WorkOrder> workOrders = OrdersBizManager.getInstance().screenUserWorkOrders();
        LocationManager.getInstance().pasue(this, workOrders, new OnResultListener() {
            @Override
            public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

}

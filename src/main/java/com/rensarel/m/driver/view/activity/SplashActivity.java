/*
 * Startup screen that picks where the app goes next. A first launch goes straight to
 * GuideActivity; otherwise the background fades in over 2 seconds and a background job is
 * scheduled. When the fade ends, onAnimationEnd checks the network and redirectTo chooses between
 * HomeActivity, LoginActivity and an automatic login from stored credentials. Login results come
 * back as MessageEvents filtered by aid: a successful login loads the remote config, and a later
 * success of type 10 opens HomeActivity. isAninEnd is shared by onResume, the delayed check and
 * onAnimationEnd so that the fade and the redirect are not started again.
 */
package com.rensarel.m.driver.view.activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.config.SettingsConfig;
import com.rensarel.m.driver.receiver.AppReceiver;
import com.rensarel.m.driver.service.MyJobService;
import com.rensarel.m.driver.util.DialogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.activity.CommonActivity;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.DeviceUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.NetUtils;
import com.velrevex.app.lib.utils.ToastUtils;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class SplashActivity extends CommonActivity implements Animation.AnimationListener {

    /**
     * Created in bindData; redirectTo rebuilds it if it is still null when the redirect runs.
     */
    SettingsConfig config;

    /**
     * Created in bindData on the main thread, so its Runnables and messages run on the main
     * looper.
     */
    MyHandler handler=null;
    @Bind(R.id.layout_all)
            View layout_all;

    @Bind(R.id.iv_background)
            ImageView iv_background;
    @Bind(R.id.tv_loading)
            TextView mLoadingTv;
    @Bind(R.id.tv_vision_name)
            TextView tv_vision_name;


    IOSDialog mPermissionDialog;


    /**
     * Set to true on the first onAnimationEnd; onResume and the 3-second check read it so that
     * neither starts the redirect again.
     */
    boolean isAninEnd=false;
    /**
     * The delayed check in bindEvents acts only when this is true.
     */
    boolean isGranted=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brought an existing task to the front, the splash finishes at once
        // so the startup flow does not run over that task; returning here skips setContentView, so
        // the bound views stay null.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // requestWindowFeature must come before any setContentView, which is why the window is set
        // up before the branch.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing key counts as a first use, so a fresh install always goes to GuideActivity.
        boolean isFrist = ParametersConfig.getInstance().getBoolean
                ("user_is_first_use", true);
        if (isFrist) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            // Finishing inside onCreate skips onResume, so the fade never starts on this path.
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            bindData();
            bindEvents();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        /**
         * AlphaAnimation继承自Animation,实现渐变透明的动画效果。
         * 主要是通过构造AlphaAnimation的实例，并调用父类方法setAnimationListener方法，实现对淡入淡出效果的控制。
         * 构造函数中传入的参数0.3f表示淡入淡出效果的开始时透明度，1.0f表示结束时的透明度为不透明。
         */
        if (isAninEnd) {
            return;
        }
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        // Runs on resume until the fade has ended once; after that, returning to this screen
        // does not replay the fade or the redirect.
        aa.setDuration(2000);
        iv_background.startAnimation(aa);

        aa.setAnimationListener(this);
    }

    public void bindData() {
        // This handler must exist before bindEvents, which posts the delayed check on it.
        handler=new MyHandler();

        tv_vision_name.setText("版本号："+ApkUtils.getVersionName(this));

        // Confirming the permission dialog replays the same 2-second fade with this activity as
        // listener, so onAnimationEnd runs again and retries the redirect.
        mPermissionDialog = DialogUtils.createPermissionDialog(this,"请检查是否已经允许APP读写存储的权限！",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
                aa.setDuration(2000);
                iv_background.startAnimation(aa);

                aa.setAnimationListener(SplashActivity.this);
            }
        });

        config = new SettingsConfig(this);
        // JobScheduler exists from API 21 (Lollipop), which matches the @RequiresApi on doService.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            doService();
        }

    }

    public void bindEvents() {


        //延迟检测是否通过 读写权限

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                if(isGranted) {
                    if (!isAninEnd) {
                        SplashActivity.this.onAnimationEnd(null);
                    }
                }

            }
        },3*1000);


    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Events tagged with another aid belong to other screens and are ignored here.
        if (!messageEvent.isValid(aid)) {
            return;
        }

        if(messageEvent.what==200){//返回数据成功

            // Login types 1 (normal) and 2 (SMS) both continue by loading the remote config with
            // the same aid, so that response also returns through this method.
            if(messageEvent.type==1){
              //正常登陆返回成功
                UserBizManager.getInstance().httpLoadRemoteConfig(this,aid);
            }else if(messageEvent.type==2){
                //短信登陆返回成功
                UserBizManager.getInstance().httpLoadRemoteConfig(this,aid);
            }else if(messageEvent.type==10){
                startActivity(new Intent(this, HomeActivity.class).putExtra("index",0));
                finish();
            }


        }else if(messageEvent.what==400){
            if(!TextUtils.isEmpty(messageEvent.message)){
                ToastUtils.toastShort(messageEvent.message);
            }

            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one.
        setIntent(intent);

        AppReceiver.sendWakeBroadcast(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void doService() {
        // JobScheduler keys jobs by id, so scheduling id 3 again on each launch replaces the
        // earlier job instead of adding a second one.
        int id = 3;
        /**
         * 创建JobInfo.Builder对象，参数说明：
         * 第一个参数：int类型，jobId，用于标识工作内容。
         * 第二个参数：ComponentName类型，MyJobService的引用。
         */
        JobInfo.Builder builder = new JobInfo.Builder(id,
                new ComponentName(this, MyJobService.class));

        // From Android N the job is one-shot: minimum latency and override deadline are both 30 s,
        // so it runs about 30 s after scheduling, with linear 30 s backoff on retry. Below N it is
        // a periodic job with a 30 s interval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(30 * 1000); // 设置任务运行最少延迟时间
            builder.setOverrideDeadline(30 * 1000); // 设置任务最晚的运行时间
            builder.setMinimumLatency(30 * 1000);//设置执行的最小延迟时间
            builder.setBackoffCriteria(30 * 1000, JobInfo.BACKOFF_POLICY_LINEAR);//设置退避/重试策略
        } else {
            builder.setPeriodic(30 * 1000);
        }

        // A persisted job requires the app to hold the RECEIVE_BOOT_COMPLETED permission.
        builder.setPersisted(true); // 设置设备重启后，是否重新执行任务
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY); // 设置任务运行要求的网络环境
        // Charging and any network are both required, but on the N+ path the 30 s override
        // deadline lets the job run even when these are not met.
        builder.setRequiresCharging(true); // 设置是否当设备正在充电时才允许运行任务

        /**
         * 配置好JobInfo后，通过build()方法返回JobInfo对象，
         * 调用JobScheduler对象的schedule(JobInfo)方法，将任务发送给JobScheduler，
         * 完成任务的调度，参数JobInfo是已经配置好的任务对象。
         */
        JobInfo info = builder.build(); // 创建任务
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(info); // 发送给JobScheduler服务调度
    }

    public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Sends the legacy install-shortcut broadcast; a launcher that handles the action creates a
     * shortcut with the given name and icon that starts actIntent, and duplicate says whether an
     * identical shortcut may be added again.
     */
    public static void addShortcut(Context context, Intent actIntent, String name, boolean duplicate, Bitmap icon) {
        Intent intent = new Intent(ACTION_ADD_SHORTCUT);
        // 是否允许重复创建相同快捷方式
        intent.putExtra("duplicate", duplicate);
        // 创建快捷方式名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 快捷方式图标
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        // 快捷方式启动对应的Intent
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actIntent);
        context.sendBroadcast(intent);
    }


    //检测是否能联网，如果不能 跳过登陆
    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is set before anything else so that a later onResume or the delayed check
        // cannot start a second redirect.
        isAninEnd=true;
        // With no connection the user goes straight to HomeActivity at index 0, without logging
        // in.
        if (!NetUtils.isConnnected(this)) {
            ToastUtils.toastShort(this, "网络连接异常，请检查网络");
            startActivity(new Intent(this, HomeActivity.class).putExtra("index",0));
            finish();
        } else {
            // Any exception from the redirect is reported to Bugly, shown as a toast and logged;
            // the activity then stays on the splash screen.
            try {
                redirectTo();
            } catch (Exception e) {
                CrashReport.postCatchedException(e);

                ToastUtils.toastShort(e.getMessage());
                Log.e("SplashActivity","onAnimationEnd",e);
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }


    /**
     * 判断是否自动登录
     */
    private void redirectTo() {
        if (config == null) {
            config = new SettingsConfig(this);
        }

        LogUtil.i("mobileId="+ DeviceUtil.getMobileId(this));
        // Without a cached login user there is nothing to restore, so the user goes to
        // HomeActivity.
        if (UserBizManager.getInstance().getMLoginUser() != null) {

            String loginAccout = config.getLoginAccout();
            String loginPwd=config.getLoginPwd();

            boolean isRemeber=config.getIsRemeberPassword();

            // With a remembered password, only login types "1" and "3" are handled. Any other type
            // goes to the login screen.
            if(isRemeber) {

                if(TextUtils.equals(config.getLoginType(),"1")||TextUtils.equals(config.getLoginType(),"3")) {

                    // A missing timestamp defaults to 0, which becomes the epoch date; dayCount
                    // above 30 sends the user to LoginActivity, and 30 or less keeps the stored
                    // session.
                    long saveDayLong=ParametersConfig.getInstance().getLong("last_login_time_by_dx",0);
                    int dayCount=DateTimeUtils.diffDays(new Date(saveDayLong),new Date());
                    LogUtil.d("---上次验证码登录的时间是="+ DateTimeUtils.dateToString(new Date(saveDayLong), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss)
                            +",当前是第"+dayCount+"天");
                    if(dayCount>30){
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    } else{
                        // Both account and password must be non-empty. Type "1" uses
                        // httpNormalLogin and type "3" uses idCardLogin; the result arrives later
                        // in onMessageEvent.
                        if(!TextUtils.isEmpty(loginAccout)&&!TextUtils.isEmpty(loginPwd)) {
                            if(TextUtils.equals(config.getLoginType(),"1")) {
                                UserBizManager.getInstance().httpNormalLogin(this, aid, loginAccout, loginPwd);
                            }else{
                                UserBizManager.getInstance().idCardLogin(this, aid, loginAccout, loginPwd);
                            }
                        }else{
                            startActivity(new Intent(this, LoginActivity.class));
                            finish();
                        }
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            }else {
                // Without a remembered password, only SMS login (type "2") is restored; every
                // other type goes to HomeActivity.
                if(TextUtils.equals(config.getLoginType(),"2")){//只有验证码登录才会这么处理，
                    //判断验证码登录的账号，当前日期与离上次登录的时间是否大于30天
                    long saveDayLong=ParametersConfig.getInstance().getLong("last_login_time_by_dx",0);
                    int dayCount=DateTimeUtils.diffDays(new Date(saveDayLong),new Date());

                    LogUtil.d("---上次验证码登录的时间是="+ DateTimeUtils.dateToString(new Date(saveDayLong), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss)
                    +",当前是第"+dayCount+"天");


                    if(dayCount>30){
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();

                    }else{
                        // SMS login needs only the account, not the stored password.
                        if(!TextUtils.isEmpty(loginAccout)) {
                            UserBizManager.getInstance().httpSmsLogin(this, loginAccout, aid);
                        }else{
                            startActivity(new Intent(this, LoginActivity.class));
                            finish();
                        }
                    }
                }else{
                    startActivity(new Intent(this, HomeActivity.class).putExtra("index",0));
                    finish();
                }

            }

        } else {
            startActivity(new Intent(this, HomeActivity.class).putExtra("index",0));
            finish();
        }

    }

    private void setNetWork() {
        Intent intent;
        // Above API 10 this opens the general Settings screen; otherwise it opens wireless
        // settings.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent(
                    Settings.ACTION_WIRELESS_SETTINGS);
        }
        startActivity(intent);
    }

    private void handleException(int whichWhat, Object data) {
        String msg;
        // Code 10000 gives the network message; any other code builds the message from
        // data.toString(), so data must be non-null there.
        if (whichWhat == 10000) {
            msg = "网络连接异常，请重新登陆";
        } else {
            msg = "登陆失败[" + data.toString() + "],请重新登陆";
        }
        ToastUtils.toastShort(this,msg);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void handleLogin( Object data) {
        // The login payload is not read; success always opens HomeActivity at index 0.
        startActivity(new Intent(this, HomeActivity.class).putExtra("index",0));
        finish();
    }


    /**
     * Turns status messages into screen updates: 201 shows "logging in", 200 hides the label and
     * opens HomeActivity, and 400 hides it and passes arg1 and obj to handleException. Other codes
     * are ignored.
     */
    class MyHandler extends Handler {
        public MyHandler() {
            super();
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    mLoadingTv.setVisibility(View.VISIBLE);
                    mLoadingTv.setText("正在登陆...");
                    break;
                case 200:
                    mLoadingTv.setText("登陆成功");
                    mLoadingTv.setVisibility(View.INVISIBLE);
                    handleLogin(msg.obj);
                    break;
                case 400:
                    mLoadingTv.setVisibility(View.INVISIBLE);
                    handleException(msg.arg1, msg.obj);
                    break;
            }
        }
    }

}

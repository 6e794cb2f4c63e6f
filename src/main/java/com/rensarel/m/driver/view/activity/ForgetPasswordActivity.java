/*
 * Lets a user reset a forgotten password: the user enters a phone number, a new password and a
 * four-digit code, and the screen checks all of them locally before asking the user manager to
 * change the password. Tapping the countdown label creates a random code with a 15-minute expiry
 * and asks the user manager to send it by SMS; the code and its expiry stay in fields for later
 * comparison. Results arrive on the main thread as message events, which start the resend
 * countdown or report success or failure. The countdown label also acts as the resend button, but
 * only once the timer has finished.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.util.RuleUtils;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.NetUtils;
import com.velrevex.app.lib.utils.ToastUtils;

import java.security.SecureRandom;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码
 */
@BindEventBus
public class ForgetPasswordActivity extends BaseActivity {

    @Bind(R.id.tv_count_down)
    TextView tv_count_down;
    @Bind(R.id.ed_password)
    EditText ed_password;
    @Bind(R.id.tv_password_tip)
    TextView tv_password_tip;
    @Bind(R.id.iv_user_close)
    ImageView iv_user_close;
    @Bind(R.id.ed_user)
    EditText ed_user;
    @Bind(R.id.ed_message_code)
    EditText ed_message_code;
    /**
     * Holds the last code passed to the SMS request. It is null until sendSMS runs, so before then
     * any entered code fails the match check.
     */
    private String identifyingCode;
    /**
     * The moment the code stops being accepted, set 900000 ms (15 minutes) after the code is
     * created.
     */
    private Date codeOutTime;
    /**
     * Created in bindData but started only after the SMS request reports success.
     */
    CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTranslucentStatusColor(R.color.white);

        bindData();
        bindEvents();

    }

    /***
     * 业务接口事件回调
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            // what 200 means success. type 1 is the result of the SMS send, and any other type is
            // the result of the password change.
            if (event.what == 200) {
                if (event.type == 1) {
                    // Restarting an existing timer begins a fresh 121 s countdown. If the timer is
                    // missing, bindData builds it first.
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    } else {
                        bindData();
                        countDownTimer.start();
                    }
                } else {
                    // Clearing ed_user also hides the clear icon, through the text-change handler.
                    ed_user.setText("");
                    ed_password.setText("");
                    ed_message_code.setText("");
                    ToastUtils.toastShort("密码修改成功！");
                }
            }else if(event.what == 400){
                if (event.type == 1) {
                    ToastUtils.toastShort("系统繁忙，请稍后更改密码！");
                }else{
                    ToastUtils.toastShort(event.message);
                }
            }
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
    // Runs for 60000 + 61000 = 121000 ms and ticks every 1000 ms.
    countDownTimer=new CountDownTimer(60000+61000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            // The cast applies to millisUntilFinished before the division. With 90500 ms left, the
            // label shows 90500 / 1000 - 1 = 89 seconds.
            tv_count_down.setText((int) millisUntilFinished / 1000 - 1 + " 秒后重试");
        }

        @Override
        public void onFinish() {
            Log.d("GetMessageCodeActivity", "onFinish-------");
            // Setting this exact string is what re-enables resending, because onClickSendAgagin
            // compares the label against it.
            tv_count_down.setText(getString(R.string.try_second_sendmessage));
            tv_count_down.setTextColor(getResources().getColor(R.color.ablue));
        }
    };
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();

    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they do not write to views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        finish();
    }

    /**
     * 点击重新发送
     */
    @OnClick(R.id.tv_count_down)
    public void onClickSendAgagin() {
        // Sending requires a valid phone number and password too, but not a message code.
        if (checkEditTexts(false)) {
            // Taps are ignored while the countdown runs, because the label then shows the
            // remaining seconds instead of the retry string.
            if (tv_count_down.getText().toString().equals(getString(R.string.try_second_sendmessage))) {
                sendSMS();
            }
        }
    }

    @OnCheckedChanged(R.id.tg_enable_see)
    public void onCheckPasswordButton(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the password after the transformation changes.
        ed_password.setSelection(ed_password.getText().toString().length());
    }

    @OnTextChanged(value = R.id.ed_user, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onUsernameEditAfterTextChangedListener(Editable uneditable) {
        // The clear icon shows only while the username field holds text.
        if (uneditable.length() == 0) {
            iv_user_close.setVisibility(View.GONE);
        } else {
            iv_user_close.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_user_close)
    public void onClickCloseUsername() {
        ed_user.setText("");
        tv_password_tip.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.btn_complete)
    public void onClickComplete() {
        // The message code is checked here against the stored code and expiry. Only the trimmed
        // username and password are passed on.
        if (checkEditTexts(true)) {
            String password=ed_password.getText().toString().trim();
            String username=ed_user.getText().toString().trim();
            UserBizManager.getInstance().httpForgetPassWord(this,username,password);

        }
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure, writing that failure's
     * message into tv_password_tip and returning false. The tip is hidden first so that input
     * which passes leaves no stale message. The trimmed password must be 6 to 20 characters and
     * must not be 123456.
     */
    private boolean checkEditTexts(boolean isNeedCheckMsgCode) {
        hideSoftInputMethod(ed_password);
        tv_password_tip.setVisibility(View.INVISIBLE);
        if (!RuleUtils.isMobilePhoneNumber(ed_user.getText().toString().trim())) {
            tv_password_tip.setVisibility(View.VISIBLE);
            tv_password_tip.setText("请输入正确的手机号码");
            return false;
        }

        if (TextUtils.isEmpty(ed_password.getText().toString().trim())) {
            tv_password_tip.setVisibility(View.VISIBLE);
            tv_password_tip.setText("请输入密码");
            return false;
        }
        if (ed_password.getText().toString().trim().length() < 6) {
            tv_password_tip.setVisibility(View.VISIBLE);
            tv_password_tip.setText("密码长度不能少于6位");
            return false;
        }
        if ("123456".equals(ed_password.getText().toString().trim())) {
            tv_password_tip.setVisibility(View.VISIBLE);
            tv_password_tip.setText("密码不能过于简单！");
            return false;
        }
        if (ed_password.getText().toString().trim().length() > 20) {
            tv_password_tip.setVisibility(View.VISIBLE);
            tv_password_tip.setText("密码长度不能多于20位");
            return false;
        }

        if (isNeedCheckMsgCode) {
            if (TextUtils.isEmpty(ed_message_code.getText().toString().trim())) {
                tv_password_tip.setVisibility(View.VISIBLE);
                tv_password_tip.setText("请输入验证码");
                return false;
            }

            // A code typed before any SMS was sent fails here, because identifyingCode is still
            // null.
            if (!TextUtils.equals(ed_message_code.getText().toString().trim(), identifyingCode)) {
                tv_password_tip.setVisibility(View.VISIBLE);
                tv_password_tip.setText("验证码不正确");
                return false;
            }

            // Compared with the current time, so the code is accepted until 15 minutes after it
            // was created.
            if (codeOutTime == null || new Date().after(codeOutTime)) {
                tv_password_tip.setVisibility(View.VISIBLE);
                tv_password_tip.setText("验证码已过期，请重新获取");
                return false;
            }
        }

        return true;
    }

    /**
     * 发送验证码
     */
    private void sendSMS(){
    // Without a connection nothing happens: no code is made, the expiry does not change and no
    // request is sent.
    if(NetUtils.isConnnected(this)){
        // 四位数验证码，范围 1000-9999
        int randomNum = 1000 + new SecureRandom().nextInt(9000);
        codeOutTime = new Date(new Date().getTime() + 900000);
        identifyingCode = String.valueOf(randomNum);
        String verCode = identifyingCode;
        // The code kept in identifyingCode is passed, together with the trimmed phone number, to
        // the reset-SMS request.
        UserBizManager.getInstance().httpSendRestSms(context,ed_user.getText().toString().trim(),verCode);
    }
    }
}

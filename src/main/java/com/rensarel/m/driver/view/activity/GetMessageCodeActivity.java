/*
 * Logs a user in with a four-digit SMS code. On opening, it reads the phone number from the
 * launching bundle, creates a code with a 15-minute expiry and asks the user manager to send it.
 * Once four digits are typed, the code is compared locally, and a match starts the SMS login.
 * Main-thread message events then drive a chain: a sent SMS starts the resend countdown, a
 * successful login loads the remote configuration, and a loaded configuration opens the home
 * screen with index 3. A loading dialog reports each step, and the countdown label acts as the
 * resend button once the timer ends.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.config.SettingsConfig;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.rensarel.m.driver.view.widget.verificationEditView.VerificationCodeView;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.NetUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.security.SecureRandom;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入验证码
 */
@BindEventBus
public class GetMessageCodeActivity extends BaseActivity {
    /**
     * The current code. It is saved with saveTempData once its SMS is reported sent, and read back
     * in bindData.
     */
    private String identifyingCode;
    /**
     * Not saved. After a restore it stays null until sendSMS runs, and until then
     * verifyMessageCode reports any code as expired.
     */
    private Date codeOutTime;
    @Bind(R.id.vcv_msgcode)
    VerificationCodeView vcv_msgcode;
    @Bind(R.id.tv_receive_phonenum)
    TextView tv_receive_phonenum;
    @Bind(R.id.tv_count_down)
    TextView tv_count_down;
    CountDownTimer countDownTimer;
    /**
     * The phone number from the bundle's data entry, with spaces removed. It stays null if the
     * activity was started without extras.
     */
    String mobilePhoneNum;
    private boolean isFinish;

    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_messagecode);
        setTranslucentStatusColor(R.color.white);

        bindData();
        bindEvents();

    }

    /***
     * 登录业务接口事件触发
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events that are not valid for this screen's aid are dropped before any field of the
        // event is read.
        if (event == null || !event.isValid(aid)) {
            return;
        }

        // what selects the stage (200 success, 202 progress, 400 error). type selects the request:
        // 1 is the SMS send, 2 the SMS login and 10 the remote configuration.
        switch (event.what) {
            case 200://短信登录
                if (event.type == 1) {
                    new SettingsConfig(context).setRemeberPassword(false);
                    //最后接收到短信验证码时间戳
                    ParametersConfig.getInstance().setLong("last_login_time_by_dx", new Date().getTime());
                    // Saved only after the send request reports success.
                    saveTempData("identifyingCode", identifyingCode);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    } else {
                        createCountDown();
                        countDownTimer.start();
                    }
                } else if (event.type == 2) {
                    new SettingsConfig(context).setLoginType("2");
                    mLoadingDialog.setText("同步数据中...");
                    // Login is not finished until the remote configuration loads. That result
                    // comes back as a type 10 event.
                    UserBizManager.getInstance().httpLoadRemoteConfig(context, aid);
                } else if (event.type == 10) {
                    ToastUtils.toastShort("登录成功！");
                    mLoadingDialog.dismiss();

                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("index", 3);
                    intent.putExtra("INDEX", 3);
                    startActivity(intent);
                }

                break;
            case 202://初始化
                if (event.type == 10) {
                    // event.data is shown as the percentage, so a value of 40 reads as 40%.
                    mLoadingDialog.setText("正在初始化,当前进度" + event.data.toString() + "%");
                }
                break;
            case 400://错误
                if (event.type == 1) {
                    // Putting the retry string back lets onClickCountDown send again without
                    // waiting for a countdown.
                    tv_count_down.setText(getString(R.string.try_second_sendmessage));
                    ToastUtils.toastShort("系统繁忙，请稍后再试");
                } else if (event.type == 2) {
                    ToastUtils.toastShort(event.message);
                } else if (event.type == 10) {
                    ToastUtils.toastShort("数据初始化失败！");
                }

                // Every error closes the loading dialog, whichever request failed.
                mLoadingDialog.dismiss();

                break;

        }
    }

    @Override
    protected void bindData() {
        super.bindData();

        mLoadingDialog = new LoadingDialog(context);
        mLoadingDialog.setText(getString(R.string.http_loading_text));

        Bundle bundle = getBundleExtras();
        if (bundle != null) {
            mobilePhoneNum = bundle.getString("data");
            // Shows the number with a +86 prefix but keeps a space-free copy for requests, so 138
            // 0000 0000 becomes 13800000000.
            tv_receive_phonenum.setText("+86 " + mobilePhoneNum);

            mobilePhoneNum = mobilePhoneNum.replaceAll(" ", "");
        }
        vcv_msgcode.setEtNumber(4);
        // Runs before bindEvents, whose sendSMS replaces this value whenever the network is
        // connected.
        identifyingCode = restoreTempData("identifyingCode");
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();

        vcv_msgcode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Matches the four cells set in bindData, so only a complete code is verified.
                if (vcv_msgcode.getInputContent().length() == 4) {
                    verifyMessageCode(vcv_msgcode.getInputContent());
                }
            }

            @Override
            public void deleteContent() {
                Log.i("GetMessageCodeActivity", vcv_msgcode.getInputContent());
            }
        });

        // The timer must exist before sendSMS runs, but only the success event starts it.
        createCountDown();

        sendSMS();
    }

    private void createCountDown() {
        countDownTimer = new CountDownTimer(60000 + 61000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isFinish = false;
                // Uses the same arithmetic as the forget-password timer: with 90500 ms left, the
                // label shows 89.
                tv_count_down.setText((int) millisUntilFinished / 1000 - 1 + " 秒后重新获取验证码");
            }

            @Override
            public void onFinish() {
                isFinish = true;
                tv_count_down.setText(getString(R.string.try_second_sendmessage));
                tv_count_down.setTextColor(getResources().getColor(R.color.ablue));
            }
        };
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.tv_count_down)
    public void onClickCountDown() {
        //根据状态判断倒计时，是否显示重新发送
        if (tv_count_down.getText().toString().equals(getString(R.string.try_second_sendmessage))) {
            sendSMS();
        }
    }

    /**
     * 验证码输入，并登录
     */
    public void verifyMessageCode(String code) {
        // The expiry is checked before the code is compared, and reaching the expiry instant
        // exactly already counts as expired.
        if (codeOutTime == null || !new Date().before(codeOutTime)) {
            ToastUtils.toastShort("验证码已过期，请重新获取");
        } else if (TextUtils.equals(code, identifyingCode)) {
            mLoadingDialog.show("正在登录...");

            // Only the phone number and aid go to the login request, because the code was already
            // checked here.
            UserBizManager.getInstance().httpSmsLogin(context, mobilePhoneNum, aid);
        } else {
            ToastUtils.toastShort("验证码错误，请重新输入");
        }
    }

    private String generateVerificationCode() {
        // 四位数验证码，范围 1000-9999
        int randomNum = 1000 + new SecureRandom().nextInt(9000);
        // Each new code replaces the previous one and resets the 15-minute window, so a code from
        // an earlier SMS no longer matches.
        codeOutTime = new Date(new Date().getTime() + 900000);
        identifyingCode = String.valueOf(randomNum);
        return identifyingCode;
    }

    /**
     * 发送短信
     */
    private void sendSMS() {
        // With no connection, no code is made and no request is sent, so the earlier code and
        // expiry stay in force.
        if (NetUtils.isConnnected(this)) {
            String verCode = generateVerificationCode();
            UserBizManager.getInstance().httpSendLoginSms(this, aid, mobilePhoneNum, verCode);
        }
    }


}

/*
 * Driver login screen with three modes chosen through text tabs: SMS code (loginType 2), password
 * (1) and ID card (3); ID card is shown first. Switching modes animates the tab labels, then swaps
 * which inputs and buttons are visible. For password and ID-card login, login() checks the inputs
 * and posts message 201 to mHandler, which shows the loading dialog and starts the request tagged
 * with aid. Results return as MessageEvents on the main thread: a type 1 success saves the
 * credentials and starts loading the remote configuration, and a type 10 success opens
 * HomeActivity. The SMS path instead passes the typed phone number to GetMessageCodeActivity.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.config.SettingsConfig;
import com.rensarel.m.driver.util.RuleUtils;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.rensarel.m.driver.view.widget.AgreementDialog;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:driver 登录界面
 */
@BindEventBus
public class LoginActivity extends BaseActivity {
    //手机号编辑
    @Bind(R.id.ed_user)
    EditText ed_user;
    //登录账号编辑
    @Bind(R.id.ed_account)
    EditText ed_account;
    //输入密码编辑
    @Bind(R.id.ed_password)
    EditText ed_password;
    //密码眼睛开关
    @Bind(R.id.tg_enable_see)
    ToggleButton tg_enable_see;

    //切换验证码登录
    @Bind(R.id.tv_switch_identifycode)
    TextView tv_switch_identifycode;
    //切换密码登录
    @Bind(R.id.tv_switch_mobilephone)
    TextView tv_switch_mobilephone;
    //切换身份证号登录
    @Bind(R.id.tv_id_card)
    TextView tv_id_card;

    //输入密码布局
    @Bind(R.id.rl_password)
    RelativeLayout rl_password;
    //登录按钮布局
    @Bind(R.id.cl_loginbtn)
    ConstraintLayout cl_loginbtn;
    //验证码登录底部提示
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    //登录错误提示
    @Bind(R.id.tv_password_tip)
    TextView tv_password_tip;
    //获取验证码
    @Bind(R.id.tv_login_identitycode)
    Button tv_login_identitycode;
    //关闭手机号编辑输入框输入
    @Bind(R.id.iv_user_close)
    ImageView iv_user_close;
    //关闭登录账号编辑输入框输入
    @Bind(R.id.iv_account_close)
    ImageView iv_account_close;

    //关闭密码编辑输入框输入
    @Bind(R.id.iv_password_close)
    ImageView iv_password_close;
    //用户协议选中
    @Bind(R.id.cb_protocol)
    CheckBox mInfoCheckbox;

    /**
     * Shows the agreement text. bindData gives it colored, clickable ranges that open the bundled
     * HTML pages.
     */
    @Bind(R.id.tv_protocol)
    TextView mProtocolTv;

    //验证码登录时显示的头部布局
    @Bind(R.id.ll_head_tag)
    LinearLayout ll_head_tag;
    //登录按钮
    @Bind(R.id.btn_login)
    Button btn_login;
    //登录消息处理
    Handler mHandler;
    //登录设置存储
    SettingsConfig config;

    /**
     * Created in bindData and shown there only while the stored agreement_is_ok flag is not true.
     * Its buttons write that flag back.
     */
    private AgreementDialog agreementDialog;

    //加载进度条
    private LoadingDialog loadingDialog;
    //登录帐号
    private String username;
    //登录方式 1 密码登录 2 短信验证码登录 3 身份证登录
    int loginType = 2;
    //回溯主页标识
    private boolean backHomeFlag;

    /**
     * setContentView must come before bindData, because bindData writes to the bound views.
     * showIdCardView runs last, so it overrides the field default of loginType 2 with 3 on every
     * creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        setTranslucentStatusColor(R.color.white);
        bindData();
        bindEvents();
        //默认身份证登录
        showIdCardView();
    }

    /**
     * Second half of the login flow that login() starts. what 200 is success, 400 is failure and
     * 202 is initialization progress. type 1 marks the credential check and type 10 the
     * initialization that follows it.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events that fail isValid(aid) are ignored, which keeps this screen from reacting to
        // results of requests it did not send with its own aid.
        if (event != null && event.isValid(aid)) {
            switch (event.what) {
                case 200://登录成功
                    // Final step: the initialization started in the type 1 branch has finished, so
                    // the dialog that has stayed open since message 201 is closed before
                    // HomeActivity opens.
                    if (event.type == 10) {
                        //初始化完成 页面跳转
                        loadingDialog.dismiss();
                        Intent intent = new Intent(context, HomeActivity.class);
                        // HomeActivity receives index 3 on this path and on back navigation, but
                        // not from the close button or the handler's 200 branch.
                        intent.putExtra("index", 3);
                        startActivity(intent);
                        ToastUtils.toastShort("登录成功！");
                        finish();
                    } else if (event.type == 1) {
                        //密码
                        String password = ed_password.getText().toString().trim();
                        //保存登录信息
                        config.setLoginAccout(username);
                        // loginType is stored as text, for example "3" for ID card. The password
                        // is read again from the field here rather than kept from login().
                        config.setLoginType(String.valueOf(loginType));
                        config.setLoginPwd(password);
                        config.setRemeberAccount(true);
                        config.setRemeberPassword(true);
                        //记录本次登录时间
                        ParametersConfig.getInstance().setLong("last_login_time_by_dx", new Date().getTime());
                        tv_password_tip.setVisibility(View.GONE);
                        // The loading dialog stays open and only changes its text, because the
                        // remote configuration request below leads to 202 and type 10 events on
                        // the same dialog.
                        loadingDialog.setText("正在初始化...");
                        //用户登录成功后，后台做初始化处理
                        UserBizManager.getInstance().httpLoadRemoteConfig(context, aid);
                    }
                    break;
                // A credential error (type 1) appears in the inline tip under the form, and an
                // initialization error (type 10) appears as a toast. Both close the loading
                // dialog.
                case 400://登录失败后错误信息
                    if (event.type == 1) {
                        tv_password_tip.setVisibility(View.VISIBLE);
                        tv_password_tip.setText(event.message);
                    } else if (event.type == 10) {
                        ToastUtils.toastShort(event.message);
                    }
                    loadingDialog.dismiss();
                    break;
                case 202://系统初始化消息的百分制数值
                    if (event.type == 10) {
                        // For example, data 45 produces the text 正在初始化,当前进度45%. Whatever toString
                        // gives is used as it is.
                        loadingDialog.setText("正在初始化," + "当前进度" + event.data.toString() + "%");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start, not only on creation. It decides whether closing or pressing back
        // opens HomeActivity before this screen finishes.
        backHomeFlag = getIntent().getBooleanExtra("backHomeFlag", false);

    }

    @Override
    protected void bindData() {
        super.bindData();
        // Created before mHandler and before any event can arrive, because both the handler and
        // onMessageEvent call it.
        loadingDialog = new LoadingDialog(this, getString(R.string.loading_default_message));
        config = new SettingsConfig(context);
        // login() posts 201 here. The 200 and 400 branches dismiss the dialog only when it exists
        // and do not call finish.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                } else if (msg.what == 400) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    String errorContent = (String) msg.obj;
                    tv_password_tip.setVisibility(View.VISIBLE);
                    tv_password_tip.setText(errorContent);
                } else if (msg.what == 201) {
                    // Hides the tip with INVISIBLE rather than GONE, so the tip keeps its space in
                    // the layout.
                    loadingDialog.show();
                    //隐藏错误提示
                    tv_password_tip.setVisibility(View.INVISIBLE);
                    // Only password mode (1) uses the normal login call. Modes 2 and 3 both go to
                    // the ID-card call with the same username and trimmed password.
                    if (loginType == 1) {
                        //密码登录才执行这方法
                        UserBizManager.getInstance().httpNormalLogin(context, aid, username, ed_password.getText().toString().trim());
                    } else {
                        //其他方式走身份证登录
                        UserBizManager.getInstance().idCardLogin(context, aid, username, ed_password.getText().toString().trim());
                    }
                }
            }
        };
        //协议文本添加颜色、字号及点击跳转
        SpannableString spannableString = new SpannableString(getString(R.string.user_protocol));
        // Spans use character offsets into the user_protocol string: 2 to 10 and 12 to 17 (end
        // exclusive). Editing that string requires updating these offsets and the clickable spans
        // below.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3474ed")), 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3474ed")), 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 0 and 1 are drawn at 12 dp, because the second argument makes the size
        // density-independent.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each clickable range opens a local asset page titled with the given name. The ranges
        // match the colored ranges above.
        spannableString.setSpan(new MyCheckTextView(this, "用户协议", "file:///android_asset/cbbNewUserAg.html"), 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyCheckTextView(this, "隐私政策", "file:///android_asset/chuanbangbangyszc.html"), 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProtocolTv.setText(spannableString);
        // Without LinkMovementMethod the TextView does not send touches to ClickableSpan, and the
        // agreement links would not respond.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());

        agreementDialog = new AgreementDialog();
        agreementDialog.setOnDialogClickListener(new AgreementDialog.OnDialogClickListener() {
            @Override
            public void onClickConfirm(View view) {
                // Saved as a boolean through ParametersConfig, so the dialog is not shown again
                // after confirmation. Cancel stores false, so the dialog returns on the next
                // bindData.
                ParametersConfig.getInstance().setBoolean("agreement_is_ok", true);
            }

            @Override
            public void onClickCancel(View view) {
                ParametersConfig.getInstance().setBoolean("agreement_is_ok", false);
            }
        });
        // A missing flag reads as false, so the dialog opens on first launch. The isAdded and
        // isVisible checks prevent adding the same fragment twice.
        if (!ParametersConfig.getInstance().getBoolean("agreement_is_ok", false)) {
            if (agreementDialog != null && agreementDialog != null && !agreementDialog.isAdded()
                    && !agreementDialog.isVisible()) {
                agreementDialog.show(getSupportFragmentManager(), "agreementDialog");
            }
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // These plain listeners clear a field and hide the error tip. The password close listener
        // leaves the tip as it is.
        iv_user_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_user.setText("");
                tv_password_tip.setVisibility(View.INVISIBLE);
            }
        });
        iv_account_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_account.setText("");
                tv_password_tip.setVisibility(View.INVISIBLE);
            }
        });

        iv_password_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_password.setText("");
            }
        });
    }

    //用户名绑定监听，手机号按 3-4-4 插入空格
    @OnTextChanged(value = R.id.ed_user, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onUsernameEditTextChangedListener(CharSequence s, int start, int before, int count) {
        // Formats the phone number as 3-4-4 only in SMS mode. For example, typing 1381 gives 138
        // 1, and 13812345678 becomes 138 1234 5678.
        if (loginType == 2) {
            // An empty or null change, such as clearing the field, needs no formatting.
            if (s == null || s.length() == 0) return;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                // A space is kept only at index 3 or 8, where the separators belong. Any other
                // space, typed or left after a deletion, is dropped.
                if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(s.charAt(i));
                    // When the builder reaches 4 or 9 characters and the last one is a digit, a
                    // space is inserted just before that digit. This places the separators at
                    // indices 3 and 8.
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
            // setText triggers this listener again. The second pass rebuilds the same string, the
            // comparison finds them equal, and the recursion stops.
            if (!sb.toString().equals(s.toString())) {
                // Example: typing 1 after 138 gives start 3 and before 0, and sb 138 1 has a space
                // at index 3, so the index goes from 4 to 5 and the cursor lands after the 1. When
                // a deletion removes a character, before is 1 and the index moves back by one.
                int index = start + 1;
                if (sb.charAt(start) == ' ') {
                    if (before == 0) { //键盘输入,+1
                        index++;
                    } else { //删除 ，-1
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                ed_user.setText(sb.toString());
                ed_user.setSelection(index);
            }

        }

    }

    //用户名编辑
    @OnTextChanged(value = R.id.ed_user, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onUsernameEditAfterTextChangedListener(Editable editable) {
        // The clear icon shows only while the field has text. The account and password watchers
        // below follow the same rule.
        if (editable.length() == 0) {
            iv_user_close.setVisibility(View.GONE);
        } else {
            iv_user_close.setVisibility(View.VISIBLE);
        }
    }

    //用户账号编辑
    @OnTextChanged(value = R.id.ed_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onUserAccountEditAfterTextChangedListener(Editable editable) {
        if (editable.length() == 0) {
            iv_account_close.setVisibility(View.GONE);
        } else {
            iv_account_close.setVisibility(View.VISIBLE);
        }
    }

    //密码编辑
    @OnTextChanged(value = R.id.ed_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPasswordEditTextChangeListener(Editable editable) {
        if (editable.length() == 0) {
            iv_password_close.setVisibility(View.GONE);
        } else {
            iv_password_close.setVisibility(View.VISIBLE);
        }
    }

    //密码可见与不可见监听
    @OnCheckedChanged(R.id.tg_enable_see)
    public void onCheckPasswordButton(CompoundButton compoundButton, boolean isSee) {
        if (isSee) {
            // HideReturnsTransformationMethod shows the password as plain characters, and
            // PasswordTransformationMethod masks it again.
            ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 光标停留在结尾
        ed_password.setSelection(ed_password.getText().toString().length());
    }

    //切换到验证码登录
    @OnClick(R.id.tv_switch_identifycode)
    public void onClickSwitchIdentifycodeTv(View v) {
        //选中项字体变大并变黑色
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_anim_logintext_1);
        // The chosen tab only turns black at 14 sp when its animation ends. Until then, its size
        // and color stay as they were.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_switch_identifycode.setTextColor(Color.BLACK);
                tv_switch_identifycode.setTextSize(14);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_switch_identifycode.startAnimation(animation);

        //未选中项字体变小并变灰色

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.scale_anim_logintext_2);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                tv_switch_mobilephone.setTextSize(12);
                tv_switch_mobilephone.setTextColor(getResources().getColor(R.color.text_def_color));
                tv_id_card.setTextSize(12);
                tv_id_card.setTextColor(getResources().getColor(R.color.text_def_color));
                // The SMS layout is applied only after the shrink animation ends, so loginType
                // remains at its old value during the animation.
                showIdentityView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // One Animation object drives both unselected tabs, so its end listener runs the resize
        // and the mode switch once per tab. Two views share it in each of the three switch
        // methods.
        tv_switch_mobilephone.startAnimation(animation2);
        tv_id_card.startAnimation(animation2);
        hideSoftInputMethod(ed_user);
    }

    //切换到密码登录
    @OnClick(R.id.tv_switch_mobilephone)
    public void onClickSwitchMobilePhoneTv(View v) {
        //选中项字体变大并变黑色
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_anim_logintext_1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_switch_mobilephone.setTextColor(Color.BLACK);
                tv_switch_mobilephone.setTextSize(14);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_switch_mobilephone.startAnimation(animation);

        //未选中项字体变小并变灰色

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.scale_anim_logintext_2);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_switch_identifycode.setTextSize(12);
                tv_switch_identifycode.setTextColor(getResources().getColor(R.color.text_def_color));
                tv_id_card.setTextSize(12);
                tv_id_card.setTextColor(getResources().getColor(R.color.text_def_color));
                showPasswordView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_switch_identifycode.startAnimation(animation2);
        tv_id_card.startAnimation(animation2);
        hideSoftInputMethod(ed_user);
    }

    //切换到身份证号登录
    @OnClick(R.id.tv_id_card)
    public void onClickIdCardTv() {
        //选中项字体变大并变黑色
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_anim_logintext_1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_id_card.setTextColor(Color.BLACK);
                tv_id_card.setTextSize(14);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_id_card.startAnimation(animation);

        //未选中项字体变小并变灰色

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.scale_anim_logintext_2);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_switch_identifycode.setTextSize(12);
                tv_switch_identifycode.setTextColor(getResources().getColor(R.color.text_def_color));
                tv_switch_mobilephone.setTextSize(12);
                tv_switch_mobilephone.setTextColor(getResources().getColor(R.color.text_def_color));
                showIdCardView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_switch_identifycode.startAnimation(animation2);
        tv_switch_mobilephone.startAnimation(animation2);
        hideSoftInputMethod(ed_user);
    }

    @OnClick(R.id.iv_password_close)
    public void onClickClosePassword() {
        ed_password.setText("");
    }

    @OnClick(R.id.iv_user_close)
    public void onClickCloseUsername() {
        ed_user.setText("");
    }

    @OnClick(R.id.iv_finish_login)
    public void onClickCloseActivity() {
        // When the screen was opened with backHomeFlag, HomeActivity is started first so the user
        // is not left without a screen underneath.
        if (backHomeFlag) {
            startActivity(new Intent(context, HomeActivity.class));
        }
        finish();
    }

    //获取短信验证码
    @OnClick(R.id.tv_login_identitycode)
    public void onClickGetMessageCode() {
        // The protocol checkbox must be ticked before a code is requested. Otherwise the method
        // returns before reading the number.
        if (!mInfoCheckbox.isChecked()) {
            ToastUtils.toastShort("请勾选同意用户协议和隐私政策！");
            return;
        }
        String number = ed_user.getText().toString().trim();
        // Removes the formatting spaces, so 138 1234 5678 is checked and saved as 13812345678.
        number = number.replaceAll(" ", "");
        if (TextUtils.isEmpty(number)) {
            ToastUtils.toastShort("请输入你的手机号码");
            return;
        }
        if (RuleUtils.isMobilePhoneNumber(number)) {
            //设置最后一次登录账号
            config.setLoginAccout(number);
            Bundle bundle = new Bundle();
            // The next screen gets the text as displayed, with its spaces, while the saved account
            // has the spaces removed.
            bundle.putString("data", ed_user.getText().toString().trim());
            startActivity(GetMessageCodeActivity.class, bundle);
        } else {
            ToastUtils.toastShort("请输入正确的手机号码");
        }
    }

    //忘记密码
    @OnClick(R.id.tv_forgetpassword)
    public void onClickForgetPasswrod() {
        startActivity(ForgetPasswordActivity.class);
    }

    @OnClick(R.id.btn_login)
    public void onClickLogin(View v) {
        // Closes the keyboard before validation so toasts and the inline tip are not hidden behind
        // it.
        hideSoftInputMethod(v);
        login();
    }


    //按返回键的时候执行这里
    @Override
    public void onBackPressed() {
        // After the default back handling, HomeActivity may be started and the result is set to
        // cancelled before finish.
        super.onBackPressed();
        if (backHomeFlag) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("index", 3);
            startActivity(intent);
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    //验证码登录显示
    private void showIdentityView() {
        //登录方式为验证码登录
        loginType = 2;
        // Clears the password so a value typed for password or ID-card login is not kept in SMS
        // mode. The phone field and the code button replace the account, password and login-button
        // areas.
        ed_password.setText("");
        ed_user.setVisibility(View.VISIBLE);
        ed_user.setHint("请输入你的手机号码");
        //隐藏账号登录
        ed_account.setVisibility(View.GONE);
        rl_password.setVisibility(View.GONE);
        cl_loginbtn.setVisibility(View.GONE);
        tv_tip.setVisibility(View.VISIBLE);
        tv_password_tip.setVisibility(View.VISIBLE);
        tv_login_identitycode.setVisibility(View.VISIBLE);
        tv_password_tip.setVisibility(View.GONE);
        ll_head_tag.setVisibility(View.VISIBLE);
        iv_account_close.setVisibility(View.GONE);
        if (ed_user.getText().toString().length() > 0) {
            iv_user_close.setVisibility(View.VISIBLE);
        }

    }

    //密码登录显示
    private void showPasswordView() {
        //登录方式为密码登录
        loginType = 1;
        // Switches to the account field and password row. Both clear icons are hidden unless the
        // account field already has text.
        ed_user.setVisibility(View.GONE);
        ed_account.setVisibility(View.VISIBLE);

        tv_login_identitycode.setVisibility(View.GONE);
        rl_password.setVisibility(View.VISIBLE);
        cl_loginbtn.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.GONE);
        tv_password_tip.setVisibility(View.GONE);
        ll_head_tag.setVisibility(View.GONE);
        iv_account_close.setVisibility(View.GONE);
        iv_user_close.setVisibility(View.GONE);
        if (ed_account.getText().toString().length() > 0) {
            iv_account_close.setVisibility(View.VISIBLE);
        }
        // In password mode the account field accepts only numeric input. In ID-card mode it is set
        // to plain text, since ID numbers can contain a letter.
        ed_account.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        ed_account.setHint("请输入你的账号");
        btn_login.setText("密码登录");
    }

    //显示身份证布局
    private void showIdCardView() {
        //身份证登录方式
        loginType = 3;
        ed_user.setVisibility(View.GONE);
        ed_account.setVisibility(View.VISIBLE);

        tv_login_identitycode.setVisibility(View.GONE);
        rl_password.setVisibility(View.VISIBLE);
        cl_loginbtn.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.GONE);
        tv_password_tip.setVisibility(View.GONE);
        ll_head_tag.setVisibility(View.GONE);
        iv_account_close.setVisibility(View.GONE);
        iv_user_close.setVisibility(View.GONE);
        if (ed_account.getText().toString().length() > 0) {
            iv_account_close.setVisibility(View.VISIBLE);
        }
        // Uses the same views as password mode. Only the input type, hint and button label change,
        // and loginType is 3.
        ed_account.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        ed_account.setHint("请输入你的身份证号");
        btn_login.setText("身份证登录登录");
    }

    //登录
    private void login() {
        // The checkbox is checked first, then the account, then the password. Each failure shows a
        // message and returns before message 201 is sent.
        if (!mInfoCheckbox.isChecked()) {
            ToastUtils.toastShort("请勾选同意用户协议和隐私政策！");
            return;
        }
        tv_password_tip.setVisibility(View.INVISIBLE);
        //读取登录账号
        username = ed_account.getText().toString().trim();
        // Every login mode reads the account from ed_account. Spaces are removed here, the same
        // way onClickGetMessageCode removes them from the phone number.
        username = username.replaceAll(" ", "");
        String pswd = ed_password.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            if (loginType == 1) {
                ToastUtils.toastShort("请输入你的账号");
            } else if (loginType == 2) {
                ToastUtils.toastShort("请输入你的手机号码");
            } else {
                ToastUtils.toastShort("请输入你的身份证号码");
            }
            return;
        }

        // The phone-format check applies only when loginType is 2. Account and ID-card values pass
        // any text that is not empty.
        if (!RuleUtils.isMobilePhoneNumber(username) && loginType == 2) {
            tv_password_tip.setVisibility(View.VISIBLE);
            tv_password_tip.setText("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            tv_password_tip.setVisibility(View.VISIBLE);
            tv_password_tip.setText("请输入密码");
            return;
        }
        // The request starts in mHandler's 201 branch rather than here. username has already been
        // stored in the field, and onMessageEvent later saves it.
        mHandler.sendEmptyMessage(201);
    }

    /**
     * 功能描述: 自定义协议内容显示文本
     */
    public class MyCheckTextView extends ClickableSpan {
        /**
         * ClickableSpan for one agreement range. It keeps the page path and title that its onClick
         * passes to the web screen.
         */
        private Context context;
        String filePath; //替换的链接地址
        String webTitle; //替换的标题

        public MyCheckTextView(Context context, String webTitle, String filePath) {
            this.context = context;
            this.filePath = filePath;
            this.webTitle = webTitle;
        }

        //自定义文本的样式
        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets the link color again after the default styling and keeps the underline, so the
            // span matches the colored ranges.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#3474ed"));
            ds.setUnderlineText(true);  //下划线
        }

        //字符串点击事件
        @Override
        public void onClick(View view) {
            // The intent is built on the application context, so FLAG_ACTIVITY_NEW_TASK is added.
            // The outer activity starts it and passes the link, the title and isShowButton true.
            Intent intent = new Intent(DriverApplication.appContext, AgentWebActivity.class);
            //传值
            intent.putExtra("link", filePath);
            //标题
            intent.putExtra("title", webTitle);
            intent.putExtra("isShowButton", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent); //跳转
        }
    }

}

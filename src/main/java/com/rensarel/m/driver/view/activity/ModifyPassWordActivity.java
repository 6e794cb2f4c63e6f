/*
 * Changes the user's login password. checkInput reads and checks both fields into oldPwd and
 * newPwd. onClickConfirm then either sends the request through UserBizManager tagged with aid or,
 * when the new password rates as weak, asks first. The result comes back as an EventBus
 * MessageEvent that closes the loading dialog and either confirms success and finishes or shows
 * the error. The remaining handlers toggle password masking and show or use the clear icons.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ModifyPassWordActivity extends BaseActivity {
    @Bind(R.id.ed_old_password)
    EditText ed_old_password;
    @Bind(R.id.ed_new_password)
    EditText ed_new_password;
    @Bind(R.id.iv_password_close)
    ImageView iv_password_close;
    @Bind(R.id.iv_newpwd_close)
    ImageView iv_newpwd_close;

    /**
     * Created in bindData and shown before each request; both event results dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Trimmed field values saved by checkInput. The request and the weak-password dialog's
     * callback read them, so checkInput must run first.
     */
    private String oldPwd, newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        setTranslucentStatusColor(R.color.white);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        setTitleView(true, "修改密码", false);

        loadingDialog = new LoadingDialog(context);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only events that isValid accepts for this screen's aid are handled, the same aid passed
        // with the request. 200 means success; 400 means failure, with the text in event.message.
        if (event.isValid(aid)) {
            switch (event.what) {
                case 200:
                    loadingDialog.dismiss();
                    // Not cancelable, so the only way out is the button, which closes the screen.
                    new IOSDialog(this).builder().setTitle("提示")
                            .setMsg("密码修改成功")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                    break;
                case 400: //请求失败
                    loadingDialog.dismiss();
                    ToastUtils.toastShort(event.message);
                    break;
            }
        }
    }

    @OnCheckedChanged(R.id.tg_enable_see)
    public void onCheckPasswordButton(CompoundButton button, boolean isChecked) {
        // Checked shows the old password as plain text; unchecked masks it again.
        if (isChecked)
            ed_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            ed_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        ed_old_password.setSelection(ed_old_password.getText().toString().length());
    }

    @OnClick(R.id.iv_password_close)
    public void onClickClearPwd() {
        // Emptying the field fires the text watcher, which then hides this icon.
        ed_old_password.setText("");
    }

    @OnCheckedChanged(R.id.tg_enable_see1)
    public void onCheckPassword2Button(CompoundButton button, boolean isChecked) {
        if (isChecked)
            ed_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            ed_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        ed_new_password.setSelection(ed_new_password.getText().toString().length());
    }

    @OnClick(R.id.iv_newpwd_close)
    public void onClickClearPwd2() {
        ed_new_password.setText("");
    }

    @OnTextChanged(value = {R.id.ed_old_password}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPassword1EditTextChangeListener(Editable editable) {
        // The clear icon shows only while the field has text: empty gives GONE, one or more
        // characters gives VISIBLE.
        if (editable.length() == 0)
            iv_password_close.setVisibility(View.GONE);
        else
            iv_password_close.setVisibility(View.VISIBLE);
    }

    @OnTextChanged(value = {R.id.ed_new_password}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPassword2EditTextChangeListener(Editable editable) {
        if (editable.length() == 0)
            iv_newpwd_close.setVisibility(View.GONE);
        else
            iv_newpwd_close.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_confirm)
    public void onClickConfirm() {
        if (!checkInput())
            return;

        // A strength result of exactly 1 asks for confirmation first; any other value sends right
        // away, so a rating of 2 skips the dialog.
        if (RuleUtils.passwordStrong(newPwd) == 1) {
            new IOSDialog(this).builder().setTitle("提示")
                    .setMsg("你的新密码安全强度很低，确定仍然使用该密码做登陆密码？")
                    .setCancelable(true)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends with the values checkInput stored; the loading dialog stays
                            // until the MessageEvent arrives.
                            loadingDialog.show("正在请求...");
                            UserBizManager.getInstance().httpModifyPassWord(
                                    context, oldPwd, newPwd, aid);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only clears the new password field so it can be typed again;
                            // no request is made.
                            ed_new_password.setText("");
                        }
                    }).show();
        } else {
            loadingDialog.show("正在请求...");
            UserBizManager.getInstance().httpModifyPassWord(context, oldPwd, newPwd, aid);
        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: old password present, new
     * password present, then new length from 6 to 20 after trimming. For example "  abc12 " trims
     * to 5 characters and is rejected as too short, while 20 characters pass and 21 fail.
     */
    private boolean checkInput() {
        oldPwd = ed_old_password.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.toastShort("请输入旧密码");
            return false;
        }

        newPwd = ed_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.toastShort("请输入新密码");
            return false;
        }
        if (newPwd.length() < 6) {
            ToastUtils.toastShort("新密码的长度不能少于6位");
            return false;
        }
        if (newPwd.length() > 20) {
            ToastUtils.toastShort("新密码的长度不能超过20位");
            return false;
        }
        return true;
    }
}

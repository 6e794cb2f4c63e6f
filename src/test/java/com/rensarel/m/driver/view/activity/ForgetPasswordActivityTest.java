/*
 * Resets a forgotten password with an SMS code that the app itself makes and checks. The test
 * reads the generated code from the activity's identifyingCode field. It then tries a different
 * code, then the right one, and then the right one again after moving codeOutTime into the past.
 * Wrong and expired codes are rejected with tip text before any reset request.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import standin.StandinServer;

/** A forgotten password is reset with an SMS code made by the app. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    /**
     * Restarting before and after the class keeps the changed password of this account out of
     * other test classes.
     */
    @BeforeClass
    @AfterClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void resetBySmsCodeAndAWrongCodeIsRefusedBeforeAnyRequest() {
        ForgetPasswordActivity reset = AppRun.launch(ForgetPasswordActivity.class, new Intent());
        EditText user = reset.findViewById(R.id.ed_user);
        EditText password = reset.findViewById(R.id.ed_password);
        EditText code = reset.findViewById(R.id.ed_message_code);
        TextView countDown = reset.findViewById(R.id.tv_count_down);
        TextView tip = reset.findViewById(R.id.tv_password_tip);
        user.setText("13800000003");
        password.setText("Road2024new");
        countDown.performClick();
        // The countdown text appears only after the code request, so waiting for it ensures that
        // identifyingCode is set.
        AppRun.await(() -> countDown.getText().toString().endsWith("秒后重试"));
        String sent = ReflectionHelpers.getField(reset, "identifyingCode");

        // Picks a code that is sure to differ from the sent one: if sent is 1234 the test types
        // 4321, otherwise it types 1234.
        code.setText(sent.equals("1234") ? "4321" : "1234");
        reset.findViewById(R.id.btn_complete).performClick();
        AppRun.idle();
        assertEquals("验证码不正确", tip.getText().toString());

        code.setText(sent);
        reset.findViewById(R.id.btn_complete).performClick();
        AppRun.await(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reset clears both fields, so the next attempt has to type them again.
        assertTrue(user.getText().length() == 0 && password.getText().length() == 0);

        // the same code, once its 15 minutes are over
        user.setText("13800000003");
        password.setText("Road2024newer");
        code.setText(sent);
        // Moving the expiry one second into the past makes the same code count as expired without
        // waiting.
        ReflectionHelpers.setField(reset, "codeOutTime", new Date(System.currentTimeMillis() - 1000));
        reset.findViewById(R.id.btn_complete).performClick();
        AppRun.idle();
        assertEquals("验证码已过期，请重新获取", tip.getText().toString());
        EventBus.getDefault().unregister(reset); // it takes every event; later tests' events are not its own
    }
}

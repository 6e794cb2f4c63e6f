package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.LocalDataManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.view.widget.verificationEditView.VerificationCodeView;
import com.velrevex.app.lib.base.ParametersConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandinServer;

/** The three login modes, the agreement, the forced password change, the sync. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * One test changes an account's password on the server, so the restart around the class keeps
     * that change out of other classes.
     */
    @BeforeClass
    @AfterClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    /** The app's singletons outlive a Robolectric test: each test starts from, and leaves, a fresh install. */
    @Before
    @After
    public void freshInstall() {
        DriverRun.freshInstall();
    }

    /**
     * Tapping confirm in the fragment tagged agreementDialog and then the protocol checkbox leaves
     * the screen ready for a login.
     */
    private static LoginActivity openLogin() {
        LoginActivity login = AppRun.launch(LoginActivity.class, new Intent());
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("agreementDialog");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // Idling lets the dialog's dismissal finish before the checkbox is tapped.
        AppRun.idle();
        login.findViewById(R.id.cb_protocol).performClick();
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so posted work, such as validation toasts, has run before the caller
     * checks the result.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppRun.idle();
    }

    /**
     * Clears every box from last to first, then puts one character of the code into each box from
     * 0 onward, so a four-character code fills boxes 0 to 3. Each child must be an EditText, and
     * the code can be no longer than the box count.
     */
    private static void typeCode(VerificationCodeView view, String code) {
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            ((EditText) view.getChildAt(i)).setText("");
        }
        for (int i = 0; i < code.length(); i++) {
            ((EditText) view.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        AppRun.idle();
    }

    /**
     * The last clickable span in the agreement text must open the privacy policy in a web page
     * activity.
     */
    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = AppRun.launch(LoginActivity.class, new Intent());
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("agreementDialog");
        TextView content = dialog.getView().findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[links.length - 1].onClick(content);
        Activity page = AppRun.next();
        assertTrue(page instanceof AgentWebActivity);
        assertTrue(AppRun.screen(page).contains("隐私政策"));
    }

    @Test
    public void idCardLoginSyncsTheDataAndOpensHome() {
        // The default mode takes an ID card number as the account.
        LoginActivity login = openLogin();
        type(login, R.id.ed_account, "330106198507220034");
        type(login, R.id.ed_password, "abc12345");
        click(login, R.id.btn_login);
        AppRun.await(login::isFinishing);

        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // The init progress dialog reaching 100% shows that the sync after login completed.
        assertNotNull(DriverRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在初始化,当前进度100%"));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        LocalDataManager local = LocalDataManager.getInstance();
        // The sync must have stored an area version, truck types and areas locally.
        assertFalse(local.getConfigValByName("area_version").isEmpty());
        assertFalse(local.findTruckTypes().isEmpty());
        assertFalse(local.getAreaList().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = openLogin();
        // Switches to phone account mode, where an empty account is refused by a toast before any
        // request, even with the password typed.
        click(login, R.id.tv_switch_mobilephone);
        type(login, R.id.ed_password, "wrong-pass");
        click(login, R.id.btn_login);
        assertEquals("请输入你的账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_account, "13800000002");
        click(login, R.id.btn_login);
        TextView tip = login.findViewById(R.id.tv_password_tip);
        // The server's refusal arrives asynchronously, as the text of the password tip.
        AppRun.await(() -> tip.getText().length() > 0);

        assertEquals("密码错误", tip.getText().toString());
        assertFalse(login.isFinishing());
        // Nothing has been queued to start, so the driver stays on the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void accountLoginWithTheFirstPasswordForcesItsChange() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_switch_mobilephone);
        type(login, R.id.ed_account, "13800000001");
        type(login, R.id.ed_password, "123456");
        click(login, R.id.btn_login);
        AppRun.await(login::isFinishing);

        // Home is started first, and the password change screen right after it.
        Activity home = AppRun.next();
        assertTrue(home instanceof HomeActivity);
        Activity modify = AppRun.next();
        assertTrue(modify instanceof ModifyPassWordActivity);
        type(modify, R.id.ed_old_password, "123456");
        type(modify, R.id.ed_new_password, "Truck#2024x");
        click(modify, R.id.tv_confirm);
        // The change request is asynchronous, so the test waits for a dialog that reports success;
        // its confirm button then closes the screen.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null
                && DriverRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密码修改成功") != null);
        DriverRun.tapInDialog("确定");
        assertTrue(modify.isFinishing());
    }

    @Test
    public void smsLoginChecksTheTypedCode() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_switch_identifycode);
        type(login, R.id.ed_user, "13800000003");
        click(login, R.id.tv_login_identitycode);
        // Requesting a code opens a separate code screen, whose identifyingCode field holds the
        // code the app made.
        GetMessageCodeActivity codeScreen = (GetMessageCodeActivity) AppRun.next();
        VerificationCodeView codeView = codeScreen.findViewById(R.id.vcv_msgcode);
        String sent = ReflectionHelpers.getField(codeScreen, "identifyingCode");
        // Picks a code that is sure to differ from the sent one: 4321 if sent is 1234, otherwise
        // 1234.
        String wrong = sent.equals("1234") ? "4321" : "1234";

        typeCode(codeView, wrong);
        // A complete wrong code is refused at once by a toast.
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        typeCode(codeView, sent);
        AppRun.await(() -> "登录成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppRun.next() instanceof HomeActivity);

        // an SMS login is remembered for 30 days
        ParametersConfig.getInstance().setBoolean("user_is_first_use", false);
        // 31 × 86,400,000 ms is 2,678,400,000 ms, more than 30 days, so the splash screen must
        // send the driver back to login.
        ParametersConfig.getInstance().setLong("last_login_time_by_dx", System.currentTimeMillis() - 31 * 86400000L);
        SplashActivity splash = AppRun.launch(SplashActivity.class, new Intent());
        // The splash screen decides and finishes asynchronously, and only then is the queued start
        // checked.
        AppRun.await(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

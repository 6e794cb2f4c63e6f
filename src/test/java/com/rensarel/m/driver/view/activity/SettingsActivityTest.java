/*
 * Checks the settings screen and the screens it opens, for one driver account. The tests cover the
 * password, account and about screens, clearing the web cache, the notice toggle stopping and
 * restarting the location service, logout and its effect on the splash screen, feedback, and the
 * logoff request. settings() logs in, caches an empty DriverInfo and launches SettingsActivity for
 * each test. liveService and awaitDialogWith read Robolectric's recorded service intents and its
 * latest dialog.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.config.SettingsConfig;
import com.rensarel.m.driver.entity.DriverInfo;
import com.velrevex.app.lib.base.ParametersConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Compared with the action of each recorded service intent, not with its component.
     */
    private static final String LIVE_SERVICE = "com.rensarel.m.driver.service.LiveLocationService";

    /** Logs in, with the driver's info cached as the My tab leaves it, and opens the settings. */
    private static Activity settings() {
        DriverRun.login("13800000003", "Qwer1234");
        UserBizManager.getInstance().setDriverInfo(new DriverInfo());
        return AppRun.launch(SettingsActivity.class, new Intent());
    }

    @Test
    public void opensPasswordAccountAndAboutScreensAndClearsTheWebCache() {
        Activity settings = settings();
        settings.findViewById(R.id.ll_modify_mobile_pwd).performClick();
        assertTrue(AppRun.next() instanceof ModifyPassWordActivity);
        settings.findViewById(R.id.ll_account_setting).performClick();
        assertTrue(AppRun.screen(AppRun.next()).contains("陈静"));
        settings.findViewById(R.id.ll_about).performClick();
        assertTrue(AppRun.screen(AppRun.next()).contains("版本号：1.0"));

        // The success toast is read at once, without any wait.
        settings.findViewById(R.id.ll_clear_app_cache).performClick();
        assertEquals("已经清理干净！", ShadowToast.getTextOfLatestToast());
        AppRun.idle(); // lets ButterKnife take clicks again
    }

    @Test
    public void noticesToggleStopsAndRestartsTheLocationServices() {
        Activity settings = settings();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The first toggle turns notices off; the flag is written and the live service's stop is
        // recorded.
        settings.findViewById(R.id.toggle_pause_order).performClick();
        AppRun.idle();
        // The default of true makes this fail if the flag was never written.
        assertFalse(ParametersConfig.getInstance().getBoolean("notice_allow_flag", true));
        assertTrue(liveService(app::getNextStoppedService));

        while (app.getNextStartedService() != null) {
            // drops the services started before
        }
        settings.findViewById(R.id.toggle_pause_order).performClick();
        AppRun.idle();
        // The default of false here means only a written true passes.
        assertTrue(ParametersConfig.getInstance().getBoolean("notice_allow_flag", false));
        assertTrue(liveService(app::getNextStartedService));
    }

    private static boolean liveService(Supplier<Intent> services) {
        // Takes intents until one matches or none remain; intents taken while searching are gone
        // for later calls.
        for (Intent service = services.get(); service != null; service = services.get()) {
            if (LIVE_SERVICE.equals(service.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logoutForgetsTheDriverAndTheSplashNoLongerLogsIn() {
        Activity settings = settings();
        // Stores a remembered account and password, a recent login time and not-first-use, which
        // the splash check below must not act on after logout.
        SettingsConfig remembered = new SettingsConfig(settings);
        remembered.setLoginType("1");
        remembered.setLoginAccout("13800000003");
        remembered.setLoginPwd("Qwer1234");
        remembered.setRemeberPassword(true);
        ParametersConfig.getInstance().setLong("last_login_time_by_dx", System.currentTimeMillis());
        ParametersConfig.getInstance().setBoolean("user_is_first_use", false);

        settings.findViewById(R.id.tv_exit).performClick();
        Activity login = AppRun.next();
        assertTrue(login instanceof LoginActivity);
        // Logout opens the login screen with backHomeFlag set to true.
        assertTrue(login.getIntent().getBooleanExtra("backHomeFlag", false));
        assertNull(UserBizManager.getInstance().getMLoginUser());
        assertNull(UserBizManager.getInstance().getDriverInfo());

        // The splash still opens HomeActivity, but no login user is set, so the remembered login
        // was not used.
        AppRun.launch(SplashActivity.class, new Intent());
        AppRun.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(UserBizManager.getInstance().getMLoginUser());
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackIsRefused() {
        settings().findViewById(R.id.ll_proposal).performClick();
        Activity proposal = AppRun.next();
        // Empty feedback is refused with a toast, and the screen stays open.
        proposal.findViewById(R.id.tv_submit).performClick();
        assertEquals("还没有填写反馈内容哦", ShadowToast.getTextOfLatestToast());
        assertFalse(proposal.isFinishing());
        AppRun.idle(); // lets ButterKnife take the next click

        ((EditText) proposal.findViewById(R.id.et_proposal)).setText("装货点排队太久");
        proposal.findViewById(R.id.tv_submit).performClick();
        AppRun.await(proposal::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoffRequestNeedsTheAgreementAndIsThenPending() {
        settings().findViewById(R.id.rl_zhuxiao).performClick();
        Activity logoff = AppRun.next();
        View apply = logoff.findViewById(R.id.btn_applyfor_logoff);
        // Apply stays disabled until the agreement box is checked.
        assertFalse(apply.isEnabled());
        ((CheckBox) logoff.findViewById(R.id.cb_applyfor)).setChecked(true);
        apply.performClick();
        awaitDialogWith("你的注销账户申请已提交，待系统管理员审核通过后即可完成注销，预计在3个工作日内即可完成，如有问题，请联系客服。");
        DriverRun.tapInDialog("确认");
        // Confirming stores zhuxiao_flag, and the second apply then shows the shorter waiting
        // dialog.
        assertTrue(ParametersConfig.getInstance().getBoolean("zhuxiao_flag", false));

        apply.performClick();
        awaitDialogWith("你的注销账户申请已提交，请耐心等待。");
    }

    private static void awaitDialogWith(String text) {
        AppRun.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Each poll reads the latest dialog again, so a dialog left from an earlier step
            // matches only if it shows this text.
            return dialog != null && dialog.isShowing() && DriverRun.find(dialog.getWindow().getDecorView(), text) != null;
        });
    }
}

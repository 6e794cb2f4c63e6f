/*
 * Robolectric tests of whether the splash opens HomeActivity or LoginActivity, based on login
 * details saved on the device. Each test runs between two DriverRun.freshInstall calls, seeds a
 * saved user and SettingsConfig values through remember, then launches the splash through
 * splashOpens and reads the class of the first activity it starts. The seeded last-login time lies
 * some days in the past, so the cases cover both a recent login and one older than thirty days.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.config.SettingsConfig;
import com.rensarel.m.driver.entity.MLoginResponse;
import com.velrevex.app.lib.base.ParametersConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash logs a remembered driver in again by itself, or sends him to login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** The app's singletons outlive a Robolectric test: each test starts from, and leaves, a fresh install. */
    @Before
    @After
    public void freshInstall() {
        DriverRun.freshInstall();
    }

    /** What an earlier login of this kind left on the phone. */
    private static void remember(String type, String account, String password, boolean remember, int daysAgo) {
        // The saved user is the same in every case, id 1002 and username 13800000002, so only
        // login type, account, password, remember flag and age vary.
        MLoginResponse user = new MLoginResponse();
        user.id = 1002;
        user.username = "13800000002";
        UserBizManager.getInstance().saveMLoginUser(user);
        SettingsConfig config = new SettingsConfig(RuntimeEnvironment.getApplication());
        config.setLoginType(type);
        config.setLoginAccout(account);
        config.setLoginPwd(password);
        config.setRemeberPassword(remember);
        // Clearing user_is_first_use marks the app as already used, so the tests cover a returning
        // driver.
        ParametersConfig.getInstance().setBoolean("user_is_first_use", false);
        // Example: daysAgo 31 gives 31 * 86400000 = 2678400000 ms before now; the long literal
        // keeps this product from overflowing int, whose maximum is 2147483647.
        ParametersConfig.getInstance().setLong("last_login_time_by_dx", System.currentTimeMillis() - daysAgo * 86400000L);
    }

    /** Runs the splash until it opens its next screen. */
    private static String splashOpens() {
        SplashActivity splash = AppRun.launch(SplashActivity.class, new Intent());
        // The splash decides asynchronously, so the test waits for it to finish before reading the
        // started intent.
        AppRun.await(splash::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null here means the splash finished without starting any activity.
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void rememberedDriverIsLoggedInWithoutTheLoginScreen() {
        // Login type 3 with a saved password, remember set and two days old must reach Home and
        // leave the saved user in UserBizManager.
        remember("3", "330106198507220034", "abc12345", true, 2);
        assertEquals(HomeActivity.class.getName(), splashOpens());
        assertEquals("13800000002", UserBizManager.getInstance().getMLoginUser().username);

        // Type 2 reaches Home with an empty password and remember off, so neither decides this
        // case.
        remember("2", "13800000002", "", false, 2);
        assertEquals(HomeActivity.class.getName(), splashOpens());
    }

    @Test
    public void afterThirtyDaysOrWithNoSavedAccountTheSplashOpensLogin() {
        // Same kind of data but 31 days old: the age alone sends the driver to login.
        remember("1", "13800000002", "abc12345", true, 31);
        assertEquals(LoginActivity.class.getName(), splashOpens());

        // A one-day-old login with an empty account and password still opens login.
        remember("1", "", "", true, 1);
        assertEquals(LoginActivity.class.getName(), splashOpens());
    }
}

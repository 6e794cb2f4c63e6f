/*
 * Checks a first launch from start to login: the manifest's launcher is the splash screen, the
 * splash finishes at once and opens the guide, and the guide's start button appears only on its
 * second page. Each step reads the activity the step before started through AppRun.next, so the
 * steps must run in this order.
 */
package com.rensarel.m.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rensarel.m.driver.view.activity.GuideActivity;
import com.rensarel.m.driver.view.activity.LoginActivity;
import com.rensarel.m.driver.view.activity.SplashActivity;
import com.velrevex.app.lib.base.ParametersConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallOpensTheGuideWhoseStartButtonLeadsToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // AppRun.launch does not resume an activity that finishes in onCreate, so true here means
        // the splash handed over without being shown.
        assertTrue(AppRun.launch(SplashActivity.class, launcher).isFinishing());

        Activity guide = AppRun.next();
        assertTrue(guide instanceof GuideActivity);
        View start = guide.findViewById(R.id.tv_start);
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_activity_viewpager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        // After the tap the first-use flag must read false, even though the default passed here is
        // true.
        assertFalse(ParametersConfig.getInstance().getBoolean("user_is_first_use", true));
        assertTrue(AppRun.next() instanceof LoginActivity);
    }
}

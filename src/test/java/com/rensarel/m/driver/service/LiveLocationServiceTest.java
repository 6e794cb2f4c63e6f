/*
 * Drives LiveLocationService as a wake-up does: AppReceiver's wake broadcast yields a
 * started-service intent, and the test starts a built service with it. Setup logs in, zeroes the
 * upload time, stops the upload task and turns on fine location with the network provider. Fixes
 * go in through the shadow LocationManager. A positive DriverApplication.getUpTime shows that an
 * upload happened, and a stored next-send time shows the waybill track.
 */
package com.rensarel.m.driver.service;

import static com.rensarel.m.driver.AppRun.await;
import static com.rensarel.m.driver.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.WorkOrder;
import com.rensarel.m.driver.receiver.AppReceiver;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.rensarel.m.driver.view.activity.HomeActivityTrackingTest;
import com.rensarel.m.driver.view.activity.SinglePixelActivity;
import com.velrevex.app.lib.base.ParametersConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The wake-up starts LiveLocationService, which uploads one fix to the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveLocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String LIVE = "com.rensarel.m.driver.service.LiveLocationService";
    /**
     * Kept so the After step can destroy the service a test built; it stays null in a test that
     * never wakes the service.
     */
    private ServiceController<LiveLocationService> service;

    @Before
    public void logInWithLocation() {
        UserBizManager.getInstance().clearMloginUser();
        UserBizManager.getInstance().httpNormalLogin(app, "t", "13800000002", "abc12345");
        await(() -> UserBizManager.getInstance().getMLoginUser() != null);
        // Zero means no upload yet; a test reads any positive value as proof that a fix was
        // posted.
        DriverApplication.putUpTime(0L);
        // the upload task lives as long as the process: a new process starts without one
        UplocationTask.getInstance(app).stop();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    /** Sends the wake-up as the app does and starts LiveLocationService with the intent it handed on. */
    private LiveLocationService wakeUp() {
        AppReceiver.sendWakeBroadcast(app);
        idle();
        // The first service started after the broadcast must be LiveLocationService; its intent,
        // extras included, is reused for the built service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LIVE, started.getAction());
        service = Robolectric.buildService(LiveLocationService.class, started).create().startCommand(0, 1);
        idle();
        return service.get();
    }

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void aFixIsPostedAndTheServerIntervalSetsTheNextUpload() {
        wakeUp();
        long before = System.currentTimeMillis();
        fix(31.31, 120.61);
        // The time to the next upload is getUpTime minus the clock read before the fix, so a
        // 300000 ms interval plus up to a minute of run time passes: 300000 ≤ next < 360000.
        await(() -> DriverApplication.getUpTime() > 0);
        // 13800000002 has a waybill in transit: the server asks again in 5 minutes.
        long next = DriverApplication.getUpTime() - before;
        assertTrue(next >= 5 * 60 * 1000 && next < 6 * 60 * 1000);
        assertEquals(5 * 60 * 1000, ParametersConfig.getInstance().getLong("location_time", 0));
    }

    @Test
    public void aFixOutsideTheBoundsIsNotPosted() throws InterruptedException {
        wakeUp();
        fix(35.0, 150.0);
        // There is no condition to await here, so the looper runs 20 times with 50 ms sleeps,
        // about a second, before the check that nothing was posted.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(0, DriverApplication.getUpTime());
    }

    @Test
    public void theSelfCheckWakeUpSendsTheTrackOfTheWaybillInTransit() {
        HomeActivityTrackingTest.logInAndSync();
        AppRun.launch(HomeActivity.class, new Intent().putExtra("index", 0));
        // Waits until Home has stored at least one waybill in the user's location list before the
        // wake-up.
        await(() -> !ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class).isEmpty());
        wakeUp();
        // the service's self-check sends the wake-up with token 2021 at once, and then every minute
        Intent[] withToken = new Intent[1];
        await(() -> {
            // Each poll drains every started-service intent and keeps the last one that has token
            // 2021 and the live action; the others are dropped.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getIntExtra("token", 0) == 2021 && LIVE.equals(i.getAction())) withToken[0] = i;
            }
            return withToken[0] != null;
        });
        long start = System.currentTimeMillis();
        // Gives the token intent to the same running service as start id 2, its second command.
        service.withIntent(withToken[0]).startCommand(0, 2);
        // Passes only once the stored next-send time is more than four minutes past the command,
        // that is, past start + 240000 ms.
        await(() -> ParametersConfig.getInstance().getLong("next_send_time_for_浙A67890", 0) > start + 4 * 60 * 1000);
    }

    @Test
    public void screenOffOpensTheOnePixelActivityAndScreenOnClosesIt() {
        // ScreenManager lives as long as the process: a new process starts without one.
        ReflectionHelpers.setStaticField(ScreenManager.class, "sInstance", null);
        wakeUp();
        // Screen off and on are sent with no package set, so any registered receiver hears them.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SinglePixelActivity.class.getName(), opened.getComponent().getClassName());
        // The one-pixel activity is set up from the intent the service started, so the screen-on
        // broadcast reaches a live instance that it can finish.
        SinglePixelActivity pixel = Robolectric.buildActivity(SinglePixelActivity.class, opened).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(pixel.isFinishing());
    }
}

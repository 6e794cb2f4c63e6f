/*
 * Sends broadcasts to the app's own package and checks which services the receiver starts or
 * stops. The started and stopped intents are read in order from Robolectric's queues, and each
 * service is told apart by its intent's action.
 */
package com.rensarel.m.driver.receiver;

import static com.rensarel.m.driver.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AppReceiver starts and stops the location services. */
@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {
    private static final String LIVE = "com.rensarel.m.driver.service.LiveLocationService";
    private static final String GUARD = "com.rensarel.m.driver.service.WytGuardService";
    private static final String SONG = "com.rensarel.m.driver.service.SASS";
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        idle();
    }

    @Test
    public void bootAndTheWakeUpStartTheServices() {
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, AppReceiver.WAKEUP_ALARM_TASK_ACTION}) {
            send(action);
            List<String> started = new ArrayList<>();
            // Drains the queue of started services, so each action's list holds only what that
            // broadcast started; otherwise the boot's starts would run into the wake-up's check.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getAction());
            assertEquals(action, Arrays.asList(LIVE, GUARD, SONG), started);
        }
    }

    @Test
    public void theShutDownStopsBothServices() {
        send(AppReceiver.STOP_ALARM_TASK_ACTION);
        // Only the first two stops are read, and their order is checked: the live location service
        // first, then the guard.
        assertEquals(LIVE, shadowOf(app).getNextStoppedService().getAction());
        assertEquals(GUARD, shadowOf(app).getNextStoppedService().getAction());
    }
}

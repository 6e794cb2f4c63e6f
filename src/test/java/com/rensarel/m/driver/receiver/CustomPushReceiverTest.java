/*
 * Checks that, after login, the account is registered with the push SDK, and that a text-message
 * push raises a notification whose tap opens Home on the tab the push's code names. Registration
 * is read from the broadcasts the app has sent. The push goes in as the SDK's broadcast. The tap
 * fires the notification's content intent, and the intent that tap starts is delivered to a Home
 * that is already running.
 */
package com.rensarel.m.driver.receiver;

import static com.rensarel.m.driver.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.rensarel.m.driver.view.activity.HomeActivityTrackingTest;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The account is bound with the push service, and a push opens Home on the tab its code names. */
@RunWith(RobolectricTestRunner.class)
public class CustomPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void logIn() {
        HomeActivityTrackingTest.logInAndSync();
    }

    private boolean registered(String account) {
        // A match needs both the register-result action and this account in its extra; a result
        // for another account does not count.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (XGPushBaseReceiver.ACTION_REGISTER_RESULT.equals(i.getAction())
                    && account.equals(i.getStringExtra(XGPushBaseReceiver.EXTRA_ACCOUNT))) return true;
        }
        return false;
    }

    private void push(String customContent) {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新消息")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "您有一条新消息")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        idle();
    }

    /** Taps the notification the push raised and hands the opened intent to the running Home. */
    private int tapAndGetTab(ActivityController<HomeActivity> home) throws Exception {
        // A null here means the push raised no notification under id 10016.
        Notification shown = shadowOf(notifications).getNotification(10016);
        assertNotNull(shown);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        shown.contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(10016));
        // Delivers the intent to the running Home through onNewIntent instead of building another
        // one; the tab is read afterwards.
        home.newIntent(opened);
        idle();
        return ((TabHost) home.get().findViewById(R.id.tabhost)).getCurrentTab();
    }

    @Test
    public void theAccountIsBoundAndAPushOpensTheTabItsCodeNames() throws Exception {
        // The first check is for the account logged in before Home opens; the second, after Home
        // is set up, is for the user id the login holds.
        assertTrue(registered("13800000002"));
        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", 0)).setup();
        idle();
        assertTrue(registered(UserBizManager.getInstance().getMLoginUserId()));
        push("{\"isDisplay\":\"0\",\"isClick\":\"0\",\"code\":2}");
        // Code 2 selects tab index 1 and code 4 selects index 3, both on the same Home, which
        // stays up between the pushes.
        assertEquals(1, tapAndGetTab(home));
        push("{\"isDisplay\":\"0\",\"isClick\":\"0\",\"code\":4}");
        assertEquals(3, tapAndGetTab(home));
    }

    @Test
    public void aMessageNotForDisplayRaisesNoNotification() {
        // With isDisplay at "1", no notification may appear under id 10016.
        push("{\"isDisplay\":\"1\",\"isClick\":\"0\",\"code\":2}");
        assertNull(shadowOf(notifications).getNotification(10016));
    }
}

/*
 * Drives the My tab of HomeActivity under Robolectric, once as a logged-in driver and once with no
 * login, through the DriverRun helpers, and checks what the tab shows and which intent each tap
 * starts. Started intents come one at a time from the application's shadow queue through next(),
 * so each assertion takes the intent the tap just before it produced.
 */
package com.rensarel.m.driver.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.rensarel.m.driver.view.activity.LoginActivity;
import com.rensarel.m.driver.view.activity.MyBankcardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void showsTheCheckedDriverItsEntriesAndCallsService() {
        DriverRun.login("13800000002", "abc12345");
        HomeActivity home = DriverRun.myTab();

        assertTrue(AppRun.screen(home).contains("李明"));
        ImageView checked = home.findViewById(R.id.iv_authentication);
        // getCreatedFromResId reports which drawable resource the image was made from, so this
        // tells the verified icon apart from any other image the same view could hold.
        assertEquals(R.drawable.ic_auth, shadowOf(checked.getDrawable()).getCreatedFromResId());
        DriverRun.tap(home.findViewById(R.id.ll_menu_bankcards));
        assertEquals(MyBankcardsActivity.class.getName(), next().getComponent().getClassName());

        DriverRun.tap(home.findViewById(R.id.ll_custom_service));
        // The dial intent is read only after a dialog's confirm button is tapped, so tapping the
        // service entry is expected to open that dialog first.
        DriverRun.tapInDialog("确认");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0000", dial.getDataString());
    }

    @Test
    public void guestIsLedToLogin() {
        // Null credentials are passed so the tab is reached with no one logged in, which should
        // show the empty user block.
        DriverRun.login(null, null);
        HomeActivity home = DriverRun.myTab();

        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_empty_user).getVisibility());
        DriverRun.tap(home.findViewById(R.id.tv_empty_login));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Removes and returns the oldest activity intent the application started that no earlier call
     * has taken; Robolectric gives null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

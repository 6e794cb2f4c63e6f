/*
 * Feeds scanned codes into the home screen's MainFragment and checks the order screen that opens.
 * A known waybill is taken with a chosen truck; an unknown code, a missing truck and bad or excess
 * weights are refused. Each test restarts StandinServer and logs in as the checked driver. scan
 * delivers the code as the scanner's result, and pickTruck chooses a plate in the truck popup.
 * Refusals are read from toasts or from the error on the weight field.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

/** The home screen's scan button: the scanned waybill is looked up and taken with an approved truck. */
@RunWith(RobolectricTestRunner.class)
public class ScanOrderActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshServer() {
        StandinServer.stop();
        StandinServer.start();
        DriverRun.login("13800000002", "abc12345");
    }

    /** The scanner that home's scan button opens (request 3000) answers with the code; returns the screen opened for it. */
    private Activity scan(String code) {
        HomeActivity home = AppRun.launch(HomeActivity.class, new Intent());
        // Empties the started-activity queue so the next started activity can only be what the
        // scanned code opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what home opens by itself
        }
        // The count before the scan lets the wait below also end when the code is refused with a
        // toast and no screen opens.
        int toasts = ShadowToast.shownToastCount();
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainFragment) {
                // Calls onActivityResult directly with request 3000 and the code under the result
                // extra, as the scanner would return it.
                tab.onActivityResult(3000, Activity.RESULT_OK, new Intent().putExtra("result", code));
            }
        }
        AppRun.await(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        // Returns null when only a toast came, as the unknown-code test asserts.
        return AppRun.next();
    }

    private void pickTruck(Activity screen, String plate) {
        screen.findViewById(R.id.rl_select_truck).performClick();
        AppRun.await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow trucks = shadowOf(app).getLatestPopupWindow();
        // The popup content is measured and laid out at 1080 by 1920 so its rows exist and the
        // plate can be found.
        trucks.getContentView().measure(0, 0);
        trucks.getContentView().layout(0, 0, 1080, 1920);
        // Choosing the plate and confirming are separate clicks, with idle after each so its
        // effects settle.
        DriverRun.find(trucks.getContentView(), plate).performClick();
        AppRun.idle();
        trucks.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.idle();
    }

    @Test
    public void scannedWaybillIsTakenWithTheChosenTruck() {
        // The scanned code has a leading 1 that the order screen does not show in the waybill
        // number.
        Activity order = scan("1DD202400005005");
        assertTrue(order instanceof ScanOrderActivity);
        assertTrue(AppRun.screen(order).contains("运单号:DD202400005005"));
        assertTrue(AppRun.screen(order).contains("办公家具"));

        pickTruck(order, "苏A12345");
        assertTrue(AppRun.screen(order).contains("苏A12345"));
        ((EditText) order.findViewById(R.id.ed_goods_weight)).setText("6");
        order.findViewById(R.id.btn_confirm_order).performClick();
        DriverRun.tapInDialog("确认");
        AppRun.await(() -> order.isFinishing());
        assertEquals("接单成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.next() instanceof HomeActivity);
    }

    @Test
    public void unknownCodeNoTruckAndTooMuchWeightAreRefused() {
        // An unknown waybill opens no screen, so scan returns null, and the toast gives the
        // reason.
        assertEquals(null, scan("1DD209900000000"));
        assertEquals("未找到该运单", ShadowToast.getTextOfLatestToast());

        Activity order = scan("1DD202400005005");
        ((EditText) order.findViewById(R.id.ed_goods_weight)).setText("6");
        order.findViewById(R.id.btn_confirm_order).performClick();
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());

        pickTruck(order, "苏A12345");
        ((EditText) order.findViewById(R.id.ed_goods_weight)).setText(".");
        AppRun.idle();
        order.findViewById(R.id.btn_confirm_order).performClick();
        assertEquals("本次货物重量格式不正确", ((TextInputLayout) order.findViewById(R.id.til_goods_weight)).getError().toString());
        ((EditText) order.findViewById(R.id.ed_goods_weight)).setText("7");
        AppRun.idle();
        order.findViewById(R.id.btn_confirm_order).performClick();
        assertEquals("本次货物重量不超过6.0吨", ((TextInputLayout) order.findViewById(R.id.til_goods_weight)).getError().toString());
    }
}

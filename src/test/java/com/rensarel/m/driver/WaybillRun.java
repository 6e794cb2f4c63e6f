package com.rensarel.m.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.rensarel.m.driver.view.activity.HomeActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The driver's steps on Home's Waybill tab, shared by the tests of the waybill screens. */
public final class WaybillRun {
    private WaybillRun() {
    }

    /**
     * Logs in the driver who has waybills, opens Home on its third tab, "运单", taps the status
     * tab (0 waiting, 1 in transit, 2 done, 3 all) and waits for the row of the order number.
     */
    public static ActivityController<HomeActivity> waybillTab(int status, String orderNo) {
        // ButterKnife takes no click until a runnable it posted has run; one that an earlier test
        // left queued went with that test's looper
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        DriverRun.login("13800000002", "abc12345");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        ((TabHost) home.get().findViewById(R.id.tabhost)).setCurrentTab(2);
        AppRun.idle();
        statusTab(home.get(), status, orderNo);
        return home;
    }

    /** Taps a status tab and waits for the row of the order number. */
    public static void statusTab(Activity home, int status, String orderNo) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(status).select();
        AppRun.await(() -> AppRun.screen(home).contains("运单号:" + orderNo));
    }

    /** Taps the row of the order number, or the button with the id in it; launches what it opens. */
    public static Activity tapRow(Activity home, String orderNo, int buttonId) {
        ListView list = home.findViewById(com.velrevex.app.lib.R.id.test_lv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (DriverRun.find(row, "运单号:" + orderNo) != null) {
                if (buttonId == 0) {
                    list.performItemClick(row, list.getPositionForView(row), 0);
                } else {
                    row.findViewById(buttonId).performClick();
                }
                AppRun.idle();
                return AppRun.next();
            }
        }
        throw new AssertionError("no row " + orderNo);
    }

    /** Waits until the screen that Home started for a result finishes, and hands its result back. */
    public static void finished(Activity home, Activity screen) {
        AppRun.await(screen::isFinishing);
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRun.idle();
    }
}

/*
 * Drives the Waybill tab of HomeActivity against the server run by StandinServer, which is
 * restarted once for the whole class. WaybillRun.waybillTab and statusTab take a status index and
 * a waybill number expected on that tab; the tests then switch status tabs, set a start date in
 * the filter popup, or search by number, and compare the screen text. The server answers
 * asynchronously, so each check after a new request either waits through await or follows a helper
 * that already waited for its waybill.
 */
package com.rensarel.m.driver.view.fragment;

import static com.rensarel.m.driver.AppRun.await;
import static com.rensarel.m.driver.AppRun.idle;
import static com.rensarel.m.driver.AppRun.next;
import static com.rensarel.m.driver.AppRun.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.WaybillRun;
import com.rensarel.m.driver.view.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.StandinServer;

/** The Waybill tab: waybills by status, the date range filter and the search by waybill number. */
@RunWith(RobolectricTestRunner.class)
public class WaybillFragmentTest {
    @BeforeClass
    public static void freshServer() {
        // Stopping before starting gives this class a freshly started server even when an earlier
        // class left one running.
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void tabsListTheWaybillsOfTheirStatus() {
        HomeActivity home = WaybillRun.waybillTab(0, "DD202400005001").get();
        // The card text joins places, price and cargo with line breaks, so the whole block is
        // matched as one string rather than piece by piece.
        assertTrue(screen(home).contains("南京 玄武\n至\n杭州 西湖\n￥3800元\n机械配件|12吨|18方"));
        // Each status index must list only its own waybills: the number expected on index 1 must
        // not show on index 0.
        assertFalse(screen(home).contains("DD202400005002"));
        WaybillRun.statusTab(home, 1, "DD202400005002");
        assertFalse(screen(home).contains("DD202400005001"));
        WaybillRun.statusTab(home, 2, "DD202400005003");
        // Index 2 holds two waybills, DD202400005003 and DD202400005004; the date test below
        // relies on both being there.
        assertTrue(screen(home).contains("DD202400005004"));
        assertFalse(screen(home).contains("DD202400005002"));
    }

    @Test
    public void dateRangeLeavesOutWaybillsOutsideIt() {
        HomeActivity home = WaybillRun.waybillTab(2, "DD202400005004").get();
        home.findViewById(R.id.iv_screen).performClick();
        // The fragment is found by its tag so the test can reach its popup's fields directly
        // instead of searching the view tree.
        WaybillFragment fragment = (WaybillFragment) home.getSupportFragmentManager().findFragmentByTag("运单");
        fragment.screenWaybillPopup.tv_start_time.performClick();
        Calendar start = Calendar.getInstance();
        // Calendar.add rolls back across month and year ends, so the start is always ten days
        // before today whatever today is.
        start.add(Calendar.DAY_OF_MONTH, -10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and DatePickerDialog both count months from zero, so the values pass over
        // unchanged.
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Placed between choosing the date and querying so the date set by the positive button is
        // in place before the query is sent.
        idle();
        DriverRun.find(fragment.screenWaybillPopup.window.getContentView(), "查询").performClick();
        // The query answer arrives asynchronously; a plain assertion here could run before the
        // list refreshes, so the test waits for the older waybill to drop out and then checks the
        // newer one stayed.
        await(() -> !screen(home).contains("DD202400005004"));
        assertTrue(screen(home).contains("DD202400005003"));
    }

    @Test
    public void searchFindsTheWaybillByItsNumber() {
        ActivityController<HomeActivity> home = WaybillRun.waybillTab(3, "DD202400005001");
        home.get().findViewById(R.id.iv_searcn).performClick();
        // The search screen opened by the tap is taken as an Activity through AppRun.next.
        Activity search = next();
        ((EditText) search.findViewById(R.id.et_search)).setText("YD202400005003");
        search.findViewById(R.id.tv_search).performClick();
        // The intent the search screen started is handed to the running HomeActivity through
        // newIntent, which is how the search term reaches the Waybill tab in this test.
        home.newIntent(shadowOf(search).getNextStartedActivity());
        // the list is emptied before the search's answer fills it: wait for the answer
        await(() -> !screen(home.get()).contains("DD202400005001") && screen(home.get()).contains("DD202400005003"));
        // The other waybill of the same status must be gone, so the list holds only what the
        // search matched.
        assertFalse(screen(home.get()).contains("DD202400005004"));
    }
}

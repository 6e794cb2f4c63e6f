/*
 * Walks the routes screen as the checked driver: opening a route's offers, deleting the only
 * route, then adding a new one from the empty view through AddRouteActivity. StandinServer
 * restarts once for the class, and the single test both deletes and adds. The add screen is
 * launched by hand from the intent the routes screen started for result. Its result code is then
 * passed back with receiveResult, so the routes screen reacts as it would on a real return.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandinServer;

/** The routes screen: a route opens its offers; deleting the last route shows the empty view, whose button adds one. */
@RunWith(RobolectricTestRunner.class)
public class MyRouteActivityTest {

    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void deletesTheLastRouteThenAddsOneFromTheEmptyView() {
        DriverRun.login("13800000002", "abc12345");
        // Nulls the singleton field sInstance so any AreaDataManager state left by another test is
        // not reused.
        ReflectionHelpers.setStaticField(AreaDataManager.class, "sInstance", null);
        MyRouteActivity routes = AppRun.launch(MyRouteActivity.class, new Intent());
        AppRun.await(() -> AppRun.screen(routes).contains("南京 \n至\n杭州 "));
        // The city label's parent is the route row that takes the tap.
        DriverRun.tap((View) DriverRun.find(routes.findViewById(R.id.recycler_view), "南京 ").getParent());
        Activity offers = AppRun.next();
        AppRun.await(() -> AppRun.screen(offers).contains("南京 ⇀ 杭州"));

        // After the edit tap the row is found again, and its delete control is tapped.
        DriverRun.tap(routes.findViewById(R.id.tv_head_edit));
        View row = (View) DriverRun.find(routes.findViewById(R.id.recycler_view), "南京 ").getParent();
        DriverRun.tap(row.findViewById(R.id.tv_delete));
        AppRun.await(() -> routes.findViewById(R.id.cl_no_line).getVisibility() == View.VISIBLE);
        assertTrue(AppRun.screen(routes).contains("暂无路线"));

        DriverRun.tap(routes.findViewById(R.id.btn_add_route));
        // Request code 100 is checked so that the result passed back below reaches the handler the
        // routes screen expects.
        ShadowActivity.IntentForResult started = shadowOf(routes).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        AddRouteActivity add = AppRun.launch(AddRouteActivity.class, started.intent);
        DriverRun.tap(add.findViewById(R.id.tv_start_area));
        // Each pick chooses province, then city, then district in the latest popup; && stops at
        // the first text not found and fails the assert.
        assertTrue(pick("江苏省") && pick("苏州市") && pick("姑苏区"));
        DriverRun.tap(add.findViewById(R.id.tv_end_area));
        assertTrue(pick("上海市") && pick("上海市") && pick("浦东新区"));
        DriverRun.tap(add.findViewById(R.id.btn_save));
        AppRun.await(add::isFinishing);
        // The toast and the refreshed list below both follow from passing this result back.
        shadowOf(routes).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        assertEquals("新增路线成功！", ShadowToast.getTextOfLatestToast());
        AppRun.await(() -> AppRun.screen(routes).contains("苏州 姑苏\n至\n上海 浦东"));
        assertEquals(View.GONE, routes.findViewById(R.id.cl_no_line).getVisibility());
    }

    /** Picks the item showing the text in the area popup shown last. */
    private static boolean pick(String text) {
        return DriverRun.pickItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }
}

package com.rensarel.m.driver.view.activity;

import static com.rensarel.m.driver.AppRun.await;
import static com.rensarel.m.driver.AppRun.screen;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.WaybillRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

/** Departing with a waiting waybill, from the button of its row. */
@RunWith(RobolectricTestRunner.class)
public class WaybillDispatchActivityTest {
    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void departedWaybillMovesFromWaitingToInTransit() {
        HomeActivity home = WaybillRun.waybillTab(0, "DD202400005001").get();
        Activity dispatch = WaybillRun.tapRow(home, "DD202400005001", R.id.btn_dispatch);
        dispatch.findViewById(R.id.tv_time).performClick();
        DriverRun.tapInDialog("确定");
        dispatch.findViewById(R.id.ll_no_picture1).performClick();
        DriverRun.pickPhoto(dispatch);
        dispatch.findViewById(R.id.ll_no_picture2).performClick();
        DriverRun.pickPhoto(dispatch);
        dispatch.findViewById(R.id.btn_dispatch).performClick();
        DriverRun.tapInDialog("确认");
        WaybillRun.finished(home, dispatch);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        await(() -> !screen(home).contains("DD202400005001"));
        WaybillRun.statusTab(home, 1, "DD202400005001");
    }
}

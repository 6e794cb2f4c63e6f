package com.rensarel.m.driver.view.activity;

import static com.rensarel.m.driver.AppRun.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.entity.WorkOrder;
import com.rensarel.m.driver.service.LiveLocationService;
import com.velrevex.app.lib.base.ParametersConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** In the foreground: Home starts tracking the waybill in transit and sends it every minute. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTrackingTest {

    /** Logs in and syncs the config (areas) as the login screen does. */
    public static void logInAndSync() {
        DriverRun.login("13800000002", "abc12345");
        // the area list is read once per process
        ReflectionHelpers.setStaticField(AreaDataManager.class, "sInstance", null);
        ParametersConfig.getInstance().putList("work_orders_location_for_user_", new ArrayList<WorkOrder>());
        ParametersConfig.getInstance().setLong("next_send_time_for_浙A67890", 0);
    }

    @Before
    public void setUp() {
        logInAndSync();
    }

    @Test
    public void theWaybillInTransitIsStartedAndItsTrackSentByTheMinuteTimer() {
        ParametersConfig.getInstance().setBoolean("notice_allow_flag", false);
        LiveLocationService.isRunning = false;
        // another driver's task on this phone stays stored
        WorkOrder other = new WorkOrder("DD202400009009", "9");
        other.driverName = "另一司机";
        ParametersConfig.getInstance().putList("work_orders_location_for_user_", new ArrayList<>(Collections.singletonList(other)));
        Intent intent = new Intent().putExtra("index", 0);
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        await(() -> !orders().isEmpty() && orders().get(orders().size() - 1).plateNum != null);
        assertEquals("DD202400009009", orders().get(0).orderNo);
        assertEquals("DD202400005002", orders().get(1).orderNo);
        assertEquals("浙A67890", orders().get(1).plateNum);
        first.pause().stop().destroy();
        // reopened with the waybill still in transit: the timer's first tick (5 s) sends the track,
        // and the platform asks for the next one in 5 minutes
        ParametersConfig.getInstance().setLong("next_send_time_for_浙A67890", 0);
        AppRun.launch(HomeActivity.class, intent);
        long start = System.currentTimeMillis();
        await(() -> ParametersConfig.getInstance().getLong("next_send_time_for_浙A67890", 0) > start + 4 * 60 * 1000);
    }

    @After
    public void noticesBackOn() {
        ParametersConfig.getInstance().setBoolean("notice_allow_flag", true);
    }

    private static List<WorkOrder> orders() {
        return ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
    }
}

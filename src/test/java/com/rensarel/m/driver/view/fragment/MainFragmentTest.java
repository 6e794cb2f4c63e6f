/*
 * Robolectric test of HomeActivity's home tab: banner and menu labels, the first offers, pull to
 * refresh, and where each menu entry leads. It logs in, builds Home through an ActivityController
 * kept for later, waits for the first offers, refreshes, then taps the menu entries one by one and
 * reads each started intent with next. The route entry starts HomeActivity again; the test
 * delivers that intent to the existing activity through controller.newIntent, so the same Home
 * switches to the routes view.
 */
package com.rensarel.m.driver.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.activity.AgentWebActivity;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.rensarel.m.driver.view.activity.MessageActivity;
import com.rensarel.m.driver.view.activity.MyTrucksActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandinServer;

/** The home tab: banner, menu, the first page of offers and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MainFragmentTest {
    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void showsOffersAndItsMenuLeadsToRoutesFuelTrucksAndMessages() {
        DriverRun.login("13800000002", "abc12345");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        HomeActivity home = controller.get();
        AppRun.await(() -> AppRun.screen(home).contains("纺织品|12吨|50方"));
        // The five labels must appear in this order, one after another, in the screen text.
        assertTrue(AppRun.screen(home).contains("欢迎使用\n常跑路线\n在线加油\n我的车辆\n货源列表"));
        ((cn.lemon.view.RefreshRecyclerView) home.findViewById(R.id.main_recycler_view)).onRefresh();
        AppRun.await(() -> AppRun.screen(home).contains("日用百货|10吨|45方"));

        home.findViewById(R.id.ll_fuel_charging).performClick();
        Intent fuel = next();
        assertEquals(AgentWebActivity.class.getName(), fuel.getComponent().getClassName());
        // The fuel entry opens AgentWebActivity with its page address in the link extra.
        assertEquals("http://files.example/zhaoyou", fuel.getStringExtra("link"));
        // Launching AgentWebActivity with that intent must show the 在线加油 title.
        assertTrue(AppRun.screen(AppRun.launch(AgentWebActivity.class, fuel)).contains("在线加油"));
        // Letting the main looper run between menu taps lets each following click register on its
        // own.
        AppRun.idle();
        home.findViewById(R.id.ll_menu_trucks).performClick();
        assertEquals(MyTrucksActivity.class.getName(), next().getComponent().getClassName());
        AppRun.idle();
        home.findViewById(R.id.ib_notice).performClick();
        assertEquals(MessageActivity.class.getName(), next().getComponent().getClassName());
        AppRun.idle();

        home.findViewById(R.id.ll_menu_route).performClick();
        Intent routes = next();
        assertEquals(HomeActivity.class.getName(), routes.getComponent().getClassName());
        // newIntent hands the route intent to the Home already open instead of launching a second
        // one.
        controller.newIntent(routes);
        AppRun.await(() -> AppRun.screen(home).contains("我的线路"));
        AppRun.await(() -> AppRun.screen(home).contains("南京 \n至\n杭州 "));
    }

    private static Intent next() {
        // Each call takes one started intent off the application's queue, so it must follow its
        // tap in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

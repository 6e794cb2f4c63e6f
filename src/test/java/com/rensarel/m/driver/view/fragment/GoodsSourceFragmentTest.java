/*
 * Robolectric tests of HomeActivity's goods tab: grabbing, accepting and quoting offers, offer
 * detail, the area filter, the empty view for a guest, and the subscribed routes with adding and
 * deleting. goodsTab logs in, clears AreaDataManager's singleton, launches Home and selects tab 1,
 * waiting for the offer list; routesTab goes on from there into the routes view. offer finds an
 * offer row by climbing from a TextView whose text starts with the goods name up to its cl_item
 * ancestor, and tap clicks then idles the main looper. The class runs on a tall h1600dp screen
 * with one StandinServer shared by all its tests.
 */
package com.rensarel.m.driver.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.rensarel.m.driver.DriverRun.pickItem;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.view.activity.AddRouteActivity;
import com.rensarel.m.driver.view.activity.DispatchActivity;
import com.rensarel.m.driver.view.activity.GoodsDetailActivity;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.rensarel.m.driver.view.activity.LoginActivity;
import com.rensarel.m.driver.view.activity.SubscribeGoodsSupplyActivity;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandinServer;

/** The goods tab: offers (grab, accept, quote, detail, area filter) and subscribed routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GoodsSourceFragmentTest {
    /**
     * The account most tests use; one test uses 13800000003, which has no approved truck.
     */
    private static final String DRIVER = "13800000002";
    private static final String PASSWORD = "abc12345";

    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void grabsAnOfferWithAChosenApprovedTruck() {
        HomeActivity home = goodsTab(DRIVER, PASSWORD);
        tap(offer(home, "日用百货").findViewById(R.id.btn_get_order));
        View popup = popup();
        // The truck popup must list 苏A12345 but leave out 沪B24680, which the message marks as a
        // truck under review.
        assertNotNull(DriverRun.find(popup, "苏A12345"));
        assertNull("a truck under review is offered", DriverRun.find(popup, "沪B24680"));
        tap(DriverRun.find(popup, "浙A67890"));
        tap(popup.findViewById(R.id.btn_confirm));
        // The grab and the list refresh both run asynchronously, so the toast and the offer's
        // removal are polled for.
        AppRun.await(() -> "请求成功！".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.await(() -> !AppRun.screen(home).contains("日用百货"));
    }

    @Test
    public void grabbingWithoutAnApprovedTruckIsRefused() {
        HomeActivity home = goodsTab("13800000003", "Qwer1234");
        tap(offer(home, "钢材").findViewById(R.id.btn_get_order));
        // Without an approved truck the grab is refused at once with a toast, before any popup.
        assertEquals("没有可用的车辆，无法抢单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quotesAPriceButRefusesAnEmptyOne() {
        HomeActivity home = goodsTab(DRIVER, PASSWORD);
        tap(offer(home, "食品饮料").findViewById(R.id.btn_get_order));
        View popup = popup();
        // Submitting before a price is typed is refused with a toast.
        tap(popup.findViewById(R.id.menu_item_submit));
        assertEquals("您还没有输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_price)).setText("3000");
        ((EditText) popup.findViewById(R.id.et_days)).setText("2");
        tap(popup.findViewById(R.id.menu_item_submit));
        AppRun.await(() -> "已经提交报价数据！".equals(ShadowToast.getTextOfLatestToast()));
        // After quoting 3000 the offer row is expected to show 3000元.
        AppRun.await(() -> AppRun.screen(home).contains("3000元"));
    }

    @Test
    public void acceptedOfferShowsUpAsAWaybillWaitingToDepart() {
        HomeActivity home = goodsTab(DRIVER, PASSWORD);
        tap(offer(home, "电子产品").findViewById(R.id.btn_get_order));
        // The accept button starts DispatchActivity for a result; the test launches it itself from
        // the captured intent and later hands the result back to home with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        DispatchActivity dispatch = AppRun.launch(DispatchActivity.class, started.intent);
        // The truck dialog may already be up; if not, clicked taps rl_select_truck and returns
        // false, so each poll retries the tap until a dialog exists.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null || clicked(dispatch.findViewById(R.id.rl_select_truck)));
        assertTrue(pickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "苏A12345"));
        tap(dispatch.findViewById(R.id.ll_no_picture1));
        DriverRun.pickPhoto(dispatch);
        tap(dispatch.findViewById(R.id.ll_no_picture2));
        DriverRun.pickPhoto(dispatch);
        tap(dispatch.findViewById(R.id.btn_dispatch));
        DriverRun.tapInDialog("确认");
        AppRun.await(dispatch::isFinishing);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // Delivering the dispatch screen's result code to home lets home react as on a real
        // return, which the tab-2 check depends on.
        shadowOf(home).receiveResult(started.intent, shadowOf(dispatch).getResultCode(), null);

        ((TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(2);
        // Tab 2 must now list the accepted offer with its goods and route.
        AppRun.await(() -> AppRun.screen(home).contains("电子产品|8吨|40方"));
        assertTrue(AppRun.screen(home).contains("苏州 姑苏\n至\n上海 浦东"));
    }

    @Test
    public void offerDetailShowsTheBranchAndDialsItsPhone() {
        HomeActivity home = goodsTab(DRIVER, PASSWORD);
        tap(offer(home, "纺织品"));
        GoodsDetailActivity detail = (GoodsDetailActivity) AppRun.next();
        assertTrue(AppRun.screen(detail).contains("运费2600元"));
        assertTrue(AppRun.screen(detail).contains("宁波海曙网点"));
        assertTrue(AppRun.screen(detail).contains("宁波市海曙区中山西路9号"));
        tap(detail.findViewById(R.id.iv_shipperPhone));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI carries the branch phone; ACTION_DIAL opens the dialler without placing a
        // call.
        assertEquals("tel:0574-80000004", dial.getDataString());
    }

    @Test
    public void areaFilterAfterLoadingMoreShowsOnlyOffersBetweenTheChosenAreas() {
        HomeActivity home = goodsTab(DRIVER, PASSWORD);
        ((UILoadListView.OnLoadEventListener) ReflectionHelpers.getField(home.findViewById(R.id.uil_content), "onLoadEventListener")).onListLoadMore();
        AppRun.await(() -> AppRun.screen(home).contains("纺织品"));
        tap(home.findViewById(R.id.tv_start_area));
        View popup = popup();
        // Province, city and district are picked in turn in the same popup; each pickItem returns
        // whether a matching item was found.
        assertTrue(pickItem(popup, "江苏省"));
        assertTrue(pickItem(popup, "南京市"));
        assertTrue(pickItem(popup, "玄武区"));
        AppRun.await(() -> !AppRun.screen(home).contains("纺织品"));
        // After filtering, the start label shortens to city and district, 南京 玄武, and only offers
        // between the chosen areas remain.
        assertEquals("南京 玄武", ((TextView) home.findViewById(R.id.tv_start_area)).getText().toString());
        assertTrue(AppRun.screen(home).contains("钢材|30吨|20方"));
        assertFalse(AppRun.screen(home).contains("电子产品"));
    }

    @Test
    public void guestSeesTheEmptyViewThatLeadsToLogin() {
        // A null account logs out, so Home opens as a guest.
        DriverRun.login(null, null);
        HomeActivity home = AppRun.launch(HomeActivity.class, new Intent());
        ((TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(1);
        // ll_empty may not exist until the tab has loaded, so the test waits until it is found
        // rather than failing on null.
        AppRun.await(() -> home.findViewById(R.id.ll_empty) != null);
        View empty = home.findViewById(R.id.ll_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Clearing pending starts first makes the next started activity read after the tap the one
        // the empty view starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(empty);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsRoutesAndARoutesOffers() {
        HomeActivity home = routesTab();
        assertTrue(AppRun.screen(home).contains("南京 \n至\n杭州 "));
        // the one route fills page 0 only, so loading more gets an empty page
        ReflectionHelpers.callInstanceMethod(home.findViewById(R.id.recycler_view), "loadMore");
        AppRun.await(() -> true);
        assertTrue(AppRun.screen(home).contains("南京 \n至\n杭州 "));
        // The clicked view is the parent of the text 南京 , the route row itself.
        tap((View) DriverRun.find(home.findViewById(R.id.recycler_view), "南京 ").getParent());
        SubscribeGoodsSupplyActivity offers = (SubscribeGoodsSupplyActivity) AppRun.next();
        AppRun.await(() -> AppRun.screen(offers).contains("钢材|30吨|20方"));
        assertTrue(AppRun.screen(offers).contains("南京 ⇀ 杭州"));
        // The route's offer list holds 钢材 but not 纺织品, so only offers on that route are shown.
        assertFalse(AppRun.screen(offers).contains("纺织品"));
    }

    @Test
    public void addsARouteAndADeletedRouteIsGone() {
        HomeActivity home = routesTab();
        tap(home.findViewById(R.id.tv_head_add));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        AddRouteActivity add = AppRun.launch(AddRouteActivity.class, started.intent);
        tap(add.findViewById(R.id.btn_save));
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.tv_start_area));
        // popup() is read again for each level, and && stops at the first item not found, failing
        // the assert.
        assertTrue(pickItem(popup(), "江苏省") && pickItem(popup(), "苏州市") && pickItem(popup(), "姑苏区"));
        tap(add.findViewById(R.id.tv_end_area));
        // Shanghai is both the province and the city level, so 上海市 is picked twice.
        assertTrue(pickItem(popup(), "上海市") && pickItem(popup(), "上海市") && pickItem(popup(), "浦东新区"));
        tap(add.findViewById(R.id.btn_save));
        AppRun.await(add::isFinishing);
        // Returning the add screen's result code to home makes it reload the routes with the new
        // one.
        shadowOf(home).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        AppRun.await(() -> AppRun.screen(home).contains("苏州 姑苏\n至\n上海 浦东"));

        // Edit mode is switched on before the row's tv_delete is tapped.
        tap(home.findViewById(R.id.tv_head_edit));
        View row = (View) DriverRun.find(home.findViewById(R.id.recycler_view), "苏州 姑苏").getParent();
        tap(row.findViewById(R.id.tv_delete));
        AppRun.await(() -> !AppRun.screen(home).contains("苏州 姑苏"));
        // Only the deleted route is gone; the earlier Nanjing–Hangzhou route stays.
        assertTrue(AppRun.screen(home).contains("南京 \n至\n杭州 "));
    }

    /** Logs in (or out with a null account), opens Home and selects the goods tab, "货源". */
    private static HomeActivity goodsTab(String account, String password) {
        DriverRun.login(account, password);
        // a new process reads the synced areas afresh
        ReflectionHelpers.setStaticField(AreaDataManager.class, "sInstance", null);
        HomeActivity home = AppRun.launch(HomeActivity.class, new Intent());
        ((TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(1);
        // Waiting for both ll_look_supply and the 纺织品 offer means callers start with the tab
        // inflated and its offers listed.
        AppRun.await(() -> home.findViewById(R.id.ll_look_supply) != null && AppRun.screen(home).contains("纺织品"));
        return home;
    }

    private static HomeActivity routesTab() {
        HomeActivity home = goodsTab(DRIVER, PASSWORD);
        tap(home.findViewById(R.id.ll_look_supply));
        // 杭州 with its trailing space appears in the route row 南京 \n至\n杭州 , which marks the routes
        // list as loaded.
        AppRun.await(() -> AppRun.screen(home).contains("杭州 "));
        return home;
    }

    /** The row of the offer whose goods line starts with the name. */
    private static View offer(Activity activity, String goods) {
        // The wait only proves a match exists; the search is run again to get the view, since the
        // lambda's result is not kept.
        AppRun.await(() -> startingWith(activity.getWindow().getDecorView(), goods) != null);
        View view = startingWith(activity.getWindow().getDecorView(), goods);
        // The name must lie inside an offer row, because the climb only stops at a view whose id
        // is cl_item.
        while (view.getId() != R.id.cl_item) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View startingWith(View root, String text) {
        // Prefix match, so 钢材 finds 钢材|30吨|20方; the search is depth first and returns the first
        // match in child order.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        // The instanceof check sits in the loop condition, so a leaf view loops zero times and
        // yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = startingWith(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view and lets the main looper run (ButterKnife takes one click a frame). */
    private static void tap(View view) {
        // A failed lookup shows as an assertion failure rather than a NullPointerException from
        // performClick.
        assertNotNull(view);
        view.performClick();
        AppRun.idle();
    }

    private static boolean clicked(View view) {
        tap(view);
        // Always false, so inside an await it keeps tapping until the other part of the condition
        // holds.
        return false;
    }

    private static View popup() {
        // Called anew each time, so it always returns the popup opened most recently, including
        // one a previous pick just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}

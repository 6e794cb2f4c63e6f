package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

/** History tasks over a date range, the signed order's detail, its size, its on-way events and its contract image. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTaskActivityTest {
    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void monthRangeListsTheOlderTaskWhoseDetailShowsEventsAndOpensTheContract() {
        DriverRun.login("13800000002", "abc12345");
        HistoryTaskActivity history = AppRun.launch(HistoryTaskActivity.class, new Intent());
        AppRun.await(() -> AppRun.screen(history).contains("DD202400005003"));
        // The default range shows 5003 but not the older 5004, so the range has to be changed
        // below before 5004 can be reached.
        assertFalse(AppRun.screen(history).contains("DD202400005004"));

        // Idling after the ll_right click lets whatever it shows be ready before tv_january is
        // tapped.
        history.findViewById(R.id.ll_right).performClick();
        AppRun.idle();
        history.findViewById(R.id.tv_january).performClick();
        AppRun.await(() -> AppRun.screen(history).contains("DD202400005004"));
        // The load list holds a plain ListView in mListView, and item clicks must go to that inner
        // list.
        ListView list = ((UILoadListView<?>) history.findViewById(R.id.uil_content)).mListView;
        // Position 2 is the row that the following asserts expect to open waybill DC202400007004.
        list.performItemClick(null, 2, 0);

        Activity detail = AppRun.next();
        assertTrue(detail instanceof OrderDetailActivity);
        AppRun.await(() -> AppRun.screen(detail).contains("运单号：DC202400007004"));
        assertTrue(AppRun.screen(detail).contains("车牌号：浙A67890"));
        assertTrue(AppRun.screen(detail).contains("3.2x1.8x1.2米"));
        ListView events = (ListView) detail.findViewById(R.id.lv_content);
        // One adapter row means exactly one on-way event, and it must be the signing.
        assertEquals(1, events.getAdapter().getCount());
        assertTrue(AppRun.screen(detail).contains("签收"));
        // The row view is built straight from the adapter rather than taken from the screen, and
        // its first image is clicked.
        events.getAdapter().getView(0, null, events).findViewById(R.id.iv_image1).performClick();
        // getNextStartedActivity removes the photo viewer's intent from the queue, so the
        // contract's start is the next one seen. The viewer's data list must begin with the file
        // service address of that image.
        Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(photos.getStringArrayListExtra("data").get(0).startsWith("http://files.example/services/file/show/9004"));

        detail.findViewById(R.id.btn_lookElectronicContract).performClick();
        // The contract query finishes before its page starts, so the test waits until some start
        // has been queued.
        AppRun.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity contract = AppRun.next();
        assertTrue(contract instanceof PdfPreActivity);
        assertTrue(AppRun.screen(contract).contains("电子运输合同"));
        ImageView image = contract.findViewById(R.id.iv_pdf_image);
        // The instanceof check guards the cast, and the test ends once the image holds a bitmap of
        // width 60.
        AppRun.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 60);
    }

    @Test
    public void todayListsNothingAndAnUnsignedContractOrAnUnknownTaskIsReported() {
        DriverRun.login("13800000002", "abc12345");
        HistoryTaskActivity history = AppRun.launch(HistoryTaskActivity.class, new Intent());
        AppRun.await(() -> AppRun.screen(history).contains("DD202400005003"));
        history.findViewById(R.id.ll_right).performClick();
        AppRun.idle();
        history.findViewById(R.id.tv_today).performClick();
        // Choosing today removes the 5003 row, so the wait is on its absence.
        AppRun.await(() -> !AppRun.screen(history).contains("DD202400005003"));

        OrderDetailActivity signed = AppRun.launch(OrderDetailActivity.class,
                new Intent().putExtra("id", "7003").putExtra("orderId", "5003"));
        AppRun.await(() -> AppRun.screen(signed).contains("运单号：DC202400007003"));
        signed.findViewById(R.id.btn_lookElectronicContract).performClick();
        // For order 7003 the contract query fails, and a toast reports it.
        AppRun.await(() -> "查询合同未成功".equals(ShadowToast.getTextOfLatestToast()));

        OrderDetailActivity unknown = AppRun.launch(OrderDetailActivity.class,
                new Intent().putExtra("id", "7999").putExtra("orderId", "5999"));
        // An id that the server does not know leaves the detail showing a tap-to-retry text.
        AppRun.await(() -> AppRun.screen(unknown).contains("运单不存在，点击重试"));
    }
}

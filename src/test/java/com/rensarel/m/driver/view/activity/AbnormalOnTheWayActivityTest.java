package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class AbnormalOnTheWayActivityTest {

    @Before
    public void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void reportedExceptionShowsInMyExceptionsWithItsPhoto() {
        DriverRun.login("13800000002", "abc12345");
        Activity detail = AppRun.launch(WaybillDetailActivity.class,
                new Intent().putExtra("extra_id", "5002").putExtra("send_truck_id", "7002"));
        // The detail loads asynchronously, so the test waits for the plate number before it uses
        // the abnormal button.
        AppRun.await(() -> AppRun.screen(detail).contains("浙A67890"));
        DriverRun.tap(detail.findViewById(R.id.btn_abnormal));
        Activity report = AppRun.next();

        DriverRun.tap(report.findViewById(R.id.tv_extremely2));
        DriverRun.tap(report.findViewById(R.id.tv_extremely8));
        ((EditText) report.findViewById(R.id.et_content)).setText("发动机故障，等待救援");
        DriverRun.tap(report.findViewById(R.id.ll_no_picture));
        DriverRun.pickPhoto(report);
        DriverRun.tap(report.findViewById(R.id.btn_commit));
        // Submitting runs asynchronously, so the test waits for the report screen to finish before
        // it reads the toast.
        AppRun.await(report::isFinishing);
        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());

        DriverRun.tap(DriverRun.myTab().findViewById(R.id.ll_exceptions));
        Activity mine = AppRun.next();
        // The reason and the note appear joined on one line, which shows that the list fetched the
        // new report.
        AppRun.await(() -> AppRun.screen(mine).contains("原因:其他。发动机故障，等待救援"));
        assertTrue(AppRun.screen(mine).contains("DC202400007002"));
        DriverRun.tap(mine.findViewById(R.id.iv_image1));
        Activity photo = AppRun.next();
        assertTrue(photo instanceof SeeImageViewActivity);
        // The second child of layout_all is taken as the pager, and a count of one page matches
        // the single attached photo.
        assertEquals(1, ((ViewPager) ((ViewGroup) photo.findViewById(R.id.layout_all)).getChildAt(1)).getAdapter().getCount());
    }
}

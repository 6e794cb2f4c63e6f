/*
 * Robolectric tests of the waybill detail screen opened from a row, and of its oil-card ratio
 * editor. open reaches the detail of one waybill, waits for its address and oilRate, and taps
 * tv_modify_ratio once to start editing; ratio types a value and taps the same view again to
 * submit it. One test checks the shown fields and the charges after a confirmed ratio of 15, the
 * other that values out of range are refused.
 */
package com.rensarel.m.driver.view.activity;

import static com.rensarel.m.driver.AppRun.await;
import static com.rensarel.m.driver.AppRun.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.WaybillRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

/** A waybill's detail, opened from its row, and changing its oil-card ratio. */
@RunWith(RobolectricTestRunner.class)
public class WaybillDetailActivityTest {
    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    private WaybillDetailActivity open() {
        HomeActivity home = WaybillRun.waybillTab(0, "DD202400005001").get();
        WaybillDetailActivity detail = (WaybillDetailActivity) WaybillRun.tapRow(home, "DD202400005001", 0);
        // Both the address text and oilRate arrive asynchronously, so the test waits for both
        // before touching the ratio.
        await(() -> screen(detail).contains("杭州市西湖区文一路120号") && detail.oilRate != null);
        // This first tap opens the ratio for editing, so the tap inside ratio is the submit.
        detail.findViewById(R.id.tv_modify_ratio).performClick();
        return detail;
    }

    private static void ratio(WaybillDetailActivity detail, String ratio) {
        ((EditText) detail.findViewById(R.id.et_charge_ratio)).setText(ratio);
        detail.findViewById(R.id.tv_modify_ratio).performClick();
    }

    @Test
    public void detailShowsTheWaybillAndTheChargesOfANewRatio() {
        WaybillDetailActivity detail = open();
        String shown = screen(detail);
        for (String text : new String[]{"待发车", "苏A12345", "南京 玄武⇀杭州 西湖", "机械配件|12吨|18方",
                "运单号：DD202400005001", "南京机械厂", "郑凯", "3800元", "380元", "114元", "3306元"}) {
            assertTrue(text, shown.contains(text));
        }
        ratio(detail, "15");
        DriverRun.tapInDialog("确认");
        // From the shown 3800: 15% gives 570.00, and 3800 − 570 − 114 = 3116.00; the first
        // listing's 380 and 3306 follow the same sum at 10%.
        await(() -> screen(detail).contains("570.00元"));
        assertTrue(screen(detail).contains("3116.00元"));
    }

    @Test
    public void ratioOutsideTheServersRangeIsRefused() {
        WaybillDetailActivity detail = open();
        ratio(detail, "18");
        // 18 and 5 are refused with toasts naming the bounds 17 and 6, so the accepted range is 6
        // to 17.
        assertEquals("油包比例不能大于17", ShadowToast.getTextOfLatestToast());
        ratio(detail, "5");
        assertEquals("油包比例不能小于6", ShadowToast.getTextOfLatestToast());
        // 确定 still on screen after both refusals shows the editor stays open.
        assertTrue(screen(detail).contains("确定"));
    }
}

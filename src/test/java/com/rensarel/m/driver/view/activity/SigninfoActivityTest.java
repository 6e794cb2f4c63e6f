/*
 * Robolectric tests of the signing screen opened from a waybill row's sign button, driven through
 * the WaybillRun and DriverRun helpers against a StandinServer restarted once for the class. One
 * test fills three photo slots and a weight, signs, checks the success toast, waits for the
 * waybill to leave the home list, then opens its detail from status tab 2 and expects one photo
 * view. The other test fills one slot only and expects a refusal that leaves the screen open.
 */
package com.rensarel.m.driver.view.activity;

import static com.rensarel.m.driver.AppRun.await;
import static com.rensarel.m.driver.AppRun.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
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

/** Signing for a waybill in transit, from the button of its row. */
@RunWith(RobolectricTestRunner.class)
public class SigninfoActivityTest {
    @BeforeClass
    public static void freshServer() {
        // Stop comes before start so this class begins with a newly started server, whatever an
        // earlier class left running.
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void signedWaybillMovesFromInTransitToDone() {
        HomeActivity home = WaybillRun.waybillTab(1, "DD202400005002").get();
        Activity sign = WaybillRun.tapRow(home, "DD202400005002", R.id.btn_sign);
        // Each of the three image views opens a picker that DriverRun.pickPhoto answers, so every
        // slot holds a photo before signing.
        for (int id : new int[]{R.id.iv_uploadimage, R.id.iv_upload_photo_1, R.id.iv_upload_photo_2}) {
            sign.findViewById(id).performClick();
            DriverRun.pickPhoto(sign);
        }
        ((EditText) sign.findViewById(R.id.et_sign_weight)).setText("9");
        sign.findViewById(R.id.btn_sign).performClick();
        WaybillRun.finished(home, sign);
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        // The home list refreshes asynchronously, so the test polls until the waybill number is
        // gone instead of checking once.
        await(() -> !screen(home).contains("DD202400005002"));
        WaybillRun.statusTab(home, 2, "DD202400005002");
        Activity detail = WaybillRun.tapRow(home, "DD202400005002", 0);
        // Three photos were picked, yet the detail is expected to hold exactly one child in
        // ll_photos.
        await(() -> ((ViewGroup) detail.findViewById(R.id.ll_photos)).getChildCount() == 1);
    }

    @Test
    public void signingWithoutAReceiptPhotoIsRefused() {
        HomeActivity home = WaybillRun.waybillTab(1, "DD202400005002").get();
        Activity sign = WaybillRun.tapRow(home, "DD202400005002", R.id.btn_sign);
        // The iv_uploadimage slot, which the first test fills, is left empty here; the refusal
        // toast asks for a receipt photo before submitting.
        sign.findViewById(R.id.iv_upload_photo_1).performClick();
        DriverRun.pickPhoto(sign);
        sign.findViewById(R.id.btn_sign).performClick();
        assertEquals("请选择回单照片后再提交", ShadowToast.getTextOfLatestToast());
        // Not finishing shows the refusal keeps the driver on the form.
        assertFalse(sign.isFinishing());
    }
}

/*
 * Covers the real-name check screen opened from the My tab. An unchecked driver fills it from an
 * ID front photo and submits it. Submitting without a front photo, or with a short ID number, is
 * refused. A checked driver sees the fields locked. StandinServer restarts before every test. pick
 * taps a photo slot and answers the picker, and pickFront also waits until the number from the
 * photo is filled in.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
public class RealNameAuthFirstActivityTest {

    @Before
    public void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void frontPhotoFillsTheCardAndSubmitsForReview() {
        RealNameAuthFirstActivity auth = open("13800000001", "123456");
        pickFront(auth);
        // The name and number come from the front photo, not from typing.
        assertEquals("王建国", text(auth, R.id.et_persion_name));
        assertEquals("320102198003150012", text(auth, R.id.et_idcard_num));
        pick(auth, R.id.iv_idcard_back);
        pick(auth, R.id.iv_drivingLicensePhoto);

        DriverRun.tap(auth.findViewById(R.id.btn_commit));
        // The commit asks for confirmation, and the screen finishes with the review toast only
        // after that.
        DriverRun.tapInDialog("提交");
        AppRun.await(auth::isFinishing);
        assertEquals("已经提交审核，请等待审核通知", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitWithoutFrontPhotoOrWithWrongNumberLengthIsRefused() {
        RealNameAuthFirstActivity auth = open("13800000001", "123456");
        DriverRun.tap(auth.findViewById(R.id.btn_commit));
        // With nothing picked, the first refusal names the missing front photo.
        assertEquals("请选择的你的身份证正面照！", ShadowToast.getTextOfLatestToast());

        pickFront(auth);
        pick(auth, R.id.iv_idcard_back);
        pick(auth, R.id.iv_drivingLicensePhoto);
        ((EditText) auth.findViewById(R.id.et_idcard_num)).setText("32010219800315001");
        DriverRun.tap(auth.findViewById(R.id.btn_commit));
        assertEquals("身份认证号码输入不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void checkedDriverSeesItReadOnly() {
        RealNameAuthFirstActivity auth = open("13800000002", "abc12345");
        assertEquals("330106198507220034", text(auth, R.id.et_idcard_num));
        // For the checked driver both the number field and the commit button are disabled.
        assertFalse(auth.findViewById(R.id.et_idcard_num).isEnabled());
        assertFalse(auth.findViewById(R.id.btn_commit).isEnabled());
    }

    /** The My tab's check icon opens the real-name check. */
    private static RealNameAuthFirstActivity open(String account, String password) {
        DriverRun.login(account, password);
        HomeActivity home = DriverRun.myTab();
        DriverRun.tap(home.findViewById(R.id.iv_authentication));
        return (RealNameAuthFirstActivity) AppRun.next();
    }

    private static void pickFront(RealNameAuthFirstActivity auth) {
        pick(auth, R.id.iv_idcard_front);
        // The fields fill asynchronously after the photo, so later steps wait for the number.
        AppRun.await(() -> text(auth, R.id.et_idcard_num).length() > 0);
    }

    private static void pick(RealNameAuthFirstActivity auth, int photo) {
        DriverRun.tap(auth.findViewById(photo));
        DriverRun.pickPhoto(auth);
    }

    private static String text(RealNameAuthFirstActivity auth, int id) {
        return ((EditText) auth.findViewById(id)).getText().toString();
    }
}

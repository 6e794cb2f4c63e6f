/*
 * Robolectric test of departing with a waiting waybill from the dispatch button of its row. It
 * grants location permissions, enables the network provider, scripts reverse geocoding through the
 * shadow of the Geocoder held inside the activity's baiduLocation client, and feeds a network fix,
 * so the address field fills by itself. It then confirms a time, fills two photo slots, dispatches
 * and confirms, and checks the toast, the plate saved in ParametersConfig under the waybill number
 * plus VN, and that the waybill leaves the home list before status tab 1 is checked.
 */
package com.rensarel.m.driver.view.activity;

import static com.rensarel.m.driver.AppRun.await;
import static com.rensarel.m.driver.AppRun.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.WaybillRun;
import com.velrevex.app.lib.base.ParametersConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

import standin.StandinServer;

/** Departing with a waiting waybill, from the button of its row, at the located address. */
@RunWith(RobolectricTestRunner.class)
public class WaybillDispatchActivityTest {
    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void departedWaybillMovesFromWaitingToInTransit() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and the network provider enabled before the screen
        // opens, so a fix can be produced while it runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        HomeActivity home = WaybillRun.waybillTab(0, "DD202400005001").get();
        Activity dispatch = WaybillRun.tapRow(home, "DD202400005001", R.id.btn_dispatch);

        // the device's reverse geocoder answers for the fix
        Address found = new Address(Locale.CHINA);
        found.setAddressLine(0, "中国江苏省南京市玄武区中国银行龙蟠路10号");
        // The Geocoder is reached by reflection through baiduLocation and its mLocationClient,
        // because the test must script the very instance that client calls.
        Object client = ReflectionHelpers.getField(ReflectionHelpers.getField(dispatch, "baiduLocation"), "mLocationClient");
        // setFromLocation makes every reverse lookup on this Geocoder answer with this one
        // address.
        shadowOf((Geocoder) ReflectionHelpers.getField(client, "mGeocoder")).setFromLocation(List.of(found));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.8);
        fix.setTime(System.currentTimeMillis());
        // The fix goes through the LocationManager shadow, which hands it to the listeners
        // registered on that manager.
        shadowOf(locations).simulateLocation(fix);
        EditText address = dispatch.findViewById(R.id.et_location_address);
        // The expected text lacks the leading 中国 of the geocoded line, so the field does not show
        // the raw line.
        await(() -> "江苏省南京市玄武区中国银行龙蟠路10号".equals(address.getText().toString()));
        // Once located, the address field is disabled for editing.
        assertFalse(address.isEnabled());

        dispatch.findViewById(R.id.tv_time).performClick();
        // tv_time opens a dialog; tapping 确定 accepts the time it offers.
        DriverRun.tapInDialog("确定");
        dispatch.findViewById(R.id.ll_no_picture1).performClick();
        DriverRun.pickPhoto(dispatch);
        dispatch.findViewById(R.id.ll_no_picture2).performClick();
        DriverRun.pickPhoto(dispatch);
        dispatch.findViewById(R.id.btn_dispatch).performClick();
        DriverRun.tapInDialog("确认");
        WaybillRun.finished(home, dispatch);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // The key is the waybill number with VN appended, DD202400005001VN, and must hold the
        // plate 苏A12345 after departing.
        assertEquals("苏A12345", ParametersConfig.getInstance().getString("DD202400005001VN", ""));
        await(() -> !screen(home).contains("DD202400005001"));
        WaybillRun.statusTab(home, 1, "DD202400005001");
    }
}

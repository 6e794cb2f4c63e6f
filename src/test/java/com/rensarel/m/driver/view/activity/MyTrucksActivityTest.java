package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.LocalDataManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.config.SettingsConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandinServer;

/** Job 11: my trucks — the list, adding a truck in three steps, the detail, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MyTrucksActivityTest {
    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Before
    public void login() {
        Context app = RuntimeEnvironment.getApplication();
        UserBizManager.getInstance().httpNormalLogin(app, "test", "13800000002", "abc12345");
        AppRun.await(() -> !new SettingsConfig(app).getUserID().isEmpty());
        UserBizManager.getInstance().httpLoadRemoteConfig(app, "test");
        AppRun.await(() -> !LocalDataManager.getInstance().findTruckTypes().isEmpty());
    }

    private static MyTrucksActivity openList() {
        MyTrucksActivity list = AppRun.launch(MyTrucksActivity.class, new Intent());
        AppRun.await(() -> list.mAdapter.getCount() > 0);
        return list;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppRun.idle();
    }

    /** Waits for the screen that the app opens once the stand-in has answered. */
    private static Activity awaitNext() {
        Activity[] next = {null};
        AppRun.await(() -> next[0] != null || (next[0] = AppRun.next()) != null);
        return next[0];
    }

    private static View row(MyTrucksActivity list, String plate) {
        RecyclerView rows = list.recycler_view.getRecyclerView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (plate.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_plate_num)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(plate + " not listed");
    }

    /** Picks the item shown as `text` in the type or length popup that the click opens. */
    private static void pick(Activity activity, int id, String text) {
        click(activity, id);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.gv_truck_type);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        AppRun.idle();
    }

    /** Clicks the photo and answers the album's picker with a small image. */
    private static void photo(Activity activity, int id) throws Exception {
        click(activity, id);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File file = new File(activity.getCacheDir(), "photo" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRun.idle();
    }

    @Test
    public void addedTruckIsListedUnderReviewWithItsDetail() throws Exception {
        click(openList(), R.id.fab);
        Activity first = AppRun.next();
        ((EditText) first.findViewById(R.id.et_car_num)).setText("D55555");
        AppRun.idle();
        pick(first, R.id.tv_choose_truck_type, "平板车");
        pick(first, R.id.tv_choose_truck_length, "9.6米");
        ((EditText) first.findViewById(R.id.et_load_weight)).setText("20");
        ((EditText) first.findViewById(R.id.et_full_load_weight)).setText("31");
        photo(first, R.id.iv_vehicle_license_photo);
        photo(first, R.id.iv_owner_declare_photo);
        click(first, R.id.btn_next);

        Activity second = AppRun.next();
        click(second, R.id.btn_complete);
        assertEquals("请选择人车证照片", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.next());
        photo(second, R.id.iv_person_truck_photo);
        click(second, R.id.btn_complete);
        Activity third = awaitNext();
        assertTrue(third instanceof AddTruckThirdActivity);
        click(third, R.id.btn_back_home);
        MyTrucksActivity list = (MyTrucksActivity) AppRun.next();
        AppRun.await(() -> AppRun.screen(list).contains("D55555"));
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("D55555\n平板车 | 9.6米 | 20吨"));
        View row = row(list, "D55555");
        assertEquals(R.drawable.ic_auditing,
                shadowOf(((ImageView) row.findViewById(R.id.iv_check_state)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.rl_item).performClick();
        Activity detail = AppRun.next();
        AppRun.await(() -> AppRun.screen(detail).contains("审核中"));
        String shown = AppRun.screen(detail);
        assertTrue(shown, shown.contains("苏D55555\n审核中\n车型车长：平板车/9.6米\n核定载重：20吨\n总重量：31吨"));
        assertTrue(shown.contains("行驶证") && shown.contains("人车合照") && shown.contains("车主声明"));
        assertFalse(shown.contains("道路运输证"));
        click(detail, R.id.iv_drivingLicensePhoto);
        assertTrue(AppRun.next() instanceof SeeImageViewActivity);
    }

    @Test
    public void plateOfWrongFormIsRefused() {
        click(openList(), R.id.fab);
        Activity first = AppRun.next();
        ((EditText) first.findViewById(R.id.et_car_num)).setText("A123");
        click(first, R.id.btn_next);
        assertEquals("请填写正确的车牌号！", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.next());
    }

    @Test
    public void deletedTruckIsGone() {
        MyTrucksActivity list = openList();
        int loaded = list.truckList.size();
        View row = row(list, "B24680");
        row.findViewById(R.id.rl_item).performLongClick();
        row.findViewById(R.id.tv_delete).performClick();
        // the stand-in's answer makes the screen load the list again
        AppRun.await(() -> list.truckList.size() > loaded);
        assertFalse(AppRun.screen(list).contains("B24680"));
        assertTrue(AppRun.screen(list).contains("A67890"));
    }
}

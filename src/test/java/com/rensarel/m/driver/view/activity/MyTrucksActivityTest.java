/*
 * Exercises the truck list and the three-step add flow as the checked driver. The tests add a
 * truck until it is listed under review with its detail, refuse a badly formed plate, load past
 * the last page and delete a listed truck. StandinServer restarts once for the whole class rather
 * than per test, while each test logs in again. openList launches the list and waits for rows, and
 * row finds a truck by plate among the RecyclerView's children. pick and photo answer the popups
 * and the album picker that the form fields open.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import standin.StandinServer;

/** My trucks — the list, adding a truck in three steps, the detail, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MyTrucksActivityTest {
    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Before
    public void login() {
        DriverRun.login("13800000002", "abc12345");
    }

    private static MyTrucksActivity openList() {
        MyTrucksActivity list = AppRun.launch(MyTrucksActivity.class, new Intent());
        // Rows arrive asynchronously; callers need at least one row before they use row() or read
        // counts.
        AppRun.await(() -> list.mAdapter.getCount() > 0);
        return list;
    }

    private static void click(Activity activity, int id) {
        DriverRun.tap(activity.findViewById(id));
    }

    /** Waits for the screen that the app opens once the stand-in has answered. */
    private static Activity awaitNext() {
        Activity[] next = {null};
        // The array keeps the activity across polls: the assignment runs only while next[0] is
        // null, so once AppRun.next returns a screen, later polls cannot replace it.
        AppRun.await(() -> next[0] != null || (next[0] = AppRun.next()) != null);
        return next[0];
    }

    private static View row(MyTrucksActivity list, String plate) {
        RecyclerView rows = list.recycler_view.getRecyclerView();
        // Only laid-out children are searched, so a plate scrolled off screen fails with an
        // AssertionError naming it.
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
            // getItem is compared with equals, so the items must be the shown strings; if none
            // matches, no click happens.
            if (text.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        // Lets the work posted by the selection run before the next field is set.
        AppRun.idle();
    }

    /** Clicks the photo and answers the album's picker with a small image. */
    private static void photo(Activity activity, int id) {
        click(activity, id);
        // Takes the album intent off the started queue so it is not returned later as the next
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DriverRun.pickPhoto(activity);
    }

    @Test
    public void addedTruckIsListedUnderReviewWithItsDetail() throws Exception {
        click(openList(), R.id.fab);
        Activity first = AppRun.next();
        ((EditText) first.findViewById(R.id.et_car_num)).setText("D55555");
        // Setting the plate shows a dialog; the toast is checked only after that dialog has
        // closed.
        AppRun.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull("a new plate is reported", ShadowToast.getTextOfLatestToast());
        pick(first, R.id.tv_choose_truck_type, "平板车");
        pick(first, R.id.tv_choose_truck_length, "9.6米");
        ((EditText) first.findViewById(R.id.et_load_weight)).setText("20");
        ((EditText) first.findViewById(R.id.et_full_load_weight)).setText("31");
        photo(first, R.id.iv_vehicle_license_photo);
        photo(first, R.id.iv_owner_declare_photo);
        click(first, R.id.btn_next);

        Activity second = AppRun.next();
        click(second, R.id.btn_complete);
        // Without the person-and-truck photo, completing is refused with a toast and no screen
        // opens.
        assertEquals("请选择人车证照片", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.next());
        photo(second, R.id.iv_person_truck_photo);
        click(second, R.id.btn_complete);
        // The third step opens only after the server answers, so this uses awaitNext rather than a
        // single next call.
        Activity third = awaitNext();
        assertTrue(third instanceof AddTruckThirdActivity);
        click(third, R.id.btn_back_home);
        MyTrucksActivity list = (MyTrucksActivity) AppRun.next();
        AppRun.await(() -> AppRun.screen(list).contains("D55555"));
        // The row text joins plate, type, length and load weight, and the screen dump serves as
        // the failure message.
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("D55555\n平板车 | 9.6米 | 20吨"));
        View row = row(list, "D55555");
        // The review state is identified by the drawable resource the icon was created from.
        assertEquals(R.drawable.ic_auditing,
                shadowOf(((ImageView) row.findViewById(R.id.iv_check_state)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.rl_item).performClick();
        Activity detail = AppRun.next();
        AppRun.await(() -> AppRun.screen(detail).contains("审核中"));
        String shown = AppRun.screen(detail);
        // The detail shows the plate with its province character in front and also shows the total
        // weight entered in the first step.
        assertTrue(shown, shown.contains("苏D55555\n审核中\n车型车长：平板车/9.6米\n核定载重：20吨\n总重量：31吨"));
        assertTrue(shown.contains("行驶证") && shown.contains("人车合照") && shown.contains("车主声明"));
        // The one document that was never picked is not shown.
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
    public void loadingPastTheLastPageKeepsTheTrucks() {
        MyTrucksActivity list = openList();
        // Calls the private loadMore by reflection, past the last page; the loaded trucks must
        // remain and the empty view must stay hidden.
        ReflectionHelpers.callInstanceMethod(list.recycler_view, "loadMore");
        // The condition is already true; the call only lets queued work run.
        AppRun.await(() -> true);
        assertEquals(View.GONE, list.findViewById(R.id.rl_empty_view).getVisibility());
        assertTrue(AppRun.screen(list).contains("A67890"));
    }

    @Test
    public void deletedTruckIsGone() {
        MyTrucksActivity list = openList();
        // The count is taken before the delete; the wait below ends when truckList grows past it.
        int loaded = list.truckList.size();
        View row = row(list, "B24680");
        // The long click is performed on the row first; the row's delete control is clicked after
        // it.
        row.findViewById(R.id.rl_item).performLongClick();
        row.findViewById(R.id.tv_delete).performClick();
        // the stand-in's answer makes the screen load the list again
        AppRun.await(() -> list.truckList.size() > loaded);
        assertFalse(AppRun.screen(list).contains("B24680"));
        assertTrue(AppRun.screen(list).contains("A67890"));
    }
}

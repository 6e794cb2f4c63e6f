/*
 * Robolectric test of the screen that saves a truck's certificate photo through PhotoUploadManager
 * to the file host. It saves a first photo, reopens the screen with that photo's id set on the
 * truck, waits for the stored image to be shown, saves a second photo and asks the file host over
 * HTTP which ids still answer. save runs one pick-and-save round and reads the returned id from
 * PhotoUploadManager's fileResponseList; onFileHost builds the photo URL for an id and treats HTTP
 * 200 as present.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.PhotoUploadManager;
import com.rensarel.m.driver.entity.TruckResponse;
import com.velrevex.app.lib.bean.UploadFileResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import standin.StandinServer;

/** The transport certificate of a truck, kept on the file host: an earlier photo is deleted, then the new one uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UploadRCZActivityTest {

    @BeforeClass
    public static void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void certificatePhotoIsUploadedShownAndReplaced() throws Exception {
        DriverRun.login("13800000002", "abc12345");
        TruckResponse truck = new TruckResponse("6002", "苏A12345");
        ActivityController<UploadRCZActivity> upload = Robolectric.buildActivity(UploadRCZActivity.class,
                new Intent().putExtra("data", truck)).setup();
        // Saving before any photo is picked must be refused with a toast.
        DriverRun.tap(upload.get().findViewById(R.id.btn_save));
        assertEquals("请选择人车证照片！", ShadowToast.getTextOfLatestToast());
        String first = save(upload.get());
        upload.pause().stop().destroy();
        assertTrue(onFileHost(first));

        // Setting a licence photo and the first id as the certificate photo makes the reopened
        // screen start from an existing certificate.
        truck.vehicle_license_photo = "licence";
        truck.opt_cert_photo = first;
        UploadRCZActivity again = AppRun.launch(UploadRCZActivity.class, new Intent().putExtra("data", truck));
        // With a certificate id on the truck, the rl_group_photo_certification_bg view is expected
        // to be hidden.
        assertEquals(View.GONE, again.findViewById(R.id.rl_group_photo_certification_bg).getVisibility());
        ImageView shown = again.findViewById(R.id.iv_group_photo_certification);
        // The image arrives asynchronously; a BitmapDrawable 8 pixels wide is taken as the
        // downloaded photo, so the test polls for that width instead of accepting whatever
        // drawable is there first.
        AppRun.await(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 8);
        String second = save(again);
        assertTrue(onFileHost(second));
        // Replacing must remove the earlier photo: the first id no longer answering 200 is what
        // this checks.
        assertFalse("the earlier photo is still on the file host", onFileHost(first));
    }

    /** Picks a photo, saves, waits for the screen to close and returns the id the file host gave. */
    private static String save(UploadRCZActivity activity) {
        DriverRun.tap(activity.findViewById(R.id.fl_man_with_car));
        DriverRun.pickPhoto(activity);
        DriverRun.tap(activity.findViewById(R.id.btn_save));
        AppRun.await(activity::isFinishing);
        assertEquals("照片已上传！", ShadowToast.getTextOfLatestToast());
        // fileResponseList is private, so reflection reads it; element 0 is taken as the id of
        // this round's upload.
        List<UploadFileResponse> sent = ReflectionHelpers.getField(PhotoUploadManager.getInstance(), "fileResponseList");
        return sent.get(0).id;
    }

    private static boolean onFileHost(String id) throws Exception {
        // Only 200 counts as present; any other status, 404 for example, reads as absent, while a
        // failed connection throws.
        return ((HttpURLConnection) new URL(PhotoUploadManager.getPhotoUrl(id)).openConnection()).getResponseCode() == 200;
    }
}

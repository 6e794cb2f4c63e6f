/*
 * Runs CaptureActivity under Robolectric with native graphics, so that real bitmaps can be
 * decoded. On setup the activity starts a camera capture for a result whose EXTRA_OUTPUT uri names
 * the picture file. The test writes a PNG to the matching file, returns the camera result and
 * checks that the activity finishes with RESULT_OK and the decoded text in "result", or with
 * RESULT_CANCELED for a picture without a code or for a cancelled capture.
 */
package com.velrevex.app.lib.view.qrcode.zxing.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrevex.app.lib.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner takes a picture with the camera and returns the QR code's text as "result".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    @Before
    public void setUp() throws Exception {
        // The static application context is set again for each test's new Application.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first test's cache dir in a static map
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** the camera app writes the picture through the shared uri */
    private void takePicture(Activity activity, Uri output, BufferedImage picture) throws Exception {
        // The file is cacheDir/qrcode/ plus the uri's last path segment, written as PNG whatever
        // its name; ImageIO.write does not create the qrcode folder, so that folder must already
        // exist once the camera is started.
        ImageIO.write(picture, "png", new File(new File(activity.getCacheDir(), "qrcode"), output.getLastPathSegment()));
    }

    @Test
    public void pictureWithQrCode_returnsItsText() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // A 300 by 300 matrix with one cell per pixel; each cell becomes a black (0x000000) or
        // white pixel, with x as the column and y as the row.
        BitMatrix matrix = new QRCodeWriter().encode("1WB20240001", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        takePicture(activity, (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), picture);
        // The result carries no data intent, so the picture reaches the activity through the file
        // written above.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1WB20240001", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void pictureWithoutQrCode_orCancelled_returnsNoResult() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // A new TYPE_INT_RGB image has all pixels zero, which is solid black with no code to find.
        BufferedImage blank = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        takePicture(activity, (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), blank);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        camera = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled capture writes no file at all.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

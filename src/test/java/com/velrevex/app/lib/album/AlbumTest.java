/*
 * Exercises Album's builders and its static parseResult under Robolectric with a plain
 * Application. startAlbum configures a pick, starts it and checks the chooser intent; parseResult
 * then reads a returned intent together with the count and checked list given at the latest start,
 * so each test starts before it parses. Picked content uris are served from byte streams
 * registered on the shadow ContentResolver, and the tests read copied files back to check their
 * content. setUp clears FileProvider's static cache and resets BaseApplication.appContext each
 * time, since both live in statics that outlast a single test.
 */
package com.velrevex.app.lib.album;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.velrevex.app.lib.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Album hands picking to the system picker and camera; parseResult turns what they return into
 * file paths: the paths already chosen plus the new ones, the newest kept when over the count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of an earlier test's cache dir in a static map
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // The static context is pointed at this test's application, which Robolectric creates anew
        // for each test.
        BaseApplication.appContext = app;
        // setup takes the activity through create, start and resume so it can start activities for
        // a result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Uri picked(String name, String content) {
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        // A ByteArrayInputStream can be read only once, so each call registers a fresh stream for
        // its own uri.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content.getBytes()));
        return uri;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    /**
     * Checks that the start produced a chooser for request code 100 wrapping a GET_CONTENT for any
     * image type, and returns the chooser so a test can read its other extras, such as the camera
     * intent.
     */
    private Intent startAlbum(int count, String... checked) {
        Album.album(activity).requestCode(100).selectCount(count).columnCount(3).camera(true)
                .checkedList(new ArrayList<>(Arrays.asList(checked))).start();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return started.intent;
    }

    @Test
    public void singlePick_contentUriIsCopiedToAFile_andReplacesTheEarlierPhoto() throws Exception {
        // Worked case: checked list holds one old path and count is 1; one new pick arrives, so
        // the result keeps only the new copy and the old path is dropped.
        startAlbum(1, "/old/photo.jpg");
        ArrayList<String> result = Album.parseResult(new Intent().setData(picked("7", "front")));
        assertEquals(1, result.size());
        assertEquals("front", read(result.get(0)));
    }

    @Test
    public void multiplePick_addsToCheckedList_upToSelectCount() throws Exception {
        startAlbum(3, "/a.jpg");
        Intent data = new Intent();
        // Mixes both kinds of pick: the content uri is copied to a new file, the file uri is kept
        // as its own path.
        ClipData clip = ClipData.newRawUri("", picked("1", "one"));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/sdcard/two.jpg"))));
        data.setClipData(clip);
        ArrayList<String> result = Album.parseResult(data);
        // The copy's path is not known in advance, so it is taken from the result; only its
        // position between the checked path and the file path is asserted, and then its content.
        assertEquals(Arrays.asList("/a.jpg", result.get(1), "/sdcard/two.jpg"), result);
        assertEquals("one", read(result.get(1)));

        startAlbum(3, "/a.jpg", "/b.jpg");
        data = new Intent();
        clip = ClipData.newRawUri("", Uri.fromFile(new File("/c.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/d.jpg"))));
        data.setClipData(clip);
        // Worked case: two checked paths plus two picks make four, one over the count of 3, so the
        // oldest, /a.jpg, is dropped and /b.jpg, /c.jpg, /d.jpg remain in order.
        assertArrayEquals(new String[]{"/b.jpg", "/c.jpg", "/d.jpg"}, Album.parseResult(data).toArray());
    }

    @Test
    public void camera_noDataBack_returnsTheTakenPhoto() throws Exception {
        // CAMERA is granted before the start so the chooser carries a capture intent as its first
        // initial intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent chooser = startAlbum(1);
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent capture = (Intent) extra[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content uri, so the camera writes through the shared provider path
        // instead of a raw file uri.
        assertEquals(ContentResolver.SCHEME_CONTENT, output.getScheme());
        // the camera app writes the photo through the shared uri
        File photo = new File(new File(app.getCacheDir(), "album"), output.getLastPathSegment());
        FileOutputStream out = new FileOutputStream(photo);
        out.write("jpeg".getBytes());
        out.close();

        // Null data stands for a camera that returns nothing; parseResult must then hand back the
        // file prepared for the capture.
        assertEquals(Arrays.asList(photo.getPath()), Album.parseResult(null));
    }

    @Test
    public void gallery_viewsThePhoto_andLeavesTheListAsItWas() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("/x.jpg", "/y.jpg"));
        Album.gallery(activity).requestCode(101).checkedList(list).currentPosition(1).checkFunction(true).start();
        // After a gallery start, an intent without data or clip gives back the checked list
        // unchanged.
        assertEquals(list, Album.parseResult(new Intent()));
    }
}

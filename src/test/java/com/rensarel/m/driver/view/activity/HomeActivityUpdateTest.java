package com.rensarel.m.driver.view.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.velrevex.app.lib.update.AppUpdateManager2;
import com.velrevex.app.lib.update.UpdateManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandinServer;

/** The update check that Home runs on its start, against the version the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityUpdateTest {
    /**
     * Holds the what code of each message that UpdateManager sends to the handler installed by
     * startHome, in arrival order.
     */
    private final List<Integer> answers = new ArrayList<>();

    /**
     * startHome edits the server's seed map in place, so a restart before and after the class
     * gives other classes the unedited version.
     */
    @BeforeClass
    @AfterClass
    public static void seededServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @After
    public void noListener() {
        // Clearing the static handler keeps later update checks from adding to this test's list.
        UpdateManager.mHander = null;
    }

    @Test
    public void versionEqualToTheAppsOffersNothing() throws Exception {
        // With name 1.0 and code 1, the check must answer CHECK_UPDARE_NEWEST and show no offer.
        startHome("1.0", 1, false, "");
        AppRun.await(() -> answers.contains(UpdateManager.CHECK_UPDARE_NEWEST));
        assertNull(offer());
    }

    @Test
    public void higherVersionIsOfferedAndCanBeDeclined() throws Exception {
        // A higher name and code with force off gives a dialog that names the version and its
        // notes and has a cancel button.
        startHome("1.1", 2, false, "");
        AppRun.await(() -> offer() != null);
        Dialog offer = offer();
        assertNotNull(DriverRun.find(offer.getWindow().getDecorView(), "更新到1.1"));
        assertNotNull(DriverRun.find(offer.getWindow().getDecorView(), "1.修复已知问题"));
        DriverRun.tapInDialog("取消");
        assertFalse(offer.isShowing());
        // Declining closes the dialog, and the handler receives CHECK_UPDATE_IS_CLICK.
        assertTrue(answers.contains(UpdateManager.CHECK_UPDATE_IS_CLICK));
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndItsDownloadGoesToTheInstaller() throws Exception {
        // A forced update with a real package uploaded, so that the download has something to
        // fetch.
        startHome("2.0", 3, true, uploadApk());
        AppRun.await(() -> offer() != null);
        Dialog offer = offer();
        assertNull(DriverRun.find(offer.getWindow().getDecorView(), "取消"));
        // A back press on a forced offer leaves it showing.
        offer.onBackPressed();
        assertTrue(offer.isShowing());

        DriverRun.tapInDialog("下载更新");
        // The download runs asynchronously, and the wait ends once a VIEW intent is queued. It is
        // only peeked, not removed, so its type can be read next.
        AppRun.await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction());
        });
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void downloadWithoutStorageIsInstalledOnceItIsAllowed() throws Exception {
        // FileProvider keeps the storage roots of the first test in this JVM
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        HomeActivity home = startHome("2.0", 3, true, uploadApk());
        // startHome granted write storage before Home launched, and denying it now, before the
        // download is tapped, makes the download ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.await(() -> offer() != null);
        DriverRun.tapInDialog("下载更新");
        AppRun.await(() -> shadowOf(home).getLastRequestedPermission() != null);
        assertEquals(AppUpdateManager2.REQ_PERMISSION_CODE_SDCARD, shadowOf(home).getLastRequestedPermission().requestCode);

        // Drains every start queued so far, so that the first start taken after the grant belongs
        // to the installer.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what Home opened before
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls Home's result handler directly with a grant for the storage request code, which
        // has to carry the download on to the installer.
        home.onRequestPermissionsResult(AppUpdateManager2.REQ_PERMISSION_CODE_SDCARD,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    /** Serves the given version from the stand-in, then starts Home with storage allowed. */
    @SuppressWarnings("unchecked")
    private HomeActivity startHome(String name, int code, boolean force, String apkUrl) throws Exception {
        // the running stand-in is the copy in the JVM's own class loader, outside Robolectric's sandbox
        Field store = Class.forName("standin.StandinServer", true, ClassLoader.getSystemClassLoader()).getDeclaredField("store");
        // The store field is private, so it must be made accessible before it is read.
        store.setAccessible(true);
        // seed is looked up on the declared type of store and read from the static store object.
        Field seed = store.getType().getDeclaredField("seed");
        seed.setAccessible(true);
        // Both casts are unchecked. The seed is treated as a map of names to objects whose
        // app_version entry is itself a map, and that entry is changed in place so the version
        // query that follows serves these values.
        Map<String, Object> version = (Map<String, Object>) ((Map<String, Object>) seed.get(store.get(null))).get("app_version");
        version.put("versionName", name);
        version.put("versionCode", code);
        version.put("forceUpdate", force);
        version.put("apkUrl", apkUrl);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with room for the download
        // Registers block counts for the external storage directory, so a free-space query on it
        // returns the registered counts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 50);
        // Both storage permissions start out granted, and one test revokes write afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A main-looper handler is put into UpdateManager's static field, and only the what code
        // of each message is recorded.
        UpdateManager.mHander = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        };
        // Launching Home starts its update check, which then reads the edited seed.
        return AppRun.launch(HomeActivity.class, new Intent());
    }

    /** The shown dialog that offers the update, or null. */
    private static Dialog offer() {
        // Returns the first shown dialog that is still showing and holds the download button text.
        // A dismissed dialog stays in the shown list, so isShowing is checked too; with no match
        // the result is null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && DriverRun.find(dialog.getWindow().getDecorView(), "下载更新") != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Puts a package on the stand-in's file host and returns its address. */
    private static String uploadApk() throws Exception {
        // Posts a single multipart file part to the file host's save address, whose JSON reply
        // must carry the stored file's url.
        HttpURLConnection post = (HttpURLConnection) new URL("http://files.example/fss/service/saveFile").openConnection();
        post.setDoOutput(true);
        // The boundary apk must match the --apk delimiters written into the body.
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=apk");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("--apk\r\nContent-Disposition: form-data; name=\"file\"; filename=\"driver-2.0.apk\"\r\n"
                    + "Content-Type: application/vnd.android.package-archive\r\n\r\n").getBytes(UTF_8));
            // The file body is 4096 zero bytes, and its content is never checked.
            out.write(new byte[4096]);
            // The trailing two dashes close the form.
            out.write("\r\n--apk--\r\n".getBytes(UTF_8));
        }
        // Reads the whole reply as UTF-8 and takes the first quoted url value from it. The assert
        // fails the test if there is none; otherwise the captured group is returned.
        Matcher url = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(new String(post.getInputStream().readAllBytes(), UTF_8));
        assertTrue(url.find());
        return url.group(1);
    }
}

/*
 * Runs UpdateManager.checkUpdate2019 against a loopback HttpServer whose reply is the JSON that
 * check() builds for each call, while the app reports its installed package as version 1.2.0, code
 * 12. check() fires one update check and pumps the main looper until the server has answered and
 * an outcome shows: a new latest dialog, a message on the replaced static UpdateManager.mHander,
 * or UpdateManager.context set to null. Tests then read the outcome from ShadowDialog, from the
 * recorded message codes and from the next-check time kept by DownloadAppConfig. The static
 * BaseApplication context fields and mHander are set in setUp, and mHander is cleared again in
 * tearDown.
 */
package com.velrevex.app.lib.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velrevex.app.lib.application.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check asks the server for the latest version and decides: no dialog when the
 * installed version is current, an offer that can be cancelled (and is not repeated within the
 * interval), or a forced update without a cancel button. The server's answer comes from a local
 * HTTP server on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {

    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile; query
     * and requests are written on the server side and read by the test.
     */
    private volatile String answer;
    private volatile String query;
    private volatile int requests;
    private Activity activity;
    private final List<Integer> handlerMessages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        BaseApplication.mAppContext = app;
        BaseApplication.updataTokenURL = "";
        // Changes the package info the app reports for itself, so the installed version the check
        // is measured against is code 12: an answer of 12 is current, 13 is newer and 11 is older.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.2.0";
        info.versionCode = 12;

        // Port 0 lets the system pick a free port, which check() reads back through getAddress();
        // binding to loopback keeps the server local, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/otms/mobile/driver/getLatestAppVersion", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Counted after the body is written and after query is set, so once check() sees the
            // count rise, query already holds this request's parameters.
            requests++;
        });
        server.start();

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Replaces the static handler so that each message it handles is recorded by its what
        // code; delivery goes through the main looper, so messages arrive only while check() idles
        // it.
        UpdateManager.mHander = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handlerMessages.add(msg.what);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so that a later test's check does not post into this test's list.
        UpdateManager.mHander = null;
    }

    private void check(int versionCode, String versionName, boolean force) throws Exception {
        // intervalTime 86400000 ms is one day; updateTips maps the keys "0" and "1" to the lines
        // that the offer dialog shows numbered 1. and 2.
        answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"versionCode\":" + versionCode
                + ",\"versionName\":\"" + versionName + "\",\"forceUpdate\":" + force
                + ",\"intervalTime\":86400000,\"updateTips\":{\"0\":\"修复问题\",\"1\":\"优化体验\"}"
                + ",\"apkSize\":1024,\"apkUrl\":\"http://127.0.0.1/x.apk\"}}";
        // Baselines taken before the call: dialogs and messages pile up over a test, so an outcome
        // counts only if it differs from these.
        int before = requests;
        int messagesBefore = handlerMessages.size();
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        UpdateManager.checkUpdate2019(activity, "2", "android",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/otms/mobile/driver/getLatestAppVersion",
                false, null);
        // The server answers on its own thread, so the loop alternates running queued main-looper
        // work with 20 ms sleeps for up to 10 seconds; on timeout it falls through to the asserts
        // below.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Stops once the server was asked and something happened: a different latest dialog, a
            // new handler message, or UpdateManager.context back to null, which is what the
            // held-back offer in the second test leaves.
            if (requests > before && (ShadowDialog.getLatestDialog() != shownBefore || handlerMessages.size() > messagesBefore
                    || UpdateManager.context == null)) {
                break;
            }
            Thread.sleep(20);
        }
        // One more pass runs any main-looper work queued in the same turn in which the loop
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("server asked", requests > before);
        // The raw query must carry both app_type and client_type; on failure the assertion message
        // shows the query itself.
        assertTrue(query, query.contains("app_type") && query.contains("client_type"));
    }

    private static List<String> visibleTexts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view and everything under it is skipped, so a hidden button counts as absent.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their captions are collected too; a TextView's own text ends
        // the descent.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void currentVersion_noDialog() throws Exception {
        check(12, "1.2.0", false);
        assertNull(ShadowDialog.getLatestDialog());
        // The first recorded message is the up-to-date code.
        assertEquals(UpdateManager.CHECK_UPDARE_NEWEST, (int) handlerMessages.get(0));

        // An older server version, even when marked forced, shows no dialog and only adds a second
        // message.
        check(11, "1.1.9", true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, handlerMessages.size());
    }

    @Test
    public void newerVersion_offersUpdateWithCancel_andNotAgainWithinTheInterval() throws Exception {
        check(13, "1.3.0", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<String> texts = visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("更新到1.3.0"));
        // The two tips are shown as 1.修复问题, a line break, then 2.优化体验, each numbered from its key
        // plus one.
        assertTrue(texts.toString(), texts.contains("1.修复问题\n2.优化体验"));
        assertTrue(texts.toString(), texts.contains("下载更新"));
        assertTrue(texts.toString(), texts.contains("取消"));
        // Showing the offer stores a next-check time later than now.
        assertTrue(new DownloadAppConfig(activity).getNetUpDateTime() > new Date().getTime());
        dialog.dismiss();

        // Same answer again, within the interval: no new dialog appears, so the latest one is
        // still the dismissed one, and UpdateManager.context is reset to null.
        check(13, "1.3.0", false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(UpdateManager.context);
    }

    @Test
    public void forcedUpdate_noCancel_andShownEvenWithinTheInterval() throws Exception {
        // Sets the next-check time one hour (3600000 ms) ahead, so a plain offer would be held
        // back; a forced update is shown anyway.
        new DownloadAppConfig(activity).setNetUpDateTime(new Date().getTime() + 3600000);
        check(13, "1.3.0", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<String> texts = visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("下载更新"));
        // The 取消 caption is absent or hidden, and the dialog also cannot be dismissed with back or
        // an outside tap.
        assertFalse(texts.toString(), texts.contains("取消"));
        assertFalse(shadowOf(dialog).isCancelable());
    }
}

package com.rensarel.m.driver;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rensarel.m.driver.biz.LocalDataManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.db.DBHelper;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.EventUtils;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** A driver's steps shared by the tests of the My tab and the screens it opens. */
public final class DriverRun {
    private DriverRun() {
    }

    /**
     * Logs in the way the login screen does (account + password, then the config sync), or logs
     * out with a null account.
     */
    public static void login(String account, String password) {
        UserBizManager.getInstance().clearMloginUser();
        UserBizManager.getInstance().clearDriverInfo();
        if (account != null) {
            UserBizManager.getInstance().httpNormalLogin(RuntimeEnvironment.getApplication(), "login", account, password);
            AppRun.await(() -> UserBizManager.getInstance().getMLoginUser() != null);
            Synced synced = new Synced();
            EventUtils.register(synced);
            UserBizManager.getInstance().httpLoadRemoteConfig(RuntimeEnvironment.getApplication(), "sync");
            AppRun.await(() -> synced.done);
            EventUtils.unregister(synced);
        }
    }

    /** The app's singletons outlive a Robolectric test: this puts them back as on a fresh install. */
    public static void freshInstall() {
        ReflectionHelpers.setStaticField(ParametersConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalDataManager.class, "sInstance", null);
        UserBizManager.getInstance().clearMloginUser();
    }

    /** Hears the end of the config sync. */
    public static class Synced {
        volatile boolean done;

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            done |= event.isValid("sync") && event.type == 10 && event.what == 200;
        }
    }

    /** Opens Home and selects its fourth tab, "我的"; waits for the driver info when logged in. */
    public static HomeActivity myTab() {
        HomeActivity home = AppRun.launch(HomeActivity.class, new Intent());
        // Robolectric's TabHost keeps the tabs without indicator views: select the tab as a tap does
        ((TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(3);
        AppRun.idle();
        if (UserBizManager.getInstance().getMLoginUser() != null) {
            AppRun.await(() -> UserBizManager.getInstance().getDriverInfo() != null);
        }
        return home;
    }

    /**
     * Taps the view and runs what the tap posts: ButterKnife's listeners take no tap until the
     * main looper has run the one before.
     */
    public static void tap(View view) {
        view.performClick();
        AppRun.idle();
    }

    /** Answers the picker that the activity started last with a small photo from the cache dir. */
    public static void pickPhoto(Activity activity) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker started", picker);
        File file = new File(activity.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRun.idle();
    }

    /** Whether the dialog shown last is up and shows the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing the text in the dialog shown last. */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", view);
        view.performClick();
        AppRun.idle();
    }

    /** The view that shows the text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the item showing the text in the first visible list or grid under root that has it. */
    public static boolean pickItem(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                if (find(item, text) != null) {
                    list.performItemClick(item, i, i);
                    AppRun.idle();
                    return true;
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (pickItem(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

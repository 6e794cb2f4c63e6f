package com.rensarel.m.driver;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the manifest's launcher under Robolectric, against the stand-in server, follows
 * the screens it opens by itself and prints what the last one shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppRun.launch(activityClass(launcher), launcher);
        for (int i = 0; i < 50; i++) {
            AppRun.idle();
            Activity opened = AppRun.next();
            if (opened != null) {
                screen = opened;
                i = 0;
            }
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + AppRun.screen(screen));
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

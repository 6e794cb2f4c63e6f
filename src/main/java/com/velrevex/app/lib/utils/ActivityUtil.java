package com.velrevex.app.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Stack;

/**
 * Keeps the app's started activities; the last one added is the current one.
 */
public class ActivityUtil {
    private static ActivityUtil instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    private ActivityUtil() {
    }

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    /**
     * Adds the activity, or moves it to the top when it is already kept.
     */
    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.push(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Returns null when no activity is kept.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    /**
     * Sends the app to the background by opening the launcher.
     */
    public void toHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes every kept activity and ends the process.
     */
    public void AppExit(Context context) {
        synchronized (this) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
        System.exit(0);
    }

    /**
     * Whether the activity with this class name is at the top of the app's foreground task.
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && className.equals(top.getClassName());
    }
}

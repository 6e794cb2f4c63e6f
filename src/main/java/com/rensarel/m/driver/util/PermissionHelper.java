/*
 * Checks whether location can be used: first that a location provider is switched on, then that
 * app ops do not mark location as ignored. checkOp reaches AppOpsManager.checkOp(int, int, String)
 * by reflection and, on API 23 and later, falls back to AppOpsManagerCompat.noteOp.
 * checkLocationPermission combines both checks and shows a DialogUtils dialog for whichever one
 * fails.
 */
package com.rensarel.m.driver.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;

public class PermissionHelper {


    /**
     * 位置信息判断
     */
    public static boolean isLocServiceEnable(Context context) {
        // Enabled means either the GPS or the network provider is on, so a device with only the
        // network provider on still passes.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }


    public static int checkOp(Context context, int op, String permission) {
        final int version = Build.VERSION.SDK_INT;
        int res = -1;
        // Below API 19, and on API 19 to 22 when reflection fails, the result stays -1.
        if (version >= 19) {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                // The op is checked for Binder.getCallingUid(), while the fallback below uses the
                // app's own uid from its ApplicationInfo.
                res =(Integer) lMethod.invoke(object, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are also reported to Bugly before the fallback runs.
                CrashReport.postCatchedException(e);
                if (version >= 23) {
                    res = AppOpsManagerCompat.noteOp(context, permission, context.getApplicationInfo().uid, context.getPackageName());
                }
            }
        }
        return res;
    }

    /**
     * 检测定位权限
     */
    public static boolean checkLocationPermission(Context context) {
        // 位置信息服务未打开提示
        if (!isLocServiceEnable(context)) {
            DialogUtils.showLocServiceDialog(context);
            return false;
        }
        // Both op codes are checked with the same fine-location op string, which is only used if
        // the reflective call fails.
        int location_allow = checkOp(context, 2, AppOpsManager.OPSTR_FINE_LOCATION);
        int location_allow1 = checkOp(context, 1, AppOpsManager.OPSTR_FINE_LOCATION);
        // Only MODE_IGNORED counts as denied; -1, MODE_ALLOWED, MODE_ERRORED or any other value
        // lets the method return true.
        if (AppOpsManager.MODE_IGNORED == location_allow
                || AppOpsManager.MODE_IGNORED == location_allow1) {
            DialogUtils.showLocIgnoredDialog(context);
            return false;
        }
        return true;
    }
}

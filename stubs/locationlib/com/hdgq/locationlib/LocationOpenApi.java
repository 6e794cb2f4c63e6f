// Stand-in for the freight tracking SDK com.hdgq.locationlib (not served): keeps the shipping notes in memory and answers as the platform would, with no network.
package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationOpenApi {

    /** The send interval the stand-in platform asks for: 5 minutes. */
    static final long INTERVAL_MS = 5 * 60 * 1000;

    private static final String CODE_NOT_INITIALIZED = "100000";
    private static final String CODE_NOT_AUTHED = "100001";
    private static final String CODE_BAD_PARAMS = "100002";
    private static final String CODE_NOT_STARTED = "100003";

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static Context sContext;
    private static boolean sAuthed;
    /** Started notes by number and serial; those paused are in sPaused too. */
    private static final Map<String, ShippingNoteInfo> sNotes = new LinkedHashMap<>();
    private static final List<String> sPaused = new ArrayList<>();

    /** Must come first, from the Application. */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Succeeds when init was called and all three credentials are given; answers with the notes still started. */
    public static synchronized void auth(Context context, String appId, String appSecurity,
            String enterpriseSenderCode, String environment, final OnResultListener listener) {
        // The environment argument has no effect in this stub, so every environment is treated
        // alike; the real SDK uses it to choose between its test and release platforms.
        if (sContext == null) {
            fail(listener, CODE_NOT_INITIALIZED, "SDK未初始化");
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecurity) || TextUtils.isEmpty(enterpriseSenderCode)) {
            fail(listener, CODE_BAD_PARAMS, "认证参数不完整");
            return;
        }
        sAuthed = true;
        succeed(listener, copies(new ArrayList<>(sNotes.values()), null, null));
    }

    /** Starts tracking the notes (or resumes paused ones); answers them with the interval. */
    public static synchronized void start(Context context, String vehicleNumber, String driverName,
            String remark, ShippingNoteInfo[] notes, OnResultListener listener) {
        String error = check(vehicleNumber, driverName, notes);
        if (error != null) {
            fail(listener, sAuthed ? CODE_BAD_PARAMS : CODE_NOT_AUTHED, error);
            return;
        }
        for (ShippingNoteInfo note : notes) {
            ShippingNoteInfo kept = copy(note, vehicleNumber, driverName);
            sNotes.put(key(note), kept);
            sPaused.remove(key(note));
        }
        succeed(listener, copies(notes, vehicleNumber, driverName));
    }

    /** A position report for started notes; fails, listing the notes, if one was never started or is paused. */
    public static synchronized void send(Context context, String vehicleNumber, String driverName,
            String remark, ShippingNoteInfo[] notes, final OnSendResultListener listener) {
        String error = check(vehicleNumber, driverName, notes);
        String code = sAuthed ? CODE_BAD_PARAMS : CODE_NOT_AUTHED;
        if (error == null) {
            for (ShippingNoteInfo note : notes) {
                if (!sNotes.containsKey(key(note)) || sPaused.contains(key(note))) {
                    error = "运单未启动：" + note.getShippingNoteNumber();
                    code = CODE_NOT_STARTED;
                    break;
                }
            }
        }
        final List<ShippingNoteInfo> answer = notes == null ? new ArrayList<ShippingNoteInfo>()
                : copies(notes, vehicleNumber, driverName);
        if (error != null) {
            final String c = code, m = error;
            sMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(c, m, answer);
                }
            });
            return;
        }
        sMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(answer);
            }
        });
    }

    /** Ends tracking of started (or paused) notes. */
    public static synchronized void stop(Context context, String vehicleNumber, String driverName,
            String remark, ShippingNoteInfo[] notes, OnResultListener listener) {
        String error = checkStarted(vehicleNumber, driverName, notes);
        if (error != null) {
            fail(listener, sAuthed ? CODE_NOT_STARTED : CODE_NOT_AUTHED, error);
            return;
        }
        for (ShippingNoteInfo note : notes) {
            sNotes.remove(key(note));
            sPaused.remove(key(note));
        }
        succeed(listener, copies(notes, vehicleNumber, driverName));
    }

    /** Holds started notes: send fails for them until they are started again. */
    public static synchronized void pause(Context context, String vehicleNumber, String driverName,
            String remark, ShippingNoteInfo[] notes, OnResultListener listener) {
        String error = checkStarted(vehicleNumber, driverName, notes);
        if (error != null) {
            fail(listener, sAuthed ? CODE_NOT_STARTED : CODE_NOT_AUTHED, error);
            return;
        }
        for (ShippingNoteInfo note : notes) {
            if (!sPaused.contains(key(note))) sPaused.add(key(note));
        }
        succeed(listener, copies(notes, vehicleNumber, driverName));
    }

    private static String check(String vehicleNumber, String driverName, ShippingNoteInfo[] notes) {
        if (!sAuthed) return "未认证";
        if (TextUtils.isEmpty(vehicleNumber) || TextUtils.isEmpty(driverName)) return "车牌号或司机姓名为空";
        if (notes == null || notes.length == 0) return "运单为空";
        for (ShippingNoteInfo note : notes) {
            if (note == null || TextUtils.isEmpty(note.getShippingNoteNumber())) return "运单号为空";
        }
        return null;
    }

    private static String checkStarted(String vehicleNumber, String driverName, ShippingNoteInfo[] notes) {
        String error = check(vehicleNumber, driverName, notes);
        if (error != null) return error;
        for (ShippingNoteInfo note : notes) {
            if (!sNotes.containsKey(key(note))) return "运单未启动：" + note.getShippingNoteNumber();
        }
        return null;
    }

    private static String key(ShippingNoteInfo note) {
        return note.getShippingNoteNumber() + "|" + note.getSerialNumber();
    }

    private static List<ShippingNoteInfo> copies(ShippingNoteInfo[] notes, String vehicleNumber, String driverName) {
        List<ShippingNoteInfo> list = new ArrayList<>();
        for (ShippingNoteInfo note : notes) {
            if (note != null) list.add(copy(note, vehicleNumber, driverName));
        }
        return list;
    }

    private static List<ShippingNoteInfo> copies(List<ShippingNoteInfo> notes, String vehicleNumber, String driverName) {
        return copies(notes.toArray(new ShippingNoteInfo[0]), vehicleNumber, driverName);
    }

    /** The note as the platform answers it: with the vehicle, the driver and the send interval. */
    private static ShippingNoteInfo copy(ShippingNoteInfo note, String vehicleNumber, String driverName) {
        ShippingNoteInfo c = new ShippingNoteInfo();
        c.setShippingNoteNumber(note.getShippingNoteNumber());
        c.setSerialNumber(note.getSerialNumber());
        c.setStartCountrySubdivisionCode(note.getStartCountrySubdivisionCode());
        c.setEndCountrySubdivisionCode(note.getEndCountrySubdivisionCode());
        c.setStartLongitude(note.getStartLongitude());
        c.setStartLatitude(note.getStartLatitude());
        c.setEndLongitude(note.getEndLongitude());
        c.setEndLatitude(note.getEndLatitude());
        c.setStartLocationText(note.getStartLocationText());
        c.setEndLocationText(note.getEndLocationText());
        c.setVehicleNumber(vehicleNumber != null ? vehicleNumber : note.getVehicleNumber());
        c.setDriverName(driverName != null ? driverName : note.getDriverName());
        c.setInterval(INTERVAL_MS);
        return c;
    }

    private static void succeed(final OnResultListener listener, final List<ShippingNoteInfo> list) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(list);
            }
        });
    }

    private static void fail(final OnResultListener listener, final String code, final String msg) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, msg);
            }
        });
    }
}

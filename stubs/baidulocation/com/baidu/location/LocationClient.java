// Stand-in for the Baidu location SDK (com.baidu.location, not served): hands on the fix that Android's LocationManager reports (GPS / network provider), with the address from Android's Geocoder.
package com.baidu.location;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static final int LOC_GPS = 61;
    private static final int LOC_NETWORK = 161;
    private static final int LOC_NO_FIX = 62;
    private static final int LOC_NO_PERMISSION = 167;
    /** A single request waits this long for a new fix, then falls back on the last known one. */
    private static final long FIX_TIMEOUT_MS = 30 * 1000;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Geocoder mGeocoder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private boolean mWaiting;

    private final LocationListener mFixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!mWaiting) return;
            if (mOption.scanSpan < 1000) finishRequest();
            deliverFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mWaiting) return;
            finishRequest();
            Location last = lastKnown(providers());
            if (last != null) deliverFix(last);
            else deliver(error(LOC_NO_FIX));
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(mContext, Locale.CHINA);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /** Starts and asks for a fix at once. */
    public void start() {
        if (mStarted) return;
        mStarted = true;
        locate();
    }

    public void stop() {
        mStarted = false;
        finishRequest();
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** One more fix while started. */
    public void requestLocation() {
        if (mStarted && !mWaiting) locate();
    }

    /** The stand-in cannot tell whether Wi-Fi is a phone's hotspot: the request is never made. */
    public boolean requestHotSpotState() {
        return false;
    }

    /** There is no location service process to put in the foreground; the notification is just shown. */
    public void enableLocInForeground(int id, Notification notification) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.notify(id, notification);
    }

    private void locate() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            post(error(LOC_NO_PERMISSION));
            return;
        }
        List<String> providers = providers();
        if (mLocationManager == null || providers.isEmpty()) {
            post(error(LOC_NO_FIX));
            return;
        }
        try {
            mWaiting = true;
            for (String provider : providers) {
                mLocationManager.requestLocationUpdates(provider,
                        Math.max(0, mOption.scanSpan), 0, mFixListener, Looper.getMainLooper());
            }
            if (mOption.scanSpan < 1000) mHandler.postDelayed(mTimeout, FIX_TIMEOUT_MS);
        } catch (SecurityException e) {
            finishRequest();
            post(error(LOC_NO_PERMISSION));
        }
    }

    private void finishRequest() {
        mWaiting = false;
        mHandler.removeCallbacks(mTimeout);
        if (mLocationManager != null) mLocationManager.removeUpdates(mFixListener);
    }

    /** The enabled providers the mode asks for: GPS for Device_Sensors, network for Battery_Saving, both for Hight_Accuracy (GPS only with setOpenGps(true)). */
    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        LocationClientOption.LocationMode mode = mOption.mode;
        if (mode == LocationClientOption.LocationMode.Device_Sensors
                || (mode != LocationClientOption.LocationMode.Battery_Saving && mOption.openGps)) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != LocationClientOption.LocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        List<String> enabled = new ArrayList<>();
        if (mLocationManager == null) return enabled;
        for (String provider : wanted) {
            try {
                if (mLocationManager.isProviderEnabled(provider)) enabled.add(provider);
            } catch (IllegalArgumentException ignored) {
                // no such provider on this device
            }
        }
        return enabled;
    }

    private Location lastKnown(List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            try {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }

    private boolean granted(String permission) {
        return mContext.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static BDLocation fromLocation(Location l) {
        int type = LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? LOC_GPS : LOC_NETWORK;
        return new BDLocation(type, l.getLatitude(), l.getLongitude(),
                inChina(l.getLatitude(), l.getLongitude())
                        ? BDLocation.LOCATION_WHERE_IN_CN : BDLocation.LOCATION_WHERE_OUT_CN);
    }

    /** Hands on the fix; when the option asks for the address, once the device's reverse geocoder has answered (off the main thread, as it may block). */
    private void deliverFix(Location l) {
        final BDLocation location = fromLocation(l);
        if (!mOption.needAddress || !Geocoder.isPresent()) {
            deliver(location);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<android.location.Address> found = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) location.setAddress(found.get(0));
                } catch (IOException e) {
                    // no answer (no network): the fix goes on without an address
                }
                post(location);
            }
        }).start();
    }

    private static BDLocation error(int locType) {
        return new BDLocation(locType, 0, 0, BDLocation.LOCATION_WHERE_UNKNOW);
    }

    /** A rough box around China's territory (it also takes in parts of the neighbouring countries). */
    private static boolean inChina(double lat, double lng) {
        return lat >= 3.8 && lat <= 53.6 && lng >= 73.5 && lng <= 135.1;
    }

    private void post(final BDLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}

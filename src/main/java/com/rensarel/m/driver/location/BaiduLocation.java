/*
 * Wraps the Baidu location SDK's LocationClient to obtain single position fixes and pass them to a
 * CommonLocationListener. The constructor stores the context, lazily builds the client in network,
 * high-accuracy mode, registers the inner BaiduLocationListener and keeps the callback. start or
 * requestLocation triggers a fix. onReceiveLocation turns the BDLocation into a LocationEntity,
 * filters it, reports success or failure, and then stops the client in its finally block. Because
 * of that stop, each further fix needs another start or requestLocation call, and currentLocation
 * keeps only the last accepted fix.
 */
package com.rensarel.m.driver.location;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.LocationEntity;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.utils.LogUtil;

public class BaiduLocation extends BaseLocation {

    static final String TAG = "BaiduLocation";

    private Context context;

    private LocationClient mLocationClient = null;
    private BaiduLocationListener locationListener = null;
    private CommonLocationListener commonLocationListener = null;

    /**
     * 默认高精度，设置定位模式，可选值：
     * com.baidu.location.LocationClientOption.LocationMode.Battery_Saving（低功耗）
     * com.baidu.location.LocationClientOption.LocationMode.Device_Sensors（仅设备）
     * com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy（高精度）
     */
    private static final int LOCATION_TYPE_GPS = 1;//GPS
    private static final int LOCATION_TYPE_NETWORK = 2;//网络定位
    private static BaiduLocation instance;

    /**
     * Returns the first instance ever built; on later calls both arguments are ignored, so a new
     * context or listener has no effect.
     */
    @Deprecated
    private static BaiduLocation getInstance(Context context, CommonLocationListener commonLocationListener) {
        if (instance == null) {
            synchronized (BaiduLocation.class) {
                if (instance == null) {
                    instance = new BaiduLocation(context, commonLocationListener);
                }
            }
        }
        return instance;
    }

    private BaiduLocation() {
    }

    public BaiduLocation(Context context, CommonLocationListener commonLocationListener) {
        this.context = context;
        // Must follow the context assignment, since a client created here is built from that
        // context.
        mLocationClient = getLocationClient();
        registerBDlistener();
        setCommonLocationListener(commonLocationListener);
    }

    private void registerBDlistener() {
        locationListener = new BaiduLocationListener();
        mLocationClient.registerLocationListener(locationListener);
    }

    /**
     * 设置定位参数 type=1，GPS
     * 设置定位参数 type=2，网络
     *
     * @return 定位参数
     */
    private LocationClientOption getLocationOption(int type) {

        LocationClientOption option = new LocationClientOption();

        // Type 1 uses device sensors with GPS on and type 2 uses high accuracy with GPS off; any
        // other value leaves the SDK's default mode and GPS setting.
        if (type == LOCATION_TYPE_GPS) {
            option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
            option.setOpenGps(true);
        } else if (type == LOCATION_TYPE_NETWORK) {
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setOpenGps(false);
        }

        // Results come back as latitude and longitude in Baidu's bd09ll system.
        option.setCoorType("bd09ll");
        // A span of 0 means one fix per start or request, which matches the stop call after every
        // result.
        option.setScanSpan(0);//定位是否需要周期性定位，默认为0，即不是每隔多少时间还需要去定位一次
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false);//可选，设置是否需要设备方法结果
        option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S1次频率输出定位结果

        option.setIgnoreKillProcess(true);//可选，定位SDK内部是一个Service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认(建议)不杀死

        option.setIsNeedLocationDescribe(true);//可选，设置是否需要位置语义化结果，可以在地址描述的结果中得到语音图标
        option.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果，可在地址描述的结果中得到
        option.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息，默认收集日志信息
        option.setIsNeedAltitude(false);//可选，设置是否需要返回海拔高度信息，默认返回
        option.setWifiCacheTimeOut(5 * 60 * 1000);//5 * 60 * 1000

        return option;
    }

    /**
     * Builds the client on first use and configures it with the network option; later calls return
     * the same client unchanged.
     */
    public LocationClient getLocationClient() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context);
            mLocationClient.setLocOption(getLocationOption(LOCATION_TYPE_NETWORK));
        }
        return mLocationClient;
    }

    /**
     * Can be swapped or set to null at any time. With null, results and failures are dropped
     * silently, because setLocation and setCode check for it.
     */
    public void setCommonLocationListener(CommonLocationListener commonLocationListener) {
        this.commonLocationListener = commonLocationListener;
    }

    private void setLocation(LocationEntity locationEntity) {
        if (commonLocationListener != null) {
            commonLocationListener.onLocationSuccess(locationEntity);
        }
    }

    private void setCode(int type, String locTypeDescription) {
        if (commonLocationListener != null) {
            commonLocationListener.onLocationFailure(type, locTypeDescription);
        }
    }

    @Override
    public void start() {
        LogUtil.dout("---BaiduLocation启动定位--");
        getLocationClient().start();
    }

    /**
     * If the client is still running, this asks it for a new fix; otherwise it starts the client
     * again. Since onReceiveLocation stops the client, the start branch is the usual path after
     * the first result.
     */
    public void requestLocation() {
        LogUtil.dout("---BaiduLocation发送定位请求--");
        if (getLocationClient().isStarted()) getLocationClient().requestLocation();
        else start();
    }

    @Override
    public void stop() {
        getLocationClient().stop();
    }

    /**
     * Null until the first accepted fix, and not cleared when later fixes fail, so it may be
     * stale.
     */
    @Override
    public LocationEntity getCurrentLocation() {
        return currentLocation;
    }

    /**
     * 网络监测
     *
     * @param context
     * @return true 当前网络是连接的, false 当前网络是断开的
     */
    private boolean isConnnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        LogUtil.e("the net is ok");
                        return true;
                    }
                }
            }
        }
        LogUtil.w("亲~网络连接有问题哦！");
        return false;
    }

    /**
     * 请求当前连接的热点状态
     *
     * @return
     */
    public boolean requestHotSpotState() {
        return mLocationClient.requestHotSpotState();
    }

    /**
     * 后台定位，建议应用退至后台，采取两种定位方式——GPS和网络定位
     * 会收集满足定位条件的Wi_Fi信息和GPS信息供服务端离线计算，主要收集Mac地址和GPS位置
     *
     */
    private void createLocationNotiication(Context context){
        // Builds a notification that opens HomeActivity when tapped and hands it to the SDK, so
        // location runs as a foreground service under notification id 1001.
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        Intent nfIntent = new Intent(context, HomeActivity.class);

        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, nfIntent, 0))
                .setContentTitle("正在进行后台定位")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("后台定位通知")
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        // 获取usernofication build对象，组装notification参数。得到一个notification对象
        Notification notification = notificationBuilder.build();

        getLocationClient().enableLocInForeground(1001, notification);// 启动前台定位

    }

    /**
     * 定位类， 回调方法
     */
    private class BaiduLocationListener extends BDAbstractLocationListener {

        /**
         * Handles one result in two steps: first the success or -99 failure decision, then an
         * extra failure report chosen by the SDK's location type code.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            try {
                if (bdLocation != null) {
                    LogUtil.d("bdLocation->" + bdLocation.getAddrStr());

                    LocationEntity locationEntity = new LocationEntity();
                    // getAddress() is dereferenced directly; if this throws, the catch block logs
                    // and reports the exception and no callback runs for this fix.
                    locationEntity.address = bdLocation.getAddress().address;
                    // Only the leading "中国" is removed, later occurrences are kept. For
                    // example, "中国广东省…" becomes "广东省…".
                    if (locationEntity.address != null && locationEntity.address.startsWith("中国")) {
                        locationEntity.address = locationEntity.address.substring("中国".length());
                    }
                    locationEntity.city = bdLocation.getCity();
                    locationEntity.cityCode = bdLocation.getCityCode();
                    locationEntity.district = bdLocation.getDistrict();
                    locationEntity.latitude = bdLocation.getLatitude();// 纬度
                    locationEntity.longitude = bdLocation.getLongitude();// 经度

                    // Only fixes that the SDK marks as inside China are accepted; all others
                    // become a -99 failure.
                    if (bdLocation.getLocationWhere() == BDLocation.LOCATION_WHERE_IN_CN) {

                        // Rejects a coordinate below 0.05 on either axis, since such a value
                        // cannot be a real fix inside China. For example, latitude 0.0 with
                        // longitude 116.4 gives -99.
                        if (locationEntity.latitude < 0.05 || locationEntity.longitude < 0.05) {

                            setCode(-99, "[APP]异常无法定位");

                        } else {
                            setLocation(locationEntity);
                            // Stored after the callback, so a listener calling getCurrentLocation
                            // inside onLocationSuccess still sees the previous fix.
                            currentLocation = locationEntity;
                        }
                    } else {

                        setCode(-99, "[APP]海外坐标，放弃！");

                    }
                } else {

                    LogUtil.w("onReceiveLocation location null");
                    setCode(-99, "[APP]无法定位");
                }

                // Runs independently of the block above, so one result can trigger two callbacks.
                // For example, a valid fix with type code 66 gives onLocationSuccess followed by
                // an IGNOR failure.
                if (bdLocation != null) {
                    int code = bdLocation.getLocType();

                    // Each listed code maps to a severity and a message; other codes produce no
                    // extra report.
                    if (code == 167) {
                        setCode(CommonLocationListener.CODE_TYPE_DIALOG, "定位失败，请检查是否已开启获取位置信息权限");
                    }
                    if (code == 62) {
                        setCode(CommonLocationListener.CODE_TYPE_DIALOG, "定位失败，请您检查是否开启了飞行模式");
                    }

                    if (code == 63) {
                        setCode(CommonLocationListener.CODE_TYPE_TOAST, "定位失败，请检查网络是否通畅");
                    }

                    if (code == 66) {
                        setCode(CommonLocationListener.CODE_TYPE_IGNOR, "离线定位");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                BuglyLog.e(TAG, e.getLocalizedMessage());
                LogUtil.dout("onReceiveLocation exception:" + e);
                CrashReport.postCatchedException(e);
            } finally {
                // Runs after every result, whether success, failure or exception, so each result
                // ends with the client stopped.
                stop();
            }
        }

    }
}

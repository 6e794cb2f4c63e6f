/*
 * Hosts the driver's four-tab home screen and drives background reporting of the driver's position
 * for in-transit waybills. onCreate builds the tabs, starts a location client whose fixes are
 * cached in ParametersConfig, and authorises the LocationManager SDK. When that succeeds it
 * queries in-transit waybills and may start a one-minute timer. The timer only posts an EventBus
 * event, so the upload runs on the main thread in onMessageEvent: screenUserWorkOrders prunes the
 * stored task list, uploadSdkInfo groups the user's tasks by plate, and uploadTask sends each
 * group once its per-plate next-send time has passed. Events with type 15 and what 200 carry
 * waybills to compareWorkList, which clears stored tasks or starts one through onSdkSuccess.
 */
package com.rensarel.m.driver.view.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;

import butterknife.Bind;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.biz.LocalDataManager;
import com.rensarel.m.driver.biz.LocationManager;
import com.rensarel.m.driver.biz.OrdersBizManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.config.SettingsConfig;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.entity.AreaResponse;
import com.rensarel.m.driver.entity.LocationEntity;
import com.rensarel.m.driver.entity.Route;
import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.entity.WorkOrder;
import com.rensarel.m.driver.location.BaiduLocation;
import com.rensarel.m.driver.location.CommonLocationListener;
import com.rensarel.m.driver.receiver.AppReceiver;
import com.rensarel.m.driver.service.LiveLocationService;
import com.rensarel.m.driver.service.LocationWorker;
import com.rensarel.m.driver.service.UplocationTask;
import com.rensarel.m.driver.util.DialogUtils;
import com.rensarel.m.driver.util.PermissionHelper;
import com.rensarel.m.driver.view.base.BaseFragmentActivity;
import com.rensarel.m.driver.view.fragment.GoodsSourceFragment;
import com.rensarel.m.driver.view.fragment.MainFragment;
import com.rensarel.m.driver.view.fragment.MyFragment;
import com.rensarel.m.driver.view.fragment.WaybillFragment;
import com.rensarel.m.driver.view.widget.TabFragmentHost;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.beta.Beta;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.commontools.StatusBarUtil_V1;
import com.velrevex.app.lib.update.AppUpdateManager2;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.update.UpdateManager;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class HomeActivity extends BaseFragmentActivity {

    /** Tab的内容 */
    @Bind(R.id.tabhost)
    TabFragmentHost mTabHost;
    /** LayoutInflater */
    private LayoutInflater layoutInflater;
    /**
     * First child of the android.R.id.content frame. setFitSystemWindow looks it up once and
     * caches it here.
     */
    private View contentViewGroup;
    /**
     * This activity, kept so anonymous listeners and the timer task can use it as a Context.
     */
    private Context context;
    public GoodsSourceFragment goodsSourceFragment;
    public WaybillFragment waybillFragment;
    public MainFragment mainFragment;
    public MyFragment myFragment;

    /**
     * fragmentArray, tabsDrawables and tabText are parallel by index and fix the tab order, so
     * they must keep the same length. initView reads index i of each. tabText also serves as each
     * tab's tag: onTabChanged compares against it, and the location callback in onCreate uses
     * tabText[1] to find the goods fragment.
     */
    private Class[] fragmentArray = {MainFragment.class, GoodsSourceFragment.class, WaybillFragment.class, MyFragment.class};
    private int[] tabsDrawables = {R.drawable.tab_1, R.drawable.tab_2, R.drawable.tab_3, R.drawable.tab_4};
    private String[] tabText = {"首页", "货源", "运单", "我的"};
    private int[] normalIcon = {R.drawable.ic_main_default, R.drawable.ic_goodsource, R.drawable.ic_order, R.drawable.ic_person};
    private int[] selectIcon = {R.drawable.icon_main_pressed, R.drawable.ic_goodsoure_checked, R.drawable.icon_order_checked, R.drawable.ic_person_checked};

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    /**
     * Index of the visible tab, from 0 to 3. onTabChanged writes it and onResume reads it to
     * choose the status bar style. It stays 0 until a tab change is reported.
     */
    private int currentFragmentIndex = 0;

    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;
    //定位及坐标
    private BaiduLocation mLocationClient;
    /**
     * Coordinates of the latest successful fix. They are also written as strings to
     * ParametersConfig under gd_latitude and gd_longitude.
     */
    private double latitude;
    private double longitude;
    /**
     * Passed to UpdateManager.checkUpdate2019 in onStart. The field starts false and
     * onSaveInstanceState only ever stores false, so every value passed in the code here is false.
     */
    private boolean isSysytemDownload = false;
    /**
     * Both the timer and its task are created once, lazily, by initLocationTimerTask, and both are
     * cancelled in onDestroy. The Timer runs the task on its own background thread.
     */
    private Timer mLocationTimer;
    private boolean isRunning = false;
    @Bind(R.id.tabs_rg)
    RadioGroup rgs;
    @Bind(R.id.layout_all)
    View rootView;
    private TimerTask mLocationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_old);
        context = this;
        // The fix callback replaces it with the goods tab's fragment.
        goodsSourceFragment = new GoodsSourceFragment();
        // The saved flag is read here as well as in onRestoreInstanceState, because onStart uses
        // it and runs before onRestoreInstanceState is called.
        if (savedInstanceState != null) {
            isSysytemDownload = savedInstanceState.getBoolean("isSysytemDownload");
        }
        // Sets up the tab host and adds the four tabs. This must happen before any code looks up a
        // tab fragment by its tag.
        initView();
        SettingsConfig naviConfig = new SettingsConfig(this);
        LogUtil.d("uploadUrl=" + LocalDataManager.getInstance().getUploadUrlStr() + ",ip=http://203.0.113.10/otms");
        // If the login type is "1" and the stored password equals the hard-coded default, the user
        // is sent to ModifyPassWordActivity with isBack set to false and told to change it.
        // onCreate continues either way.
        if ("1".equals(naviConfig.getLoginType()) && TextUtils.equals(naviConfig.getLoginPwd(), "123456")) {
            startActivity(new Intent(context, ModifyPassWordActivity.class).putExtra("isBack", false));
            ToastUtils.toastShort("请修改默认密码！");
        }

        //权限
        checkLocationPermission(this);
        AppReceiver.sendWakeBroadcast(this);

        setIsSideslipFinish(false);

        //定位sdk初始化
        mLocationClient = new BaiduLocation(this, new CommonLocationListener() {
            // Each fix is cached in ParametersConfig as strings. If the goods tab fragment already
            // exists, it then gets a listener that maps this fix's city name to an area code
            // through AreaDataManager. A later fix replaces that listener with one for the newer
            // city.
            @Override
            public void onLocationSuccess(LocationEntity amapLocation) {
                LogUtil.i("cityCode=" + amapLocation.cityCode + ",cityName=" + amapLocation.city);
                latitude = amapLocation.latitude;
                longitude = amapLocation.longitude;
                ParametersConfig.getInstance().setString("gd_latitude", String.valueOf(latitude));
                ParametersConfig.getInstance().setString("gd_longitude", String.valueOf(longitude));
                ParametersConfig.getInstance().setString("gd_address", String.valueOf(amapLocation.address));
                // The goods tab's own fragment, once the tab host has made it.
                goodsSourceFragment = (GoodsSourceFragment) getSupportFragmentManager().findFragmentByTag(tabText[1]);
                // findFragmentByTag returns null while no fragment is registered under the goods
                // tab's text. In that case no listener is set for this fix.
                if (goodsSourceFragment != null) {
                    goodsSourceFragment.setOnLocationListener(new GoodsSourceFragment.OnLocationListener() {
                        @Override
                        public String getLocationAreaCode() {
                            return AreaDataManager.getInstance().findAreaCodeByName(amapLocation.city);
                        }
                    });
                }
            }

            // Failures are only logged. The cached coordinates and the goods fragment listener
            // keep their earlier values.
            @Override
            public void onLocationFailure(int code, String fail) {
                LogUtil.e("onLocationFailure->code=" + code + ",fail=" + fail);
            }
        });

        //本地定位授权认证
        LocationManager.getInstance().auth(this, new OnResultListener() {
            // Stores the auth flag as false, so every later uploadTask call logs and skips
            // sending. Neither the in-transit query nor the timer is started.
            @Override
            public void onFailure(String code, String error) {
                LogUtil.d("sdk授权失败:" + code + "=" + error);
                ParametersConfig.getInstance().setBoolean("LocationOpenApi_is_auth", false);
            }

            // The auth flag must be set to true before initLocationTimerTask runs, because
            // uploadTask reads it on every tick. A non-null shipping list is cached under
            // AUTH_SHIPPING_INFOS. compareWorkList reads those entries to stop them when the
            // server reports no waybills.
            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                LogUtil.d("sdk授权成功！");
                ParametersConfig.getInstance().setBoolean("LocationOpenApi_is_auth", true);
                if (list != null) {
                    ParametersConfig.getInstance().putList("AUTH_SHIPPING_INFOS", list);
                }
                //若获取sdk授权成功，查询在途的运单
                getInTransitWaybills();
                //启动定时器
                initLocationTimerTask();
            }
        });
        //筛选当前用户的本地运单列表
        screenUserWorkOrders();
    }

    /**
     * Schedules the task only when notice_allow_flag is false and LiveLocationService.isRunning is
     * false. The first tick comes after 5 s (5 * 1000 ms), then one every 60 s (60 * 1000 ms).
     * Otherwise the timer and task are created but nothing runs.
     */
    private void initLocationTimerTask() {
        if (mLocationTimer == null) {
            mLocationTimer = new Timer();
        }
        if (mLocationTask == null) {
            mLocationTask = new TimerTask() {
                @Override
                public void run() {
                    isRunning = true;
                    //发送事件，在主线程检测列表并进行上报操作
                    MessageEvent messageEvent = new MessageEvent(context, aid);
                    // The tick runs on the Timer thread, so it only posts the event.
                    // onMessageEvent, subscribed on the main thread, checks for what 2021 and does
                    // the work. The event is built with this activity's aid, which onMessageEvent
                    // passes to isValid.
                    messageEvent.what = 2021;
                    EventUtils.post(messageEvent);
                }
            };
        }
        //1分钟一次
        if (!ParametersConfig.getInstance().getBoolean("notice_allow_flag", true) && !LiveLocationService.isRunning) {
            mLocationTimer.schedule(mLocationTask, 5 * 1000, 1 * 60 * 1000);
        }
    }

    /**
     * Starts location upload for a fixed test waybill. On success it appends the waybill to the
     * stored task list unless an entry with the same order number exists. It then builds
     * network-constrained WorkManager settings and a 15-minute periodic LocationWorker request
     * tagged with the waybill number.
     */
    private void testAPI() {
        //测试用运单
        WaybillBean waybillBean = new WaybillBean();
        waybillBean.serial_number = "0000";
        waybillBean.waybill_no = "CBB211210200707858";
        waybillBean.start_area = "320812";
        waybillBean.end_area = "370481";
        waybillBean.plate_number = "苏F88888";
        LocationManager.getInstance().startUpload(context, waybillBean, waybillBean.plate_number, new OnResultListener() {
            @Override
            public void onFailure(String code, String error) {
                LogUtil.e("网络定位--start方法失败！" + code + error);
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                LogUtil.d("网络定位--start方法成功");
                long interval = 15 * 60 * 1000;
                // The SDK's first returned interval replaces the 15-minute default. For example,
                // an interval of 600000 ms sets nextUploadTime ten minutes after now.
                if (list != null && list.size() > 0) {
                    interval = list.get(0).getInterval();
                }
                //保存task
                List<WorkOrder> workOrderList = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
                if (workOrderList != null) {
                    boolean isCotants = false;
                    if (workOrderList.size() > 0) {
                        for (WorkOrder bean : workOrderList) {
                            if (TextUtils.equals(bean.orderNo, waybillBean.waybill_no)) {
                                isCotants = true;
                            }
                        }
                    }
                    if (!isCotants) {
                        WorkOrder workOrder = new WorkOrder();
                        workOrder.orderNo = waybillBean.waybill_no;
                        workOrder.serialNumber = waybillBean.serial_number;
                        workOrder.driverName = UserBizManager.getInstance().getDriverInfo().realname;
                        workOrder.endArea = waybillBean.end_area;
                        workOrder.startArea = waybillBean.start_area;
                        workOrder.startTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
                        workOrder.endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
                        workOrder.isCompleted = false;
                        workOrder.nextUploadTime = new Date().getTime() + interval;
                        workOrder.plateNum = waybillBean.plate_number;
                        workOrderList.add(workOrder);
                    }
                }
                ParametersConfig.getInstance().putList("work_orders_location_for_user_", workOrderList);
                Constraints constraints = null;
                // Both branches set the same charging, network and battery rules. Only the API 23+
                // branch adds the device-idle rule, because setRequiresDeviceIdle needs API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    constraints = new Constraints.Builder()
                            // 充电状态是否触发
                            .setRequiresCharging(false)
                            // 网络连接才触发
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            // 不要求电量充足
                            .setRequiresBatteryNotLow(false)
                            // 设置待机模式/空闲模式(api>=23)
                            .setRequiresDeviceIdle(false).build();
                } else {
                    constraints = new Constraints.Builder()
                            // 充电状态是否触发
                            .setRequiresCharging(false)
                            // 网络连接才触发
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            // 不要求电量充足
                            .setRequiresBatteryNotLow(false)
                            .build();
                }
                //间隔15min定时器任务
                PeriodicWorkRequest latestTask = new PeriodicWorkRequest.Builder(LocationWorker.class, 15, TimeUnit.MINUTES)
                        .setConstraints(constraints)
                        .addTag("work_tag=" + waybillBean.waybill_no)
                        .build();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status bar each time the activity resumes. Tabs 0 and 3 get title_color
        // without immersive mode; tabs 1 and 2 get white with immersive mode.
        if (currentFragmentIndex == 0 || currentFragmentIndex == 3) {
            setTranslucentStatusColor(R.color.title_color);
            StatusBarUtil_V1.setImmersiveStatusBar(this, false);
        } else {
            setTranslucentStatusColor(R.color.white);
            StatusBarUtil_V1.setImmersiveStatusBar(this, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("---onStart--!!");
        // The activity is added to ActivityUtil on every start and removed in onStop, so it is
        // registered only while started.
        ActivityUtil.getInstance().addActivity(this);
        // The Bugly and server update checks run only after the STORAGE permission group is
        // granted. On denial, only hasAlwaysDeniedPermission is called.
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Beta.checkAppUpgrade(false, false);
                UpdateManager.checkUpdate2019(HomeActivity.this, "2", "android", URL.UPDATA, isSysytemDownload, null);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE);
            }
        }).start();

        // 根据intent中的index设置状态栏
        Intent intent = getIntent();
        // getIntent returns the launching intent, not intents delivered later to onNewIntent,
        // because onNewIntent does not call setIntent. So this lowercase "index" extra is read
        // again on every start. It only sets the status bar and refreshes the displayed fragment;
        // the tab switch is done with the "INDEX" extra in onNewIntent.
        if (intent.hasExtra("index")) {
            int index = intent.getIntExtra("index", -1);
            LogUtil.d("onStart->index=" + index);
            if (index == 0) {
                setTranslucentStatusColor(R.color.title_color);
                StatusBarUtil_V1.setImmersiveStatusBar(this, false);
            } else if (index == 1) {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            } else if (index == 3) {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            } else {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            }
            // getIntExtra returns the -1 default when the extra is not an int, and then no refresh
            // is done.
            if (index != -1) {
                fragmentFun();
            }
        }

        //已登录时注册推送
        if (ParametersConfig.getInstance().getBoolean("notice_allow_flag", true) && UserBizManager.getInstance().getMLoginUser() != null) {
            String account = UserBizManager.getInstance().getMLoginUserId();
            XGPushManager.registerPush(this.getApplicationContext(), account, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    LogUtil.i("XG register success token=" + data.toString() + "   state code " + flag);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    // Failure details are logged only when data is non-null. The try block catches
                    // errors raised while building the message.
                    if (data != null) {
                        try {
                            LogUtil.e("XG register fail fail info =" + data.toString() + "   state code " + errCode + "  additional info  " + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Calls the refresh method that matches the type of the fragment the tab host reports as
     * displayed. It does nothing when no fragment is displayed.
     */
    private void fragmentFun() {
        Fragment cuurentFragment = mTabHost.getCurrentDisplayFragment();
        if (cuurentFragment == null) return;
        if (cuurentFragment instanceof MainFragment) {
            ((MainFragment) cuurentFragment).getData(true);
        } else if (cuurentFragment instanceof GoodsSourceFragment) {
            ((GoodsSourceFragment) cuurentFragment).getData();
        } else if (cuurentFragment instanceof WaybillFragment) {
            ((WaybillFragment) cuurentFragment).refreshWaybills();
        } else if (cuurentFragment instanceof MyFragment) {
            ((MyFragment) cuurentFragment).refreshUserStatus();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes false instead of the field's value, so after recreation both onCreate and
        // onRestoreInstanceState read false.
        outState.putBoolean("isSysytemDownload", false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isSysytemDownload = savedInstanceState.getBoolean("isSysytemDownload");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("---onNewIntent---");
        // The tab is switched from the upper-case INDEX extra before any fragment lookup, so
        // getCurrentDisplayFragment returns the chosen tab's fragment. Tabs 1 to 3 refresh that
        // fragment only when its view exists (isCreateView).
        if (intent.hasExtra("INDEX")) {
            int index = intent.getIntExtra("INDEX", -1);
            LogUtil.d("onNewIntent->INDEX=" + index);
            mTabHost.setCurrentTab(index);
            if (index == 0) {
                setTranslucentStatusColor(R.color.title_color);
                StatusBarUtil_V1.setImmersiveStatusBar(this, false);
                mainFragment = (MainFragment) mTabHost.getCurrentDisplayFragment();
            } else if (index == 1) {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
                // 逻辑处理
                Route bean = (Route) intent.getSerializableExtra("data");
                goodsSourceFragment = (GoodsSourceFragment) mTabHost.getCurrentDisplayFragment();
                // A Route passed as "data" is forwarded with code 86 to the fragment's fId.
                // TAB_INDEX defaults to 1 when absent. Nothing here runs until the fragment's view
                // exists.
                if (goodsSourceFragment != null && goodsSourceFragment.isCreateView) {
                    if (bean != null) {
                        EventUtils.postMessage(86, bean, ((GoodsSourceFragment) mTabHost.getCurrentDisplayFragment()).fId);
                    }
                    goodsSourceFragment.tabIndex = intent.getIntExtra("TAB_INDEX", 1);
                    goodsSourceFragment.getData();
                }
            } else if (index == 2) {
                //运单
                waybillFragment = (WaybillFragment) mTabHost.getCurrentDisplayFragment();
                if (waybillFragment != null && waybillFragment.isCreateView) {
                    // 逻辑处理
                    String data = intent.getStringExtra("data_1");
                    // A non-empty data_1 string is posted with code 85 to the waybill fragment's
                    // fId before its list refreshes.
                    if (!TextUtils.isEmpty(data)) {
                        EventUtils.postMessage(85, data, waybillFragment.fId);
                    }
                    waybillFragment.refreshWaybills();
                }
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            } else if (index == 3) {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
                // 逻辑处理
                myFragment = (MyFragment) mTabHost.getCurrentDisplayFragment();
                if (myFragment != null && myFragment.isCreateView) {
                    myFragment.refreshUserStatus();
                }
            } else {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            }
        }
    }

    /**
     * EventBus事件接收
     *
     * @param messageEvent 数据包对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Drops null events and any event that isValid rejects for this activity's aid.
        if (messageEvent == null || !messageEvent.isValid(aid)) {
            return;
        }
        // The payload is cast without a check to List<WaybillBean> and passed to compareWorkList.
        if (messageEvent.type == 15 && messageEvent.what == 200) {
            //刷新task
            compareWorkList((List<WaybillBean>) messageEvent.data);
        }
        // Timer ticks. The flag is checked again so that ticks already scheduled do nothing once
        // notice_allow_flag is true.
        if (messageEvent.what == 2021) {
            if (!ParametersConfig.getInstance().getBoolean("notice_allow_flag", true)) {
                LogUtil.d("onMessageEvent->前台执行上传位置信息的任务");
                uploadSdkInfo();
            }
        }
    }

    /**
     * 初始化组件
     */
    public void initView() {
        // Must be set before the loop, because getTabItemView inflates each tab indicator with it.
        layoutInflater = LayoutInflater.from(this);
        // Tab fragments go into the R.id.tab_content container and are managed by the support
        // FragmentManager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
        int count = fragmentArray.length;
        // For example, i = 1 adds a tab tagged tabText[1], with an indicator built from
        // tabsDrawables[1] and tabText[1], and GoodsSourceFragment as content with no arguments
        // Bundle.
        for (int i = 0; i < count; i++) {
            // 给每个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabText[i]).setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        // 去分割线
        mTabHost.getTabWidget().setDividerDrawable(R.color.white);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                LogUtil.i("onTabChanged->tabId=" + tabId);
                // Tabs are matched by their text, so these literals must stay equal to the tabText
                // entries. Only tabs 0 and 3 refresh their fragment here, and only once its view
                // exists.
                if (TextUtils.equals("首页", tabId)) {
                    currentFragmentIndex = 0;
                    setTranslucentStatusColor(R.color.title_color);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, false);
                    mainFragment = (MainFragment) mTabHost.getCurrentDisplayFragment();
                    if (mainFragment != null && mainFragment.isCreateView) {
                        mainFragment.refreshData();
                    }
                } else if (TextUtils.equals("货源", tabId)) {
                    currentFragmentIndex = 1;
                    setTranslucentStatusColor(R.color.white);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, true);
                } else if (TextUtils.equals("运单", tabId)) {
                    currentFragmentIndex = 2;
                    setTranslucentStatusColor(R.color.white);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, true);
                } else if (TextUtils.equals("我的", tabId)) {
                    currentFragmentIndex = 3;
                    // The profile tab uses my_system_bar_color together with a translucent status
                    // bar.
                    setTranslucentStatusColor(R.color.my_system_bar_color);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, false);
                    StatusBarUtil_V1.setTranslucentStatus(HomeActivity.this);
                    myFragment = (MyFragment) mTabHost.getCurrentDisplayFragment();
                    if (myFragment != null && myFragment.isCreateView) {
                        myFragment.refreshUserStatus();
                    }
                } else {
                    // An unrecognised tab id gets the white immersive style and leaves
                    // currentFragmentIndex unchanged.
                    setTranslucentStatusColor(R.color.white);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, true);
                }
            }
        });
    }

    /**
     * 底部选项Item
     *
     * @param index 角标
     * @return View
     */
    private View getTabItemView(int index) {
        // Inflated with no parent, so the layout root's layout_ attributes are not applied and the
        // tab widget sets the layout params when it adds the view.
        View view = layoutInflater.inflate(R.layout.item_home_tab, null);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.setImageResource(tabsDrawables[index]);
        TextView textView = view.findViewById(R.id.tv_name);
        textView.setText(tabText[index]);
        return view;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity. ActivityUtil.toHome handles
        // the Back press instead.
        ActivityUtil.getInstance().toHome(context);
    }

    /**
     * 添加"退出程序"菜单项
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsItemSelected matches the ID Menu.FIRST + 1 to exit the app through
        // ActivityUtil.AppExit.
        menu.add(Menu.NONE, Menu.FIRST + 1, 0, "退出程序");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityUtil.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //本地的定时器任务取消操作
        if (mLocationTimer != null) {
            // mLocationTask is created in the same call as mLocationTimer, so it is non-null here.
            // Cancelling both stops further ticks after the activity is destroyed.
            mLocationTask.cancel();
            mLocationTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each selection is consumed, not only the exit item.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == Menu.FIRST + 1) {
            ActivityUtil.getInstance().AppExit(context);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the install permission is granted, the downloaded APK is installed.
        if (requestCode == AppUpdateManager2.REQ_PERMISSION_CODE_SDCARD) {
            // Only the first grant result is checked.
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                AppUpdateManager2.installApk();
            } else {
                ToastUtils.toastShort("申请安装程序的权限失败");
            }
        }
    }

    /**
     * 上传的定位的列表
     */
    private void httpCheckWaittingUploads() {
        // On API 24 and 25 only, UplocationTask's Baidu location client is restarted before the
        // upload starts.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            UplocationTask.getInstance(context).getBaiduLocation().getLocationClient().restart();
        }
        UplocationTask.getInstance(context).startUpLocation();
        AppReceiver.sendWakeBroadcast(this);
    }

    /**
     * 检查当前网络GPS定位，以即部分手机厂商对于应用定位权限做的隐私区分，需要注意
     */
    public void checkLocationPermission(Context context) {
        // If location services are off, the dialog for turning them on is shown and the op checks
        // are skipped.
        boolean isOpen = PermissionHelper.isLocServiceEnable(context);
        //1.检测GPS全局定位
        if (!isOpen) {
            DialogUtils.showLocServiceDialog(context);
            return;
        }
        int startMonitoringSessionCode = 2;
        int stopMonitoringSessionCode = 1;
        //2.检测权限是否被忽略
        int coarseLocationMode = PermissionHelper.checkOp(context, startMonitoringSessionCode, "android:fine_location");
        int fineLocationCode = PermissionHelper.checkOp(context, stopMonitoringSessionCode, "android:fine_location");
        // Both checks query "android:fine_location", one with code 2 and one with code 1. The
        // ignored dialog appears when either result equals stopMonitoringSessionCode (1).
        if (stopMonitoringSessionCode == coarseLocationMode || stopMonitoringSessionCode == fineLocationCode) {
            DialogUtils.showLocIgnoredDialog(context);
        }
    }

    /**
     * 设置android:fitsSystemWindows属性
     *
     * @param fitSystemWindow
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        // Looked up only on the first call; later calls reuse the cached child.
        if (contentViewGroup == null) {
            contentViewGroup = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }

    //提示并跳转到应用设置页开启权限
    public void showLocationPermissionDialog(final Context context) {
        new IOSDialog(context).builder().setTitle("提示").setMsg("应用需要开启存储存现。\n请在设置-权限管理中开启[允许定位]").setNegativeButton("取消").setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // On API 9 and up, this opens the system details page for this package. Older
                // versions open the settings app's InstalledAppDetails screen by class name.
                // FLAG_ACTIVITY_NEW_TASK is added because the context given may not be an
                // Activity.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", DriverApplication.appContext.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", DriverApplication.appContext.getPackageName());
                }
                context.startActivity(intent);
            }
        }).show();
    }

    /**
     * 查询在途状态运单
     */
    public void getInTransitWaybills() {
        // The query gets a MessageEvent built with this activity's aid, the same aid
        // onMessageEvent checks events against.
        OrdersBizManager.getInstance().queryInTransitWaybillList(new MessageEvent(context, aid));
    }

    /**
     * 根据在途运单启动定位上传，或清理本地task
     *
     * @param netWorkOrders 与本地数据进行比较
     */
    public void compareWorkList(final List<WaybillBean> netWorkOrders) {
        // Reconciles stored tasks with the server's in-transit list in three cases. If the server
        // list is null or empty, stored tasks are cleared and cached SDK shipping infos are
        // stopped. If there are no stored tasks and the server returns exactly one waybill, upload
        // starts for it when both the plate and the login name are non-empty. Any other
        // combination, such as stored tasks plus server waybills, or two waybills with none
        // stored, changes nothing.
        List<ShippingNoteInfo> shippingInfos = ParametersConfig.getInstance().getList("AUTH_SHIPPING_INFOS", ShippingNoteInfo.class);
        // Also removes completed tasks from storage. A null result means no user is logged in.
        List<WorkOrder> localWorkOrders = screenUserWorkOrders();
        //远端返回空列表,检查若本地有task记录，则需要直接清空，缓存的定位数据也停止
        if (netWorkOrders == null || netWorkOrders.size() == 0) {
            //清空本地业务
            if (localWorkOrders != null && localWorkOrders.size() > 0) {
                OrdersBizManager.getInstance().clearLocalWorkOrders();
            }
            //停止本地缓存的定位数据
            if (shippingInfos != null && shippingInfos.size() > 0) {
                LocationManager.getInstance().stopLocalShippInfos(this, shippingInfos, new OnResultListener() {
                    @Override
                    public void onFailure(String code, String error) {
                        LogUtil.w("stop本地数据失败[2]，code=" + code + "=" + error);
                    }

                    @Override
                    public void onSuccess(List<ShippingNoteInfo> list) {
                        LogUtil.d("stop本地数据成功！[2]");
                    }
                });
            }
        } else if (localWorkOrders == null || localWorkOrders.size() == 0) {
            //当本地无task，且远端返回的数据只有1单时，则启动定位上传
            if (netWorkOrders.size() == 1) {
                // On a successful start, onSdkSuccess saves this waybill as a stored task for
                // later uploads.
                final WaybillBean newBill = netWorkOrders.get(0);
                String vehicleNumber = newBill.plate_number;
                String loginUserName = UserBizManager.getInstance().getMLoginUser().realname;
                if (!TextUtils.isEmpty(vehicleNumber) && !TextUtils.isEmpty(loginUserName)) {
                    LocationManager.getInstance().startUpload(context, newBill, vehicleNumber, new OnResultListener() {
                        @Override
                        public void onFailure(String code, String error) {
                            LogUtil.w("LocationAPI[start]失败,code=" + code + ",error=" + error);
                        }

                        @Override
                        public void onSuccess(List<ShippingNoteInfo> list) {
                            LogUtil.d("LocationAPI[start]成功");
                            onSdkSuccess(list, newBill);
                        }
                    });
                }
            }
        }
    }

    /**
     * 筛选当前用户在本地未完成的task
     *
     * @return task
     */
    private List<WorkOrder> screenUserWorkOrders() {
        //当前账号处于登录状态才有必要去操作task
        if (UserBizManager.getInstance().getMLoginUser() == null || TextUtils.isEmpty(UserBizManager.getInstance().getMLoginUser().realname)) {
            LogUtil.d("当前用户不存在");
            return null;
        }
        // Example: stored [A open and mine, B completed and mine, C open and another driver's] is
        // saved back as [A, C], and [A] is returned. Tasks are matched by driverName against the
        // login user's realname.
        String loginUserName = UserBizManager.getInstance().getMLoginUser().realname;
        List<WorkOrder> localWorkOrders = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
        final List<WorkOrder> userWorkOrders = new ArrayList<>();
        List<WorkOrder> uncompleted = new ArrayList<>();
        for (WorkOrder workOrder : localWorkOrders) {
            if (!workOrder.isCompleted) {
                uncompleted.add(workOrder);
            }
            if (!workOrder.isCompleted && TextUtils.equals(workOrder.driverName, loginUserName)) {//只保留未完成且属于当前用户的运单
                userWorkOrders.add(workOrder);
            }
        }
        // Completed tasks are removed from storage on every call, including every timer tick.
        // Other drivers' tasks stay.
        ParametersConfig.getInstance().putList("work_orders_location_for_user_", uncompleted);
        return userWorkOrders;
    }

    /**
     * 定时事件触发时，按车牌号筛选本地task并上报定位
     */
    private void uploadSdkInfo() {
        //1.当前用户不存在，直接不做任何操作
        List<WorkOrder> localWorkOrders = screenUserWorkOrders();
        // A null list means no user is logged in. An empty list leaves plateArr empty, and nothing
        // is uploaded.
        if (localWorkOrders == null) {
            LogUtil.w("当前用户离线1，数据无法使用");
            return;
        }
        //2.筛选相同车牌号的运单
        final Set<String> plateArr = new HashSet<String>(localWorkOrders.size());
        for (WorkOrder workOrder : localWorkOrders) {
            plateArr.add(workOrder.plateNum);
        }
        //3.按相同车牌号进行定位列表上传
        if (plateArr.size() == 1) {
            uploadTask(localWorkOrders);
        } else if (plateArr.size() > 1) {
            for (String plate : plateArr) {
                List<WorkOrder> sameplateArrs = new ArrayList<>();
                for (WorkOrder workOrder : localWorkOrders) {
                    //每个车牌号为一个单位，添加相同车牌号的运单进行定位上传
                    if (TextUtils.equals(workOrder.plateNum, plate)) {
                        sameplateArrs.add(workOrder);
                    }
                }
                uploadTask(sameplateArrs);
            }
        }
    }

    /**
     * 上传计划任务
     *
     * @param localWorkOrders 当前用户相关的运单
     */
    private void uploadTask(List<WorkOrder> localWorkOrders) {

        try {
            // Nothing is sent unless the auth callback in onCreate recorded success.
            if (ParametersConfig.getInstance().getBoolean("LocationOpenApi_is_auth", false)) {
                String loginUserName = UserBizManager.getInstance().getMLoginUser().realname;
                String vehicleNumber = "";
                if (localWorkOrders.size() > 0) {
                    // The first task sets the driver name and plate for the whole group.
                    // uploadSdkInfo passes only groups that share one plate.
                    loginUserName = localWorkOrders.get(0).driverName;
                    vehicleNumber = localWorkOrders.get(0).plateNum;
                }
                // The next-send time is stored per plate and is 0 when unset, so a plate's first
                // tick sends at once. Example: a send that succeeds at 10:00 with an interval of
                // 300000 ms stores 10:05. Ticks at 10:01 to 10:04 log that it is not yet time, and
                // the first tick at or after 10:05 sends.
                Long nextSendTime = ParametersConfig.getInstance().getLong("next_send_time_for_" + vehicleNumber, 0L);
                LogUtil.d("需要上报的时间：" + DateTimeUtils.dateToString(new Date(nextSendTime), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
                if (nextSendTime <= new Date().getTime()) {
                    LogUtil.d("到达上报时间---车牌号=" + vehicleNumber);
                    ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[localWorkOrders.size()];
                    // Builds one ShippingNoteInfo per task, with the driver, order number, serial
                    // number and start and end area codes.
                    for (int i = 0; i < localWorkOrders.size(); i++) {
                        ShippingNoteInfo shippingInfo = new ShippingNoteInfo();
                        shippingInfo.setDriverName(localWorkOrders.get(i).driverName);
                        shippingInfo.setShippingNoteNumber(localWorkOrders.get(i).orderNo);
                        shippingInfo.setSerialNumber(localWorkOrders.get(i).serialNumber);
                        shippingInfo.setShippingNoteNumber(localWorkOrders.get(i).orderNo);
                        shippingInfo.setStartCountrySubdivisionCode(localWorkOrders.get(i).startArea);
                        shippingInfo.setEndCountrySubdivisionCode(localWorkOrders.get(i).endArea);
                        shippingNoteInfos[i] = shippingInfo;
                    }
                    String PARAM_NUM = "";
                    //运单数量>1时，需要传[99]车牌号
                    if (localWorkOrders.size() > 1) {
                        PARAM_NUM = "[99]" + vehicleNumber;
                    }
                    // Copied to a final local so the callback stores the next-send time under the
                    // plate that was sent.
                    final String sendVehicleNumber = vehicleNumber;
                    LocationManager.getInstance().send(this, vehicleNumber, loginUserName, PARAM_NUM, shippingNoteInfos, new OnSendResultListener() {
                        @Override
                        public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                            LogUtil.d("[send]成功");
                            // Uses a 5-minute default when the SDK returns no info, otherwise the
                            // first returned interval.
                            long interval = 5 * 60 * 1000;
                            String vehicleNumber = sendVehicleNumber;
                            if (shippingNoteInfos != null && shippingNoteInfos.size() > 0) {
                                interval = shippingNoteInfos.get(0).getInterval();
                            }
                            //下次上报时间
                            ParametersConfig.getInstance().setLong("next_send_time_for_" + vehicleNumber, new Date().getTime() + interval);
                        }

                        // Failure leaves the plate's next-send time unchanged, so the next
                        // minute's tick tries again.
                        @Override
                        public void onFailure(String code, String error, List<ShippingNoteInfo> shippingNoteInfos) {
                            LogUtil.d("[send]失败，" + error);
                        }
                    });
                } else {
                    LogUtil.d("未到时间上报");
                }
            } else {
                LogUtil.d("locationAPI未认证！稍后再试");
            }
        } catch (Exception e) {
            // The exception is logged and swallowed here, so uploadSdkInfo continues with the next
            // plate group.
            e.printStackTrace();
            LogUtil.e("send方法执行报错！");
        }
    }

    /**
     * 将运单保存为本地task
     *
     * @param bean
     */
    private void saveWorkList(WaybillBean bean) {
        // Returns without saving when there is no stored list.
        List<WorkOrder> localWorkOrders = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
        if (localWorkOrders == null) {
            return;
        }
        boolean isCotants = localWorkOrders.contains(bean);
        if (isCotants) {
            return;
        } else {
            WorkOrder workOrder = new WorkOrder();
            workOrder.orderNo = bean.waybill_no;
            workOrder.serialNumber = bean.serial_number;
            workOrder.plateNum = bean.plate_number;
            workOrder.driverName = UserBizManager.getInstance().getMLoginUser().realname;
            workOrder.endArea = bean.end_area;
            workOrder.startArea = bean.start_area;
            // Start and end coordinates come from the area records for the bill's area codes,
            // parsed from their lat and lng strings.
            AreaResponse startModel = AreaDataManager.getInstance().findAreaByCode(bean.start_area);
            workOrder.startLatitude = Double.parseDouble(startModel.getLat());
            workOrder.startLongitude = Double.parseDouble(startModel.getLng());
            AreaResponse endModel = AreaDataManager.getInstance().findAreaByCode(bean.end_area);
            workOrder.endLatitude = Double.parseDouble(endModel.getLat());
            workOrder.endLongitude = Double.parseDouble(endModel.getLng());
            workOrder.startTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
            workOrder.endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
            workOrder.isCompleted = false;
            // The first upload is due two minutes after the task is saved.
            workOrder.nextUploadTime = new Date().getTime() + 2 * 60 * 1000;
            localWorkOrders.add(workOrder);
            // The plate number is also stored under a key made of the waybill number followed by
            // "VN".
            ParametersConfig.getInstance().setString(bean.waybill_no + "VN", bean.plate_number);
        }
        ParametersConfig.getInstance().putList("work_orders_location_for_user_", localWorkOrders);
    }

    /**
     * start方法成功执行回调，保存task到本地，供之后定位上报使用
     *
     * @param list
     * @param newBill
     */
    private void onSdkSuccess(List<ShippingNoteInfo> list, WaybillBean newBill) {
        // The interval defaults to 5 minutes. For example, an SDK interval of 600000 ms at 10:00
        // sets nextUploadTime to 10:10.
        long interval = 5 * 60 * 1000;
        if (list != null && list.size() > 0) {
            interval = list.get(0).getInterval();
        }
        //保存task
        List<WorkOrder> workOrderList = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
        if (workOrderList != null) {
            boolean isCotants = false;
            if (workOrderList.size() > 0) {
                for (WorkOrder bean : workOrderList) {
                    // Duplicates are found by comparing stored orderNo values with the bill's
                    // order_no. The new task also stores order_no as its orderNo.
                    if (TextUtils.equals(bean.orderNo, newBill.order_no)) {
                        isCotants = true;
                    }
                }
            }
            if (!isCotants) {
                WorkOrder workOrder = new WorkOrder();
                workOrder.orderNo = newBill.order_no;
                workOrder.serialNumber = newBill.serial_number;
                workOrder.driverName = UserBizManager.getInstance().getMLoginUser().realname;
                workOrder.endArea = newBill.end_area;
                workOrder.startArea = newBill.start_area;
                // Coordinates come from the area records for the bill's start and end codes,
                // parsed from their lat and lng strings.
                AreaResponse startModel = AreaDataManager.getInstance().findAreaByCode(newBill.start_area);
                workOrder.startLatitude = Double.parseDouble(startModel.getLat());
                workOrder.startLongitude = Double.parseDouble(startModel.getLng());
                AreaResponse endModel = AreaDataManager.getInstance().findAreaByCode(newBill.end_area);
                workOrder.endLatitude = Double.parseDouble(endModel.getLat());
                workOrder.endLongitude = Double.parseDouble(endModel.getLng());
                workOrder.startTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
                workOrder.endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
                workOrder.isCompleted = false;
                workOrder.nextUploadTime = new Date().getTime() + interval;
                workOrder.plateNum = newBill.plate_number;
                // The shipping and consignee addresses are stored on a task only in this method,
                // not in saveWorkList or testAPI.
                workOrder.startAddress = newBill.shipping_address;
                workOrder.endAddress = newBill.consignee_address;
                workOrderList.add(workOrder);
            }
        }
        ParametersConfig.getInstance().putList("work_orders_location_for_user_", workOrderList);
    }
}

/*
 * Gathers app-wide constants: preference and intent-extra key strings, message and event codes,
 * transport type codes, timing values in milliseconds and service action names. All are static
 * final except CUSTOM_SERVICE_TEL, a plain static field that can be reassigned while the app runs.
 */
package com.rensarel.m.driver.contants;

public class Constants {
    //   配置
    public static final boolean ENABLE_LOCATION = true;
    public static final String COMPANY_CODE = "company_codes";
    /**
     * LocalConfig.getTelephone does not read this field; it falls back to its own literal number.
     */
    public static String CUSTOM_SERVICE_TEL = "4000000000";//客服电话
    /**
     * Codes 81 and 83 must stay distinct so the two click kinds can be told apart.
     */
    public static final int EVENT_CODE_ITEM_CHILDEN_CLICK = 81;//item 子控件点击事件 携带者R.id.xx
    public static final int EVENT_CODE_ITEM_CLICK = 83;//item 点击事件 携带者position

    public static final String DEF_PWD = "123456";
    //数据的加载方式 true 加载最新 false 加载更多
    public static final String LOAD_DATA = "load_data";
    //存储更多的Id
    public static final String LOAD_IDS = "load_ids";
    //存储数据的于具体位置
    public static final String LOAD_OLD_DATA = "load_old_data";
    /**
     * 列表加载框的动画
     */
    public static final boolean isListAnimation = true;
    public static final String DEF_PHOTO_SAVE_PATH_NAME = "cbb_photo";

    public static final String CONFIG_TRUCK_LENGTH = "truck_length";
    public static final String CONFIG_UPLOAD_URL = "uploadBaseUrl";

    public static final String DEL_NOTIFICATION = "DEL_NOTIFICATION";
    /**
     * LocalConfig.getTelephone uses this key to fetch the service number entry from
     * LocalDataManager's config map.
     */
    public static final String CONTACT_SERVICE_NAME = "customer_service_phone";
    public static final String IS_ALLOW_NOTICE = "notice_allow_flag";//是否允许接收通知
    public static final String ENABLE_LOCATION_DYNAMIC = "dynamic_location_flag";//是否允许动态点移动
    public static final String IS_LOGIN_OUT = "user_is_logout";//是否手动退出
    public static final String IS_FIRST_LOGIN = "user_is_first_use";//是否第一次使用

    public static final String UPTIME = "up_times";//新任务上传时间
    public static final String NEW_TASK_FLAG = "new_task_need_up";//新任务需要上传标记

    public static final String KEY_IS_TEST_USER = "USER_IS_TEST"; //是否测试用户的标记
    public static final String KEY_USER_IS_AGREE_DIALOG = "agreement_is_ok"; //用户是否同意了协议
    public static final String KEY_SDK_SEND_LAST_TIME = "location_sdk_last_time_send"; //定位SDK上次发送时间

    public static final String KEY_AUTH_SHIP_INFO = "AUTH_SHIPPING_INFOS"; //货运公司信息
    public static final String KEY_COMANY_CODE = "commany_code";
    /**
     * This value ends with an underscore and the next ends with "for_", so each reads as a prefix
     * for a key built per user or per order.
     */
    public static final String KEY_WORK_ORDERS = "work_orders_location_for_user_"; //用户的工单位置
    public static final String KEY_PLATENUM_WORK_ORDERS_NEXT_TIME = "next_send_time_for_"; //每个工单上传时间
    public static final String LAST_LOGIN_TIME_BY_DX = "last_login_time_by_dx"; //上次使用短信登录的时间

    /**
     * Local message codes rather than HTTP statuses: 301 marks a timeout here, and 201 and 202
     * mark start and progress; the five values 200, 400, 301, 201 and 202 must stay distinct.
     */
    public static final int MSG_HTTP_SUCCESS = 200;//请求成功
    public static final int MSG_HTTP_FAIL = 400;//请求失败
    public static final int MSG_HTTP_TIMEOUT = 301;//网络超时
    public static final int MSG_HTTP_START = 201;//开始准备

    public static final int MSG_HTTP_PROGRESS = 202;

    public static final String LAST_UPLOAD_LOCATION_TIME = "last_upolad_time"; //上次上传轨迹的最新时间


    public static final String KEY_LOCATION_SDK_IS_AUTH = "LocationOpenApi_is_auth"; // 定位SDK的鉴权结果
    public static final String KEY_PAUSE_ORDER = "is_pause_order";

    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_DATA_1 = "data_1";
    public static final String EXTRA_ID = "extra_id";

    /**
     * Transport types are held as the strings "0" and "1", so they are compared as text, not
     * numbers.
     */
    public static final String TTYPE_LINGDAN = "0";//零担
    public static final String TTYPE_ZHENGCHE = "1";//整车

    public static final String ON_THE_WAY_FLAG = "isOnTheWay";

    public static final int RETRIVE_SERVICE_COUNT = 50; //保护服务重拉的次数

    public static final String ELAPSED_TIME = "location_time";

    /**
     * 10 * 60 * 1000 = 600,000 ms, ten minutes, well within int range.
     */
    public static final int LOCATION_SDK_TIME = 10 * 60 * 1000; // 鉴权定位器保存时间

    /**
     * 1 * 60 * 1000 = 60,000 ms, one minute.
     */
    public static final int SELF_CHECK_TIME = 1 * 60 * 1000;

    //核心服务
    public static final String GUARD_SERVICE_ACTION = "com.rensarel.m.driver.service.WytGuardService";
    //位置服务
    public static final String LOCATION_SERVICE_ACTION = "com.rensarel.m.driver.service.LiveLocationService";
    /**
     * Held as the string "2", so it is compared as text, not as a number.
     */
    public static final String APP_UPDATE_TYPE = "2";
}

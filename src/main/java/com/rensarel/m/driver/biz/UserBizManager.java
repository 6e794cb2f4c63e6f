/*
 * Wraps the driver app's server calls behind one lazily created singleton: login by SMS, password
 * or ID card, password changes, verification SMS, photo and document uploads, remote config sync,
 * bank cards, tasks, messages and feedback. It also keeps the logged-in user and the driver
 * profile cached in several tiers. Each request method builds a parameter map, often adding
 * driver_id from getMLoginUserId, and hands it to HttpUtil with a typed JSON or file handler.
 * Outcomes reach the caller by a MessageEvent posted through EventUtils, a Handler Message, a
 * Pagin, or an HttpMessageCallback, with what 200 on success and 400 on failure. A successful
 * login stores the response through saveMLoginUser, and later requests read driver_id back from
 * it, so login must come first. A failed login wipes every cache tier through clearMloginUser.
 */
package com.rensarel.m.driver.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.config.SettingsConfig;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.entity.BankCardResponse;
import com.rensarel.m.driver.entity.BankcardInfo;
import com.rensarel.m.driver.entity.ConfigInfo;
import com.rensarel.m.driver.entity.DriverInfo;
import com.rensarel.m.driver.entity.HttpMessageCallback;
import com.rensarel.m.driver.entity.IDCardResponse;
import com.rensarel.m.driver.entity.MLoadConfigRes;
import com.rensarel.m.driver.entity.MLoginResponse;
import com.rensarel.m.driver.entity.QueryHistoryTasks;
import com.rensarel.m.driver.entity.QueryMessages;
import com.rensarel.m.driver.entity.QueryTaskDetail;
import com.rensarel.m.driver.view.activity.LoginActivity;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.cache.MCache;
import com.velrevex.app.lib.net.FileHttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.JsonResponseHttpHandler;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.FileUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.MD5Utils;
import com.velrevex.app.lib.view.uilistview.Pagin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户、司机信息的相关操作
 */
public class UserBizManager extends MCache {
    /**
     * The one shared object, created by the first getInstance call. Its fields are therefore
     * process-wide state that every caller reads and writes.
     */
    private static UserBizManager instance;

    /**
     * Key under which the login response is stored in every tier. All three login methods use it
     * through saveMLoginUser, not only SMS login.
     */
    private static final String KEY_SMS_LOGIN_BEAN = "M_USER";
    private static final String KEY_USER_BEAN = "user";
    private static final String KEY_DRIVER_INFO = "M_DRIVERINFO";

    /**
     * Assigned a fresh SettingsConfig from DriverApplication.appContext inside each method that
     * uses it, right before the first use. No method depends on a value left here by an earlier
     * call.
     */
    private SettingsConfig config;
    /**
     * In-memory copy of the login response. It stays null until a login succeeds or getMLoginUser
     * reloads it from a cache tier, and clearMloginUser sets it back to null.
     */
    private MLoginResponse mLoginUser;
    /**
     * In-memory copy of the driver profile, filled only by setDriverInfo or by the lookup in
     * getDriverInfo. httpGetDriverInfo posts its result but does not store it here.
     */
    private DriverInfo mDirverInfo;

    /**
     * Private so that instances come only from getInstance.
     */
    private UserBizManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserBizManager getInstance() {
        if (instance == null) {
            instance = new UserBizManager();
        }

        return instance;
    }

    /**
     * 短信登录HTTP请求类
     * 1.username：手机号
     */
    public void httpSmsLogin(final Context context, final String username, final String messageId) {
        // Only the phone number is sent. The event is built before the request so that both
        // callbacks fill in and post this single object.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);

        // The event carries the caller's context and messageId plus type 2. The callbacks change
        // only what, object and message.
        final MessageEvent event = new MessageEvent(context, messageId);
        event.type = 2;
        HttpUtil.post(context, URL.URL_LOGIN_BY_SMS, params, new JsonResponseHttpHandler<MLoginResponse>(new TypeReference<MLoginResponse>() {
        }) {

            // Caches the user before posting, so a subscriber that reacts to the 200 event already
            // finds it through getMLoginUser or getMLoginUserId. The response is also attached as
            // event.object, which the other two login methods do not do.
            @Override
            public void onSuccess(MLoginResponse response, String message) {
                LogUtil.d("response:" + response);
                event.what = 200;
                event.object = response;

                // 保存到缓存
                saveMLoginUser(response);
                // 腾讯bugLy
                CrashReport.setUserId(response.username);
                // 信鸽推送注册
                XGPushManager.bindAccount(DriverApplication.mAppContext, response.username);
                // 发送事件通知
                EventUtils.post(event);
            }

            // clearMloginUser wipes every cache tier and all config entries, not only the login
            // key. A failed login therefore also drops cached driver info. The server's failure
            // text is passed on in event.message.
            @Override
            public void onFailure(int failCode, String failSource) {
                // 异常退出，本地数据清空
                LogUtil.e("failCode=" + failCode + "failSource:" + failSource);
                clearMloginUser();
                event.what = 400;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 身份证登录HTTP请求类
     */
    public void idCardLogin(final Context context, final String messageId, final String idCardNumber, final String password) {
        Log.d("cuckoo", "idCard " + idCardNumber);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_card_no", idCardNumber);
        // The password is MD5-hashed and lower-cased before it goes into params, so the plain text
        // is never sent. httpNormalLogin, httpForgetPassWord and httpModifyPassWord hash the same
        // way.
        params.put("password", MD5Utils.MD5(password).toLowerCase());

        // The same event is posted with what 201 before the request and posted again with what 200
        // or 400 when it ends. A subscriber that keeps the first reference will see its what field
        // change.
        final MessageEvent event = new MessageEvent(context, messageId);
        event.type = 1;
        event.what = 201;
        EventUtils.post(event);

        HttpUtil.post(context, URL.URL_ID_CARD_LOGIN, params, new JsonResponseHttpHandler<MLoginResponse>(new TypeReference<MLoginResponse>() {
        }) {

            // Unlike the other two logins, this path binds no push account and leaves event.object
            // unset, so subscribers must read the user from the cache.
            @Override
            public void onSuccess(MLoginResponse response, String message) {
                LogUtil.d("response:" + response);
                event.what = 200;
                // 腾讯bugLy
                CrashReport.setUserId(response.username);
                saveMLoginUser(response);
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                // 异常退出，本地数据清空
                LogUtil.e("failCode=" + failCode + "failSource:" + failSource);
                clearMloginUser();
                event.what = 400;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 密码登录HTTP请求类
     * 1.username：手机号
     * 2.password：密码
     */
    public void httpNormalLogin(final Context context, final String messageId, final String username, final String password) {
        // Same hashing as the ID card login. The phone number goes under username.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", MD5Utils.MD5(password).toLowerCase());

        // As in idCardLogin, the start event with what 201 is posted before HttpUtil.post is
        // called, and the same object is reused for the result.
        final MessageEvent event = new MessageEvent(context, messageId);
        event.type = 1;
        event.what = 201;
        EventUtils.post(event);

        HttpUtil.post(context, URL.URL_LOGIN, params, new JsonResponseHttpHandler<MLoginResponse>(new TypeReference<MLoginResponse>() {
        }) {

            // Caches the user and binds the push account before posting. The event carries no
            // response object.
            @Override
            public void onSuccess(MLoginResponse response, String message) {
                LogUtil.d("response:" + response);
                event.what = 200;
                CrashReport.setUserId(response.username); // 腾讯bugLy
                saveMLoginUser(response);
                XGPushManager.bindAccount(DriverApplication.mAppContext, response.username); // 信鸽推送绑定
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                // 异常退出，本地数据清空
                LogUtil.e("failCode=" + failCode + "failSource:" + failSource);
                clearMloginUser();
                event.what = 400;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 短信重置密码HTTP请求类
     */
    public void httpSendRestSms(final Context context, final String username, final String validateNum) {
        // isToken is sent as the string "false", not as a boolean.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("validate_num", validateNum);
        params.put("isToken", "false");

        // Built with the no-argument constructor, so the event carries no sender context or
        // message id. Only type 1 and what identify it.
        final MessageEvent event = new MessageEvent();
        event.type = 1;

        HttpUtil.post(context, URL.URL_SEND_RESET_SMS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            // super runs first, so the base handler's default handling happens before the event is
            // posted.
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                event.what = 200;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                event.what = 400;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 重置密码HTTP请求类
     * 1.username：用户名
     * 2.pwd：新密码md5
     */
    public void httpForgetPassWord(Context context, String username, String password) {
        // Sends the username and the hashed new password. Both outcomes are reported through
        // EventUtils.postMessage with no message id, using the server's own text.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("pwd", MD5Utils.MD5(password).toLowerCase());

        HttpUtil.post(context, URL.URL_RESET_PASSWORD, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            // Posts 200 with the server's message.
            @Override
            public void onSuccess(String data, String message) {
                EventUtils.postMessage(200, message);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                EventUtils.postMessage(400, failSource);
            }
        });
    }

    /**
     * 修改密码HTTP请求类
     */
    public void httpModifyPassWord(Context context, String oldpass, String newpass, final String messageID) {
        // Both the old and the new password are hashed the same way. driver_id comes from the
        // cached login, or from the stored id string if no login object is found.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("old_pwd", MD5Utils.MD5(oldpass).toLowerCase());
        params.put("new_pwd", MD5Utils.MD5(newpass).toLowerCase());
        params.put("driver_id", getMLoginUserId());

        HttpUtil.post(context, URL.URL_MODIFYPASSWORD, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            // Success sends a fixed text, not the server's message. Failure sends the server's
            // failure text. Both are addressed with the caller's messageID.
            @Override
            public void onSuccess(String data, String message) {
                EventUtils.postMessage(200, "修改成功", messageID);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                EventUtils.postMessage(400, failSource, messageID);
            }
        });
    }

    /**
     * 更新用户头像的HTTP请求类
     */
    public void uploadHeadphoto(String filePath, final MessageEvent event) {
        // The caller supplies the event. This method overwrites its type with 100 and fills what,
        // code and message before posting it. The path is also sent as the form field head_photo,
        // next to the file part of the same name.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("driver_id", getMLoginUserId());
        param.put("head_photo", filePath);

        Map<String, Object> file = new HashMap<String, Object>();
        // When the path is empty, a placeholder file named empty_data is created under the SD path
        // and uploaded instead. This keeps a head_photo entry in the files map that points at a
        // file created here.
        if (!TextUtils.isEmpty(filePath)) {
            file.put("head_photo", filePath);
        } else {
            //预防path为空
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            file.put("head_photo", FileUtils.getSDPath() + "/empty_data");
        }

        event.type = 100; // 表示上传用户头像
        // Uses the uploadFiles overload that takes no Context, unlike uploadIDCard and
        // identifyBankCard.
        HttpUtil.uploadFiles(URL.URL_UPLOAD_USER_HEAD, file, param, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                event.what = 200;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                event.what = 400;
                event.code = failCode;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 上传身份证的HTTP请求类
     *
     * @param filePath 身份证正面照
     */
    public void uploadIDCard(Context context, final String filePath, final MessageEvent event) {
        // Uploads only the front side of the ID card. The caller's event is reused, and its type
        // is overwritten with 2.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("driver_id", getMLoginUserId());
        Map<String, Object> files = new HashMap<String, Object>();
        // Same empty-path placeholder as in uploadHeadphoto, under the key id_card_no_pt_front.
        if (!TextUtils.isEmpty(filePath)) {
            files.put("id_card_no_pt_front", filePath);
        } else {
            //防止path为空
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("id_card_no_pt_front", FileUtils.getSDPath() + "/empty_data");
        }

        event.type = 2;  //表示上传身份证
        HttpUtil.uploadFiles(context, URL.URL_UPLOAD_ID_CARD, files, params, new FileHttpResponseHandler<IDCardResponse>(new TypeReference<IDCardResponse>() {
        }) {
            // The parsed IDCardResponse goes back in event.object. Failure fills code and message
            // instead.
            @Override
            public void onSuccess(IDCardResponse data, String message) {
                event.what = 200;
                event.object = data;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                event.what = 400;
                event.code = failCode;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }


    /**
     * 识别银行卡HTTP请求类
     */
    public void identifyBankCard(Context context, final String bankImagePath, final MessageEvent event) {
        // Uploads a bank card photo under bank_photo, falling back to the empty_data placeholder
        // when the path is empty. On success the parsed BankcardInfo is put in event.object.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("driver_id", getMLoginUserId());
        Map<String, Object> files = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(bankImagePath)) {
            files.put("bank_photo", bankImagePath);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("bank_photo", FileUtils.getSDPath() + "/empty_data");
        }

        // Overwrites the caller's event type with 1.
        event.type = 1;
        HttpUtil.uploadFiles(context, URL.URL_UPLOAD_BANK_CARD, files, params, new FileHttpResponseHandler<BankcardInfo>(new TypeReference<BankcardInfo>() {
        }) {
            @Override
            public void onSuccess(BankcardInfo data, String message) {
                event.what = 200;
                event.object = data;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                event.what = 400;
                event.code = failCode;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 加载远程配置表
     */
    public void httpLoadRemoteConfig(final Context context, final String messageId) {
        // Sends the three version values stored in LocalDataManager's config entries, read by
        // name. The map is String to String, unlike most requests here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_config_version", LocalDataManager.getInstance().getConfigValByName("client_config_version"));
        params.put("dictionary_version", LocalDataManager.getInstance().getConfigValByName("dictionary_version"));
        params.put("area_version", LocalDataManager.getInstance().getConfigValByName("area_version"));

        // Type 10 is set here and stays 10 on both the success and the failure path.
        final MessageEvent event = new MessageEvent(context, messageId);
        event.type = 10;  //表示同步

        HttpUtil.get(URL.URL_LOAD_REMOTE_CONFIG, params, new JsonResponseHttpHandler<MLoadConfigRes>(new TypeReference<MLoadConfigRes>() {
        }) {
            // Overrides the single-argument onSuccess rather than the (data, message) form used
            // elsewhere. super is still called first.
            @Override
            public void onSuccess(final MLoadConfigRes response) {
                super.onSuccess(response);

                // Saving the lists runs on a new single-thread executor instead of the callback's
                // thread. Calling shutdown right after execute still lets the submitted task run
                // to the end, and the thread then stops, so no executor outlives this response.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the config list first and then each of the three version values.
                        // A version is written only when the response holds a non-empty value, so
                        // a blank one leaves the stored entry untouched by this method.
                        if (response.configs != null) {
                            LocalDataManager.getInstance().saveConfigInfoList(response.configs);
                        }
                        // Each version is stored as a new ConfigInfo named exactly like the key
                        // read at the top of this method. The next sync therefore sends back what
                        // the server returned this time.
                        if(!TextUtils.isEmpty(response.client_config_version)){
                            ConfigInfo configInfo = new ConfigInfo();
                            configInfo.setName("client_config_version");
                            configInfo.setValue(response.client_config_version);
                            LocalDataManager.getInstance().saveConfigInfo(configInfo);
                        }

                        if(!TextUtils.isEmpty(response.dictionary_version)){
                            ConfigInfo configInfo = new ConfigInfo();
                            configInfo.setName("dictionary_version");
                            configInfo.setValue(response.dictionary_version);
                            LocalDataManager.getInstance().saveConfigInfo(configInfo);
                        }
                        if(!TextUtils.isEmpty(response.area_version)){
                            ConfigInfo configInfo = new ConfigInfo();
                            configInfo.setName("area_version");
                            configInfo.setValue(response.area_version);
                            LocalDataManager.getInstance().saveConfigInfo(configInfo);
                        }

                        //保存数据字典
                        if (response.dictionarys != null) {
                            LocalDataManager.getInstance().saveDictionaryInfoList(response.dictionarys);
                        }

                        //保存地址列表
                        if (response.areas != null) {
                            LocalDataManager.getInstance().saveAreaList(context, response.areas, event);
                        } else {
                            event.type = 10;
                            event.what = 200;
                            EventUtils.post(event);
                        }
                    }
                });
                executor.shutdown();
            }

            // Failure leaves the stored versions and lists as they were and posts 400 with the
            // failure text.
            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                event.message = failSource;
                event.what = 400;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 查询消息列表
     */
    public void queryMessages(final Pagin pagin) {
        // Results go only to the Pagin: setItemData on success and setError on failure. No event
        // is posted.
        Map<String, String> params = new HashMap<String, String>();
        params.put("driver_id", getMLoginUserId());

        // The map, already holding driver_id, is passed to pagin.setPaginParams before the request
        // is sent.
        pagin.setPaginParams(params);
        HttpUtil.get(URL.URL_QUERY_MESSAGE, params, new JsonResponseHttpHandler<List<QueryMessages>>(new TypeReference<List<QueryMessages>>() {
        }) {

            @Override
            public void onSuccess(List<QueryMessages> data, String message) {
                if (pagin != null) {
                    pagin.setItemData(data);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                if (pagin != null) {
                    pagin.setError();
                }
            }
        });
    }


    /**
     * 查询司机认证状态
     */
    public void getDriverAuthStatus(final MessageEvent event) {
        // The request sends no parameters, so no driver_id from the cache goes with it.
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.get(URL.URL_GET_DRIVER_STATUS, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {
        }) {

            @Override
            public void onSuccess(JSONObject data, String message) {
                // An event is posted only when the response holds a status key. A null body or one
                // without status produces no event at all. When present, the status string is sent
                // with code 200 and type 101 on the caller's event.
                if (data != null && data.containsKey("status")) {
                    // 更新数据&封装数据
                    EventUtils.postMessage(200, data.getString("status"), 101, event);
                }
            }

            // Copies the failure code and text into the caller's event before posting 400.
            @Override
            public void onFailure(int failCode, String failSource) {
                event.code = failCode;
                event.message = failSource;
                EventUtils.postMessage(400, event);
            }
        });
    }

    /**
     * 查询司机信息，结果以 type 999 的事件发给 fromId（200 时 object 为 DriverInfo，400 时 message 为原因）
     */
    public void httpGetDriverInfo(Context context, String fromId) {
        // driver_id comes from the cached login. To keep the returned DriverInfo in the cache, the
        // receiver has to call setDriverInfo, because this method does not.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("driver_id", getMLoginUserId());
        final MessageEvent event = new MessageEvent(context, fromId);
        event.type = 999;
        HttpUtil.get(URL.URL_QUERY_DRIVER_INFO, params, new JsonResponseHttpHandler<DriverInfo>(new TypeReference<DriverInfo>() {
        }) {
            @Override
            public void onSuccess(DriverInfo data, String message) {
                event.what = 200;
                event.object = data;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                event.what = 400;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 暂停派单HTTP请求类
     */
    public void stopOrder(Context context, boolean isStop, final Handler handler) {
        // Sends 201 synchronously, before the params are even built. The handler must be non-null.
        handler.sendEmptyMessage(201);
        Map<String, Object> params = new HashMap<>();
        // true becomes "1" and false becomes "0". No driver_id is sent.
        params.put("isPauseSendOrder", isStop ? "1" : "0");

        HttpUtil.post(context, URL.URL_PAUSE_ORDER, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                Log.d("UserBizManager", "stopOrder->onSuccess->message=" + message);
                // An exception while sending the success message is logged and reported to crash
                // reporting instead of propagating into the HTTP callback.
                try {
                    handler.sendEmptyMessage(200);
                } catch (Exception ex) {
                    Log.e("UserBizManager", "stopOrder:onSuccess error", ex);
                    CrashReport.postCatchedException(ex); // bugly
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                Log.d("UserBizManager", "stopOrder->onFailure->failSource=" + failSource);

                // The failure message carries the code in arg1 and the failure text in obj.
                // stopOrder, httpSaveGrabTaskAndSaveAcceptTask, httpConfirmGoodsAndCanceTask and
                // httpConfirmGoods use the same layout.
                Message m = handler.obtainMessage(400);
                m.arg1 = failCode;
                m.obj = failSource;
                handler.sendMessage(m);
            }
        });
    }

    /**
     * Submits a delivery signature with weight, time, coordinates and address, plus the photos in
     * fileList, and reports the result as an event sent to meesgeId.
     */
    public void signOrder(final Context context, String sendTruckId, String signWeight, String signTime, List<String> fileList,
                          String lat, String lng, String address, final String meesgeId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("driver_id", getMLoginUserId());
        params.put("send_truck_id", sendTruckId);
        params.put("sign_weight", signWeight);
        params.put("sign_time", signTime);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("address", address);

        // Each path becomes its own part named by its list index. For example, two photos give
        // file_0 and file_1, and an empty list sends no files.
        Map<String, Object> files = new HashMap<String, Object>();
        for (int i = 0; i < fileList.size(); i++) {
            files.put("file_" + i, fileList.get(i));
        }
        // Uses the uploadFiles overload without a Context.
        HttpUtil.uploadFiles(URL.URL_SIGN, files, params, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                LogUtil.i("签收成功：" + message);
                // A new event is created in each callback with no type set. Success carries the
                // server message, and failure carries the failure text but no code.
                MessageEvent event = new MessageEvent(context, meesgeId);
                event.what = 200;
                event.message = message;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("签收失败：" + failCode + ",原因：" + failSource);
                MessageEvent event = new MessageEvent(context, meesgeId);
                event.what = 400;
                event.message = failSource;
                EventUtils.post(event);

            }
        });
    }

    /**
     * 第一阶段认证HTTP请求类
     */
    public void authDriverV1(final Context context, String realname, String idCardNo, String sex, String address, String birthDate, String idCardFrontPath, String idCardBackPath, final String messageID) {
        // First-stage verification. It sends the personal fields with driver_id and uploads both
        // ID card sides. The birth date goes under the key id_cbirth_dateard_no, which
        // authDriverV2 also uses.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("driver_id", getMLoginUserId());
        params.put("realname", realname);
        params.put("id_card_no", idCardNo);
        params.put("sex", sex);
        params.put("address", address);
        params.put("id_cbirth_dateard_no", birthDate);

        // Each empty side falls back to the same empty_data placeholder. When both paths are
        // empty, both parts point at that one file.
        Map<String, Object> files = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(idCardFrontPath)) {
            files.put("id_card_no_pt_front", idCardFrontPath);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data"); // 防止path为空
            files.put("id_card_no_pt_front", FileUtils.getSDPath() + "/empty_data");
        }

        // The back side is checked separately, so one side can be a real photo and the other the
        // placeholder.
        if (!TextUtils.isEmpty(idCardBackPath)) {
            files.put("id_card_no_pt_back", idCardBackPath);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data"); // 防止path为空
            files.put("id_card_no_pt_back", FileUtils.getSDPath() + "/empty_data");
        }

        HttpUtil.uploadFiles(URL.URL_UPDATE_DRIVER_INFO_V1, files, params, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {

            // Both outcomes use type 1 and a fresh event with messageID. Success carries no
            // message, while failure carries the code and the text.
            @Override
            public void onSuccess(String data, String message) {
                LogUtil.i("认证成功：" + message);
                MessageEvent event = new MessageEvent(context, messageID);
                event.what = 200;
                event.type = 1; // 表示成功认证
                EventUtils.post(event);
            }

            // Failure logs the code and the reason before posting them.
            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("认证失败：" + failCode + ",原因：" + failSource);
                MessageEvent event = new MessageEvent(context, messageID);
                event.what = 400;
                event.code = failCode;
                event.type = 1;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 第二阶段认证HTTP请求类
     */
    public void authDriverV2(final Context context, String realname, String idCardNo, String sex, String address, String birthDate, String idCardFrontPath, String idCardBackPath, String jsImgPath, final String messageID) {
        // Same fields and ID card handling as authDriverV1, plus a third file slot for the driving
        // licence photo. It posts to the second-stage URL.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("driver_id", getMLoginUserId());
        params.put("realname", realname);
        params.put("id_card_no", idCardNo);
        params.put("sex", sex);
        params.put("address", address);
        params.put("id_cbirth_dateard_no", birthDate);

        Map<String, Object> files = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(idCardFrontPath)) {
            files.put("id_card_no_pt_front", idCardFrontPath);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data"); // 防止path为空
            files.put("id_card_no_pt_front", FileUtils.getSDPath() + "/empty_data");
        }

        if (!TextUtils.isEmpty(idCardBackPath)) {
            files.put("id_card_no_pt_back", idCardBackPath);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data"); // 防止path为空
            files.put("id_card_no_pt_back", FileUtils.getSDPath() + "/empty_data");
        }

        // The licence photo gets the same empty_data fallback, under driving_license_photo.
        if (!TextUtils.isEmpty(jsImgPath)) {
            files.put("driving_license_photo", jsImgPath);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data"); // 防止path为空
            files.put("driving_license_photo", FileUtils.getSDPath() + "/empty_data");
        }

        // The events are built the same way as in authDriverV1, so a receiver cannot tell the two
        // stages apart from the event alone.
        HttpUtil.uploadFiles(URL.URL_UPDATE_DRIVER_INFO_V2, files, params, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                LogUtil.i("认证成功：" + message);
                MessageEvent event = new MessageEvent(context, messageID);
                event.what = 200;
                event.type = 1; // 表示成功认证
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("认证失败：" + failCode + ",原因：" + failSource);
                MessageEvent event = new MessageEvent(context, messageID);
                event.what = 400;
                event.code = failCode;
                event.type = 1;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 查询银行卡类型
     */
    public void queryBankCardTypes(final Context context, final String messageId) {
        // Sends no parameters.
        HashMap<String, Object> params = new HashMap<String, Object>();

        HttpUtil.get(URL.URL_BANK_TYPES, params, new JsonResponseHttpHandler<List<BankCardResponse>>(new TypeReference<List<BankCardResponse>>() {
        }) {
            @Override
            public void onSuccess(List<BankCardResponse> data, String message) {
                final MessageEvent event = new MessageEvent(context, messageId);
                event.what = 200;
                event.type = 102;  //查询银行卡类型列表
                // The list goes in event.data, not event.object, with type 102 on both outcomes.
                event.data = data;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                final MessageEvent event = new MessageEvent(context, messageId);
                event.what = 400;
                event.type = 102;  //查询银行卡类型列表
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /**
     * 查询银行卡列表
     */
    public void queryBankCards(final Pagin pagin) {
        // Paging parameters are set before driver_id is put. If setPaginParams writes a driver_id
        // entry, the cached id replaces it.
        Map<String, String> params = new HashMap<String, String>();
        pagin.setPaginParams(params);

        params.put("driver_id", getMLoginUserId());
        HttpUtil.get(URL.URL_QUERY_DRIVER_CARDS, params, new JsonResponseHttpHandler<List<BankCardResponse>>(new TypeReference<List<BankCardResponse>>() {
        }) {
            // With a pagin, the list goes to setItemData and failures go to setError.
            @Override
            public void onSuccess(List<BankCardResponse> data, String message) {
                if (pagin != null) {
                    pagin.setItemData(data);
                } else {
                    final MessageEvent event = new MessageEvent();
                    event.what = 200;
                    event.type = 1;  //查询银行卡列表
                    event.data = data;
                    EventUtils.post(event);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                if (pagin != null) {
                    pagin.setError();
                } else {
                    final MessageEvent event = new MessageEvent();
                    event.what = 200;
                    event.type = 1;  //查询银行卡列表
                    event.message = failSource;
                    EventUtils.post(event);
                }
            }
        });
    }

    /**
     * 保存司机银行卡的HTTP请求类
     */
    public void saveDriverBankCard(Context context, String ownerName, String accountNo, String bankType, String bankBranchNo, String isDefault, final Handler handler) {
        // Every field is sent as given, and is_default passes through as a string. The same
        // save-or-update URL is used by setBankcardDefault.
        Map<String, Object> param = new HashMap<>();
        param.put("driver_id", getMLoginUserId());
        param.put("owner_name", ownerName);
        param.put("account_no", accountNo);
        param.put("bank_type", bankType);
        param.put("bank_branch_no", bankBranchNo);
        param.put("is_default", isDefault);

        HttpUtil.post(context, URL.URL_SAVE_OR_UPDATE_DRIVER_CARDS, param, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String data, String message) {
                LogUtil.d("银行卡绑定成功：" + message); // 绑定成功
                // The handler is optional. When it is null the outcome is only logged. On failure
                // the text is sent in obj.
                if (handler != null) {
                    handler.obtainMessage(200).sendToTarget();
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("银行卡保存失败：" + failCode + ",原因：" + failSource);
                if (handler != null) {
                    Message m = handler.obtainMessage(400);
                    m.obj = failSource;
                    m.sendToTarget();
                }
            }
        });

    }

    /**
     * 删除银行卡HTTP请求类
     * 1、 driver_id：司机编号
     * 2、  id：银行卡编号
     */
    public void httpDelBankCard(final Context context, final String cardID, final Handler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", getMLoginUserId());
        params.put("id", cardID);

        // The handler must be non-null, because a Message is taken from it before the request.
        // That one Message is reused by whichever callback runs, with what overwritten to 200 or
        // 400.
        final Message m = handler.obtainMessage(200);
        HttpUtil.post(context, URL.URL_DElETE_DRIVER_CARDS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                m.what = 200;
                // arg2 0 marks a deletion, so a handler shared with setBankcardDefault, which sets
                // 1, can tell the replies apart. Failure here does not attach the failure text.
                m.arg2 = 0; // 1-设为默认账户；0-删除账户
                handler.sendMessage(m);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                m.what = 400;
                m.arg2 = 0; // 1-设为默认账户；0-删除账户
                handler.sendMessage(m);
            }
        });

    }

    /**
     * 设置银行卡为默认账户HTTP请求类
     * <p/>
     * accountId    账户编号
     */
    public void setBankcardDefault(final Context context, final String accountId, final Handler handler) {
        // Posts to the same URL as saveDriverBankCard but sends only accountId and is_default "1",
        // with no driver_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accountId", accountId);
        params.put("is_default", "1");

        HttpUtil.post(context, URL.URL_SAVE_OR_UPDATE_DRIVER_CARDS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String data, String message) {
                // A null handler is skipped. Failure also puts the failure text in obj.
                if (handler != null) {
                    Message m = handler.obtainMessage(200);
                    m.arg2 = 1; // 1-设为默认账户；0-删除账户
                    m.sendToTarget();
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                if (handler != null) {
                    Message m = handler.obtainMessage(400);
                    m.arg2 = 1; // 1-设为默认账户；0-删除账户
                    m.obj = failSource;
                    m.sendToTarget();
                }
            }
        });
    }

    /**
     * 发送短信HTTP请求类
     */
    public void httpSendSms(Context context, String username, String validateNumber) {
        // Sends the same three fields to the same URL as httpSendRestSms. The handler overrides
        // nothing, so no event or message reaches the caller.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("validate_num", validateNumber);
        params.put("isToken", "false");

        HttpUtil.post(context, URL.URL_SEND_RESET_SMS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

        });
    }

    /**
     * 发送登陆验证短信HTTP请求类
     */
    public void httpSendLoginSms(Context context, String messageId, String username, String validateNumber) {
        // Sends the verification SMS for login. The event carries the caller's context and
        // messageId with type 1.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("validate_num", validateNumber);
        params.put("isToken", "false");

        final MessageEvent event = new MessageEvent(context, messageId);
        event.type = 1;

        // 201 is posted before the request. The same event is then posted with 200 or 400, and
        // failure does not attach the text.
        EventUtils.postMessage(201, event);
        HttpUtil.post(context, URL.URL_SEND_LOGIN_SMS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                EventUtils.postMessage(200, event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                EventUtils.postMessage(400, event);
            }
        });
    }

    /**
     * 发送用户意见HTTP请求类
     */
    public void httpSendSuggestion(Context context, String content, final Handler handler) {
        // The feedback type is fixed at "2". deviceInfo joins the manufacturer and model with
        // Chinese labels, for example "制造商：M 型号：N".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "2");
        params.put("feedback", content);
        params.put("deviceInfo", "制造商：" + Build.MANUFACTURER + " 型号：" + Build.MODEL);

        HttpUtil.post(context, URL.URL_SAVE_FEEDBACK, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            // Here 201 is sent from onStart, when the handler reports the start, not before the
            // call as in stopOrder. The handler must be non-null.
            @Override
            public void onStart() {
                super.onStart();
                handler.sendEmptyMessage(201);
            }

            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                handler.sendEmptyMessage(200);
            }

            // Failure sends 400 with the failure text as obj.
            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                handler.obtainMessage(400, failSource).sendToTarget();
            }
        });
    }

    /**
     * 保存任务抢单或保存接受任务的HTTP请求类
     */
    public void httpSaveGrabTaskAndSaveAcceptTask(Context context, String truckId, String type, String sendTruckId, String orderId, final Handler handler) {
        // type is sent as a parameter and also picks the endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);

        // "0" selects grab, "1" selects accept, and any other value, including null, selects
        // refuse. TextUtils.equals accepts null. For example, "2" goes to URL_REFUSE_TASK.
        String url = TextUtils.equals("0", type) ? URL.URL_SAVE_GRAB_TASK : (TextUtils.equals("1", type) ? URL.URL_SAVE_ACCEPT_TASK : URL.URL_REFUSE_TASK);
        params.put("sendTruckId", sendTruckId);
        params.put("truckId", truckId);
        params.put("orderId", orderId);

        HttpUtil.post(context, url, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                handler.sendEmptyMessage(200);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                Message m = handler.obtainMessage(400);
                m.arg1 = failCode;
                m.obj = failSource;
                handler.sendMessage(m);
            }
        });
    }

    /**
     * 确认收货或取消任务HTTP请求类
     */
    public void httpConfirmGoodsAndCanceTask(Context context, String type, String orderId,
                                             String sendTruckId, final Handler handler) {
        // type is also sent in the body.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // "1" selects confirm goods, "2" selects cancel task, and anything else selects goods
        // arrival. For example, "3" or null goes to URL_SAVE_GOODS_ARRIVAL.
        String url = TextUtils.equals("1", type) ? URL.URL_CONFIRM_GOODS : (TextUtils.equals("2", type) ? URL.URL_CANCE_TASK : URL.URL_SAVE_GOODS_ARRIVAL);

        params.put("orderId", orderId);
        params.put("sendTruckId", sendTruckId);

        HttpUtil.post(context, url, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                handler.sendEmptyMessage(200);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                Message m = handler.obtainMessage(400);
                m.arg1 = failCode;
                m.obj = failSource;
                handler.sendMessage(m);
            }
        });
    }

    /**
     * 确认收货HTTP请求类
     */
    public void httpConfirmGoods(Context context, String orderId, String sendTruckId, final Handler handler) {
        // Hits the same confirm URL as type "1" of httpConfirmGoodsAndCanceTask, but without a
        // type field.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("sendTruckId", sendTruckId);

        HttpUtil.post(context, URL.URL_CONFIRM_GOODS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                Message m1 = handler.obtainMessage(200);
                handler.sendMessage(m1);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                Message m = handler.obtainMessage(400);
                m.arg1 = failCode;
                m.obj = failSource;
                handler.sendMessage(m);
            }
        });
    }

    /**
     * 查询任务明细的HTTP请求类
     */
    public void httpQueryTaskDetail(String orderId, String sendTruckId, final HttpMessageCallback callback) {
        // callback must be non-null. It receives the parsed detail, or only the failure text
        // without the code.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("sendTruckId", sendTruckId);

        HttpUtil.get(URL.URL_QUERY_TASK_DETAIL, params, new JsonResponseHttpHandler<QueryTaskDetail>(new TypeReference<QueryTaskDetail>() {
        }) {

            // Uses the single-argument onSuccess overload.
            @Override
            public void onSuccess(QueryTaskDetail data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            // Only failSource reaches the callback. The code stays in the base handler's
            // onFailure.
            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                callback.onFailure(failSource);
            }
        });

    }

    /**
     * 查询历史任务列表
     *
     * @param startTime yyyy-MM-dd HH:mm:ss格式的String。
     * @param endTime   yyyy-MM-dd HH:mm:ss格式的String。
     */
    public void queryHistoryTasks(String startTime, String endTime, final Pagin pagin) {
        // Times are expected as yyyy-MM-dd HH:mm:ss strings. No driver_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("endTime", endTime);
        params.put("startTime", startTime);
        // setPaginParams runs after the time range is put, so any same-named entry it writes would
        // replace them. queryBankCards uses the opposite order.
        pagin.setPaginParams(params);

        HttpUtil.get(URL.URL_QUERY_HISTORY_TASKS, params, new JsonResponseHttpHandler<List<QueryHistoryTasks>>(new TypeReference<List<QueryHistoryTasks>>() {
        }) {

            @Override
            public void onSuccess(List<QueryHistoryTasks> data, String message) {
                if (pagin != null) {
                    pagin.setItemData(data);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                if (pagin != null) {
                    pagin.setError();
                }
            }
        });
    }

    /**
     * 保存司机信息到缓存
     */
    public void setDriverInfo(DriverInfo mDirverInfo) {
        // Writes the profile to the field, MCacheMap, DriverApplication.aCache, where the old
        // entry is removed before the put, and the SettingsConfig bean. Every later lookup tier
        // sees the same object.
        this.mDirverInfo = mDirverInfo;
        config = new SettingsConfig(DriverApplication.appContext);
        MCacheMap.put(KEY_DRIVER_INFO, mDirverInfo);
        DriverApplication.aCache.remove(KEY_DRIVER_INFO);
        DriverApplication.aCache.put(KEY_DRIVER_INFO, mDirverInfo);
        config.putBean(KEY_DRIVER_INFO, mDirverInfo);
    }

    /**
     * Lookup order is field, MCacheMap, aCache, then SettingsConfig. The first non-null hit is
     * kept in the field so later calls return at once. When every tier misses, null is returned
     * and the next call searches again.
     */
    public DriverInfo getDriverInfo() {
        if (mDirverInfo == null) {
            // A later tier is consulted only while the result is still null.
            this.mDirverInfo = (DriverInfo) MCacheMap.get(KEY_DRIVER_INFO);  //先从软引用查找
            if (this.mDirverInfo == null) {
                this.mDirverInfo = (DriverInfo) DriverApplication.aCache.getAsObject(KEY_DRIVER_INFO); //再从内存硬盘查找
            }

            if (this.mDirverInfo == null) {
                config = new SettingsConfig(DriverApplication.appContext);
                this.mDirverInfo = (DriverInfo) config.getBean(KEY_DRIVER_INFO);
            }
        }
        return mDirverInfo;
    }

    /**
     * Removes only the driver key from each tier. clearMloginUser, by contrast, clears those
     * stores entirely.
     */
    public void clearDriverInfo() {
        this.mDirverInfo = null;
        config = new SettingsConfig(DriverApplication.appContext);

        MCacheMap.remove(KEY_DRIVER_INFO);
        DriverApplication.aCache.remove(KEY_DRIVER_INFO);
        config.removeBean(KEY_DRIVER_INFO);
    }


    /**
     * 保存登录用户信息到缓存
     */
    public void saveMLoginUser(MLoginResponse response) {
        // response must be non-null, since its id is read right away. The id is also stored as a
        // plain string, for example 42 becomes "42", so getMLoginUserId still has a fallback when
        // no bean can be loaded.
        this.mLoginUser = response;
        config = new SettingsConfig(DriverApplication.appContext);

        // This is the value config.getUserID returns in getMLoginUserId when no login object is
        // found.
        config.setUserID(String.valueOf(mLoginUser.id));

        MCacheMap.put(KEY_SMS_LOGIN_BEAN, mLoginUser);
        DriverApplication.aCache.remove(KEY_SMS_LOGIN_BEAN);
        DriverApplication.aCache.put(KEY_SMS_LOGIN_BEAN, mLoginUser);
        config.putBean(KEY_SMS_LOGIN_BEAN, mLoginUser);
    }

    /**
     * Empties the stored id and then clears MCacheMap, aCache and config completely. Cached driver
     * info and any other entries kept there are lost as well, not only the login.
     */
    public void clearMloginUser() {
        this.mLoginUser = null;
        config = new SettingsConfig(DriverApplication.appContext);

        config.setUserID("");

        MCacheMap.remove(KEY_SMS_LOGIN_BEAN);
        // The clear after the key-specific remove empties the whole map.
        MCacheMap.clear();

        DriverApplication.aCache.remove(KEY_SMS_LOGIN_BEAN);
        DriverApplication.aCache.clear();

        config.removeBean(KEY_SMS_LOGIN_BEAN);
        config.clearAll();
    }

    /**
     * Returns the id of the cached login as a string, searching every tier through getMLoginUser
     * first. For example, id 42 gives "42".
     */
    public String getMLoginUserId() {
        if (mLoginUser == null) {
            mLoginUser = getMLoginUser();
        }

        // String.valueOf turns the id into text whatever its declared type.
        if (mLoginUser != null) {
            return String.valueOf(mLoginUser.id);
        } else {
            // Used only when no login object exists in any tier. After clearMloginUser this
            // returns the empty string stored there.
            config = new SettingsConfig(DriverApplication.appContext);
            return config.getUserID();
        }
    }

    /**
     * Same tiered lookup as getDriverInfo: field, MCacheMap, aCache, then SettingsConfig. A hit is
     * kept in the field.
     */
    public MLoginResponse getMLoginUser() {
        if (this.mLoginUser == null) {
            this.mLoginUser = (MLoginResponse) MCacheMap.get(KEY_SMS_LOGIN_BEAN);  // 先从软引用查找
            if (this.mLoginUser == null) {
                this.mLoginUser = (MLoginResponse) DriverApplication.aCache.getAsObject(KEY_SMS_LOGIN_BEAN); // 再从硬盘查找
            }

            if (this.mLoginUser == null) {
                config = new SettingsConfig(DriverApplication.appContext);
                this.mLoginUser = (MLoginResponse) config.getBean(KEY_SMS_LOGIN_BEAN);
            }
        }
        return this.mLoginUser;
    }

    /**
     * Returns whether a login user exists in any tier. When none does and isGoLogin is true, it
     * opens LoginActivity first. It still returns false in that case, so the caller stops.
     */
    public boolean checkIsLogin(Context context, boolean isGoLogin) {
        if (getMLoginUser() == null) {
            if (isGoLogin) {
                Intent intent = new Intent(context, LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called on a
                // non-activity Context. CLEAR_TOP removes activities above an existing login
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fragment version. It starts the login screen for a result, so the fragment's
     * onActivityResult gets the outcome.
     */
    public boolean checkIsLoginHasResult(Fragment fragment, boolean isGoLogin) {
        if (getMLoginUser() == null) {
            if (isGoLogin) {
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 9999 is the request code the fragment must match in onActivityResult.
                fragment.startActivityForResult(intent, 9999);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads tokenPeriod from the local config map and passes it to HttpUtil.setTokenOuttime. When
     * the map is null or lacks the key, HttpUtil is not called.
     */
    private void setTokenTime() {
        Long tokenTime = 0l; //token 失效时间
        Map<String, ConfigInfo> configMap = LocalDataManager.getInstance().getConfigMap();
        if (configMap != null && configMap.containsKey("tokenPeriod")) {
            // A value that is not a number makes Long.parseLong throw NumberFormatException.
            tokenTime = Long.parseLong(configMap.get("tokenPeriod").getValue());

            // Values below 1000 are replaced by 7200. For example, "600" becomes 7200, while
            // "86400" is passed on unchanged.
            if (tokenTime < 1000)
                tokenTime = 7200l;
            HttpUtil.setTokenOuttime(tokenTime);
        }
    }
}

/*
 * Callback built on loopj's BaseJsonHttpResponseHandler. parseResponse turns the body into a
 * BaseResponse<T>, and the four-argument onSuccess unwraps it like the other handlers. It also
 * stores the raw JSON on results whose direct superclass is BaseEntity. Each result or error goes
 * to one sink. That is a Pagin list when one was given; otherwise it is a Message (what 200 for
 * success, 400 for failure) sent to the optional Handler and passed to onSuccess(Message) or
 * onFailure(Message). A LoadingDialog, made only when a Context is given, is shown in onStart and
 * dismissed in onFinish. The last parsed envelope is kept for getOriginalResponse.
 */
package com.velrevex.app.lib.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.uilistview.Pagin;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class JsonHttpHandler<T> extends BaseJsonHttpResponseHandler<BaseResponse<T>> implements BaseResponseHandler<T> {
    private TypeReference<T> type = null;
    /**
     * A single Message created with the handler and reused by both success and failure, so one
     * instance serves one request.
     */
    private Message message = new Message();
    private String msgStr;
    private Handler handler = null;
    /**
     * When set, results and errors go only to this list, and the Handler and Message hooks are
     * skipped.
     */
    private Pagin pagin = null;
    /**
     * The last envelope received, set only when parseResponse produced one.
     */
    private BaseResponse<T> baseResponse;
    private LoadingDialog dialog;
    private Context context;

    /**
     * Replaces the loading dialog. The new dialog only shows if this is called before onStart.
     */
    public void setDialogMsg(Context context, String msg) {
        if (context != null) {
            this.dialog = new LoadingDialog(context, msg);
        }
    }

    /**
     * No Context is given, so no dialog is shown.
     */
    public JsonHttpHandler(TypeReference type) {
        this(null, type, "", null, null);
    }

    public JsonHttpHandler(Context context, TypeReference type, String msg) {
        this(context, type, msg, null, null);
    }

    public JsonHttpHandler(Context context, TypeReference type) {
        this(context, type, "正在请求...", null, null);
    }

    public JsonHttpHandler(TypeReference type, Handler handler) {
        // The dialog text has no effect here, because a null Context means no dialog.
        this(null, type, "正在请求...", handler, null);
    }

    public JsonHttpHandler(TypeReference type, Pagin pagin) {
        this(null, type, "", null, pagin);
    }

    /**
     * The dialog exists only when context is non-null. The other constructors all funnel into this
     * one.
     */
    public JsonHttpHandler(Context context, TypeReference type, String msg, Handler handler, Pagin pagin) {
        super();
        if (context != null) {
            this.dialog = new LoadingDialog(context, msg);
        }
        this.handler = handler;
        this.type = type;
        this.pagin = pagin;
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.httpShow();
        }
        super.onStart();
    }

    @Override
    public void onFinish() {
        // Guarded by isShowing so that an already dismissed dialog is not dismissed again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResponse<T> response) {
        if (HttpUtil.ENABLE_LOG) {
            LogUtil.d("[HttpUtils]->response:" + responseString);
        }
        // response is null when parseResponse failed, which is reported here as a failure.
        if (response != null) {
            if (response instanceof BaseResponse) {
                baseResponse = response;
                if (baseResponse.getCode() == 0) {
                    if (baseResponse.getData() != null && !"".equals(baseResponse.getData().toString().trim())) {//数据不为空
                        // Example: new TypeReference<List<User>>(){} yields List<User>, which
                        // matches none of the boxed types and is parsed as an entity below.
                        Type modelType = ((ParameterizedType) type.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        if (modelType.equals(String.class)) {
                            onSuccess((T) baseResponse.getData(), baseResponse.getMsg());
                        } else if (modelType.equals(Boolean.class)) {
                            onSuccess((T) (Boolean) baseResponse.getData(), baseResponse.getMsg());
                        } else if (modelType.equals(Integer.class)) {
                            onSuccess((T) (Integer) baseResponse.getData(), baseResponse.getMsg());
                        } else if (modelType.equals(Double.class)) {
                            onSuccess((T) Double.valueOf(((Number) baseResponse.getData()).doubleValue()), baseResponse.getMsg());
                        } else {//实体类型
                            T result;
                            try {
                                String jsonString = baseResponse.getData().toString();
                                result = JsonUtil.parseObject(baseResponse.getData().toString(), type);
                                // Only the direct superclass is checked. A class User extends
                                // BaseEntity gets androidJsonObject, but a class extending User
                                // does not.
                                Class superClass = result.getClass().getSuperclass();
                                if (superClass.equals(BaseEntity.class)) {
                                    ((BaseEntity) result).androidJsonObject = jsonString;
                                } else if (superClass.equals(AbstractList.class)) {
                                    // An ArrayList result matches here because its superclass is
                                    // AbstractList. The first element alone decides whether every
                                    // element gets its own JSON, made by serialising it again.
                                    List<BaseEntity> list = (ArrayList<BaseEntity>) result;
                                    if (list.size() > 0) {
                                        if (list.get(0).getClass().getSuperclass().equals(BaseEntity.class)) {
                                            for (BaseEntity object : list) {
                                                object.androidJsonObject = JsonUtil.toJson(object);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {//无法将当前返回参数解析成当前model
                                e.printStackTrace();
                                // Any error in parsing or tagging is reported as 10000 and ends
                                // processing.
                                onFailure(10000, "数据解析异常");
                                return;
                            }
                            onSuccess(result, baseResponse.getMsg());
                        }
                    } else {//返回数据为空的成功
                        onSuccess(null, baseResponse.getMsg());
                    }
                } else {//操作失败
                    try {
                        // These codes toast and open the login activity instead of calling
                        // onFailure.
                        if (baseResponse.getCode() == HttpConfig.TOKEN_ENABLE_CODE
                                || baseResponse.getCode() == HttpConfig.TOKEN_OUTTIME_CODE
                                || baseResponse.getCode() == 500) {//自定义Token过期，登出为500
                            ToastUtils.toastShort(BaseApplication.appContext, "账号登录已失效，请重新登录");
                            BaseApplication.appContext.startActivity(new Intent(BaseApplication.appContext, Class.forName(BaseApplication.loginActivity)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("key_need_clearpassword",true));
                        } else {
                            onFailure(baseResponse.getCode(), baseResponse.getMsg());
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        LogUtil.e("JsonResponseHttpHandler", e);
                        // Here, unlike in HttpResponseHandler, a missing login class still reports
                        // the server's code to onFailure.
                        onFailure(baseResponse.getCode(), baseResponse.getMsg());
                    }
                }
            } else {//无法将当前返回参数解析成当前model
                onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
            }
        } else {
            onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
        }
    }

    @Override
    public void onSuccess(T response, String message) {
        onSuccess(response);
    }

    @Override
    public void onSuccess(T response) {
        // With a Pagin, only List results reach it. Other values, including null, are dropped.
        if (pagin != null) {
            if (response instanceof List) {
                try {
                    pagin.setItemData((List<T>) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            message.what = 200;
            if (response instanceof List) {
                message.obj = (List<T>) response;
            } else {
                message.obj = response;
            }
            if (handler != null) {
                handler.sendMessage(message);
            }
            // onSuccess(Message) runs whether or not a Handler was given.
            onSuccess(message);
        }
    }

    /**
     * Transport failures log the status but otherwise ignore it, the body and the parsed response,
     * and report code 10000 with the network-error string.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BaseResponse<T> response) {
        LogUtil.d("onFailure->statusCode=" + statusCode);
        onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
    }

    @Override
    public void onFailure(int resultcode, String errorMessage) {
        if (pagin != null) {
            // The Pagin receives neither the code nor the message.
            pagin.setError();
        } else {
            message.what = 400;
            message.obj = errorMessage;
            message.arg1 = resultcode;
            if (handler != null) {
                handler.sendMessage(message);
            }
            onFailure(message);
        }
    }

    /**
     * Runs only for successful replies. On failure, or when parsing throws, it returns null.
     */
    @Override
    protected BaseResponse<T> parseResponse(String responseString, boolean isFailure) {
        BaseResponse<T> response = null;
        if (!isFailure) {
            try {
                response = JsonUtil.parseObject(responseString, new com.alibaba.fastjson.TypeReference<BaseResponse<T>>() {
                });
            } catch (Exception e) {
                Log.e("JsonResponseHttpHandler", "parseResponse err:", e);
                // onSuccess then receives null and reports the failure.
            }
        }
        return response;
    }

    /**
     * Hook for failures as a Message: what is 400, obj is the error text and arg1 is the code.
     */
    public void onFailure(Message msg) {
    }

    /**
     * Hook for success as a Message: what is 200 and obj is the result, which may be null.
     */
    public void onSuccess(Message msg) {
    }

    /**
     * Returns the last parsed envelope, or null until one arrives.
     */
    public BaseResponse<T> getOriginalResponse()
    {
        return baseResponse;
    }
}

/*
 * Callback for loopj's AsyncHttpClient that decodes the raw body as UTF-8 and parses it into a
 * BaseResponse<T>. It turns the data field into T using the generic argument of the given
 * TypeReference, then calls onSuccess(T, String), which forwards to onSuccess(T). Codes 500,
 * TOKEN_ENABLE_CODE and TOKEN_OUTTIME_CODE show a toast and restart at the login activity named by
 * BaseApplication.loginActivity, without calling onFailure. Other non-zero codes go to
 * onFailure(int, String). Local errors go there with code 10000, and transport failures go there
 * with the HTTP status and body text.
 */
package com.velrevex.app.lib.net;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class HttpResponseHandler<T> extends AsyncHttpResponseHandler implements BaseResponseHandler<T> {
    /**
     * Must be an anonymous subclass such as new TypeReference<User>(){}, since its generic
     * superclass supplies the model type.
     */
    private TypeReference<T> type = null;

    public HttpResponseHandler(TypeReference<T> type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Drops the message and forwards to onSuccess(T), the hook that subclasses override.
     */
    @Override
    public void onSuccess(T response, String message) {
        this.onSuccess(response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        String responseString;
        try {
            responseString = new String(responseBytes, "UTF-8");
            if (HttpUtil.ENABLE_LOG) {
                LogUtil.d("[HttpUtils]->response:" + responseString);
            }
            BaseResponse baseResponse = JsonUtil.parseObject(responseString, new TypeReference<BaseResponse<T>>() {
            });
            // Example: a body with code 0 and data 5 under TypeReference<Double> yields
            // onSuccess(5.0, msg).
            if (baseResponse.getCode() == 0) {
                if (baseResponse.getData() != null && !"".equals(baseResponse.getData().toString().trim())) {//数据不为空
                    // The data is cast, not converted, for String, Boolean and Integer, so it must
                    // already match the declared type. Double accepts any number.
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
                        onSuccess(JsonUtil.parseObject(baseResponse.getData().toString(), type), baseResponse.getMsg());
                    }
                } else {//返回数据为空的成功
                    onSuccess(null, baseResponse.getMsg());
                }
            } else {
                try {
                    if(baseResponse.getCode() == 500 || baseResponse.getCode() == HttpConfig.TOKEN_ENABLE_CODE || baseResponse.getCode() == HttpConfig.TOKEN_OUTTIME_CODE)
                    {//自定义Token过期，登出为500
                        ToastUtils.toastShort(BaseApplication.appContext, "账号登录已失效，请重新登录");
                        // The login class name is resolved by reflection. The new-task flag is
                        // needed because the activity is started from the application context. A
                        // missing class is only printed, so neither outcome reaches onFailure.
                        BaseApplication.appContext.startActivity(new Intent(BaseApplication.appContext, Class.forName(BaseApplication.loginActivity)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("key_need_clearpassword",true));
                    }
                    else
                    {
                        onFailure(baseResponse.getCode(), baseResponse.getMsg());
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.e("onSuccess", e);
            onFailure(10000, e.getMessage());
        } catch (Exception e) {//无法将当前返回参数解析成当前model
            e.printStackTrace();
            // This catch also takes a ClassCastException from the boxed-type casts and a failed
            // reflection on the TypeReference, all reported as 10000.
            onFailure(10000, e.getMessage());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        String responseString = null;
        // A body on failure is passed through as the error text, with the real HTTP status.
        if (responseBytes != null) {
            try {
                responseString = new String(responseBytes, "UTF-8");
                onFailure(statusCode, responseString);
            } catch (UnsupportedEncodingException e) {
                onFailure(10000, "onSuccess has error:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        } else {
            // No body gives code 10000 with the network-error string from resources.
            onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
        }
    }

    /**
     * Empty hook for subclasses. response is null when the server sent no data.
     */
    @Override
    public void onSuccess(T response) {

    }

    /**
     * Empty hook for subclasses, receiving either the server's code or a local code of 10000.
     */
    @Override
    public void onFailure(int resultcode, String error) {

    }
}

/*
 * Turns android-async-http byte responses into string callbacks. A UTF-8 body is parsed as a
 * BaseResponse. Code 0, or a reply that cannot be read as one, reaches onSuccess(String) as raw
 * text, and any other code goes to onFailure(int, String). Codes 500 and the two token codes also
 * show a toast and open the login activity named in BaseApplication, clearing the task, before
 * onFailure runs. Errors of its own are reported with code 10000, and upload progress is turned
 * into a percentage string.
 */
package com.velrevex.app.lib.net;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;

public class CommonHttpResponseHandler extends AsyncHttpResponseHandler {


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        // A successful status with no body is reported as failure 10000.
        if (binaryData != null) {
            String response = null;
            try {
                response = new String(binaryData, "UTF-8");

                BaseResponse<String> result = (BaseResponse<String>) JsonUtil.parseObject(response, new TypeReference<BaseResponse<String>>() {
                });

                if (result != null && result instanceof BaseResponse) {
                    // Any code other than 0 counts as a failure, even though the HTTP status was a
                    // success.
                    if (result.getCode() != 0) {
                        if (result.getCode() == 500 || result.getCode() == HttpConfig.TOKEN_ENABLE_CODE || result.getCode() == HttpConfig.TOKEN_OUTTIME_CODE) {
                            ToastUtils.toastShort(BaseApplication.appContext, "账号登录已失效，请重新登录");
                            // The login class is looked up by name. If the lookup fails, the
                            // exception is caught below and the caller gets onFailure(10000, ...)
                            // instead of the server's code.
                            BaseApplication.appContext.startActivity(new Intent(BaseApplication.appContext, Class.forName(BaseApplication.loginActivity))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("key_need_clearpassword",true));
                        }
                        onFailure(result.getCode(), result.getMsg());
                        return;
                    }

                }

                // A null parse result also reaches this point, so unparseable JSON is still passed
                // on as a success.
                if (HttpUtil.ENABLE_LOG) LogUtil.i("[HttpUtils]->response=" + response);
                onSuccess(response);
            } catch (ClassCastException ex) {
                ex.printStackTrace();
                onSuccess(response);
            } catch (Exception ex) {
                onFailure(10000, "onSuccess has error:" + ex.getLocalizedMessage());
                ex.printStackTrace();
            }

        } else {
            onFailure(10000, "responseBody is null");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

        if (binaryData != null) {
            try {
                // The HTTP status becomes the code and the error body becomes the message.
                onFailure(statusCode, new String(binaryData, "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                onFailure(10000, "onFailure has error:" + ex.getLocalizedMessage());
                ex.printStackTrace();
            }
        } else {
            // With no body, the Throwable's message is used with code 10000.
            onFailure(10000, error.getLocalizedMessage());
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Zero or unknown sizes are skipped, which also avoids dividing by zero. For example, 1 of
        // 3 bytes gives 33.33 and 512 of 2048 gives 25. The output uses the default locale's
        // number format.
        if (bytesWritten > 0 && totalSize > 0) {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);//小数点后两位
            onProgress(numberFormat.format((float) bytesWritten / totalSize * 100));
        }
    }

    protected void onProgress(String result) {
    }

    /**
     * Hook for application-level failures, including code 10000 for errors raised by this class.
     */
    protected void onFailure(int code, String msg) {
    }

    protected void onSuccess(String response) {
    }
}

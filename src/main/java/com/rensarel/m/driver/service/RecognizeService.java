/*
 * Declares a static bank-card entry point and the ServiceListener callback pair: onResult,
 * carrying the result and an API name, and onError, carrying an error message.
 */
package com.rensarel.m.driver.service;

import android.content.Context;

/**
 * 对外提供的识别服务
 */
public class RecognizeService {

    /**
     * 识别银行卡
     */
    public static void recBankCard(Context context, String filePath, final ServiceListener listener){

    }

    /**
     * 后台服务接口
     */
    public interface ServiceListener {
        public void onResult(String result, String apiName);

        public void onError(String error);
    }
}

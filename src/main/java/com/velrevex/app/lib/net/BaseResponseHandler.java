package com.velrevex.app.lib.net;

/**
 * Callbacks for one request: start, success with or without the URL, and failure with a code and a
 * message.
 */
public interface BaseResponseHandler<T> {
    //开始请求
    void onStart();
    //请求成功
    void onSuccess(T result);
    //请求成功
    void onSuccess(T result,String url);
    //请求失败
    void onFailure(int errorCode, String errorMsg);

}

/*
 * Keeps the auth token held in TokenConfig fresh before requests go out. getInstance lazily
 * creates the singleton and the shared static ACache and TokenConfig from
 * BaseApplication.appContext. updataToken compares the token's remaining time with a ten-minute
 * margin. When a refresh is due it either GETs the refresh URL with the userId or POSTs the stored
 * username and password as JSON, then stores the new token and reports through a TokenHandler.
 * hanlerSimpleToken and its sync twin wrap this for request code: they build RequestParams and
 * tell a SimplerTokenListener whether the refresh was bypassed, passed or failed.
 */
package com.velrevex.app.lib.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.cache.ACache;
import com.velrevex.app.lib.cache.MCache;
import com.velrevex.app.lib.net.HttpConfig;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.TokenHandler;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenBizManager extends MCache {
    private static TokenBizManager instance;
    /**
     * Static and filled in by getInstance, so every caller shares one cache and one token config.
     */
    private static ACache aCache;
    private static TokenConfig mTokenConfig;

    private TokenBizManager() {
    }

    /**
     * Each call re-checks all three fields, so a missing cache or config is recreated even after
     * the instance exists.
     */
    public static TokenBizManager getInstance() {
        if (instance == null) {
            instance = new TokenBizManager();
        }
        if (aCache == null) {
            aCache = ACache.get(BaseApplication.appContext);
        }
        if (mTokenConfig == null) {
            mTokenConfig = new TokenConfig(BaseApplication.appContext);
        }
        return instance;
    }

    /**
     * Defaults to isAsync = true.
     */
    public void updataToken(final TokenHandler handler) {
        updataToken(handler, true);
    }

    public void updataToken(final TokenHandler handler, final boolean isAsync) {
        // With no refresh URL configured, the handler gets onSuccess(false) and callers go on as
        // if no update were needed.
        if (TextUtils.isEmpty(BaseApplication.updataTokenURL)) {
            LogUtil.w("you forget define the url for token");
            handler.onSuccess(false);
            return;
        }
        //>10分钟不用更新
        long tim = (mTokenConfig.getTime() - new Date().getTime());
        HttpUtil.logD("updataToken","time dif=>"+tim);
        // tim is the token's remaining lifetime in ms (TokenConfig.getTime() is the moment it runs
        // out), and the refresh is skipped only when tim is at least 600000 (10 × 60 × 1000).
        long outTime =  10 * 60 * 1000;
        // With tim = 900000 (15 minutes) the method returns early; with 300000, or any negative
        // value, it goes on to request a token.
        if (tim >= outTime) {
            // Skipping still reports success, so callers continue with the stored token.
            handler.onSuccess(false);
            return;
        }
        String requestBody = null;

        // ENABLE_SIGIN chooses the refresh request: a GET carrying userId, or a POST of the stored
        // credentials.
        if (HttpConfig.ENABLE_SIGIN) {
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("userId", mTokenConfig.getUserId());
            HttpUtil.setAsyncHttpHeaders(false, parameters);
            HttpUtil.getInstance(isAsync).get(BaseApplication.mAppContext,HttpConfig.getGetUrl(BaseApplication.updataTokenURL, parameters), new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The raw body is decoded as UTF-8 before JSON parsing.
                        String successContent = new String(responseBody, "utf-8");
                        HttpUtil.logD("updataToken", "[更新token]返回数据=" + successContent);
                        // fastjson needs the anonymous TypeReference subclass to keep the String
                        // type of data.
                        BaseResponse<String> response = JSON.parseObject(successContent,
                                new TypeReference<BaseResponse<String>>() {
                                });
                        // Code 0 means success, and in this branch data is the token string
                        // itself.
                        if (response.getCode() == 0) {
                            String token = response.getData();
                            mTokenConfig.setToken(token);
                            // The stored time becomes the moment of this refresh.
                            mTokenConfig.setTime((new Date()).getTime());
                            handler.onSuccess(true);
                        } else if (response.getCode() == 200 || response.getCode() == 500) {
                            ToastUtils.toastShort(BaseApplication.appContext, "账号登录已失效，请重新登录");
                            // If loginActivity names no loadable class, Class.forName throws and
                            // the catch reports code 10000.
                            Intent intent = new Intent(BaseApplication.appContext, Class.forName(BaseApplication.loginActivity));
                            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the
                            // application context, and CLEAR_TASK drops the existing back stack.
                            BaseApplication.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("key_need_clearpassword", true));
                        } else {
                            // Any other code is passed on with the server's message.
                            handler.onFailure(response.getCode(), response.getMsg());
                        }
                    } catch (Exception e) {
                        // A parse error or null response lands here and is reported with the same
                        // code 10000 as a transport failure.
                        e.printStackTrace();
                        handler.onFailure(10000, "网络连接异常");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    HttpUtil.logD("updataToken", "onFailure");
                    // Transport failures and parse failures look the same to the handler.
                    handler.onFailure(10000, "网络连接异常");
                }
            });
        } else {

            // Clears all headers on the client before building fresh ones for the credential post.
            HttpUtil.getInstance(isAsync).removeAllHeaders();
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("username", mTokenConfig.getUserName());
            parameters.put("password", mTokenConfig.getPassword());
            // The value is the string "false".
            parameters.put("isToken", "false");
            HttpUtil.setAsyncHttpHeaders(false, parameters);
            // Serialized after setAsyncHttpHeaders, so anything that call puts into the map is
            // sent in the body too.
            requestBody = JsonUtil.toJson(parameters);
            HttpUtil.getInstance(isAsync)
                    .post(BaseApplication.mAppContext, BaseApplication.updataTokenURL, new StringEntity(requestBody, "utf-8"),
                            HttpConfig.getContentType(), new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    try {
                                        String successContent = new String(responseBody, "utf-8");
                                        HttpUtil.logD("updataToken", "successContent=" + successContent);
                                        BaseResponse<String> response = JSON.parseObject(successContent, new TypeReference<BaseResponse<String>>() {
                                        });
                                        if (response.getCode() == 0) {
                                            // Here data is itself a JSON string whose token key
                                            // holds the token, unlike the GET branch.
                                            JSONObject jsonObject = new JSONObject(response.getData());
                                            String token = jsonObject.getString("token");
                                            mTokenConfig.setToken(token);
                                            mTokenConfig.setTime((new Date()).getTime());
                                            handler.onSuccess(true);
                                        } else if (response.getCode() == HttpConfig.TOKEN_ENABLE_CODE) {
                                            ToastUtils.toastShort(BaseApplication.appContext, "账号登录已失效，请重新登录");
                                            Intent intent = new Intent(BaseApplication.appContext, Class.forName(BaseApplication.loginActivity));
                                            BaseApplication.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("key_need_clearpassword", true));
                                        } else {
                                            handler.onFailure(response.getCode(), response.getMsg());
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        handler.onFailure(10000, "网络连接异常");
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                                      Throwable error) {
                                    HttpUtil.logD("updataToken", "onFailure");
                                    handler.onFailure(10000, "网络连接异常");
                                }
                            });
        }


        // the request body carries the password, so it is not logged
        HttpUtil.logD("updataToken", BaseApplication.updataTokenURL, "--request");

    }

    /**
     * Decides whether a request needs a token refresh first, then hands the prepared RequestParams
     * to the listener. Exceptions thrown while preparing are printed and swallowed, and the
     * listener then gets no callback.
     */
    public void hanlerSimpleToken(Context content, final boolean isAsync, final Map params, final SimplerTokenListener listener) {
        try {
            // A params map with an isToken key, whatever its value, or a disabled ENABLE_TOKEN,
            // bypasses the refresh; e.g. a map carrying isToken goes straight to onNotUpdate.
            if (params.containsKey("isToken") || !HttpConfig.ENABLE_TOKEN) {
                // Headers are set before the map is copied into RequestParams, so the copy
                // reflects whatever that call changed.
                HttpUtil.setAsyncHttpHeaders(isAsync, params);
                RequestParams reParams = new RequestParams(params);
                if (listener != null) {
                    listener.onNotUpdate(reParams);
                }
            } else {
                // onUpdateSuccess fires even when updataToken skipped the request because enough
                // time remained, and isTokenTime is always passed as false.
                getInstance().updataToken(new TokenHandler() {

                    @Override
                    public void onSuccess(boolean isUpdate) {
                        // Headers are applied only after updataToken reports success, whether or
                        // not a new token was stored.
                        HttpUtil.setAsyncHttpHeaders(isAsync, params);
                        RequestParams reParams = new RequestParams(params);
                        if (listener != null) {
                            listener.onUpdateSuccess(reParams, false);
                        }
                    }


                    @Override
                    public void onFailure(int code, String message) {
                        if (listener != null) {
                            listener.onUpdateFail(code, message);
                        }
                    }
                }, isAsync);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow, with headers and the refresh both synchronous.
     */
    public void hanlerSimpleTokenSync(Context content, final Map params, final SimplerTokenListener listener) {
        try {
            // Same bypass rule as hanlerSimpleToken: an isToken key or a disabled ENABLE_TOKEN.
            if (params.containsKey("isToken") || !HttpConfig.ENABLE_TOKEN) {
                HttpUtil.setAsyncHttpHeaders(false, params);
                RequestParams reParams = new RequestParams(params);
                if (listener != null) {
                    listener.onNotUpdate(reParams);
                }
            } else {
                getInstance().updataToken(new TokenHandler() {

                    @Override
                    public void onSuccess(boolean isUpdate) {
                        HttpUtil.setAsyncHttpHeaders(false, params);
                        RequestParams reParams = new RequestParams(params);
                        if (listener != null) {
                            listener.onUpdateSuccess(reParams, false);
                        }
                    }


                    @Override
                    public void onFailure(int code, String message) {
                        if (listener != null) {
                            listener.onUpdateFail(code, message);
                        }
                    }
                }, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for both helpers: onNotUpdate when the refresh is bypassed, onUpdateSuccess after
     * updataToken reports success, refreshed or not, and onUpdateFail with updataToken's code and
     * message, 10000 for network or parse errors.
     */
    public interface SimplerTokenListener {
        public void onNotUpdate(RequestParams params);

        /**
         * Both helpers pass false for isTokenTime.
         */
        public void onUpdateSuccess(RequestParams params, boolean isTokenTime);

        public void onUpdateFail(int code, String message);
    }
}

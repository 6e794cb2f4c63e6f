/*
 * Static settings and request builders for the API. They hold the server id and key, the codes
 * that mean an expired login, and switches for signing and tokens. They turn a url plus a
 * parameter map into a signed GET url, upload url or POST body through ApiRequest.createApiRequest
 * and ApiClient. With ENABLE_SIGIN on, parameters are signed with the id and key, and the token
 * from a shared TokenConfig is added unless ENABLE_TOKEN is off or the map holds an "isToken" key.
 * With signing off, GET and upload return the bare url and POST sends the parameters as JSON. The
 * TokenConfig is built on first use from BaseApplication.appContext, which must be set by then.
 */
package com.velrevex.app.lib.net;

import android.text.TextUtils;

import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpConfig {
    public static String SERVER_ID = "YOUR_SERVER_ID";//服务器编号
    public static String SERVER_KEY = "YOUR_SERVER_KEY";//服务器秘钥
    /**
     * Used only by getUploadUrl, which overwrites it with SERVER_ID the first time it finds it
     * empty. FILE_SERVER_KEY works the same way with SERVER_KEY.
     */
    public static String FILE_SERVER_ID = "YOUR_SERVER_ID";
    public static String FILE_SERVER_KEY = "YOUR_SERVER_KEY";
    public static int TOKEN_OUTTIME_CODE = 300;//Token过期，请重新登录
    /**
     * Together with TOKEN_OUTTIME_CODE and 500, this is a server code that the response handlers
     * treat as a lost login. They toast and try to open the login activity rather than report the
     * code as a plain failure.
     */
    public static int TOKEN_ENABLE_CODE = 200;
    /**
     * Created lazily by whichever builder needs it first and then shared by all of them. It
     * supplies the token attached to signed requests.
     */
    private static TokenConfig mTokenConfig;
    public static boolean ENABLE_SIGIN = true;//是否允许校验
    public static boolean ENABLE_ADD_TOKEN = true;
    public static boolean ENABLE_SMALL_LETTER = false;
    public static boolean ENABLE_TOKEN = true;//是否使用Token

    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * Signed requests are form-encoded and unsigned ones are JSON. This matches getPostRequest,
     * which returns the raw parameter JSON when signing is off.
     */
    public static String getContentType() {
        if (ENABLE_SIGIN) {
            return CONTENT_TYPE;
        } else {
            return CONTENT_TYPE_JSON;
        }
    }

    public static String getUploadUrl(String url, Map params) {
        HttpUtil.logD("[UPLOAD]", url, params != null ? params.toString() : "");
        String tempurl = url;
        if (TextUtils.isEmpty(FILE_SERVER_ID))
        {
            FILE_SERVER_ID = SERVER_ID;
        }
        if (TextUtils.isEmpty(FILE_SERVER_KEY))
        {
            FILE_SERVER_KEY = SERVER_KEY;
        }

        if (ENABLE_SIGIN)
        {
            try
            {
                if (ENABLE_TOKEN)
                {
                    // Only the presence of the "isToken" key matters, not its value. A null map
                    // also takes the no-token branch here.
                    if (params != null && !params.containsKey("isToken"))
                    {
                        if (mTokenConfig == null)
                        {
                            mTokenConfig = new TokenConfig(BaseApplication.appContext);
                        }
                        tempurl = ApiClient.getUrl(ApiRequest.createApiRequest(url, FILE_SERVER_ID, FILE_SERVER_KEY, JsonUtil.toJson(params), mTokenConfig.getToken()));
                    }
                    else
                    {
                        tempurl = ApiClient.getUrl(ApiRequest.createApiRequest(url, FILE_SERVER_ID, FILE_SERVER_KEY, JsonUtil.toJson(params),null));
                    }
                    LogUtil.i("getUploadUrl->uploadUrl=" + tempurl);
                } else
                {
                    tempurl = ApiClient.getUrl(ApiRequest.createApiRequest(url, FILE_SERVER_ID, FILE_SERVER_KEY, JsonUtil.toJson(params),null));
                }
            } catch (UnsupportedEncodingException e)
            {
                // On this exception tempurl keeps the unsigned url that was passed in.
                e.printStackTrace();
            }
        }
        return tempurl;
    }

    public static String getPostRequest(String url, Map params) {
        String postRequest;
        String paramsJson = JsonUtil.toJson(params);
        HttpUtil.logD("[POST]", url, paramsJson);
        if (ENABLE_SIGIN)
        {
            // A null map is signed with an empty parameter string and never gets a token, even
            // with ENABLE_TOKEN on.
            if (params == null)
            {
                postRequest = ApiClient.getParamsString(ApiRequest.createApiRequest(url, SERVER_ID, SERVER_KEY, "",null));
            }
            else
            {
                if (ENABLE_TOKEN)
                {
                    if (!params.containsKey("isToken"))
                    {
                        if (mTokenConfig == null)
                        {
                            mTokenConfig =  new TokenConfig(BaseApplication.appContext);
                        }
                        postRequest = ApiClient.getParamsString(ApiRequest.createApiRequest(url, SERVER_ID, SERVER_KEY,JsonUtil.toJson(params), mTokenConfig.getToken()));
                    } else
                    {
                        postRequest = ApiClient.getParamsString(ApiRequest.createApiRequest(url, SERVER_ID, SERVER_KEY, JsonUtil.toJson(params),null));
                    }
                } else
                {
                    postRequest = ApiClient.getParamsString(ApiRequest.createApiRequest(url, SERVER_ID, SERVER_KEY, JsonUtil.toJson(params),null));
                }

            }
        } else
        {
            postRequest = paramsJson;
        }
        HttpUtil.logD("[POST]", url, postRequest);
        return postRequest;
    }

    /**
     * Unlike the other builders, GET passes the map itself to createApiRequest, not its JSON, when
     * params are given.
     */
    public static String getGetUrl(String url, Map params) {
        String tempurl;
        if (ENABLE_SIGIN)
        {
            {
                try
                {
                    // The TokenConfig is created here whenever signing is on, even if ENABLE_TOKEN
                    // is off.
                    if (mTokenConfig == null)
                    {
                        mTokenConfig =  new TokenConfig(BaseApplication.appContext);
                    }
                    if (params == null)
                    {
                        HttpUtil.logD("[GET]", url, "");
                        // With null params the token is sent whenever ENABLE_TOKEN is true.
                        tempurl = ApiClient.getUrl(ApiRequest.createApiRequest(url, SERVER_ID, SERVER_KEY, "", ENABLE_TOKEN ? mTokenConfig.getToken() : null));
                    }
                    else
                    {
                        HttpUtil.logD("[GET]", url, params.toString());
                        if (ENABLE_TOKEN)
                        {
                            if (!params.containsKey("isToken"))
                            {
                                tempurl = ApiClient.getUrl(ApiRequest.createApiRequest(url, SERVER_ID, SERVER_KEY, params, mTokenConfig.getToken()));
                            } else
                            {
                                tempurl = ApiClient.getUrl(ApiRequest.createApiRequest(url, SERVER_ID, SERVER_KEY, params,null));
                            }
                        } else
                        {
                            tempurl = ApiClient.getUrl(ApiRequest.createApiRequest(url, SERVER_ID, SERVER_KEY, params,null));
                        }
                    }
                    HttpUtil.logD("[GET]", tempurl, "");
                } catch (Exception e)
                {
                    // Any exception while signing falls back to the plain url, so the request goes
                    // out unsigned instead of failing.
                    e.printStackTrace();
                    tempurl = url;
                }
            }
        } else
        {
            // Without signing, the parameters are only logged, and the returned url carries none
            // of them.
            String jsonPara = "";
            if (params != null) {
                jsonPara = JsonUtil.toJson(params);
            }
            HttpUtil.logD("[GET]", url, jsonPara);
            tempurl = url;
        }
        return tempurl;
    }


}

/*
 * Builds an unchangeable request from the caller's values plus the current time in whole seconds,
 * and computes the sign once, through AppSignUtil.getSign, when it is created. apiKey goes into
 * the sign but is not kept on the object. Because the time is taken at creation, a request that is
 * built and sent later still carries its creation time.
 */
package com.velrevex.app.lib.net;

import com.velrevex.app.lib.utils.JsonUtil;

import java.util.Map;

/**
 * A signed request: url, appId, timestamp, JSON body, optional token and the sign over them.
 */
public class ApiRequest {
    private String url;
    private String appId;
    private long timestamp;
    private String body;
    private String token;
    private String sign;

    private ApiRequest() {
    }

    /**
     * @param token null sends no token
     */
    public static ApiRequest createApiRequest(String url, String appId, String apiKey, String body, String token) {
        ApiRequest request = new ApiRequest();
        request.url = url;
        request.appId = appId;
        // Whole seconds, rounded down: 5999 ms gives 5.
        request.timestamp = System.currentTimeMillis() / 1000;
        request.body = body;
        request.token = token;
        request.sign = AppSignUtil.getSign(url, appId, request.timestamp, body, apiKey, token);
        return request;
    }

    /**
     * The body is the JSON of params.
     */
    public static ApiRequest createApiRequest(String url, String appId, String apiKey, Map params, String token) {
        // The map is turned into JSON through JsonUtil and then signed exactly like a string body.
        return createApiRequest(url, appId, apiKey, JsonUtil.toJson(params), token);
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBody() {
        return body;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }
}

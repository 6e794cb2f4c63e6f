package com.velrevex.app.lib.base;

import android.content.Context;

/**
 * The request token, the time it was stored and the account it belongs to.
 */
public class TokenConfig extends BaseConfig {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TIME = "token_time";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_OUTTIME = "token_outtime";

    public TokenConfig(Context context) {
        super(context, "token_config");
    }

    public String getToken() {
        return getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        setString(KEY_TOKEN, token);
    }

    /**
     * The moment (ms) the token runs out: the time it was stored plus its lifetime.
     */
    public long getTime() {
        return getLong(KEY_TIME, 0) + getLong(KEY_OUTTIME, 0) * 1000;
    }

    /**
     * @param time the moment (ms) the token was fetched
     */
    public void setTime(long time) {
        setLong(KEY_TIME, time);
    }

    /**
     * @param seconds how long a token stays valid after it is fetched
     */
    public void setOuttime(long seconds) {
        setLong(KEY_OUTTIME, seconds);
    }

    public String getUserId() {
        return getString(KEY_USER_ID, "");
    }

    public String getUserName() {
        return getString(KEY_USER_NAME, "");
    }

    public String getPassword() {
        return getString(KEY_PASSWORD, "");
    }
}

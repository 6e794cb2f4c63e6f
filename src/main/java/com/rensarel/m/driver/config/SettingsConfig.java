/*
 * Persists per-user settings and login data in the BaseConfig store named SettingsConfig, each
 * value under a key held in a private field. Defaults differ per key: remembering the account
 * reads true through a cached read, the other flags read false, and strings read empty except
 * login type and auth status, which read "1". putBean and getBean round-trip any Serializable
 * object through Java serialization and Base64 text under a key the caller picks, and removeBean
 * deletes that key; all three work on the inherited editor and sp handles.
 */
package com.rensarel.m.driver.config;

import android.content.Context;
import android.util.Base64;

import com.velrevex.app.lib.base.BaseConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用设置信息 类
 */
public class SettingsConfig extends BaseConfig {
    /**
     * 在应用的设置项里面
     */
    private String SETTING_MESSAGE_KEY = "SETTING_MESSAGE_KEY";
    private String SETTING_IS_REMEBER_ACCOUNT = "SETTING_IS_REMEBER_ACCOUNT";
    private String SETTING_IS_REMEBER_PASSWORD = "SETTING_IS_REMEBER_PASSWORD";
    private String KEY_USER_ACCOUNT = "KEY_USER_ACCOUNT";
    private String KEY_USER_PASSWORD = "KEY_USER_PASSWORD";
    private String KEY_USERID = "KEY_USERID";
    private String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";
    private String KEY_AUTH_STATUS = "KEY_AUTH_STATUS";
    /**
     * The saved key is KEY_CURRENT_VERSION, not the field's name; changing this text would leave
     * values already saved under the old key unread.
     */
    private String KEY_CUR_VERSION = "KEY_CURRENT_VERSION";

    public SettingsConfig(Context context) {
        super(context, "SettingsConfig");
    }

    //设置是否允许推送消息
    public void setMessage(boolean isMessage) {
        setBoolean(SETTING_MESSAGE_KEY, isMessage);
    }

    //获取是否允许推送消息
    public boolean getMessage() {
        return getBoolean(SETTING_MESSAGE_KEY, false);
    }

    //设置是否记住账号
    public void setRemeberAccount(boolean isRemeberAccount) {
        setBoolean(SETTING_IS_REMEBER_ACCOUNT, isRemeberAccount);
    }

    //获取是否记住账号
    public boolean getIsRemeberAccount() {
        // Unlike the other flags this one reads through getBooleanWithCache and defaults to true,
        // so a fresh install remembers the account until setRemeberAccount(false) is called.
        return getBooleanWithCache(SETTING_IS_REMEBER_ACCOUNT, true);
    }

    //设置是否记住密码
    public void setRemeberPassword(boolean isRemeberPwd) {
        setBoolean(SETTING_IS_REMEBER_PASSWORD, isRemeberPwd);
    }

    //获取是否记住密码
    public boolean getIsRemeberPassword() {
        return getBoolean(SETTING_IS_REMEBER_PASSWORD, false);
    }

    //登录账号
    public void setLoginAccout(String accout) {
        setString(KEY_USER_ACCOUNT, accout);
    }

    public String getLoginAccout() {
        return getString(KEY_USER_ACCOUNT, "");
    }

    //登录密码
    public void setLoginPwd(String pwd) {
        setString(KEY_USER_PASSWORD, pwd);
    }

    public String getLoginPwd() {
        return getString(KEY_USER_PASSWORD, "");
    }

    //用户id
    public void setUserID(String userID) {
        setString(KEY_USERID, userID);
    }

    public String getUserID() {
        return getString(KEY_USERID, "");
    }

    //登录类型
    public void setLoginType(String loginType) {
        setString(KEY_LOGIN_TYPE, loginType);
    }

    public String getLoginType() {
        // Defaults to "1" rather than empty, so a login type is returned even before setLoginType
        // has run; getAuthStatus below does the same.
        return getString(KEY_LOGIN_TYPE, "1");
    }

    //设置认证类型
    public void setAuthStatus(String status) {
        setString(KEY_AUTH_STATUS, status);
    }

    public String getAuthStatus() {
        return getString(KEY_AUTH_STATUS, "1");
    }

    //当前App版本号
    public void setCurVersion(String version) {
        setString(KEY_CUR_VERSION, version);
    }

    public String getCurVersion() {
        return getString(KEY_CUR_VERSION, "");
    }

    /**
     * 存储一个实现了Serializable接口对的对象
     *
     * @param key
     * @param obj
     */
    public void putBean(String key, Object obj) {
        // A null obj fails instanceof and lands in the else branch, so it throws the same
        // exception as an object that is not Serializable.
        if (obj instanceof Serializable) {// obj必须实现Serializable接口，否则会出问题
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                // writeObject walks the whole object graph; a nested field that is not
                // Serializable throws NotSerializableException, an IOException, which the catch
                // below rethrows as IllegalArgumentException.
                oos.writeObject(obj);
                // Flag 0 is Base64.DEFAULT, which pads with = and breaks lines, so the stored text
                // can span several lines; the bytes become a String in the platform default
                // charset.
                String productBase64 = new String(android.util.Base64.encode(baos.toByteArray(), 0));//将object对象转换成byte数组，并将其进行base64编码
                // 将编码后的字符串写入配置
                editor.putString(key, productBase64).commit();
            } catch (IOException e) {
                throw new IllegalArgumentException("the obj could not be serialized", e);
            }
        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
    }

    /**
     * 移除一个字段key
     *
     * @param key
     */
    public void removeBean(String key) {
        // The removal only takes effect once the commit on the next line runs.
        editor.remove(key);
        editor.commit();
    }


    /**
     * 获取一个实现了Serializable接口对的对象
     *
     * @param key
     * @return
     */
    public Object getBean(String key) {
        Object user = null;
        try {
            // A missing key comes back as the empty-string default, which the check below turns
            // into null without reaching the decoder.
            String productBase64 = sp.getString(key, "");//读取字节
            if (productBase64.equals("")) {
                return null;
            }
            // Turns the text written by putBean back into the serialized bytes before they are
            // read as an object.
            byte[] base64 = android.util.Base64.decode(productBase64.getBytes(), android.util.Base64.NO_PADDING);//base64 解码
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream iis = new ObjectInputStream(bais);//封装到流中
            // readObject needs the stored class present in a compatible form; a changed class or
            // damaged text throws, and the catch below takes it.
            user = iis.readObject();//读取对象
        } catch (Exception e) {
            // Every failure is only logged, so a null result means either no entry or an
            // unreadable one; callers cast the result and cannot tell these cases apart.
            e.printStackTrace();
        }
        return user;
    }

}

/*
 * Builds request signatures as MD5 digests over strings made from the request fields plus a secret
 * key. The map overload sorts the keys, joins them as key=value pairs and skips any "sign" entry.
 * The other overload joins url, appId, timestamp and body in a fixed order, adding the token only
 * when two HttpConfig flags allow it. Both overloads append the apiKey last and lowercase the
 * digest when HttpConfig.ENABLE_SMALL_LETTER is set.
 */
package com.velrevex.app.lib.net;

import com.velrevex.app.lib.utils.Encrypt;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppSignUtil {
	private static int signPeriod = 1 * 60 * 1000;//验证时长时间

	/**
	 * 获得签名
	 * @param apiMap appId=123456&timestamp=1444624808
	 * @param apiKey 密钥
	 * @return
	 */
	public static String getSign(Map<String, Object> apiMap, String apiKey) {
		List<String> keyList = new ArrayList<String>();
		keyList.addAll(apiMap.keySet());
		// Sorting by key makes the signature independent of the map's iteration order. For
		// example, {timestamp=1444624808, appId=123456} with key K signs
		// "appId=123456&timestamp=1444624808&apiKey=K".
		Collections.sort(keyList);
		StringBuffer signStr = new StringBuffer();
		for (String key : keyList) {
			// The sign field itself is left out, so a map that already holds a signature hashes
			// the same as one that does not.
			if (key.equals("sign"))
				continue;
			signStr.append(key).append("=").append(apiMap.get(key)).append("&");
		}
		signStr.append("apiKey=").append(apiKey);
		if(HttpConfig.ENABLE_SMALL_LETTER)return Encrypt.MD5(signStr.toString().trim()).toLowerCase();
		else return Encrypt.MD5(signStr.toString().trim());
	}

	/**
	 * 
	 * @param url
	 * @param appId
	 * @param timestamp
	 * @param body
	 * @param apiKey 密钥
	 * @param token
	 * @return
	 */
	public static String getSign(String url, String appId, Object timestamp, String body, String apiKey, String token) {

		// The URL starts the string with no separator, and the fields follow in this fixed order
		// without any sorting.
		StringBuffer apiMap = new StringBuffer(url);
		apiMap.append("&appId=").append(appId).append("&timestamp=").append(timestamp).append("&body=").append(body);

		// The token is signed only when it is present and both ENABLE_TOKEN and ENABLE_ADD_TOKEN
		// are true.
		if (token != null && HttpConfig.ENABLE_TOKEN) {
			if (HttpConfig.ENABLE_ADD_TOKEN) {
				apiMap.append("&token=").append(token);
			}
		}

		// 密钥不写入日志
		LogUtil.i("getSign="+apiMap);

		apiMap.append("&apiKey=").append(apiKey);
		
		// The digest is computed a second time for the return value, so the logged value and the
		// returned value are the same.
		if(HttpConfig.ENABLE_SMALL_LETTER){
			LogUtil.i("md5-sign="+Encrypt.MD5(apiMap.toString()).toLowerCase());
			return Encrypt.MD5(apiMap.toString()).toLowerCase();
		}
		LogUtil.i("md5-sign1111="+Encrypt.MD5(apiMap.toString()));
		return Encrypt.MD5(apiMap.toString());
	}
}

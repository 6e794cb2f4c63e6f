/*
 * Turns a JSON HTTP response into typed callbacks. parseResponse parses the body into a
 * BaseResponse envelope, and the four-argument onSuccess stores it, treats code 0 as success and
 * converts data into T with the optional TypeReference. Session-expiry codes open the login
 * screen, and other codes go to onFailure(int, String). HTTP-level failures and unparseable bodies
 * both end as local code 10000.
 */
package com.velrevex.app.lib.net;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayList;

/**
 * JsonResponseHttpHandler:json数据解析处理类，对应{@link BaseJsonHttpResponseHandler}将服务端返回的json解析然后抽取实体bean返回
 * 默认会抽取{@link BaseResponse}对象然后检查data的内容，再回调BaseResponseHandler的方法
 */
public class JsonResponseHttpHandler<T> extends
		BaseJsonHttpResponseHandler<BaseResponse<T>> implements BaseResponseHandler<T> {
	/**
	 * json数据转换的泛型类型
	 */
	private TypeReference<T> type = null;

	public JsonResponseHttpHandler() {
	}

	/**
	 * type must be an anonymous subclass such as new TypeReference<User>(){}, because onSuccess
	 * reads T from its generic superclass; without it, data is passed on unconverted.
	 */
	public JsonResponseHttpHandler(TypeReference<T> type) {
		this.type = type;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, BaseResponse<T> response) {
		if (HttpUtil.ENABLE_LOG) {
			LogUtil.d("[HttpUtils]->" + "response:" + rawJsonResponse);
		}
		// A null response means parseResponse skipped or failed to parse the body, and it is
		// reported as code 10000 with the network-error string resource.
		if(response!=null){
			if (response instanceof BaseResponse) {
			baseResponse = (BaseResponse<T>) response;
			if (baseResponse.getCode() != 0) {
				try {
					if(baseResponse.getCode()==500 || baseResponse.getCode() == HttpConfig.TOKEN_ENABLE_CODE || baseResponse.getCode() == HttpConfig.TOKEN_OUTTIME_CODE){
						// login expired: send the user back to the login screen
						ToastUtils.toastShort(BaseApplication.appContext,"账号登录已失效，请重新登录");
						// The login activity is loaded by the class name in
						// BaseApplication.loginActivity. NEW_TASK is needed to start it from the
						// application context, and CLEAR_TASK drops the back stack. No onFailure
						// is sent on this path.
						BaseApplication.appContext.startActivity(new Intent(BaseApplication.appContext, Class.forName(BaseApplication.loginActivity))
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK)
								.putExtra("key_need_clearpassword", true));
					}else{
						// failure
						onFailure(baseResponse.getCode(), baseResponse.getMsg());
					}
				} catch (ClassNotFoundException e) {
					// This is reached only when that class name cannot be loaded, and it falls
					// back to the ordinary failure callback.
					e.printStackTrace();
					LogUtil.e(JsonResponseHttpHandler.class.getSimpleName(),e);
					// failure
					onFailure(baseResponse.getCode(), baseResponse.getMsg());

				}
			} else {
				// Data that is null or whose string form is blank, such as "  ", counts as success
				// with a null result.
				if (baseResponse.getData() != null && !"".equals(baseResponse.getData().toString().trim())) {
					// success
					if (type == null) {
						onSuccess((T) baseResponse.getData(), baseResponse.getMsg());
						return;
					}
					// For new TypeReference<List<User>>(){}, actualTypeArguments[0] is the
					// ParameterizedType List<User>, which matches none of the class checks and
					// falls to the parsing branch.
					ParameterizedType parameterizedType = (ParameterizedType) type.getClass().getGenericSuperclass();
					Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
					// String, Boolean and Integer are cast from data as-is, so data must already hold
					// that boxed type. Double accepts any number.
					if(actualTypeArguments[0].equals(String.class)) {
						onSuccess((T) baseResponse.getData(), baseResponse.getMsg());
					}else if(actualTypeArguments[0].equals(Boolean.class)) {
						onSuccess((T) ((Boolean) baseResponse.getData()), baseResponse.getMsg());
					}else if(actualTypeArguments[0].equals(Integer.class)) {
						onSuccess((T) ((Integer) baseResponse.getData()), baseResponse.getMsg());
					}else if(actualTypeArguments[0].equals(Double.class)) {
						// For example, an Integer 3 in data becomes 3.0.
						onSuccess((T) Double.valueOf(((Number) baseResponse.getData()).doubleValue()), baseResponse.getMsg());
					}else{
						Object object;
						try {
							String androidJsonObject=baseResponse.getData().toString();
							object= JsonUtil.parseObject(baseResponse.getData().toString(),type);
							Class<?> superClazz=object.getClass().getSuperclass();
							// Only the direct superclass is checked, so an entity must extend
							// BaseEntity itself. A list qualifies when its class directly extends
							// AbstractList, as ArrayList does.
							if(superClazz.equals(BaseEntity.class)){
								((BaseEntity)object).androidJsonObject=androidJsonObject;
							}else if(superClazz.equals(AbstractList.class)){
								ArrayList list= (ArrayList) object;
								// Only the first element is checked, and each element then gets
								// JSON re-serialized from the parsed object rather than its raw
								// text.
								if(list.size()>0 && list.get(0).getClass().getSuperclass().equals(BaseEntity.class))
									for(Object o:list){
										((BaseEntity)o).androidJsonObject=JsonUtil.toJson(o);
									}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any parse or cast error here becomes code 10000 with a parse-error
							// message, and no success callback is made.
							onFailure(10000, "数据解析异常");
							return;
						}
						onSuccess((T) object, baseResponse.getMsg());
					}
				} else {
					// success without data
					onSuccess(null, baseResponse.getMsg());
				}
			}
			}
		}else{
			onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, BaseResponse<T> response) {
		LogUtil.d("onFailure->statusCode=" + statusCode);
		// Every HTTP-level failure, whatever its status, reaches callers as code 10000 with the
		// network-error string.
		onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
	}

	@Override
	protected BaseResponse<T> parseResponse(String rawJsonData,
			boolean isFailure) {
		BaseResponse<T> response = null;
		if (!isFailure) {
			try {
				response = JsonUtil.parseObject(rawJsonData,
						new TypeReference<BaseResponse<T>>() {
						});
			} catch (Exception e) {
				Log.e("JsonResponseHttpHandler", "parseResponse err:", e);
				// On a parse error this returns null, so onSuccess takes its null-response
				// branch.
			}
		}
		return response;
	}

	@Override
	public void onFailure(int statusCode, String errorMsg) {

	}

	@Override
	public void onSuccess(T t, String successMsg) {
		onSuccess(t);
	}

	@Override
	public void onSuccess(T t) {
	}

	/**
	 * Returns the envelope of the latest non-null parsed response, whatever its code, or null
	 * before one arrives.
	 */
	public BaseResponse<T> getOriginalResponse() {
		return baseResponse;
	}

	private BaseResponse<T> baseResponse;
}

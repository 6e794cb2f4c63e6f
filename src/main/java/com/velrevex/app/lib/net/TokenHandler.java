/*
 * Callback pair for a token operation: a boolean result, or an error code and message.
 */
package com.velrevex.app.lib.net;

/**
 * TokenHandler:token处理结果回调接口
 */
public interface TokenHandler{
	public void onSuccess(boolean success);
	public void onFailure(int errorCode, String errorMsg);
}

/*
 * Subclasses the library's file download handler. Each constructor forwards its arguments
 * unchanged to the superclass, and both completion callbacks have empty bodies. A finished or
 * failed download therefore triggers nothing unless a further subclass overrides onSuccess or
 * onFailure.
 */
package com.velrevex.app.lib.net;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * MyFileAsyncHttpResponseHandler:http文件处理子类（目前暂未实现）
 */
public class MyFileAsyncHttpResponseHandler extends
		FileAsyncHttpResponseHandler {

	public MyFileAsyncHttpResponseHandler(File file) {
		super(file);
	}

	public MyFileAsyncHttpResponseHandler(File file, boolean append) {
		super(file, append);
	}

	public MyFileAsyncHttpResponseHandler(File file, boolean append,
			boolean renameTargetFile) {
		super(file, append, renameTargetFile);
	}

	public MyFileAsyncHttpResponseHandler(File file, boolean append,
			boolean renameTargetFile, boolean autoDeleteOldFile) {
		super(file, append, renameTargetFile, autoDeleteOldFile);
	}

	public MyFileAsyncHttpResponseHandler(Context context) {
		super(context);
	}

	/**
	 * Empty, so a failed download is silently ignored.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			File file) {
	}

	/**
	 * Empty, so the downloaded file is not handed on anywhere.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
	}

}

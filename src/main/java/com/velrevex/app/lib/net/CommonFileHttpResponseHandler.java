/*
 * Adapts android-async-http's file download callbacks into simpler hooks that receive only the
 * file. Subclasses override onSuccess(File) or onFailure(File), which do nothing by default.
 * Progress is passed on to the base class and also logged.
 */
package com.velrevex.app.lib.net;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.velrevex.app.lib.utils.LogUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class CommonFileHttpResponseHandler extends FileAsyncHttpResponseHandler {
    public CommonFileHttpResponseHandler(File file) {
        super(file);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // Status code, headers and throwable are dropped, so subclasses see only the file, which
        // may hold a partial download.
        onFailure(file);
    }

    /**
     * Returns when request succeeds
     *
     * @param statusCode http response status line
     * @param headers    response headers if any
     * @param file       downloaded file
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        onSuccess(file);
    }

    protected void onSuccess(File file) {
    }

    protected void onFailure(File file) {
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Logs raw byte counts. The total can be -1 or 0 when the server sends no length.
        LogUtil.i("---onProgress---"+bytesWritten+"===="+totalSize);
    }
}

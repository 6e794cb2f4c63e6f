/*
 * Downloads a URL into a local file and reports start, success and failure to an optional
 * DownloadListener. downloadPdf makes sure the target file exists, then hands it to
 * HttpUtil.download through a CommonFileHttpResponseHandler subclass. Each callback of that
 * subclass first runs the base handler and then forwards to the listener.
 */
package com.rensarel.m.driver.util;

import com.velrevex.app.lib.net.CommonFileHttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;

import java.io.File;
import java.io.IOException;

public class PdfDownloader {

    public static void downloadPdf(String url, String PdfFilePath, final DownloadListener listener) {
        try {
            File PdfFile = new File(PdfFilePath);
            if (!PdfFile.exists()) {
                // createNewFile throws IOException when the parent directory is missing; that
                // lands in the catch below and is reported as a download failure, so callers must
                // create the directory first.
                PdfFile.createNewFile() ;
            }

            HttpUtil.download(url, new CommonFileHttpResponseHandler(PdfFile) {
                @Override
                public void onStart() {
                    super.onStart();
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                protected void onSuccess(File file) {
                    super.onSuccess(file);
                    if (listener != null) {
                        listener.onDownloadComplete(file);
                    }
                }

                @Override
                protected void onFailure(File file) {
                    super.onFailure(file);
                    if (listener != null) {
                        listener.onDownloadFailure(file);
                    }
                }

                // Progress is only passed to the base handler, because DownloadListener has no
                // progress callback.
                @Override
                public void onProgress(long progress, long total) {
                    super.onProgress(progress, total);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // The failure callback gets a File built from PdfFilePath, the same path the handler
            // would have written to.
            if (listener != null) {
                listener.onDownloadFailure(new File(PdfFilePath));
            }
        }
    }

    /**
     * Callbacks a caller implements; every call site in downloadPdf skips them when the listener
     * is null.
     */
    public interface DownloadListener {

        void onStart();

        void onDownloadComplete(File PdfFile);

        void onDownloadFailure(File PdfFile);
    }

}

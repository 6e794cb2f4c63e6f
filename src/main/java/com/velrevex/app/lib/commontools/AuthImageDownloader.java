/*
 * An image downloader for Universal-Image-Loader that adds nothing to its base class, so images
 * are fetched the default way.
 */
package com.velrevex.app.lib.commontools;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Universal-Image-Loader 的图片下载器。图片地址自带签名，按默认方式下载。
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }
}

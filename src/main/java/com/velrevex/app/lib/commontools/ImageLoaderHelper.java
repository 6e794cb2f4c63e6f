/*
 * Wraps the Universal Image Loader singleton so views can show network, drawable-resource and file
 * images with a few preset option sets. initImageLoader must run once with a context before any
 * display call, because it configures the shared loader with its memory cache, disk cache and
 * downloader. getInstance hands out one lazily created helper, and most display overloads build or
 * pick a DisplayImageOptions and then reach the loader's displayImage. The helper keeps mutable
 * option state that later calls reuse: the usual options, built once, and the custom options,
 * which several methods overwrite for every caller.
 */
package com.velrevex.app.lib.commontools;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.utils.FileUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.io.File;

/**
 * 图片加载类
 */
public class ImageLoaderHelper {
    /**
     * Selectors for displayImage(ImageView, String, int); any other value makes that method load
     * nothing.
     */
    public static final int OPTIONS_DEFAULT = 1;
    public static final int OPTIONS_USUAL = 2;
    public static final int OPTIONS_CUSTOM = 3;
    public static final int OPTIONS_NULL = 4;

    /**
     * All three placeholders point at the same mipmap, so the empty-URI, failure and loading
     * states look identical.
     */
    public static final int EMPTY_IMAGE_URI_ID = R.mipmap.home_image;
    public static final int FAIL_IMAGE_URI_ID = R.mipmap.home_image;
    public static final int LOADING_IMAGE_URI_ID = R.mipmap.home_image;

    public static final int CONNECT_TIME_OUT = 10 * 1000;
    public static final int READ_TIME_OUT = 30 * 1000;
    /**
     * Last options built by setCustomOptions, shared by every later OPTIONS_CUSTOM display until
     * resetOptions clears it.
     */
    private DisplayImageOptions customOptions;
    /**
     * Built on the first OPTIONS_USUAL display and reused afterwards.
     */
    private DisplayImageOptions imageOptions;

    private static ImageLoaderHelper instance = null;
    /**
     * Set by the constructor and again by initImageLoader, both times to the library singleton.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader mImageLoader = null;
    private Context context = BaseApplication.appContext;
    /**
     * Filled by initImageLoader with the app cache directory carrying the image_cache suffix.
     */
    private static String CACHE_PATH = null;
    private static String CACHE_FILE_NAME = "image_cache";

    /**
     * Only fetches the library singleton; configuring it is left to initImageLoader.
     */
    private ImageLoaderHelper() {
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from creating a
     * second helper.
     */
    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化通用option二
     */
    private void initUsualImageOptions() {
        // Builds once and keeps the first instance; these options cache on disk but not in memory.
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(
                    EMPTY_IMAGE_URI_ID).showImageOnFail(FAIL_IMAGE_URI_ID).showImageOnLoading(LOADING_IMAGE_URI_ID)
                    .cacheOnDisk(true).cacheInMemory(false).build();
        }
    }

    private DisplayImageOptions getDefaultImageOptions() {
        // Returns a new object on every call, caching in memory and on disk, with no placeholders.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .build();
        return defaultOptions;
    }

    /**
     * 设置自定义的options
     *
     * @param emptyUriId 在imageUri为空,或者加载失败显示图片 由于只有两个,就省的设置两个imageUri了
     * @param failOnId   imaUri加载失败图片
     */
    public void setCustomOptions(int emptyUriId, int failOnId) {
        // Each call replaces the shared options, so the most recent caller's placeholders apply to
        // every later OPTIONS_CUSTOM display.
        customOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(emptyUriId).showImageOnFail(failOnId)
                .cacheOnDisk(true).cacheInMemory(true).build();
    }

    /**
     * 初始化imageLoader
     *
     * @param context 上下文
     */
    public static void initImageLoader(Context context) {
        // Passing this File to UnlimitedDiskCache below makes it the disk cache location.
        CACHE_PATH = FileUtils.getAppCacheDirWithSuffix(context, CACHE_FILE_NAME);
        File file = new File(CACHE_PATH);
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Priority 3 is below Thread.NORM_PRIORITY (5), so loading threads yield to
        // normal-priority threads.
        config.threadPriority(3);
        // 设置本地保存图片最大数目
        config.diskCacheFileCount(200);
        // Keeps one decoded size per URI in memory; decoding a new size replaces the older entry.
        config.denyCacheImageMultipleSizesInMemory();
        // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MB LRU memory cache.
        config.memoryCache(new LruMemoryCache(10 * 1024 * 1024));
        config.memoryCacheSize(10 * 1024 * 1024);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());// 将保存的时候的URI名称用MD5加密
        // 200 * 1024 * 1024 bytes = 200 MB.
        config.diskCacheSize(200 * 1024 * 1024);
        // LIFO serves the newest queued request first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCache(new UnlimitedDiskCache(file));
        config.imageDownloader(new AuthImageDownloader(context));
        mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The library ignores a second init on an already configured loader, so a later call does
        // not change the configuration.
        mImageLoader.init(config.build());
    }

    /**
     * 根据imageview控件获取图片，没有控件
     */
    public void displayImage(ImageView imageView, String imageUrl) {
        // With no options, the loader falls back to its configured default display options.
        displayImage(imageView, imageUrl, OPTIONS_NULL);
    }

    /**
     * @param optionsType 需要初始化一种，默认为空处理
     */
    public void displayImage(ImageView imageView, String imageUrl, int optionsType) {
        // A null or empty URL is logged and dropped, so the view keeps whatever it showed before
        // and no empty-URI placeholder is applied.
        if(TextUtils.isEmpty(imageUrl)){
            LogUtil.e("displayImage imageUrl is empty~!");
            return;
        }
        switch (optionsType) {
            case OPTIONS_DEFAULT:
                displayImage(imageView, imageUrl, getDefaultImageOptions());
                break;
            case OPTIONS_USUAL:
                initUsualImageOptions();
                displayImage(imageView, imageUrl, imageOptions);
                break;
            case OPTIONS_CUSTOM:
                // OPTIONS_CUSTOM needs an earlier setCustomOptions, or a method that calls it,
                // with no resetOptions in between; otherwise it throws.
                if (customOptions == null) {
                    throw new RuntimeException("customOptions is null,please setCustomOptions function ");
                } else {
                    displayImage(imageView, imageUrl, customOptions);
                }
                break;
            case OPTIONS_NULL:
                displayImage(imageView, imageUrl, null);
                break;
            default:
                // Unknown option types return without loading anything.
                break;
        }
    }

    /**
     * Builds fresh options on each call; listener must not be null, because both the failure and
     * completion callbacks call it unconditionally.
     */
    public void displayImageAppendListener(ImageView imageView, String imageUrl, final LoadListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading_progress).showImageOnFail(R.drawable.loading_progress)
                .showImageOnLoading(R.drawable.loading_placeholder).cacheOnDisk(true).cacheInMemory(true).build();
        mImageLoader.displayImage(imageUrl, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogUtil.d("ImageLoaderHelper", "displayImageAppendListener->onLoadingFailed:" + imageUri);
                listener.onFailed(view, imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                LogUtil.d("ImageLoaderHelper", "displayImageAppendListener->onLoadingComplete:" + imageUri);
                listener.onSucces(view, imageUri);
            }

            // A cancelled load reaches neither callback of listener.
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Null options route to the loader overload that uses its default display options.
     */
    public void displayImage(ImageView imageView, String uri, DisplayImageOptions options) {
        if (options != null) {
            mImageLoader.displayImage(uri, imageView, options);
        } else {
            mImageLoader.displayImage(uri, imageView);
        }
    }

    /**
     * Same null-options routing as above, but the load also reports to imageLoadingListener.
     */
    public void displayImage(ImageView imageView, String uri, DisplayImageOptions options,
                             ImageLoadingListener imageLoadingListener) {
        if (options != null) {
            mImageLoader.displayImage(uri, imageView, options, imageLoadingListener);
        } else {
            mImageLoader.displayImage(uri, imageView, imageLoadingListener);
        }
    }

    /**
     * @param drawableId 已经放在mrawble中的照片
     */
    public void displayImageByDrawable(ImageView imageView, int drawableId) {
        displayImage(imageView, "drawable://" + drawableId, getDefaultImageOptions());
    }

    public void displayImageByDrawable(ImageView imageView, int drawableId, boolean cacheImage) {
        getDefaultImageOptions();
        // cacheImage switches both caches at once; the bitmap is decoded as ARGB_8888 and drawn
        // with corners rounded by a 20-pixel radius.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheOnDisk(cacheImage).cacheInMemory(cacheImage)
                .cacheInMemory(cacheImage).cacheOnDisc(cacheImage).bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(20));
        displayImage(imageView, "drawable://" + drawableId, builder.build());
    }


    /**
     * @param customId   自定义Id
     */
    public void displayImageByDrawable(ImageView imageView, int drawableId, int customId) {
        String imageUri = "drawable://" + drawableId;
        // Overwrites the shared customOptions, using customId as both the empty and the failure
        // placeholder, which also affects later OPTIONS_CUSTOM displays.
        setCustomOptions(customId, customId);
        displayImage(imageView, imageUri, customOptions);
    }

    public void displayImageBySD(ImageView imageView, String uri) {
        displayImage(imageView, "file:///" + uri, getDefaultImageOptions());
    }

    public void displayImageBySDNoCache(ImageView imageView, String uri) {
        String imageUri = "file:///" + uri;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false);
        DisplayImageOptions options = builder.build();
        // Empties the whole disk and memory cache, not only this URI's entries, before the
        // uncached load.
        clearCache();
        mImageLoader.displayImage(imageUri, imageView, options);
    }

    /**
     * @param customId  自定义Id
     */
    public void displayImageBySD(ImageView imageView, String uri, int customId) {
        String imageUri = "file:///" + uri;
        setCustomOptions(customId, customId);
        displayImage(imageView, imageUri, customOptions);
    }

    /**
     * Blocks the calling thread until the image is fetched and decoded, so it belongs off the main
     * thread; the loader returns null when loading fails.
     */
    public Bitmap getBitmapSyloadImageSyncnc(String imageUri) {
        return mImageLoader.loadImageSync(imageUri);
    }

    public void displayImageByNetWork(ImageView imageView, String imageUri, int customId,
                                      ImageLoadingListener imageLoadingListener) {
        // Replaces the shared customOptions as setCustomOptions does, with customId for both
        // placeholders.
        setCustomOptions(customId, customId);
        displayImage(imageView, imageUri, customOptions, imageLoadingListener);
    }

    public void resetOptions() {
        // After this, OPTIONS_CUSTOM displays throw until setCustomOptions runs again.
        customOptions = null;
    }

    public void clearCache() {
        if (mImageLoader != null) {
            // Deletes the files in the disk cache directory, then empties the memory cache.
            mImageLoader.clearDiskCache();
            mImageLoader.clearMemoryCache();
        }
    }

    /**
     * Callback for displayImageAppendListener; imageId receives the image URI.
     */
    public interface LoadListener {
        public void onSucces(View view, String imageId);

        public void onFailed(View view, String imageId);
    }


}

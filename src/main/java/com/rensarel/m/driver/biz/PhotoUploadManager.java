/*
 * Uploads local photos to a file server and turns returned file ids into display and thumbnail
 * URLs. The batch entry points reset the shared result fields, send what 201 to the caller's
 * handler, and start a coordinator thread. That thread either starts one upload thread per photo
 * and waits on a latch, or sends every file in one request. Each single upload compresses the
 * photo into a temp file, posts it, stores the response by photo index and counts down the latch.
 * Once the latch reaches zero, the coordinator posts 200 if every photo succeeded, else 400, with
 * the collected responses. Id lookups and deletes report through a Handler or through EventUtils.
 */
package com.rensarel.m.driver.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.util.BitmapUtils;
import com.rensarel.m.driver.util.FileUtils;
import com.rensarel.m.driver.util.RuleUtils;
import com.velrevex.app.lib.bean.FileResponse;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.net.FileHttpResponseHandler;
import com.velrevex.app.lib.net.HttpConfig;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.JsonResponseHttpHandler;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片上传管理器类
 */
public class PhotoUploadManager {

    /**
     * Folder values a caller can pass as rId. DRIVING_LICENSE_CODE has the same value as the
     * literal the multi-file upload checks when it picks the compression argument.
     */
    public static final String PHOTO_TYPE_HEAD = "driverHeadPhoto";      //司机头像
    public static final String PHOTO_TYPE_RECEIPT_ORDER = "receiptPhoto"; //送货回单
    public static final String PHOTO_TYPE_ON_WAY = "onWayEvent";         //在途事件
    //驾驶证
    public final static String DRIVING_LICENSE_CODE = "idCard";
    //车辆执照
    public final static String VEHICLE_LICENSE_CODE = "vehicleLicense";
    //从业资格证
    public final static String VEHICLE_TRANSPORT_CODE = "optCert";
    //行驶证
    public final static String DRIVER_TRUCK_PHOTOCODE = "driverTruck";
    /**
     * Set as arg1 on every batch result, so a handler can tell upload results from other messages
     * that also use what 200 or 400.
     */
    public final static int MESSAGE_FLAG = 100;
    public final static int MESSAGE_GET_FILE_FLAG = 110;
    public final static int MESSAGE_DELETE_FILE_FLAG = 111;
    public final static int MESSAGE_SHOW_FILE_FLAG = 112;

    /**
     * Holds one count per photo in the current batch. Upload callbacks count it down and the
     * coordinator thread waits on it. Each batch call replaces it, so callbacks always count down
     * whichever latch is current.
     */
    private CountDownLatch latch;
    /**
     * Not read or written by any method shown here.
     */
    LoadingDialog mLoadingDialog;

    /**
     * Set only by uploadPhotoBeans and read inside its coordinator runnable.
     */
    private int mPhotoCount;
    /**
     * The list handed to the UI as msg.obj. The next batch call clears this same object before it
     * builds a new one.
     */
    private ArrayList<UploadFileResponse> fileResponseList;
    /**
     * Maps photo index to upload response. Upload threads write it through putUploadResult, and
     * getUpFiles reads it after the latch opens.
     */
    private SparseArray<UploadFileResponse> fileResponseAry;

    /**
     * Maps local path to the outcome of that path's last upload (true on success, false on
     * failure). The map is synchronized because upload threads write it concurrently.
     */
    private Map<String, Boolean> photoUpMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    private static PhotoUploadManager mInstance;
    private Handler uiHandler;

    /**
     * Counts successful uploads in the current batch. Each batch call replaces it, and the final
     * count is compared with the photo count to choose 200 or 400.
     */
    private AtomicInteger mAtoCount = new AtomicInteger(0);
    /**
     * Bound to the looper of the thread that first builds the singleton. uploadPhoto sends it what
     * 201, which matches neither branch, so nothing is logged or counted. A what 1 message would
     * also increment mAtoCount and change the 200/400 outcome.
     */
    private Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LogUtil.d("---正在上传 ---当前成功数量：" + mAtoCount.incrementAndGet());
            } else if (msg.what == 2) {
                LogUtil.d("---上传文件有失败任务--");
            }
        }
    };

    /**
     * Creates the single shared instance lazily. Every caller shares latch, mAtoCount,
     * fileResponseAry and uiHandler. A batch started before the previous one finishes replaces
     * those fields while the earlier callbacks are still writing to them.
     */
    public static PhotoUploadManager getInstance() {
        if (mInstance == null) {
            synchronized (PhotoUploadManager.class) {
                if (mInstance == null) {
                    mInstance = new PhotoUploadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 批量上传入口
     * @param context Context
     * @param rId 上传的类型
     * @param localPhotos 本地图片集合
     * @param otherParams 其他参数
     * @param uiHandler UI处理handler
     */
    public void uploadPhotoBeans(final Context context, final String rId, final List<LocalPhotoBean> localPhotos,
                                 final Map<String, Object> otherParams, final Handler uiHandler) throws InterruptedException {
        // This empties the list object that the previous batch sent as msg.obj, so a receiver that
        // keeps the results must copy them.
        if (null != fileResponseList) {
            fileResponseList.clear();
        }
        this.uiHandler = uiHandler;
        // The caller gets 201 before any work starts. Results arrive later on the same handler as
        // 200 or 400.
        this.uiHandler.sendEmptyMessage(201);
        // Throws if localPhotos is null.
        mPhotoCount = localPhotos.size();
        LogUtil.d("---上传照片数：" + mPhotoCount);
        fileResponseList = new ArrayList<>(mPhotoCount);
        fileResponseAry = new SparseArray<>();
        mAtoCount = new AtomicInteger(0);
        // With zero photos the latch starts at 0. await returns at once, and 0 successes equals 0
        // photos, so the UI gets 200 with an empty list.
        latch = new CountDownLatch(mPhotoCount);//每张进行倒计数
        // The coordinator runs on its own thread so latch.await never blocks the caller's thread.
        executeOnce(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPhotoCount; i++) {
                    String photoPath = localPhotos.get(i).photoPath;
                    String fileName = RuleUtils.createFileUUID(localPhotos.get(i).photoName);
                    // A null name from createFileUUID becomes "", so the temp file becomes ".jpg"
                    // and the server receives an empty fileName.
                    fileName = (fileName == null) ? "" : fileName;
                    if (!TextUtils.isEmpty(photoPath)) {
                        // Each photo uploads on its own thread, and the index keeps results tied
                        // to their photo position whatever order they finish in. Progress goes to
                        // mHandler, not uiHandler.
                        uploadPhotoInSingleThread(i, context, rId, fileName, photoPath, otherParams, mHandler);
                    } else {
                        // 没有路径的照片不上传，也要计数，否则会一直等待
                        latch.countDown();
                    }
                }
                // Returns only after every photo has counted down, whether it succeeded, failed or
                // was skipped. If any callback never fires, this thread waits forever.
                try {
                    latch.await();//等待所有线程执行完回调
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //uiHandler反馈,回调结果数据
                LogUtil.d("---mAtoCount---" + mAtoCount.intValue() + ",count=" + mPhotoCount);
                // Skipped photos count down but never increment mAtoCount. Example: 3 photos, one
                // with an empty path, two uploaded: the latch goes 3 to 0, mAtoCount is 2, 2 is
                // not 3, so the UI gets 400 with two entries.
                if (mAtoCount.get() == mPhotoCount) {
                    Message msg = PhotoUploadManager.this.uiHandler.obtainMessage(200);
                    // The cast holds because getUpFiles always builds an ArrayList.
                    fileResponseList = (ArrayList<UploadFileResponse>) getUpFiles();
                    msg.obj = fileResponseList;
                    msg.arg1 = MESSAGE_FLAG;
                    PhotoUploadManager.this.uiHandler.sendMessage(msg);
                    photoUpMap.size();
                } else {//有失败任务，取已经上传成功的数据
                    Message msg = PhotoUploadManager.this.uiHandler.obtainMessage(400);
                    fileResponseList = (ArrayList<UploadFileResponse>)getUpFiles();
                    msg.obj = fileResponseList;
                    msg.arg1 = MESSAGE_FLAG;
                    PhotoUploadManager.this.uiHandler.sendMessage(msg);
                }
                // Resets the counter so late reads see 0. The next batch replaces the counter
                // anyway.
                mAtoCount.set(0);
                LogUtil.d("---上传已完成---END");
            }
        });
    }


    /**
     * Sends all paths in a single multi-file request instead of one thread per photo. No latch is
     * used; the HTTP callback posts the result directly to uiHandler.
     */
    public void uploadPhotosOnce(final Context context, final String rId, final List<String> localPhotoPaths,
                              final HashMap<String, Object> otherParams, final Handler uiHandler) throws InterruptedException {
        if (null != fileResponseList) {
            fileResponseList.clear();
        }
        this.uiHandler = uiHandler;
        this.uiHandler.sendEmptyMessage(201);
        int size = localPhotoPaths.size();
        LogUtil.d("[uploadPhotosOnce]---上传照片数："+size);
        fileResponseList = new ArrayList<>(size);
        fileResponseAry = new SparseArray<>();
        mAtoCount = new AtomicInteger(0);
        executeOnce(new Runnable() {
            @Override
            public void run() {
                // Resolves to the private overload, because otherParams is a HashMap, which
                // matches Map and not SparseArray.
                uploadPhotos(context, rId, localPhotoPaths, otherParams, uiHandler);
                LogUtil.d("[uploadPhotosOnce]---上传已完成---END");
            }
        });
    }

    /**
     * 同多个文件
     * @param context
     * @param rId 上传的类型
     * @param localPhotoPaths 本地路径集合
     * @param otherParams 其他参数（文件参数）
     * @param uiHandler
     * @throws InterruptedException
     */
    public void uploadPhotos(final Context context, final String rId, List<String> localPhotoPaths,
                             SparseArray<HashMap<String, Object>> otherParams, final Handler uiHandler) throws InterruptedException {
        if (null != fileResponseList) {
            fileResponseList.clear();
        }
        this.uiHandler = uiHandler;
        this.uiHandler.sendEmptyMessage(201);

        int count = localPhotoPaths.size();
        LogUtil.d("---上传照片数："+count);
        fileResponseList = new ArrayList<>(count);
        fileResponseAry = new SparseArray<>();
        mAtoCount = new AtomicInteger(0);
        latch = new CountDownLatch(count);
        executeOnce(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    String localPhotoPath = localPhotoPaths.get(i);
                    // Gives null when the caller passed no SparseArray or no entry exists for this
                    // index.
                    HashMap<String, Object> otherParam = (otherParams == null) ? null : otherParams.get(i);
                    String fileName = RuleUtils.createFileUUID(localPhotoPath);
                    // Every path is uploaded, including empty ones, and each callback counts the
                    // latch down once.
                    uploadPhotoInSingleThread(i, context, rId, fileName, localPhotoPath, otherParam, mHandler);
                }

                try {
                    latch.await();//等待所有线程执行完回调
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //uiHandler反馈,回调结果数据
                LogUtil.d("---mAtoCount---" + mAtoCount.intValue() + ",count=" + count);
                // Any failed upload leaves mAtoCount below count, so the UI gets 400 with the
                // successful entries plus null slots for the failures.
                if (mAtoCount.get() == count) {
                    Message msg = PhotoUploadManager.this.uiHandler.obtainMessage(200);
                    fileResponseList = (ArrayList<UploadFileResponse>) getUpFiles();
                    msg.obj = fileResponseList;
                    msg.arg1 = MESSAGE_FLAG;
                    PhotoUploadManager.this.uiHandler.sendMessage(msg);
                    photoUpMap.size();
                } else {//有失败任务，取已经上传成功的数据
                    Message msg = PhotoUploadManager.this.uiHandler.obtainMessage(400);
                    fileResponseList = (ArrayList<UploadFileResponse>)getUpFiles();
                    msg.obj = fileResponseList;
                    msg.arg1 = MESSAGE_FLAG;
                    PhotoUploadManager.this.uiHandler.sendMessage(msg);
                }
                mAtoCount.set(0);
                LogUtil.d("---上传已完成---END");
            }
        });
    }

    /**
     * 同多个文件
     * @param context
     * @param rId 上传的类型
     * @param localPhotoPaths 本地路径集合
     * @param otherParams 其他参数（文件参数）
     * @param uiHandler
     * @throws InterruptedException
     */
    public void uploadPhotos(final Context context, final List<String> rId, List<String> localPhotoPaths,
                             SparseArray<HashMap<String, Object>> otherParams, final Handler uiHandler) throws InterruptedException {
        if (null != fileResponseList) {
            fileResponseList.clear();
        }
        if (null == rId) {
            rId.size();
        }
        this.uiHandler = uiHandler;
        this.uiHandler.sendEmptyMessage(201);

        int count = localPhotoPaths.size();
        LogUtil.d("---上传照片数："+count);
        fileResponseList = new ArrayList<>(count);
        fileResponseAry = new SparseArray<>();
        mAtoCount = new AtomicInteger(0);
        latch = new CountDownLatch(count);
        executeOnce(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    String photoPath = localPhotoPaths.get(i);
                    HashMap<String, Object> otherParam = (otherParams == null) ? null : otherParams.get(i);
                    String fileName = RuleUtils.createFileUUID(photoPath);
                    // Each photo carries its own folder, so one batch can span several folders.
                    uploadPhotoInSingleThread(i, context, rId.get(i), fileName, photoPath, otherParam, mHandler);
                }

                try {
                    latch.await();//等待所有线程执行完回调
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //uiHandler反馈,回调结果数据
                LogUtil.d("---mAtoCount---" + mAtoCount.intValue() + ",count=" + count);
                // The same 200/400 rule as the other batches: 200 only if every photo's upload
                // succeeded.
                if (mAtoCount.get() == count) {
                    Message msg = PhotoUploadManager.this.uiHandler.obtainMessage(200);
                    fileResponseList = (ArrayList<UploadFileResponse>) getUpFiles();
                    msg.obj = fileResponseList;
                    msg.arg1 = MESSAGE_FLAG;
                    PhotoUploadManager.this.uiHandler.sendMessage(msg);
                    photoUpMap.size();
                } else {//有失败任务，取已经上传成功的数据
                    Message msg = PhotoUploadManager.this.uiHandler.obtainMessage(400);
                    fileResponseList = (ArrayList<UploadFileResponse>) getUpFiles();
                    msg.obj = fileResponseList;
                    msg.arg1 = MESSAGE_FLAG;
                    PhotoUploadManager.this.uiHandler.sendMessage(msg);
                }
                mAtoCount.set(0);
                LogUtil.d("---上传已完成---END");
            }
        });
    }


    /**
     * Reads by position in key order, so indices never stored (skipped photos) are left out.
     * Failed uploads store null, so the list can hold nulls.
     */
    private List<UploadFileResponse> getUpFiles() {
        List<UploadFileResponse> uploadFiles = new ArrayList<>();
        for (int i = 0; i < fileResponseAry.size(); i++) {
            uploadFiles.add(fileResponseAry.valueAt(i));
        }
        return uploadFiles;
    }

    /**
     * Synchronized on the singleton because several upload threads put results at the same time.
     * getUpFiles reads without the lock, but only after latch.await, when each countDown has
     * already followed its put.
     */
    private synchronized void putUploadResult(int index, UploadFileResponse fileResponse) {
        fileResponseAry.put(index, fileResponse);
    }

    /**
     * Builds a new single-thread executor for each task. shutdown still lets the queued task run,
     * and then the thread ends. A batch of n photos uses n + 1 short-lived threads.
     */
    private static void executeOnce(Runnable runnable) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(runnable);
        executor.shutdown();
    }

    /**
     * 开辟线程单个上传
     *
     * @param index     图片下标
     * @param context   上下文
     * @param rId       所属类型（所属功能）
     * @param fileName  文件名
     * @param filePath  文件路径
     * @param handler   执行返回
     */
    public void uploadPhotoInSingleThread(final int index, final Context context, final String rId,
                                          final String fileName, final String filePath,
                                          final Map<String, Object> handParams, final Handler handler) {
        executeOnce(new Runnable() {
            @Override
            public void run() {
                uploadPhoto(index, context, rId, fileName, filePath, handParams, handler);
            }
        });
    }

    /**
     * 上传照片
     * @param index 图片下标
     * @param context
     * @param rId 照片类型
     * @param fileName 文件名
     * @param photoPath 文件绝对路径
     * @param handParams
     * @param handler
     */
    private void uploadPhoto(final int index, Context context, String rId, final String fileName,
                             final String photoPath, Map<String, Object> handParams, final Handler handler) {
        // In batches this handler is mHandler, whose handleMessage ignores 201.
        handler.sendEmptyMessage(201);
        // 参数
        Map<String, Object> params = new HashMap<String, Object>();
        if (null != handParams) {
            handParams.containsKey("rId");
        }
        // The server gets the app id, the folder from rId and the generated file name. handParams
        // does not affect the request.
        params.put("appId", HttpConfig.FILE_SERVER_ID);
        params.put("folder", rId);
        params.put("fileName", fileName);
        LogUtil.d("---fileName=" + fileName);
        // 生成临时头像文件
        File headPhotoFile = FileUtils.createTempFile("head_type", fileName + ".jpg");
        // Compresses the source into the temp file, which is the file actually uploaded, so the
        // original photo stays untouched.
        BitmapUtils.compressImageFile(photoPath, headPhotoFile, 2);
        // 上传文件
        FileHttpResponseHandler<ArrayList<UploadFileResponse>> fileResponseHandler = new FileHttpResponseHandler<
                ArrayList<UploadFileResponse>>(context, new TypeReference<ArrayList<UploadFileResponse>>() {
        }, headPhotoFile) {
            // A response list counts as success, and only its last element is kept, renamed and
            // given a display URL. Example: a list of 2 keeps data.get(1). An empty list still
            // counts as success but stores null at this index.
            @Override
            public void onSuccess(ArrayList<UploadFileResponse> data, String message) {
                super.onSuccess(data, message);
                if (null != data) {
                    int count = data.size();
                    if (count > 0) {
                        UploadFileResponse fileResponse = data.get(count - 1);
                        fileResponse.fileName = fileName;
                        fileResponse.url = getPhotoUrl(fileResponse.id);
                        putUploadResult(index, fileResponse);
                    } else {
                        putUploadResult(index, null);
                    }
                    photoUpMap.put(photoPath, true);
                    int curCount = mAtoCount.incrementAndGet();
                    LogUtil.d("---[成功]上传照片photoPath=" + photoPath + " ,结束----当前成功数量：" + curCount);
                    // Counts down only after the result is stored and the counter incremented, so
                    // the coordinator sees both once await returns.
                    latch.countDown();
                } else {
                    //避免fileResponseAry为null，返回空对象（count=fileResponseAry.size()）
                    UploadFileResponse fileResponse = new UploadFileResponse();
                    fileResponse.fileName = fileName;
                    putUploadResult(index, fileResponse);
                    photoUpMap.put(photoPath, true);
                    int curCount = mAtoCount.incrementAndGet();
                    LogUtil.d("---[成功]上传照片photoPath=" + photoPath + " ,结束----当前成功数量：" + curCount);
                    latch.countDown();
                }

            }

            @Override
            public void onFailure(int code, String message) {
                // Stores null and leaves mAtoCount unchanged, so the batch ends with 400 while
                // keeping its index slot.
                super.onFailure(code, message);
                photoUpMap.put(photoPath, false);
                putUploadResult(index, null);
                LogUtil.d("---[失败]上传照片photoPath=" + photoPath + ",结束---失败原因：" + code + "," + message);
                latch.countDown();
            }

            @Override
            protected void onProgress(String progress) {
                super.onProgress(progress);
            }
        };
        // The request is issued on this upload's own executor thread, with the compressed temp
        // file as the file sent.
        HttpUtil.uploadFileSync(context, URL.URL_FILE_UPLOAD, headPhotoFile.getAbsolutePath(), params,
                fileResponseHandler);
    }

    /**
     * 上传照片
     */
    private void uploadPhotos(Context context, String rId, List<String> filePaths, Map<String, Object> handParams, final Handler handler) {
        handler.sendEmptyMessage(201);
        // 参数
        Map<String, Object> params = new HashMap<String, Object>();
        if (null != handParams && handParams.containsKey("rId")) {
            handParams.get("rId").toString();
        }
        params.put("folder", rId);
        // For an empty or null list nothing is uploaded and the UI gets 200 with an empty list.
        if (filePaths == null || filePaths.size() <= 0) {
            LogUtil.w("批量上传量文件：没有发现需要上传的照片！");
            Message msg = handler.obtainMessage(200);
            msg.obj = new ArrayList<UploadFileResponse>();
            msg.arg1 = MESSAGE_FLAG;
            handler.sendMessage(msg);
            return;
        }
        int fileSize = filePaths.size();
        // A path with no file on disk leaves a null slot at its index, and that null is passed on
        // to the handler and the request.
        File[] files = new File[fileSize];
        for (int i = 0; i < fileSize; i++) {
            String filePath = filePaths.get(i);
            File file = new File(filePath);
            if (file.exists()) {
                // The temp names temp_0.jpg, temp_1.jpg and so on are the same on every call, so a
                // new batch overwrites the previous batch's temp files.
                File newFile = FileUtils.createTempFile("head_type", "temp_" + i + ".jpg");

                //在列表要显示的照片，缩小照片比率
                if ("idCard".equals(rId)){
                    BitmapUtils.compressImageFile(filePath, newFile, 2);
                } else {
                    BitmapUtils.compressImageFile(filePath, newFile, 1);
                }
                files[i] = newFile;
            }
        }
        // 上传文件
        FileHttpResponseHandler<ArrayList<UploadFileResponse>> fileResponseHandler = new FileHttpResponseHandler<
                ArrayList<UploadFileResponse>>(context, new TypeReference<ArrayList<UploadFileResponse>>() {
        }, files) {
            @Override
            public void onSuccess(ArrayList<UploadFileResponse> data, String message) {
                super.onSuccess(data, message);
                if (null != data) {
                    int fileCount = data.size();
                    if (fileCount > 0) {
                        // Only the last response gets its url set; earlier entries keep whatever
                        // url the server returned.
                        UploadFileResponse fileResponse = data.get(fileCount - 1);
                        fileResponse.url = getPhotoUrl(fileResponse.id);
                    }
                    LogUtil.d("---[成功]批量上传照片结束，当前成功数量：" + fileCount);
                    Message msg = uiHandler.obtainMessage(200);
                    // The server's list itself becomes the result and replaces the list that
                    // uploadPhotosOnce created.
                    fileResponseList = data;
                    msg.obj = fileResponseList;
                    msg.arg1 = MESSAGE_FLAG;
                    uiHandler.sendMessage(msg);
                } else {
                    // Null data still reports 200, but with obj left null instead of a list.
                    Message msg = uiHandler.obtainMessage(200);
                    msg.arg1 = MESSAGE_FLAG;
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                Message msg = uiHandler.obtainMessage(400);
                // This path never fills fileResponseAry, and uploadPhotosOnce reset it, so the
                // failure message carries an empty list.
                fileResponseList = (ArrayList<UploadFileResponse>) getUpFiles();
                msg.obj = fileResponseList;
                msg.arg1 = MESSAGE_FLAG;
                uiHandler.sendMessage(msg);

                LogUtil.d("---[失败]批量上传照片结束---失败原因：" + code + "," + message);
            }

            @Override
            protected void onProgress(String progress) {
                super.onProgress(progress);
            }
        };
        HttpUtil.uploadFilesSync(context, URL.URL_FILE_UPLOAD, files, params, fileResponseHandler);
    }

    /**
     * 图片加载回来以后，重新设置一下图片信息
     *
     * @param fileId 图片id
     */
    public void getFileInfoByIdSync(final String fileId, final UploadFileResponse data) {
        if (TextUtils.isEmpty(fileId)) {
            LogUtil.e("getFileInfoByIdSync ID 不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The id is sent both as the "ids" parameter and as the last path segment of the request
        // URL.
        params.put("ids", fileId);

        JsonResponseHttpHandler<List<FileResponse>> dataHandler = new JsonResponseHttpHandler<List<FileResponse>>(
                new TypeReference<List<FileResponse>>() {
                }) {
            @Override
            public void onSuccess(List<FileResponse> fResponse, String message) {
                super.onSuccess(fResponse, message);
                if (fResponse != null && fResponse.size() > 0) {
                    // With several results, only the last one is applied.
                    FileResponse fileResponse = fResponse.get(fResponse.size() - 1);
                    data.fileName = fileResponse.fileName;
                    data.fileId = fileResponse.id;
                    data.id = fileResponse.id;
                    data.url = getPhotoUrl(fileResponse.id);
                    data.thumbUrl = getPhotoThumbUrl(fileResponse.id);
                    LogUtil.i("----fileName=" + fileResponse.fileName + ",imgUrl=" + fileResponse.originalUrl);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        };
        HttpUtil.getSync(URL.URL_GET_FILES + "/" + fileId, params, dataHandler);
    }


    /**
     * 通过文件id来获取图片信息
     */
    public void getFileByIds(final String photoIds, final Handler handler) {
        if (TextUtils.isEmpty(photoIds)) {
            LogUtil.e("照片id不能为空！");
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        HttpUtil.get(URL.URL_GET_FILES + "/" + photoIds, params, new JsonResponseHttpHandler<ArrayList<FileResponse>>(
                new TypeReference<ArrayList<FileResponse>>() {
                }) {
            @Override
            public void onSuccess(ArrayList<FileResponse> data, String message) {
                super.onSuccess(data, message);
                if (null != handler) {
                    Message msg = new Message();
                    // An empty or null result still sends 200, but with obj left null.
                    if (data != null && data.size() > 0) {
                        msg.obj = data;
                    }
                    msg.arg1 = MESSAGE_GET_FILE_FLAG;
                    msg.what = 200;
                    handler.sendMessage(msg);
                } else {
                    // Without a handler the raw data is posted, even when it is null or empty.
                    MessageEvent messageEvent = new MessageEvent(200);
                    messageEvent.message = message;
                    messageEvent.data = data;
                    EventUtils.post(messageEvent);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                if (null != handler) {
                    // The failure message carries errorCode in arg2 and the error text in obj.
                    Message msg = handler.obtainMessage(400);
                    msg.arg1 = MESSAGE_GET_FILE_FLAG;
                    msg.arg2 = errorCode;
                    msg.obj = errorMessage;
                    handler.sendMessage(msg);
                } else {
                    EventUtils.post(new MessageEvent(400, errorMessage));
                }
            }
        });
    }

    /**
     * 通过文件id删除文件
     * @param fileIds 文件ID
     * @param crud rid
     */
    public void delFilesByIds(String fileIds, String crud) {
        if (!TextUtils.isEmpty(crud) && !TextUtils.isEmpty(fileIds)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            HttpUtil.get(URL.URL_GET_DELETE_FILES + "/" + fileIds + "/" + crud, params,
                    new JsonResponseHttpHandler<String>(new TypeReference<String>() {
                    }) {
                        @Override
                        public void onSuccess(String data, String message) {
                            super.onSuccess(data, message);
                            MessageEvent event = new MessageEvent();
                            event.what = 200;
                            event.arg1 = MESSAGE_DELETE_FILE_FLAG;
                            event.data = data;
                            event.message = message;
                            EventUtils.post(event);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            super.onFailure(errorCode, errorMessage);
                            MessageEvent event = new MessageEvent();
                            event.what = 400;
                            event.arg1 = MESSAGE_DELETE_FILE_FLAG;
                            event.message = errorMessage;
                            event.code = errorCode;
                            EventUtils.post(event);
                        }
                    });
        } else {
            LogUtil.e("图片文件ids和rid不能为空！");
        }
    }

    /**
     * 通过文件id获取图片路径
     */
    public static String getPhotoUrl(String photoId) {
        String url = null;
        if (TextUtils.isEmpty(photoId)) {
            LogUtil.e("照片id不能为空！");
            return url;
        }
        if (photoId.contains(",")) {
            String[] strings = photoId.split(",");
            photoId = strings[strings.length - 1];
        }
        url = HttpConfig.getGetUrl(URL.FILE_URL + "/services/file/show/" + photoId, null);
        return url;
    }

    /**
     * 根据通过文件id数组获取图片路径
     */
    public static List<String> getPhotoUrlList(String photoId) {
        List<String> urls = null;
        if (TextUtils.isEmpty(photoId)) {
            LogUtil.e("照片id不能为空！");
            return urls;
        }
        urls = new ArrayList<>();
        String[] strings = photoId.split(",");
        for (String id : strings) {
            urls.add(HttpConfig.getGetUrl(URL.URL_GET_SHOW_FILE + "/" + id, null));
        }
        return urls;
    }


    /**
     * 获取图片缩略图路径
     */
    public static String getPhotoThumbUrl(String photoId) {
        String url = null;
        if (TextUtils.isEmpty(photoId)) {
            LogUtil.e("照片id不能为空！");
            return url;
        }
        if (photoId.contains(",")) {
            String[] strings = photoId.split(",");
            photoId = strings[strings.length - 1];
        }
        url = URL.URL_GET_SHOW_THUMB_FILE + "/" + photoId;
        return url;
    }
    /**
     * An inner, non-static class, so creating one needs an enclosing instance, as in
     * getInstance().new LocalPhotoBean(name, path). uploadPhotoBeans skips a bean with an empty
     * photoPath and passes photoName to createFileUUID.
     */
    public class LocalPhotoBean {
        public String photoName;
        public String photoPath;

        public LocalPhotoBean() {
        }

        public LocalPhotoBean(String photoName, String photoPath) {
            this.photoName = photoName;
            this.photoPath = photoPath;
        }
    }

    /**
     * 产生10位随机数字串
     */
    private String randomNumStr() {
        Random rand = new Random();
        StringBuffer temp = new StringBuffer();
        String str = null;
        for (int i = 0; i < 10; i++) {
            str = String.valueOf(rand.nextInt(10));
            temp.append(str);
        }
        return temp.toString();
    }
}

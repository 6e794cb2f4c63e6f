/*
 * Handles the reply to a file upload. When onSuccess(String) receives the body, it first deletes
 * the uploaded file or files if isDelete is set, then parses the body as a BaseResponse envelope.
 * With a TypeReference, the data field is turned into T by reading the reference's generic
 * argument and is passed to onSuccess(T, String). Without one, the data is parsed as
 * UploadFileResponse and passed to onSuccess(BaseEntity). A non-zero server code, an empty body or
 * a parse error reaches onFailure(int, String). Constructors given a file or files first make a
 * temporary cache file through this(context), then delete it and keep the caller's file instead.
 */
package com.velrevex.app.lib.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpClient;
import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 专用于文件上传的回调类
 */
public class FileHttpResponseHandler<T> extends CommonHttpResponseHandler {
    /**
     * When non-null, this selects the typed parsing path. It must be an anonymous subclass such as
     * new TypeReference<User>(){} so that its generic superclass carries the model type.
     */
    private TypeReference<T> type = null;
    /**
     * The single uploaded file, deleted on success when isDelete is true. It is null for the
     * type-only and array constructors.
     */
    private File mFile;
    /**
     * Set only by the array constructor. Each element is deleted on success when isDelete is true,
     * so every element must be non-null.
     */
    private File[] mFiles;

    private boolean isDelete = true;//收到响应后是否删除上传的文件
    private Context context;
    private String fileName;

    /**
     * With no Context, no temporary file is made and nothing is deleted on success.
     */
    public FileHttpResponseHandler(TypeReference<T> type) {
        this.type = type;
    }

    /**
     * mFile becomes a new temporary cache file, or null if creation fails. type stays null, so
     * replies go through the UploadFileResponse path.
     */
    public FileHttpResponseHandler(Context context) {
        this.context = context;
        mFile = getTemporaryFile(context);
    }

    public FileHttpResponseHandler(Context context, TypeReference<T> type, File file) {
        this(context, type, true, file);
    }

    public FileHttpResponseHandler(Context context, TypeReference<T> type, File[] file) {
        this(context, type, true, file);
    }

    public FileHttpResponseHandler(Context context, boolean isDelete, File file) {
        // this(context) first creates a temporary cache file, which is deleted here before mFile
        // is pointed at the given file.
        this(context);
        this.type = null;
        this.isDelete = isDelete;
        this.context = context;
        if (mFile != null) mFile.delete();
        this.mFile = file;
    }

    public FileHttpResponseHandler(Context context, TypeReference<T> type, boolean isDelete, File[] file) {
        this(context);
        this.type = type;
        this.isDelete = isDelete;
        this.context = context;
        if (mFile != null) mFile.delete();
        // Clearing mFile leaves only the array to be deleted.
        mFile = null;
        mFiles = file;
    }

    /**
     * isDelete keeps its default of true.
     */
    public FileHttpResponseHandler(Context context, File file) {
        this(context);
        this.type = null;
        this.context = context;
        if (mFile != null) mFile.delete();
        this.mFile = file;
    }

    public FileHttpResponseHandler(Context context, TypeReference<T> type, boolean isDelete, File file) {
        this(context);
        this.type = type;
        this.isDelete = isDelete;
        this.context = context;
        if (mFile != null) mFile.delete();
        this.mFile = file;
    }

    /**
     * Creates an empty file named temp_<random>_handled in the app cache directory. On IOException
     * it logs and returns null, which is why the constructors null-check before deleting.
     */
    protected File getTemporaryFile(Context context) {
        Utils.asserts(context != null, "Tried creating temporary file without having Context");
        try {
            return File.createTempFile("temp_", "_handled", context.getCacheDir());
        } catch (IOException e) {
            AsyncHttpClient.log.e("FileHttpResponseHandler", "Cannot create temporary file", e);
        }
        return null;
    }

    @Override
    protected void onSuccess(String responseString) {
        // Files are deleted before parsing, so they go even when the body cannot be parsed. Only
        // this success path deletes them; a non-zero server code and onFailure do not.
        if (isDelete) {
            if (mFile != null && mFile.exists()) {
                mFile.delete();
            }
            if (mFiles != null && mFiles.length > 0) {
                for (File file : mFiles) {
                    if (file.exists()) {
                        LogUtil.i("file:delete flag=" + file.delete());
                    }
                }
            }
        }

        BaseResponse baseResponse;
        if (!TextUtils.isEmpty(responseString)) {
            if (type != null) {
                try {
                    baseResponse = JsonUtil.parseObject(responseString, new com.alibaba.fastjson.TypeReference<BaseResponse<T>>() {
                    });
                    // Code 0 means success. Data that is null, or whose string form is blank such
                    // as "  ", gives onSuccess(null, msg).
                    if (baseResponse.getCode() == 0) {
                        if (baseResponse.getData() != null && !"".equals(baseResponse.getData().toString().trim())) {//数据不为空
                            // Example: new TypeReference<List<User>>(){} has generic superclass
                            // TypeReference<List<User>>, so argument 0 is List<User>. That matches
                            // none of the four boxed types and goes to the entity branch.
                            Type modelType = ((ParameterizedType) type.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                            if (modelType.equals(String.class)) {
                                onSuccess((T) baseResponse.getData(), baseResponse.getMsg());
                            } else if (modelType.equals(Boolean.class)) {
                                onSuccess((T) (Boolean) baseResponse.getData(), baseResponse.getMsg());
                            } else if (modelType.equals(Integer.class)) {
                                onSuccess((T) (Integer) baseResponse.getData(), baseResponse.getMsg());
                            } else if (modelType.equals(Double.class)) {
                                // Any Number is widened, so data 3 arrives as 3.0.
                                onSuccess((T) Double.valueOf(((Number) baseResponse.getData()).doubleValue()), baseResponse.getMsg());
                            } else {//实体类型
                                // Entity types are parsed again from the data's string form using
                                // the full reference type.
                                onSuccess(JsonUtil.parseObject(baseResponse.getData().toString(), type), baseResponse.getMsg());
                            }
                        } else {//返回数据为空的成功
                            onSuccess(null, baseResponse.getMsg());
                        }
                    } else {//操作失败
                        onFailure(baseResponse.getCode(), baseResponse.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception on the typed path is logged and reported to onFailure with -1.
                    LogUtil.e("", e);
                    e.printStackTrace();
                    onFailure(-1, e.getLocalizedMessage());
                }
            } else {
                // Untyped path, used by the constructors that set type to null.
                try {
                    baseResponse = JsonUtil.parseObject(responseString, new TypeReference<BaseResponse>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    baseResponse = null;
                    onFailure(-1, e.getLocalizedMessage());
                }
                // 解析失败时已回调 onFailure
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 0) {
                        UploadFileResponse response = JsonUtil.parseObject(baseResponse.getData().toString(), UploadFileResponse.class);
                        onSuccess(response);
                    } else {
                        onFailure(baseResponse.getCode(), baseResponse.getMsg());
                    }
                }
            }
        } else {
            // Reached for a null or empty body, after any files were already deleted.
            onFailure(-1, "received empty data!");
        }
    }

    /**
     * Typed success hook, empty here so callers can override it. response is null when the server
     * sent no data.
     */
    public void onSuccess(T response, String message) {

    }

    /**
     * Untyped success hook that receives the parsed UploadFileResponse.
     */
    protected void onSuccess(BaseEntity response) {

    }

    /**
     * Receives the server's code with its message, or -1 for an empty body or a local parse error.
     */
    @Override
    public void onFailure(int resultcode, String error) {

    }

    @Override
    public void onCancel() {
        super.onCancel();

    }

    public String getFileName() {
        return fileName;
    }

}

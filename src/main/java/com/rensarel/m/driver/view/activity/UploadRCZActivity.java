/*
 * Lets the user pick one person-and-truck photo and upload it for a truck. onClickAddGroupPicture
 * opens the album picker with request 20003, and onActivityResult stores the chosen path in
 * mGroupPicPath and in slot 0 of mPhotoArray and previews it. onSave requires a chosen path; if
 * the truck already has an opt_cert_photo it asks PhotoUploadManager to delete that file, and
 * otherwise it posts an event with arg1 111. onMessageEventInUI receives that event and starts
 * uploadPhotos, which reports progress to MyHandler: 201 shows the dialog, 200 previews the upload
 * or finishes, and 400 shows an error.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.PhotoUploadManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.DictionaryInfo;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.util.AlbumUtils;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.album.Album;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.FileResponse;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传人车证
 */
@BindEventBus
public class UploadRCZActivity extends BaseActivity {


    @Bind(R.id.iv_group_photo_certification)
    ImageView mGroupPhotoIv;//人车证上传
    @Bind(R.id.rl_group_photo_certification_bg)
    RelativeLayout mGroupPhotoRl;

    private MyHandler myHandler;


    /**
     * Set only in onActivityResult; verifyInput refuses to save while it is empty.
     */
    private String mGroupPicPath;//人车证照片路径
    /**
     * Rebuilt from mPhotoArray just before each upload, so it always matches the latest pick.
     */
    private ArrayList<String> mPictureList = null;

    /**
     * Keyed by photo slot; only key 0 is used, so a new pick replaces the old one instead of
     * adding a second photo.
     */
    private SparseArray<String> mPhotoArray;

    TruckResponse mModifyTruck;
    /**
     * Joined with the login user id as "userId,truckId", e.g. user 7 and truck 42 give "7,42";
     * without a "data" extra it stays empty and gives "7,".
     */
    private String truckId = "";
    LoadingDialog mLoadingDialog;
    private ArrayList<String> groupPhotoList = new ArrayList<>();//存储结果集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_rcz);
        setTitleView(true, "上传人车证", false);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        mPictureList = new ArrayList<>();
        mPhotoArray = new SparseArray<>();
        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            mModifyTruck = (TruckResponse) intent.getSerializableExtra("data");
            // The id comes from the record's id field, not its truck_id.
            truckId = mModifyTruck.id;

            if (!TextUtils.isEmpty(mModifyTruck.vehicle_license_photo)) {
                mGroupPhotoRl.setVisibility(View.GONE);
                // Placeholder and error images are set on the shared loader before the stored
                // photo is requested.
                ImageLoaderHelper.getInstance().setCustomOptions(R.mipmap.default_error, R.mipmap.default_error);
                ImageLoaderHelper.getInstance().displayImage(mGroupPhotoIv, PhotoUploadManager.getPhotoUrl(mModifyTruck.opt_cert_photo), 3);
            }
        }
        mLoadingDialog = new LoadingDialog(context);
        // Created after the views exist and passed to uploadPhotos; it holds the activity only
        // through a weak reference.
        myHandler= new MyHandler(this);
    }

    @Override
    protected void bindEvents() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventInUI(MessageEvent event) {
        if (event != null) {
            // Only the arg1 111 posted by onSave starts an upload; event.what is not checked.
            if (event.arg1 == 111) {
                try {
                    // Copies mPhotoArray values in key order, so slot 0 becomes the first picture
                    // sent.
                    formatPhotoStrList(mPhotoArray);
                    LogUtil.i("图片长度：" + mPictureList.size());

                    List<String> pathList = new ArrayList<>();
                    // One path name pairs with the single picture, and key 0 in serDataMap gives
                    // that picture its extra parameters.
                    pathList.add("driverTruck");

                    SparseArray<HashMap<String, Object>> serDataMap = new SparseArray<>();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("rId", UserBizManager.getInstance().getMLoginUserId() + "," + truckId);
                    serDataMap.put(0, map);

                    PhotoUploadManager.getInstance().uploadPhotos(context, pathList,mPictureList, serDataMap, myHandler);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @OnClick(R.id.fl_man_with_car)
    public void onClickAddGroupPicture(View view) {
        // The request code 20003 must match the case in onActivityResult; groupPhotoList is
        // replaced there by the parsed result.
        AlbumUtils.selectOneImage(this, 20003, groupPhotoList);
    }

    @OnClick(R.id.btn_save)
    public void onSave(View view) {
        try {
            hideSoftInputMethod(view);
            if (verifyInput()) {
                // When the truck already has a certification photo, this branch only asks for it
                // to be deleted and posts no upload event itself.
                if (!TextUtils.isEmpty(mModifyTruck.opt_cert_photo)) {
                    PhotoUploadManager.getInstance(). delFilesByIds(mModifyTruck.opt_cert_photo, UserBizManager.getInstance().getMLoginUserId() + "," + truckId);
                } else {
                    // what 200 with arg1 111 is the pair that onMessageEventInUI reacts to on the
                    // main thread.
                    MessageEvent event = new MessageEvent();
                    event.what = 200;
                    event.arg1 = 111;
                    EventUtils.post(event);
                }
            }
        } catch (Exception e) {
            // Any failure during save is printed and reported to Bugly, and is not rethrown.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    private void formatPhotoStrList(SparseArray<String> array) {
        // Clearing first keeps repeated saves from sending the same path twice.
        mPictureList.clear();
        for (int i = 0; i < array.size(); i++) {
            String s = array.valueAt(i);
            mPictureList.add(s);
        }
    }


    private boolean verifyInput() {
        if (TextUtils.isEmpty(mGroupPicPath)) {
            ToastUtils.toastShort(context, "请选择人车证照片！");
            return false;
        }
        return true;
    }



    private List<String> getDictionaryStrList(List<DictionaryInfo> dictionaryList) {
        List<String> ret = new ArrayList<>();
        for (DictionaryInfo item : dictionaryList) {
            ret.add(item.getDisplay());
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20003:
                // A cancelled pick changes nothing, so any earlier selection stays in place.
                if (resultCode == RESULT_OK) {
                    try {
                        groupPhotoList = Album.parseResult(data);
                        // An empty result shows the placeholder again but keeps any earlier path
                        // in mGroupPicPath and mPhotoArray.
                        if (groupPhotoList != null && groupPhotoList.size() > 0) {
                            mGroupPicPath = groupPhotoList.get(0);
                            mPhotoArray.put(0, mGroupPicPath);
                            ImageLoaderHelper.getInstance().displayImageBySD(mGroupPhotoIv, mGroupPicPath);
                            // INVISIBLE, not GONE, keeps the placeholder's space so the preview
                            // does not shift.
                            mGroupPhotoRl.setVisibility(View.INVISIBLE);
                        } else {
                            mGroupPhotoIv.setVisibility(View.INVISIBLE);
                            mGroupPhotoRl.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }
                break;
        }

    }

    /**
     * Stops handling once the weak reference is cleared. Otherwise it reads msg.what for the stage
     * (201 start, 200 success, 400 failure) and msg.arg1 for the kind of success.
     */
    private class MyHandler extends Handler {
        WeakReference<UploadRCZActivity> activity = null;

        public MyHandler(UploadRCZActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (activity.get() == null) return;
            UploadRCZActivity aActivity = activity.get();
            if (msg.what == 201) {
                // The dialog is shown only when PhotoUploadManager reports 201, not when onSave is
                // tapped.
                mLoadingDialog.setText("正在上传...");
                mLoadingDialog.show();
            } else if (msg.what == 200) {
                // arg1 100 means the whole upload finished: the dialog closes, a toast appears and
                // the activity ends.
                if (msg.arg1 == 100) {//上传
                    List<String> result = (List<String>) msg.obj;
                    mLoadingDialog.dismiss();
                    ToastUtils.toastShort(context, "照片已上传！");
                    finish();
                } else if(msg.arg1 == 110){//上传回调
                    FileResponse fileResponse = (FileResponse) msg.obj;
                    if(fileResponse!=null){
                        mGroupPhotoRl.setVisibility(View.GONE);
                        ImageLoaderHelper.getInstance().setCustomOptions(R.mipmap.default_error, R.mipmap.default_error);
                        ImageLoaderHelper.getInstance().displayImage(mGroupPhotoIv, fileResponse.originalUrl, 3);
                    }
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtils.toastShort(context, "照片已上传！");
                    finish();
                }
            } else if (msg.what == 400) {
                // A failure shows msg.obj's text when present; without it, failures marked arg1
                // 110 stay silent, and any other arg1 shows a generic message.
                if (msg.obj != null) {
                    ToastUtils.toastShort(context, msg.obj.toString());
                } else if(msg.arg1 != 110){
                    ToastUtils.toastShort(context, "上传未成功!");
                }
                mLoadingDialog.dismiss();
            }
        }

    }
}

/*
 * Lets a driver enter a real name and ID number and pick photos of the ID card front and back and
 * of the driving license, then submit them for review. When the screen is not returning from the
 * album picker, onStart fills the form from the cached DriverInfo in UserBizManager and also
 * requests a fresh copy. Photo taps either open the album with request codes 20001 to 20003 or,
 * when checkFlag is 2, show the stored image full screen. Picks come back through
 * onActivityResult, and a front pick also starts ID recognition. Server replies arrive as
 * MessageEvent over EventBus, branched on what (200 or 400) and then type (1, 2 or 999).
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.DriverInfo;
import com.rensarel.m.driver.entity.IDCardResponse;
import com.rensarel.m.driver.entity.QueryIDCardInfo;
import com.rensarel.m.driver.util.AlbumUtils;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.album.Album;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.commontools.StatusBarUtil_V1;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.custom.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实名认证
 */
@BindEventBus
public class RealNameAuthFirstActivity extends BaseActivity {
    //标题
    @Bind(R.id.titleView)
    TitleView titleView;
    //真实姓名
    @Bind(R.id.et_persion_name)
    EditText mRealNameEt;
    //身份证号码
    @Bind(R.id.et_idcard_num)
    EditText et_idcard_num;
    /**
     * Each photo view acts as a picker button or as an image viewer, depending on checkFlag at the
     * moment it is tapped.
     */
    @Bind(R.id.iv_idcard_front)
    ImageView iv_idcard_front;
    @Bind(R.id.iv_idcard_back)
    ImageView iv_idcard_back;
    @Bind(R.id.iv_drivingLicensePhoto)
    ImageView iv_drivingLicensePhoto;

    @Bind(R.id.btn_commit)
    Button mCommitBtn;

    /**
     * Created in bindData; it reaches the activity only through a WeakReference.
     */
    private MyHandler mHandler;

    /**
     * mRealName and mPersonIdNum are read from the edit texts in onNextBtnClick before the confirm
     * dialog opens, and uploadIDPhotos sends them as they are at that point.
     */
    private String mRealName = "";
    private String mPersonIdNum;

    LoadingDialog mLoadingDialog;

    /**
     * These stay null until onActivityResult stores a picked path. onNextBtnClick and
     * onBackPressed test them for emptiness, and all three are passed to authDriverV2 whether set
     * or not.
     */
    private String mIDCardFrontPath;
    private String mIDCardBackPath;
    private String mDrivingLicensePath;

    private QueryIDCardInfo mIdCardInfo;

    /**
     * Each list is handed to selectOneImage as the current selection and then replaced by the list
     * that Album.parseResult returns.
     */
    private ArrayList<String> idcardFrontList = new ArrayList<>();
    private ArrayList<String> idcardBackList = new ArrayList<>();
    private ArrayList<String> drivingLicenseList = new ArrayList<>();
    /**
     * Cleared and refilled on each uploadIDPhotos call: the front path first, then the back path.
     */
    private ArrayList<String> mPictureList = new ArrayList<>();


    /**
     * Built with this screen's aid in bindData and passed to uploadIDCard; onMessageEvent drops
     * any event for which isValid(aid) is false.
     */
    MessageEvent messageEvent;
    /**
     * These are set only by a type 2 recognition reply and are forwarded to authDriverV2, so they
     * are null if no front photo was recognized.
     */
    private String sex, address, birthDayStr;
    /**
     * Set to true before the album opens, so the next onStart does not reload DriverInfo over the
     * typed text and picked photos. It is never set back to false here, so every later onStart of
     * this instance also skips the reload.
     */
    private boolean backByAlbum =false;

    /**
     * setContentView comes first because bindEvents uses titleView and mRealNameEt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
        setTranslucentStatusColor(R.color.white);
        StatusBarUtil_V1.setImmersiveStatusBar(this, true);
        bindData();
        bindEvents();
    }


    @Override
    protected void bindData() {
        super.bindData();
        setIsSideslipFinish(false);
        messageEvent = new MessageEvent(context, aid);
        mLoadingDialog = new LoadingDialog(context);
        mHandler = new MyHandler(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        if(!backByAlbum)
        {
            // With no cached DriverInfo, nothing is filled in and no refresh is requested.
            if(UserBizManager.getInstance().getDriverInfo() == null){
                return ;
            }else{
                // refreshUserStatus only starts a request, and its reply arrives later as a type
                // 999 event, so the code below still reads the cached copy.
                refreshUserStatus();
            }
            // For check_flag 3 the method returns here, so no images or text are filled. For 2 the
            // inputs and button are locked, and the photos open a viewer. For any other value the
            // form stays editable.
            checkFlag = UserBizManager.getInstance().getDriverInfo().check_flag;
            switch (checkFlag){
                case 3:
                    return;
                case 2:
                    mRealNameEt.setEnabled(false);
                    et_idcard_num.setEnabled(false);
                    mCommitBtn.setEnabled(false);
                    mCommitBtn.setBackground(getResources().getDrawable(R.drawable.btn_false_login));
                    //点击查看大图
                    iv_idcard_front.setClickable(true);
                    iv_idcard_back.setClickable(true);
                    break;
                default:

                    // 证件照
                    iv_idcard_front.setClickable(true);
                    iv_idcard_back.setClickable(true);
                    mCommitBtn.setBackground(getResources().getDrawable(R.drawable.bg_tv_login));

                    break;
            }
            // Only non-empty URLs are loaded, so an empty field leaves the view showing whatever
            // it had.
            if(!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front))
            {

                    ImageLoaderHelper.getInstance().
                            displayImage(iv_idcard_front,
                                    UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front );
            }
            if(!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back))
            {
                ImageLoaderHelper.getInstance().
                        displayImage(iv_idcard_back,
                                UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back
                        );
            }
            if(!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().driving_license_photo_url))
            {
                ImageLoaderHelper.getInstance().
                        displayImage(iv_drivingLicensePhoto,
                                UserBizManager.getInstance().getDriverInfo().driving_license_photo_url.trim()
                        );
            }
            // setText replaces anything the user typed, which is why this whole block is skipped
            // after an album trip.
            mRealNameEt.setText(UserBizManager.getInstance().getDriverInfo().realname);
            et_idcard_num.setText(UserBizManager.getInstance().getDriverInfo().id_card_no);
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        hideSoftInputMethod(mRealNameEt);
        // The title's back icon goes through onBackPressed, so the same exit confirmation applies
        // to it.
        titleView.setOnIvLefteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Nothing extra is put in outState; the picked paths, checkFlag and backByAlbum are not saved
     * here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * If messageEvent is null it is recreated, but httpGetDriverInfo is called only with context
     * and aid.
     */
    public void refreshUserStatus() {
        LogUtil.d("refreshUserStatus:拉取用户信息");
        if (messageEvent == null) {
            messageEvent = new MessageEvent(context, aid);
        }
        UserBizManager.getInstance().httpGetDriverInfo(context, aid);
    }
    @OnClick(R.id.iv_idcard_front)
    public void onClickAddPicture(View view) {

        // In view mode, the stored URL is sent as a one-item "data" list to SeeImageViewActivity;
        // if the URL is empty, the tap does nothing.
        if (checkFlag == 2) {

            if(!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front)) {
                ArrayList<String> data = new ArrayList<>();
                data.add(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front);
                startActivity(new Intent(this, SeeImageViewActivity.class)
                        .putStringArrayListExtra("data", data));
            }

        } else {
            backByAlbum = true;
            // Request code 20001 is matched in onActivityResult to fill mIDCardFrontPath and start
            // recognition.
            AlbumUtils.selectOneImage(this, 20001, idcardFrontList);
        }
    }
    /**
     * The handler runs on the main thread, so it updates views and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        LogUtil.i("aid="+aid);
        if (!messageEvent.isValid(aid)) {
            return;
        }

        switch (messageEvent.what){
            case 200:
                // For what 200 and type 1, the screen dismisses the dialog, shows the
                // review-pending toast and finishes.
                if(messageEvent.type == 1){
                    mLoadingDialog.dismiss();
                    ToastUtils.toastShort("已经提交审核，请等待审核通知");
                    finish();
                }else if(messageEvent.type == 2){
                    //获取身份信息
                    IDCardResponse responseData = (IDCardResponse) messageEvent.object;
                    mRealNameEt.setText(responseData.realname);
                    et_idcard_num.setText(responseData.id_card_no);
                    sex=responseData.sex;
                    address=responseData.address;
                    birthDayStr=responseData.id_cbirth_dateard_no;
                    mLoadingDialog.dismiss();
                }else if(messageEvent.type == 999){
                    // Storing the new DriverInfo lets later checks in onNextBtnClick and the photo
                    // taps see its values. checkFlag is not updated here, so it keeps the value
                    // read in onStart.
                    DriverInfo responseData_jiashi = (DriverInfo) messageEvent.object;
                    UserBizManager.getInstance().setDriverInfo(responseData_jiashi);
                    if(!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front))
                    {
                        ImageLoaderHelper.getInstance().
                                displayImage(iv_idcard_front,
                                        UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front);
                    }
                    if(!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back))
                    {
                        ImageLoaderHelper.getInstance().
                                displayImage(iv_idcard_back,
                                        UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back);
                    }
                    if(!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().driving_license_photo_url))
                    {
                        ImageLoaderHelper.getInstance().
                                displayImage(iv_drivingLicensePhoto,
                                        UserBizManager.getInstance().getDriverInfo().driving_license_photo_url
                                );
                    }

                    mRealNameEt.setText(UserBizManager.getInstance().getDriverInfo().realname);
                    et_idcard_num.setText(UserBizManager.getInstance().getDriverInfo().id_card_no);
                }
                break;
            // For what 400, the server's message is shown for types 1 and 2, while type 999 shows
            // a fixed text; all three dismiss the loading dialog.
            case 400:
                if (messageEvent.type == 1) {
                    mLoadingDialog.dismiss();
                    ToastUtils.toastShort(messageEvent.message);
                } else if (messageEvent.type == 2) {
                    ToastUtils.toastShort(messageEvent.message);
                    mLoadingDialog.dismiss();
                }
                else if(messageEvent.type == 999){
                    ToastUtils.toastShort("拉取司机信息失败了");
                    mLoadingDialog.dismiss();
                }
                break;
            default:
                break;
        }


    }

    /**
     * Defaults to 0, which takes the editable picker path until onStart reads check_flag.
     */
    int checkFlag ;
    @OnClick(R.id.iv_idcard_back)
    public void onClickAddIDCardBack(View view) {
        if(checkFlag == 2){
            if(!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back)) {
                ArrayList<String> data = new ArrayList<>();
                data.add(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back);
                startActivity(new Intent(this, SeeImageViewActivity.class)
                        .putStringArrayListExtra("data", data));
            }
        }
        else
        {
            backByAlbum = true;
            // Request code 20002 fills only mIDCardBackPath; no recognition is run for the back
            // side.
            AlbumUtils.selectOneImage(this, 20002, idcardBackList);
        }

    }

    @OnClick(R.id.iv_drivingLicensePhoto)
    public void onClickDrivingLicensePhoto(View view) {
        if(checkFlag == 2){
            // The viewer uses driving_license_photo, while onStart and the type 999 branch display
            // driving_license_photo_url.
            if(!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().driving_license_photo)) {
                ArrayList<String> data = new ArrayList<>();
                data.add(UserBizManager.getInstance().getDriverInfo().driving_license_photo);
                startActivity(new Intent(this, SeeImageViewActivity.class)
                        .putStringArrayListExtra("data", data));
            }

        }else
        {
            backByAlbum = true;
            AlbumUtils.selectOneImage(this, 20003, drivingLicenseList);
        }
    }

    @OnClick(R.id.btn_commit)
    public void onNextBtnClick() {
        // Picked ID photos, front then back, are required only when the stored DriverInfo has no
        // back-side URL.
        if (TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back) &&
                TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back) ) {
            if (TextUtils.isEmpty(mIDCardFrontPath)) {
                ToastUtils.toastShort("请选择的你的身份证正面照！");
                return;
            }
            if (TextUtils.isEmpty(mIDCardBackPath)) {
                ToastUtils.toastShort("请选择的你的身份证反面照！");
                return;
            }
        }
        // A license photo is needed unless DriverInfo already holds driving_license_photo.
        if (TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().driving_license_photo) &&
                TextUtils.isEmpty(mDrivingLicensePath)) {
            ToastUtils.toastShort("请选择的你的驾驶证照片！");
            return;
        }


        mRealName = mRealNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(mRealName)) {
            ToastUtils.toastShort("请输入你的真实姓名！");
            return;
        }
        mPersonIdNum = et_idcard_num.getText().toString().trim();
        if (TextUtils.isEmpty(mPersonIdNum)) {
            ToastUtils.toastShort("请输入你的身份证号码！");
            return;
        }else if (mPersonIdNum.length() != 18 && mPersonIdNum.length() != 15){
            ToastUtils.toastShort("身份认证号码输入不正确！");
            return;
        }
        // The upload starts only from the dialog's positive button; cancelling leaves everything
        // as it was.
        IOSDialog iosDialog = new IOSDialog(context)
                .setTitle("司机认证提示")
                .setMsg("请确保上传的照片清晰，若不清晰，会被系统审核失败，则需要重新上传！")
                .setPositiveButton("提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commitPhotoInfo();
                    }
                })
                .setNegativeButton("取消");
        iosDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The exit asks for confirmation only when an ID photo was picked; a picked license photo
        // alone does not trigger it.
        if (TextUtils.isEmpty(mIDCardBackPath) && TextUtils.isEmpty(mIDCardFrontPath)) {
            super.onBackPressed();
        } else {
            IOSDialog iosDialog = new IOSDialog(context).setTitle("提示信息")
                    .setMsg("您还未提交信息，是否要退出？")
                    .setPositiveButton("确认退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            finish();
                        }
                    })
                    .setNegativeButton("取消");
            iosDialog.show();
        }
    }

    /**
     * The loading dialog is dismissed here only on an exception; otherwise the reply in
     * onMessageEvent dismisses it.
     */
    private void commitPhotoInfo() {
        try {
            mLoadingDialog.setText("正在提交...");
            mLoadingDialog.show();
            uploadIDPhotos();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("提交时发现问题：", e);
            CrashReport.postCatchedException(e);
            mLoadingDialog.dismiss();
        }
    }

    private void uploadIDPhotos() {
        try {

            List<String> typeList = new ArrayList<>();
            SparseArray<Map<String, String>> typeSparseArray = new SparseArray<>();
            Map<String, String> typeParamMap = new HashMap<String, String>();
            typeParamMap.put("rId", UserBizManager.getInstance().getMLoginUserId());
            // index tracks the slot for each picked ID photo: with front and back it goes 0 then
            // 1, and with only the back it goes from -1 to 0.
            int index = -1;

            mPictureList.clear();

            if (!TextUtils.isEmpty(mIDCardFrontPath)) {
                typeList.add("idCard");
                mPictureList.add(mIDCardFrontPath);
                index = 0;
                typeSparseArray.put(index, typeParamMap);
            }
            if (!TextUtils.isEmpty(mIDCardBackPath)) {
                typeList.add("idCard");
                mPictureList.add(mIDCardBackPath);
                index++;
                typeSparseArray.put(index, typeParamMap);
            }

            LogUtil.i("aid="+aid);
            // The paths go to authDriverV2 directly, null for any photo not picked, together with
            // the trimmed name and number and the recognition fields.
            UserBizManager.getInstance().authDriverV2(this,
                    mRealName, mPersonIdNum, sex,address,birthDayStr, mIDCardFrontPath, mIDCardBackPath, mDrivingLicensePath, aid);
        } catch (Exception e) {
            e.printStackTrace();
            mLoadingDialog.dismiss();
            CrashReport.postCatchedException(e);
            ToastUtils.toastShort("app出现问题：请退出重新操作");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK, so a cancelled pick keeps the earlier path.
        if (requestCode == 20001 && resultCode == RESULT_OK) {
            try {
                idcardFrontList = Album.parseResult(data);
                if (idcardFrontList != null && idcardFrontList.size() > 0) {
                    mIDCardFrontPath = idcardFrontList.get(0);
                    ImageLoaderHelper.getInstance().displayImageBySD(iv_idcard_front, mIDCardFrontPath);
                    // The dialog stays up until the type 2 reply or the 400 branch dismisses it.
                    mLoadingDialog.show("正在获取身份信息...");
                    UserBizManager.getInstance().uploadIDCard(context, mIDCardFrontPath, messageEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        } else if (requestCode == 20002 && resultCode == RESULT_OK) {
            try {
                idcardBackList = Album.parseResult(data);
                if (idcardBackList != null && idcardBackList.size() > 0) {
                    mIDCardBackPath = idcardBackList.get(0);
                    ImageLoaderHelper.getInstance().displayImageBySD(iv_idcard_back, mIDCardBackPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        } else if (requestCode == 20003 && resultCode == RESULT_OK) {
            try {
                drivingLicenseList = Album.parseResult(data);
                if (drivingLicenseList != null && drivingLicenseList.size() > 0) {
                    mDrivingLicensePath = drivingLicenseList.get(0);
                    ImageLoaderHelper.getInstance().displayImageBySD(iv_drivingLicensePhoto, mDrivingLicensePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Turns upload Messages into events. For what 200 with arg1 100, it posts a MessageEvent of
     * type 201 through EventUtils. For what 400, it shows a retry toast when arg1 is 100 and
     * dismisses the loading dialog if it is showing.
     */
    private class MyHandler extends Handler {
        WeakReference<RealNameAuthFirstActivity> activity = null;

        public MyHandler(RealNameAuthFirstActivity realNameAuthFirstActivity) {
            activity = new WeakReference<RealNameAuthFirstActivity>(realNameAuthFirstActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    if (msg.arg1 == 100) {
                        //上传成功
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.type = 201;
                        EventUtils.postMessage(200, messageEvent);
                    }

                    break;
                case 400:
                    if (msg.arg1 == 100) {
                        ToastUtils.toastShort("上传失败，请重新提交！");
                    }

                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }

        }
    }

}

/*
 * Screen for confirming receipt of a shipment. It shows the sign time, three photo grids (receipt,
 * unloading, storage) and text fields, and fills the address from a location fix. The photo
 * buttons open an album picker, and onActivityResult routes each result by request code into its
 * grid adapter. The sign button uploads the unloading and storage photos; the outcome arrives in
 * onMessageEvent, which submits the sign data and, on a later success event, stops tracking in
 * sdkStopFun and closes with RESULT_OK. MyHandler serves a separate message flow for receipt photo
 * uploads.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.LocationManager;
import com.rensarel.m.driver.biz.OrdersBizManager;
import com.rensarel.m.driver.biz.PhotoUploadManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.LocationEntity;
import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.entity.WorkOrder;
import com.rensarel.m.driver.location.BaiduLocation;
import com.rensarel.m.driver.location.CommonLocationListener;
import com.rensarel.m.driver.util.AlbumUtils;
import com.rensarel.m.driver.view.adapter.AlbumGridAdapter;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.album.Album;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class SigninfoActivity extends BaseActivity {
    /**
     * Adapter for the receipt grid; its request code and maximum count are what onClickImage
     * launches the picker with and what onActivityResult matches against.
     */
    private AlbumGridAdapter gridAdapter = null;
    @Bind(R.id.tv_signtime)
    TextView mSignTimeTv;
    @Bind(R.id.ll_no_picture)
    LinearLayout mNoPictureLayout;
    private ArrayList<String> mPictureList; //回单图片
    @Bind(R.id.gv_photolist)
    GridView mPhotoGridView;

    @Bind(R.id.ll_no_picture1)
    LinearLayout mNoPictureLayout1;
    private ArrayList<String> mPictureList1; //卸货图片
    @Bind(R.id.gv_unloading_photolist)
    GridView gv_unloading_photolist;

    @Bind(R.id.ll_no_picture2)
    LinearLayout mNoPictureLayout2;
    /**
     * Created at declaration rather than in bindData like the other two lists, so it is never null
     * when the sign button reads it.
     */
    private ArrayList<String> mPictureList2 = new ArrayList<>(); //入库图片
    @Bind(R.id.gv_int_storage_photolist)
    GridView gv_int_storage_photolist;

    @Bind(R.id.et_phone_num)
    EditText mPhoneNumEt;
    @Bind(R.id.et_sign_weight)
    EditText mSignWeightEt;
    @Bind(R.id.et_remarks)
    EditText mRemarkEt;
    @Bind(R.id.et_goods_charge)
    EditText mGoodsChargeET;

    private String mSignName;
    private String mSignTime;//签名时间

    /**
     * Adapters for the unloading and storage grids; their request codes are set to 102 and 103
     * only when the matching upload button is tapped.
     */
    private AlbumGridAdapter gridAdapter1, gridAdapter2;
    /**
     * Latest picker results for each grid, handed back to the picker on the next selection;
     * onActivityResult replaces them with fresh lists.
     */
    private ArrayList<String> mImageList, unloadingImageList, inStoreageImageList;
    private LoadingDialog mLoadingDialog;
    private String mPhoneNum;
    private String mSignWeight;
    private String mRemarkStr;

    private String orderId = "";
    private String sendTruckId = "";
    private LocationEntity curLocation;
    private BaiduLocation baiduLocation;
    /**
     * Coordinates kept as strings for signOrder; a location fix sets them, otherwise checkInput
     * fills them from stored values.
     */
    private String longitude, latitude, address;
    @Bind(R.id.et_location_address)
    EditText et_location_address;
    /**
     * The layout has to be set before bindData, which writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinfo);
        setTitleView(true,"确认签收", false);
        setTranslucentStatusColor(R.color.white);
        this.bindData();
        this.bindEvents();
    }

    /**
     * Runs after onCreate and on every return, such as from the album picker, so the placeholders
     * match the current lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.invalidateGridView();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Asks for the location permission group; granting starts location, denying only shows a
        // toast.
        AndPermission.with(this).runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.i("[定位权限]已授权");
                        startLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.w("[定位权限]未授权");
                        ToastUtils.toastShort("请允许应用开启[定位]权限！");
                    }
                })
                .start();
        // Location is also started right away; startLocation stops any earlier client first, so
        // the extra call from the grant callback leaves only one running.
        startLocation();
        myHandler = new MyHandler(this);
        mLoadingDialog = new LoadingDialog(context);
        mImageList = new ArrayList<>();

        unloadingImageList = new ArrayList<>();
        inStoreageImageList = new ArrayList<>();

        // The sign time is captured once, as yyyyMMddHHmmss, when the screen opens; the same
        // string is shown and later submitted, however long the user takes.
        mSignTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
        mSignTimeTv.setText(mSignTime);

        mPictureList = new ArrayList<>();
        gridAdapter = new AlbumGridAdapter(this, mPhotoGridView, mPictureList);
        mPhotoGridView.setAdapter(gridAdapter);

        mPictureList1 = new ArrayList<>();
        gridAdapter1 = new AlbumGridAdapter(this, gv_unloading_photolist, mPictureList1);
        gv_unloading_photolist.setAdapter(gridAdapter1);

        gridAdapter2 = new AlbumGridAdapter(this, gv_int_storage_photolist, mPictureList2);
        gv_int_storage_photolist.setAdapter(gridAdapter2);

        // All three lists are empty at this point, so each grid starts hidden behind its
        // placeholder.
        invalidateGridView();
        Intent intent = getIntent();
        // sendTruckId is null if the extra is missing; both uploads later receive it.
        orderId = intent.getStringExtra("orderId");
        sendTruckId = intent.getStringExtra("sendTruckId");
        // waybillBean is set only when a data extra is present, and sdkStopFun reads its fields.
        if (intent.hasExtra("data")){
            this.waybillBean = (WaybillBean) intent.getSerializableExtra("data");
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
    }

    private void startLocation() {
        if (baiduLocation != null) {
            baiduLocation.stop();
        }
        baiduLocation = new BaiduLocation(this, new CommonLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity locationEntity) {
                // A fix stores the coordinates as strings, shows the resolved address and locks
                // the field so the submitted address matches the fix.
                curLocation = locationEntity;
                LogUtil.d("sign->onLocationSuccess->" + locationEntity.longitude + "," + locationEntity.latitude + "," + locationEntity.address);
                longitude = String.valueOf(locationEntity.longitude);
                latitude = String.valueOf(locationEntity.latitude);
                address = locationEntity.address;
                et_location_address.setText(address);
                et_location_address.setEnabled(false);
            }

            @Override
            public void onLocationFailure(int errorCode, String errorInfo) {
                // On failure the earlier coordinates stay as they are; the address falls back to
                // the stored gd_address, and only when that is empty does the field become
                // editable for manual entry.
                LogUtil.d("sign:onLocationFailure->" + errorInfo);
                curLocation = null;
                address = ParametersConfig.getInstance().getString("gd_address", "");
                if (!TextUtils.isEmpty(address)){
                    et_location_address.setText(address);
                }else {
                    et_location_address.setEnabled(true);
                }
            }
        });
        baiduLocation.start();
    }

    /**
     * 刷新九宫格
     */
    private void invalidateGridView() {
        // Each block shows its grid only when its list has entries; a null or empty list shows the
        // placeholder layout instead.
        if (mPictureList == null || mPictureList.size() == 0) {
            mPhotoGridView.setVisibility(View.GONE);
            mNoPictureLayout.setVisibility(View.VISIBLE);
        } else {
            mPhotoGridView.setVisibility(View.VISIBLE);
            mNoPictureLayout.setVisibility(View.GONE);
        }

        if (mPictureList1 == null || mPictureList1.size() == 0) {
            gv_unloading_photolist.setVisibility(View.GONE);
            mNoPictureLayout1.setVisibility(View.VISIBLE);
        } else {
            gv_unloading_photolist.setVisibility(View.VISIBLE);
            mNoPictureLayout1.setVisibility(View.GONE);
        }

        if (mPictureList2 == null || mPictureList2.size() == 0) {
            gv_int_storage_photolist.setVisibility(View.GONE);
            mNoPictureLayout2.setVisibility(View.VISIBLE);
        } else {
            gv_int_storage_photolist.setVisibility(View.VISIBLE);
            mNoPictureLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 卸货图片的选择
     *
     * @param view
     */
    @OnClick(R.id.iv_upload_photo_1)
    public void onClickUploadUnloadingPhoto(View view) {
        // Limit and request code are set on the adapter just before launching, so onActivityResult
        // can recognise 102 as an unloading result.
        gridAdapter1.MAX_COUNT = 1;
        gridAdapter1.ACTIVITY_REQUEST_SELECT_PHOTO = 102;
        AlbumUtils.selectOneImage(this, gridAdapter1.ACTIVITY_REQUEST_SELECT_PHOTO, unloadingImageList);
    }

    /**
     * 入库图片的选择
     *
     * @param view
     */
    @OnClick(R.id.iv_upload_photo_2)
    public void onClickUploadStorePhoto(View view) {
        // Same pattern, with 103 marking a storage result.
        gridAdapter2.MAX_COUNT = 1;
        gridAdapter2.ACTIVITY_REQUEST_SELECT_PHOTO = 103;
        AlbumUtils.selectOneImage(this, gridAdapter2.ACTIVITY_REQUEST_SELECT_PHOTO, inStoreageImageList);
    }
    /**
     * 签收时回单图片的选择
     *
     * @param view
     */
    @OnClick(R.id.iv_uploadimage)
    public void onClickImage(View view) {
        // Receipt photos use the adapter's own request code and limit rather than fixed values.
        AlbumUtils.selectImage(this, gridAdapter.ACTIVITY_REQUEST_SELECT_PHOTO, gridAdapter.MAX_COUNT, mImageList);
    }
    /**
     * 签收
     *
     * @param view
     */
    @OnClick(R.id.btn_sign)
    public void onCLickSign(View view) {
        // Any exception is printed and reported to Bugly instead of ending the screen.
        try {
            // checkInput returns true in every case, so the receipt photo check below is the only
            // gate before submitting.
            if (checkInput()) {
                if (mPictureList!=null&&mPictureList.size()>0){
                    mLoadingDialog.setText("正在提交数据...");
                    mLoadingDialog.show();
                    String unloading = "";
                    // Only the first unloading photo and the first storage photo are sent, and an
                    // empty string goes out when there is none; with [a, b] in mPictureList1,
                    // unloading becomes a.
                    if (mPictureList1.size() > 0) {
                        unloading = mPictureList1.get(0);
                    }
                    String stroage = "";
                    if (mPictureList2.size() > 0) {
                        stroage = mPictureList2.get(0);
                    }
                    // The loading dialog stays up; the result comes back as a MessageEvent tagged
                    // with aid and is handled in onMessageEvent.
                    OrdersBizManager.getInstance().uploadSignPhotos(context, aid, sendTruckId, unloading, stroage,address, mSignTime);
                }else {
                    ToastUtils.toastShort("请选择回单照片后再提交");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * Copies the trimmed field values into the members that signOrder sends.
     */
    private boolean checkInput() {
        mSignWeight = mSignWeightEt.getText().toString().trim();
        mPhoneNum = mPhoneNumEt.getText().toString().trim();
        mRemarkStr = mRemarkEt.getText().toString().trim();
        // Stored coordinates are used only when both values are empty, for example when no fix has
        // arrived yet.
        if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude)) {
            latitude = ParametersConfig.getInstance().getString("gd_latitude", "");
            longitude = ParametersConfig.getInstance().getString("gd_longitude", "");
        }
        // The address is always re-read from the field, so text typed after a failed fix is what
        // gets sent.
        address = et_location_address.getText().toString().trim();
        return true;
    }

    /**
     * Events whose aid does not match this screen are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.isValid(aid)) {
            switch (event.what) {
                case 200:
                    // A 200 of type 1 follows the photo upload, so the sign data goes out next
                    // with the receipt image list while the loading dialog stays shown.
                    if (event.type == 1) {
                        UserBizManager.getInstance().signOrder(context, sendTruckId, mSignWeight, mSignTime, mImageList, latitude, longitude, address, aid);
                    } else {
                        // A 200 of any other type leads to stopping location tracking and closing
                        // the screen.
                        sdkStopFun();
                    }
                    break;
                case 400:
                    // A failure ends the wait; type 1 gets a photo-upload prefix, and other types
                    // show the message unchanged.
                    mLoadingDialog.dismiss();
                    if (event.type == 1) {
                        ToastUtils.toastShort("照片上传失败:" + event.message);
                    } else {
                        ToastUtils.toastShort(event.message);
                    }
                    break;
            }
        }
    }

    /**
     * Null unless the launching intent carried a data extra.
     */
    private WaybillBean waybillBean;

    private void sdkStopFun() {
        // The plate number is resolved in three steps: the waybill's plate_number, then a stored
        // work order whose orderNo equals waybill_no, then the stored string under waybill_no plus
        // VN. For example, with an empty plate and waybill_no W1, a work order with orderNo W1
        // supplies its plateNum.
        String vn = waybillBean.plate_number;
        if (TextUtils.isEmpty(vn)) {
            List<WorkOrder> workOrderList = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
            for (WorkOrder bean : workOrderList) {
                if (TextUtils.equals(bean.orderNo, waybillBean.waybill_no)) {
                    vn = bean.plateNum;
                    break;
                }
            }
            if (TextUtils.isEmpty(vn)){
                vn = ParametersConfig.getInstance().getString( waybillBean.waybill_no + "VN", "");
            }
        }
        // Both outcomes report success and finish with RESULT_OK, so a failed stop still closes
        // the screen as signed; the failure is only logged.
        LocationManager.getInstance().stop(context, waybillBean, vn, new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtil.e("LocationManager stop方法失败！" + errorMsg);
                mLoadingDialog.dismiss();
                ToastUtils.toastShort("签收成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> shippingNoteInfoList) {
                mLoadingDialog.dismiss();
                List<WorkOrder> workOrderList = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
                // Entries whose orderNo equals the waybill's order_no are collected first and
                // removed afterwards, because removing inside the for-each would throw
                // ConcurrentModificationException; the shortened list is then saved back under the
                // same key.
                List<WorkOrder> delbeanList = new ArrayList<>();
                for (WorkOrder bean : workOrderList) {
                    if (TextUtils.equals(bean.orderNo, waybillBean.order_no)) {
                        delbeanList.add(bean);
                    }
                }
                workOrderList.removeAll(delbeanList);
                ParametersConfig.getInstance().putList( "work_orders_location_for_user_", workOrderList);
                ToastUtils.toastShort("签收成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The receipt code is checked first, and 101 is accepted as a receipt result too; a result
        // other than RESULT_OK leaves the current lists untouched.
        if (requestCode == gridAdapter.ACTIVITY_REQUEST_SELECT_PHOTO||requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // The parsed list replaces mImageList, which is what the next picker launch and
                // signOrder receive.
                mImageList = Album.parseResult(data);
                gridAdapter.update(mImageList);
            }
        }else if (requestCode == gridAdapter1.ACTIVITY_REQUEST_SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {
                unloadingImageList = Album.parseResult(data);
                gridAdapter1.update(unloadingImageList);
            }
        } else if (requestCode == gridAdapter2.ACTIVITY_REQUEST_SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {
                inStoreageImageList = Album.parseResult(data);
                gridAdapter2.update(inStoreageImageList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Location is stopped and dropped before super.onDestroy so no further fixes write into
        // the address field of a finished screen.
        if (baiduLocation != null) {
            baiduLocation.stop();
            baiduLocation = null;
        }
        super.onDestroy();
    }

    /**
     * 拍照交互
     */
    private MyHandler myHandler;

    /**
     * Handles receipt upload messages: 201 shows the loading dialog, and 200 with arg1 100
     * finishes with RESULT_OK. Any other 200 treats obj as a receipt ID and uploads the receipt
     * photos against it. 400 shows obj's text, a fixed text when arg1 is 100, or a generic failure
     * when obj is null, and always dismisses the dialog.
     */
    private class MyHandler extends Handler {
        /**
         * Weak so that queued messages do not keep a finished activity alive.
         */
        WeakReference<SigninfoActivity> activity = null;

        public MyHandler(SigninfoActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.get() == null) {
                return;
            }
            SigninfoActivity theActivity = activity.get();
            if (msg.what == 201) {
                mLoadingDialog.setText("正在请求...");
                mLoadingDialog.show();
            } else if (msg.what == 200) {
                if (msg.arg1 == 100) {
                    ToastUtils.toastShort(context, "签收成功!");
                    mLoadingDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        // obj is expected to hold the receipt ID; a null obj throws here and is
                        // reported through the catch.
                        String receiptId = msg.obj.toString();
                        HashMap<String, Object> dicParams = new HashMap<>();
                        dicParams.put("rId", receiptId);
                        // The receipt photos go up with the ID under rId, and myHandler is passed
                        // as the handler for the upload.
                        PhotoUploadManager.getInstance().uploadPhotosOnce(context, "receiptPhoto", mPictureList, dicParams, myHandler);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CrashReport.postCatchedException(ex);
                    }
                }
            } else if (msg.what == 400) {
                if (msg.obj != null) {
                    if (msg.arg1 == 100) {
                        ToastUtils.toastShort(context, "回单上传失败，请重新上传！");
                    } else {
                        ToastUtils.toastShort(context, msg.obj.toString());
                    }
                } else {
                    ToastUtils.toastShort(context, "签收失败!");
                }
                mLoadingDialog.dismiss();
            }
        }
    }
}

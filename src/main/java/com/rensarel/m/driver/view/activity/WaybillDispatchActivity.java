/*
 * Runs the screen where a driver confirms departure for a waybill. It reads a truck id and a
 * waybill from the launching intent and shows the current time and a located address. It lets the
 * user attach one loading photo and one pickup photo. Confirming sends the photos, address and
 * time through RoadConditionBizManager, and replies are handled as MessageEvents on the main
 * thread. A type-1 success starts location upload through LocationManager, and on its success a
 * WorkOrder is stored in ParametersConfig; either outcome then finishes with RESULT_OK. The
 * location client is restarted on every onResume and stopped in onDestroy.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.biz.LocationManager;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.AreaResponse;
import com.rensarel.m.driver.entity.LocationEntity;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.entity.WorkOrder;
import com.rensarel.m.driver.location.BaiduLocation;
import com.rensarel.m.driver.location.CommonLocationListener;
import com.rensarel.m.driver.util.AlbumUtils;
import com.rensarel.m.driver.view.adapter.AlbumGridAdapter;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.velrevex.app.lib.album.Album;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.update.IOSListDialog;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.pickerview.TimePickerView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class WaybillDispatchActivity extends BaseActivity {
    /**
     * Dispatch time in the yyyyMMddHHmmss pattern. It starts as now in bindData, is replaced by
     * each picker selection, and is sent as-is on dispatch.
     */
    private String time;
    /**
     * Address sent on dispatch. Location callbacks write it, and checkInput overwrites it with the
     * edit field's text, so a manual edit wins whenever the field is enabled.
     */
    private String address;
    private String latitude;
    private String longitude;
    /**
     * Stays -1 until a plate is picked in the truck dialog, then holds the chosen list index.
     */
    private int trucksIndex = -1;
    /**
     * Null until a plate is picked; sdkStart falls back to the waybill's own plate while it is
     * null or empty.
     */
    private String truckPlateNum;
    /**
     * Taken from the send_truck_id extra; it stays null if the extra is absent and is passed to
     * the dispatch request either way.
     */
    private String sendTruckId;
    private BaiduLocation baiduLocation;
    private ArrayList<TruckResponse> truckResponseArrayList;
    /**
     * Shown while the dispatch request runs; both the 200 and the 400 event branches dismiss it.
     */
    LoadingDialog mLoadingDialog;
    /**
     * Parallel to truckResponseArrayList: index i holds the plate of the i-th truck, so the
     * dialog's selected index maps straight back.
     */
    private ArrayList<String> truckPlateNumList;
    TimePickerView timePickerView;
    IOSListDialog truckPlateSelectDialog;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.rl_select_truck)
    RelativeLayout rl_select_truck;
    @Bind(R.id.gv_loading_photo)
    GridView gv_loading_photo;
    @Bind(R.id.gv_pickup_photo)
    GridView gv_pickup_photo;
    @Bind(R.id.et_location_address)
    EditText et_location_address;
    @Bind(R.id.tv_select_trurk)
    TextView tv_select_trurk;
    @Bind(R.id.ll_no_picture1)
    LinearLayout mNoPictureLayout1;
    @Bind(R.id.ll_no_picture2)
    LinearLayout mNoPictureLayout2;
    private AlbumGridAdapter pickGoodsPhotoAdapter;
    private AlbumGridAdapter localLoadPhotoAdapter;
    /**
     * Album selections. Each is passed to the album with its request code and replaced by each
     * RESULT_OK result.
     */
    private ArrayList<String> pickGoodsImageList;
    private ArrayList<String> localLoadImageList;
    /**
     * Backing lists handed to the grid adapters in bindData. onClickDispatch sends element 0 of
     * each, or an empty string when a list is empty.
     */
    private ArrayList<String> mPictureList1;
    private ArrayList<String> mPictureList2;
    @Bind(R.id.ll_select_truck)
    LinearLayout ll_select_truck;
    @Bind(R.id.btn_dispatch)
    Button btn_dispatch;

    /**
     * Deserialized from the data extra and null if absent. The type-1 success path and sdkStart
     * read its plate, order and area fields.
     */
    private WaybillBean waybillBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch);
        setTitleView(true, "发车", false);
        setTranslucentStatusColor(R.color.white);
        // bindData dereferences the bound view fields, so it must come after the layout is set.
        bindData();
    }

    @Override
    protected void bindData() {
        ll_select_truck.setVisibility(View.GONE);
        btn_dispatch.setText("确认发车");
        mLoadingDialog = new LoadingDialog(context);
        // Editable until a location fix arrives; onLocationSuccess then locks it.
        et_location_address.setEnabled(true);
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one leaves its field null.
        if (intent.hasExtra("send_truck_id")) {
            sendTruckId = intent.getStringExtra("send_truck_id");
        }
        if (intent.hasExtra("data")){
            waybillBean = (WaybillBean) intent.getSerializableExtra("data");
        }


        // The displayed text and the sent value start identical, and the picker listener keeps
        // them in step afterwards.
        String str = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
        time = str;
        tv_time.setText(str);
        // Full date-and-time picker opened at the current moment; a selection rewrites both time
        // and the label.
        timePickerView = new TimePickerView(context, TimePickerView.Type.ALL);
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time = DateTimeUtils.dateToString(date, DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
                tv_time.setText(time);
            }
        });

        // The album selection lists start empty, so the first album opening receives no earlier
        // choice.
        localLoadImageList = new ArrayList<>();
        pickGoodsImageList = new ArrayList<>();

        mPictureList1 = new ArrayList<>();
        // Each adapter gets its GridView and backing list; onActivityResult later pushes new
        // selections through update.
        localLoadPhotoAdapter = new AlbumGridAdapter(this, gv_loading_photo, mPictureList1);
        gv_loading_photo.setAdapter(localLoadPhotoAdapter);
        mPictureList2 = new ArrayList<>();
        pickGoodsPhotoAdapter = new AlbumGridAdapter(this, gv_pickup_photo, mPictureList2);
        gv_pickup_photo.setAdapter(pickGoodsPhotoAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location restarts on each resume, so returning from the album or from a permission
        // prompt takes a fresh fix.
        startLocation();
        // Runs after any album result, since Android delivers onActivityResult before onResume; it
        // decides again whether each grid or its placeholder is shown.
        refreshGridView();
    }

    private void refreshGridView() {
        // A null or empty list shows the tap-to-add placeholder instead of the grid; one or more
        // entries swap them.
        if (mPictureList1 == null || mPictureList1.size() == 0) {
            gv_loading_photo.setVisibility(View.GONE);
            mNoPictureLayout1.setVisibility(View.VISIBLE);
        } else {
            gv_loading_photo.setVisibility(View.VISIBLE);
            mNoPictureLayout1.setVisibility(View.GONE);
        }

        if (mPictureList2 == null || mPictureList2.size() == 0) {
            gv_pickup_photo.setVisibility(View.GONE);
            mNoPictureLayout2.setVisibility(View.VISIBLE);
        } else {
            gv_pickup_photo.setVisibility(View.VISIBLE);
            mNoPictureLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Drops null events and events whose isValid check against this screen's aid fails.
        if (event == null || !event.isValid(aid)) {
            return;
        }
        // what 200 is handled as success and 400 as failure. Any other value is ignored without
        // dismissing the loading dialog.
        switch (event.what) {
            case 200:
                mLoadingDialog.dismiss();
                // type 2 carries a truck list; type 1 is the dispatch reply.
                if (event.type == 2) {
                    truckResponseArrayList = (ArrayList<TruckResponse>) event.data;
                    truckPlateNumList = new ArrayList<>();
                    // Builds the plate list in the same order, so index 2 in the dialog is the
                    // plate of truckResponseArrayList element 2.
                    for (int i = 0; i < truckResponseArrayList.size(); i++) {
                        TruckResponse tr = truckResponseArrayList.get(i);
                        truckPlateNumList.add(tr.plate_number);
                    }
                    truckPlateSelectDialog = new IOSListDialog(context).builder(truckPlateNumList);
                    truckPlateSelectDialog.setTitle("请点击选择车辆");
                    truckPlateSelectDialog.setOnItemSelecteListener(new IOSListDialog.OnItemSelecteListener() {
                        @Override
                        public void onItemSelected(int index) {
                            // Stores the index and the plate together; the plate later names the
                            // truck in the saved WorkOrder.
                            trucksIndex = index;
                            truckPlateNum = truckPlateNumList.get(index);
                            tv_select_trurk.setText(truckPlateNum);
                        }
                    });
                } else if (event.type == 1) {
                    // Starts location upload for the waybill using its own plate. Both callbacks
                    // show the same toast and close with RESULT_OK. Only onSuccess records the
                    // order through sdkStart.
                    LocationManager.getInstance().startUpload(context, waybillBean, waybillBean.plate_number, new OnResultListener() {
                        @Override
                        public void onFailure(String code, String msg) {
                            LogUtil.e("网络定位--start方法失败！code=" + code + "," + msg);
                            ToastUtils.toastShort("接单成功");
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                            LogUtil.e("网络定位--start方法成功,list.size=" + shippingNoteInfos.size());
                            // Saves the order before finishing, so the upload schedule is kept
                            // after the screen closes.
                            sdkStart(shippingNoteInfos);
                            ToastUtils.toastShort("接单成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
                break;
            case 400:
                mLoadingDialog.dismiss();
                // A 400 with no message only dismisses the dialog and leaves the user on the
                // screen.
                if (event.message != null) {
                    ToastUtils.toastShort(event.message);
                }
                break;
        }
    }

    // Stores the dispatched order locally so its location can be uploaded periodically.
    private void sdkStart(List<ShippingNoteInfo> shippingNoteInfos) {
        // Default gap is 5 × 60 × 1000 = 300000 ms, used when the SDK returns no entries.
        // Otherwise the first entry's interval replaces it.
        long interval = 5 * 60 * 1000;
        if (shippingNoteInfos != null && shippingNoteInfos.size() > 0) {
            interval = shippingNoteInfos.get(0).getInterval();
        }
        // Read-modify-write of the shared order list under one key. When nothing is stored (null),
        // a new list is started.
        List<WorkOrder> workOrders = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
        if (workOrders == null) {
            workOrders = new ArrayList<>();
        }
        // Prefers a plate picked in the dialog; with none picked (null or empty), the waybill's
        // plate is used.
        String plateNum = TextUtils.isEmpty(truckPlateNum) ? waybillBean.plate_number : truckPlateNum;
        if (workOrders != null) {
            WorkOrder order = new WorkOrder();
            order.orderNo = waybillBean.order_no;
            order.serialNumber = waybillBean.serial_number;
            order.plateNum = plateNum;
            // Reads realname from the current login, so a logged-in user is required here.
            order.driverName = UserBizManager.getInstance().getMLoginUser().realname;
            order.endArea = waybillBean.end_area;
            order.startArea = waybillBean.start_area;

            // Start and end coordinates come from the area table by code. The stored lat/lng
            // strings must parse as doubles, e.g. "31.23" becomes 31.23.
            AreaResponse startArea = AreaDataManager.getInstance().findAreaByCode(waybillBean.start_area);
            order.startLatitude = Double.parseDouble(startArea.getLat());
            order.startLongitude = Double.parseDouble(startArea.getLng());
            AreaResponse endArea = AreaDataManager.getInstance().findAreaByCode(waybillBean.end_area);
            order.endLatitude = Double.parseDouble(endArea.getLat());
            order.endLongitude = Double.parseDouble(endArea.getLng());
            // Both times are set to now, and isCompleted false marks the order as still running.
            order.startTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
            order.endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
            order.isCompleted = false;
            // The first upload is due one interval from now: with the default, that is now +
            // 300000 ms.
            order.nextUploadTime = new Date().getTime() + interval;
            workOrders.add(order);
        }
        // Per-order key holding the truck plate.
        ParametersConfig.getInstance().setString(waybillBean.order_no + "VN", plateNum);
        // Writes the whole list back, replacing the value under the key. Earlier orders are kept
        // because the list was loaded first and only appended to.
        ParametersConfig.getInstance().putList("work_orders_location_for_user_", workOrders);
    }

    @OnClick(R.id.tv_time)
    public void onClickTimeTv() {
        // The picker was configured in bindData; a choice there updates both time and tv_time.
        timePickerView.show();
    }

    @OnClick(R.id.rl_select_truck)
    public void onClickSelectTruckLayout(View view) {
        // The dialog exists only after a type-2 truck list event; until then taps do nothing.
        if (truckPlateSelectDialog != null) {
                truckPlateSelectDialog.show();
        }
    }

    @OnClick(R.id.ll_no_picture1)
    public void onClickLocaleLoadPhoto() {
        // Limits the album to one image and sets request code 22100, which onActivityResult
        // matches to route the result to the loading grid.
        localLoadPhotoAdapter.MAX_COUNT = 1;
        localLoadPhotoAdapter.ACTIVITY_REQUEST_SELECT_PHOTO = 22100;
        AlbumUtils.selectOneImage(this, localLoadPhotoAdapter.ACTIVITY_REQUEST_SELECT_PHOTO, localLoadImageList);
    }

    @OnClick(R.id.ll_no_picture2)
    public void onClickPickGoodsPhoto() {
        // Same as the loading photo, but with code 22101 so the result goes to the pickup grid.
        pickGoodsPhotoAdapter.MAX_COUNT = 1;
        pickGoodsPhotoAdapter.ACTIVITY_REQUEST_SELECT_PHOTO = 22101;
        AlbumUtils.selectOneImage(this, pickGoodsPhotoAdapter.ACTIVITY_REQUEST_SELECT_PHOTO, pickGoodsImageList);
    }

    @OnClick(R.id.btn_dispatch)
    public void onClickDispatch() {
        // checkInput also strips the address prefix, so it must run before the request reads
        // address.
        if (checkInput()) {
            new IOSDialog(context).builder()
                    .setTitle("提示").setMsg("请确认是否发车？")
                    .setNegativeButton("取消")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Cancelable, so the user can dismiss the spinner; a later 200 or 400
                            // event dismisses it too.
                            mLoadingDialog.setCancelable(true);
                            mLoadingDialog.show("正在请求数据...");
                        // Only the first picture of each grid is sent; an empty grid sends an
                        // empty string.
                        String localImgPath1 = "";
                        if(mPictureList1.size()>0){
                           localImgPath1 = mPictureList1.get(0);
                        }
                        String localImgPath2 = "";
                        if(mPictureList2.size()>0){
                            localImgPath2 = mPictureList2.get(0);
                        }

                        // aid goes out with the request, and onMessageEvent filters replies by the
                        // same aid.
                        RoadConditionBizManager.getInstance().waybillDispatchPhotos(context, aid,sendTruckId, localImgPath1,
                                localImgPath2, address, time);
                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These codes match the two photo click handlers. A cancelled pick (not RESULT_OK) leaves
        // the lists and grids unchanged.
        if (requestCode == 22100 && resultCode == RESULT_OK) {
            // Replaces the selection instead of appending to it, matching MAX_COUNT 1.
            localLoadImageList = (ArrayList<String>) Album.parseResult(data);
            localLoadPhotoAdapter.update(localLoadImageList);
        } else if (requestCode == 22101 && resultCode == RESULT_OK) {
            pickGoodsImageList = (ArrayList<String>) Album.parseResult(data);
            pickGoodsPhotoAdapter.update(pickGoodsImageList);
        }
    }


    /**
     * This always returns true. It reads the address field and removes a leading "中国" from the
     * address before it is sent.
     */
    private boolean checkInput() {
        address = et_location_address.getText().toString();
        if (!TextUtils.isEmpty(address) && address.startsWith("中国")) {
            address = address.substring("中国".length());
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the location client before teardown, so no location callback reaches this
        // activity's views afterwards.
        if (baiduLocation != null) {
            baiduLocation.stop();
            baiduLocation = null;
        }
        super.onDestroy();
    }

    private void startLocation() {
        // onResume calls this repeatedly, so the previous client is stopped before a new one
        // replaces it.
        if (baiduLocation != null) {
            baiduLocation.stop();
        }
        baiduLocation = new BaiduLocation(this, new CommonLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity entity) {
                LogUtil.d("onLocationSuccess->" + entity.longitude + "," + entity.latitude + "," + entity.address);
                longitude = String.valueOf(entity.longitude);
                latitude = String.valueOf(entity.latitude);
                address = entity.address;
                // Same prefix stripping as checkInput, so the shown address and the sent address
                // match.
                if (address.startsWith("中国")) {
                    address = address.substring("中国".length());
                }
                et_location_address.setText(address);
                // A fix locks the field, so the address sent is the located one.
                et_location_address.setEnabled(false);
            }

            @Override
            public void onLocationFailure(int errorCode, String errorMessage) {
                LogUtil.d("onLocationFailure->" + errorMessage);
                // Falls back to the saved gd_address value; an empty saved value leaves the
                // field's current text untouched.
                et_location_address.setEnabled(true);
                address = ParametersConfig.getInstance().getString("gd_address", "");
                if (!TextUtils.isEmpty(address)) {
                    et_location_address.setText(address);
                }
            }
        });

        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The client starts only once the location permission group is granted; on
                        // denial no fix is attempted.
                        baiduLocation.start();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.LOCATION);
                        // The toast asks the user to allow location and storage access.
                        ToastUtils.toastShort("请允许开启定位和存储读写权限");
                    }
                })
                .start();
    }
}

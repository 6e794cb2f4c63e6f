/*
 * Screen where a driver accepts a waybill. It reads a task id, a publish way and a GoodSupplyBean
 * from the Intent, requests the driver's trucks, and lets the driver pick a truck, a time, an
 * address and one loading and one pickup photo. Replies come back as MessageEvents on the main
 * thread: a truck list builds the selection dialog, and an accepted order starts location upload
 * through LocationManager, saves a WorkOrder for later uploads and closes the screen with
 * RESULT_OK. A location fix is requested again on every onResume and fills in the address.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.rensarel.m.driver.entity.GoodSupplyBean;
import com.rensarel.m.driver.entity.LocationEntity;
import com.rensarel.m.driver.entity.OrderReceiveResponse;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.entity.WorkOrder;
import com.rensarel.m.driver.location.BaiduLocation;
import com.rensarel.m.driver.location.CommonLocationListener;
import com.rensarel.m.driver.receiver.AppReceiver;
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

/**
 * 接单页面
 *
 */
@BindEventBus
public class DispatchActivity extends BaseActivity {

	@Bind(R.id.gv_loading_photo)
	GridView gv_loading_photo;//装货照片
	/**
	 * Gets the picker result for request 22100. The adapter was built on mPictureList1 instead,
	 * and that is the list the submit step reads.
	 */
	private ArrayList<String> localLoadImageList;
	private AlbumGridAdapter localLoadPhotoAdapter;

	@Bind(R.id.gv_pickup_photo)
	GridView gv_pickup_photo;//提货照片
	private ArrayList<String> pickGoodsImageList;
	private AlbumGridAdapter pickGoodsPhotoAdapter;

	@Bind(R.id.ll_no_picture1)
	LinearLayout mNoPictureLayout1;
	/**
	 * refreshGridView uses the size of this list to choose between the grid and the empty
	 * placeholder, and onClickDispatch sends its first entry.
	 */
	private ArrayList<String> mPictureList1;

	@Bind(R.id.ll_no_picture2)
	LinearLayout mNoPictureLayout2;
	private ArrayList<String> mPictureList2;

	@Bind(R.id.tv_time)
	TextView tv_time;
	TimePickerView timePickerView;

	@Bind(R.id.rl_select_truck)
	RelativeLayout rl_select_truck;//选择车辆layout
	@Bind(R.id.et_location_address)
	EditText et_location_address;//地址输入编辑框
	@Bind(R.id.tv_select_trurk)
	TextView tv_select_trurk;
	/**
	 * Null until the first truck list arrives, and rebuilt on every later truck list.
	 */
	IOSListDialog truckPlateSelectDialog;

	/**
	 * Filled in the same order as truckPlateNumList, so a dialog position indexes both lists.
	 */
	private ArrayList<TruckResponse> truckResponseArrayList;
	private ArrayList<String> truckPlateNumList;
	/**
	 * Stays null until a truck is picked; checkInput relies on that null to block submission.
	 */
	private String truckPlateNum;

	LoadingDialog mLoadingDialog;

	private String waybillId;  //运单信息id
    /**
     * Sent, together with publishWay, in the dispatch upload request.
     */
    private String taskId; //运单结算id
    private String publishWay;
    /**
     * Supplies start_area and end_area for both the WaybillBean and the saved WorkOrder.
     */
    private GoodSupplyBean mBean;
	private String time;
	private BaiduLocation baiduLocation;//定位

	/**
	 * Shown by a location fix in et_location_address, and read back from that field before the
	 * request is sent.
	 */
	private String address;//地址
	private String latitude;
	private String longitude;

	/**
	 * bindData touches the layout's views, so it has to run after setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispatch);
		setTitleView(true, "接单", false);
		setTranslucentStatusColor(R.color.white);
		bindData();
	}

	@Override
	protected void bindData() {
		// Shown when a dispatch is confirmed, and dismissed by both success and failure events.
		mLoadingDialog = new LoadingDialog(context);
		// The field stays editable until a location fix fills it in and locks it.
		et_location_address.setEnabled(true);

		//获取传递过来的参数
		Intent intent = getIntent();
		// Each extra is optional; a missing one leaves its field null.
		if (intent.hasExtra("waybill_id")) {
			waybillId = intent.getStringExtra("waybill_id");
		}
		if (intent.hasExtra("taskId")) {
            taskId = intent.getStringExtra("taskId");
        }
        if (intent.hasExtra("publishWay")) {
            publishWay = intent.getStringExtra("publishWay");
        }
		if (intent.hasExtra("data")) {
			mBean = (GoodSupplyBean) intent.getSerializableExtra("data");
		}

		//设置当前时间
		time = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
		tv_time.setText(time);
		timePickerView = new TimePickerView(context, TimePickerView.Type.ALL);
		timePickerView.setTime(new Date());
		timePickerView.setCyclic(false);
		timePickerView.setCancelable(true);
		//时间选择后回调
		timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				time = DateTimeUtils.dateToString(date, DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
				tv_time.setText(time);
			}
		});

		//请求车牌列表
		RoadConditionBizManager.getInstance().queryTruckList(context, 0, 0, "2", aid);

		localLoadImageList = new ArrayList<>();
		pickGoodsImageList = new ArrayList<>();
		mPictureList1= new ArrayList<String>();
		// Each adapter is given its list at construction, so the lists must be created first.
		localLoadPhotoAdapter = new AlbumGridAdapter(this, gv_loading_photo, mPictureList1);
		gv_loading_photo.setAdapter(localLoadPhotoAdapter);

		mPictureList2 = new ArrayList<String>();
		pickGoodsPhotoAdapter = new AlbumGridAdapter(this, gv_pickup_photo, mPictureList2);
		gv_pickup_photo.setAdapter(pickGoodsPhotoAdapter);
	}

	/**
	 * onActivityResult runs before onResume, so a photo just picked is already in place when
	 * refreshGridView runs here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//定位
		startLocation();
		refreshGridView();

	}
	/**
	 * For each photo slot, a null or empty list hides the grid and shows the tap-to-add
	 * placeholder. Otherwise the grid is shown and the placeholder hidden, so a slot can hold only
	 * one pick from this screen.
	 */
	private void refreshGridView() {
		if (this.mPictureList1 == null || this.mPictureList1.size() == 0) {
			gv_loading_photo.setVisibility(View.GONE);
			mNoPictureLayout1.setVisibility(View.VISIBLE);
		} else {
			gv_loading_photo.setVisibility(View.VISIBLE);
			mNoPictureLayout1.setVisibility(View.GONE);
		}
		if (this.mPictureList2 == null || this.mPictureList2.size() == 0) {
			gv_pickup_photo.setVisibility(View.GONE);
			mNoPictureLayout2.setVisibility(View.VISIBLE);
		} else {
			gv_pickup_photo.setVisibility(View.VISIBLE);
			mNoPictureLayout2.setVisibility(View.GONE);
		}

	}
	/**
	 * Stays -1 until a truck is picked and is always set together with truckPlateNum; the submit
	 * step uses it to look up truck_id.
	 */
	private int trucksIndex = -1;
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		// Events that fail isValid for this screen's aid are ignored, so replies meant for other
		// screens don't reach this one.
		if (null == event || !event.isValid(aid))
			return;
		switch (event.what) {
			case 200://请求成功
				// Every success dismisses the loading dialog, whatever its type.
				mLoadingDialog.dismiss();
				if (event.type == 2) {
					truckResponseArrayList = (ArrayList<TruckResponse>) event.data;
					truckPlateNumList = new ArrayList<>();
					// Plate numbers are copied in list order; a list of three trucks gives dialog
					// positions 0 to 2, matching truckResponseArrayList.
					for (int i = 0; i < truckResponseArrayList.size(); i++) {
						TruckResponse tr = truckResponseArrayList.get(i);
						truckPlateNumList.add(tr.plate_number);
					}
					truckPlateSelectDialog = new IOSListDialog(context).builder(truckPlateNumList);
					truckPlateSelectDialog.setTitle("请点击选择车辆");
					truckPlateSelectDialog.setOnItemSelecteListener(new IOSListDialog.OnItemSelecteListener() {
						@Override
						public void onItemSelected(int position) {
							// The index and the plate are stored together so that checkInput and
							// the truck_id lookup stay consistent.
							trucksIndex = position;
							truckPlateNum = truckPlateNumList.get(position);
							tv_select_trurk.setText(truckPlateNum);
						}
					});

				} else if (event.type == 1) {
					//接单成功
					final OrderReceiveResponse order = (OrderReceiveResponse) event.object;
					//接单成功后后，开始网络定位
                    if (order != null) {
                        // The waybill number and the order number both take order_no.
                        WaybillBean waybillBean = new WaybillBean();
                        waybillBean.serial_number = order.serial_number;
                        waybillBean.waybill_no = order.order_no;
                        waybillBean.order_no = order.order_no;
                        waybillBean.start_area = mBean.start_area;
                        waybillBean.end_area = mBean.end_area;
                        waybillBean.shipping_address = order.shipping_address;
                        waybillBean.consignee_address = order.consignee_address;

                        // On either outcome the driver sees the same toast and the screen finishes
                        // with RESULT_OK. Only onSuccess saves the WorkOrder and sends the wake
                        // broadcast.
                        LocationManager.getInstance().startUpload(context, waybillBean, truckPlateNum, new OnResultListener() {
                            @Override
                            public void onFailure(String failureCode, String failureMessage) {
                                LogUtil.e("网络定位--start方法失败！"+failureCode+"="+failureMessage);
                                ToastUtils.toastShort("接单成功");
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onSuccess(List<ShippingNoteInfo> list) {
                                LogUtil.e("接单-网络定位--start方法成功：");
                                onSdkSuccess(list, order);
                                //接单成功后通知定位
                                AppReceiver.sendWakeBroadcast(context);

                                ToastUtils.toastShort("接单成功");
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

				}

				break;

			// A failure only dismisses the dialog and shows the server message when there is one;
			// the screen stays open so the driver can retry.
			case 400:
				mLoadingDialog.dismiss();
				if (null != event.message)
					ToastUtils.toastShort(event.message);
				break;

			default:
				break;
		}
	}

	@OnClick(R.id.tv_time)
	public void onClickTimeTv() {
		timePickerView.show();
	}

	@OnClick(R.id.rl_select_truck)
	public void onClickSelectTruckLayout(View v) {
		// Tapping before the truck list has arrived does nothing.
		if (truckPlateSelectDialog != null) {
			truckPlateSelectDialog.show();
		}
	}

	@OnClick(R.id.ll_no_picture1)
	public void onClickLocaleLoadPhoto() {
		// The item limit and request code are set on every tap, right before the picker opens;
		// 22100 is the code onActivityResult checks for.
		localLoadPhotoAdapter.MAX_COUNT = 1;
		localLoadPhotoAdapter.ACTIVITY_REQUEST_SELECT_PHOTO = 22100;
		AlbumUtils.selectOneImage(this, localLoadPhotoAdapter.ACTIVITY_REQUEST_SELECT_PHOTO, localLoadImageList);
	}

	@OnClick(R.id.ll_no_picture2)
	public void onClickPickGoodsPhoto() {
		pickGoodsPhotoAdapter.MAX_COUNT = 1;
		// 22101 routes the result to the pickup-photo slot in onActivityResult.
		pickGoodsPhotoAdapter.ACTIVITY_REQUEST_SELECT_PHOTO = 22101;
		AlbumUtils.selectOneImage(this, pickGoodsPhotoAdapter.ACTIVITY_REQUEST_SELECT_PHOTO, pickGoodsImageList);
	}

	@OnClick(R.id.btn_dispatch)
	public void onClickDispatch() {
		if (checkInput()) {
			IOSDialog iosDialog = new IOSDialog(context).builder()
					.setTitle("接单提示")
					.setMsg("请确认使用车牌号" + truckPlateNum + "的车辆接单？")
					.setNegativeButton("取消")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mLoadingDialog.setCancelable(true);
							mLoadingDialog.show("正在请求数据...");
							// trucksIndex is valid here because checkInput passes only once a
							// truck is picked, and that also sets the index.
							String plate_id = truckResponseArrayList.get(trucksIndex).truck_id;
							String photo1 = "";
							// A slot with no photo is sent as an empty string, not omitted.
							if (mPictureList1.size() > 0) {
								photo1 = mPictureList1.get(0);
							}
							String photo2 = "";
							if (mPictureList2.size() > 0) {
								photo2 = mPictureList2.get(0);
							}
							// The accepted order comes back through onMessageEvent as a type 1
							// success, or as a 400 failure.
							RoadConditionBizManager.getInstance().uploadDispatchPhotos(context, aid, plate_id, taskId, publishWay, photo1, photo2, address, time);
						}
					});
			iosDialog.show();

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//装货图片
		if (requestCode == 22100 && resultCode == RESULT_OK) {
			localLoadImageList = Album.parseResult(data);
			localLoadPhotoAdapter.update(localLoadImageList);
		} else if (requestCode == 22101 && resultCode == RESULT_OK) {
			//提货图片
			pickGoodsImageList = Album.parseResult(data);
			pickGoodsPhotoAdapter.update(pickGoodsImageList);
		}
	}
	private void onSdkSuccess(List<ShippingNoteInfo> list, OrderReceiveResponse order) {
		// The default is 5 × 60 × 1000 = 300000 ms. The first interval from the list replaces it,
		// and it is added to a millisecond timestamp below.
		long uploadTime = 5 * 60 * 1000L;
		if (list != null && list.size() > 0) {
			uploadTime = list.get(0).getInterval();
		}

		//存储数据
		List<WorkOrder> list1 = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
		if (list1 != null) {
			boolean isExist = false;
			// The list is de-duplicated by order number, so the same accepted order is never
			// stored twice.
			for (WorkOrder ww : list1) {
				if (TextUtils.equals(ww.orderNo, order.order_no)) {
					isExist = true;
				}
			}

			if (!isExist) {
				WorkOrder workOrder = new WorkOrder();
				workOrder.orderNo = order.order_no;
				workOrder.serialNumber = order.serial_number;
				workOrder.driverName = UserBizManager.getInstance().getMLoginUser().realname;
				workOrder.endArea = mBean.end_area;
				workOrder.startArea = mBean.start_area;
				// Start and end coordinates come from looking up the area codes and parsing their
				// lat/lng strings.
				AreaResponse info = AreaDataManager.getInstance().findAreaByCode(mBean.start_area);
				workOrder.startLatitude = Double.parseDouble(info.getLat());
				workOrder.startLongitude = Double.parseDouble(info.getLng());
				AreaResponse info1 = AreaDataManager.getInstance().findAreaByCode(mBean.end_area);
				workOrder.endLatitude = Double.parseDouble(info1.getLat());
				workOrder.endLongitude = Double.parseDouble(info1.getLng());
				// Start and end times are both stamped with the current time.
				workOrder.startTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
				workOrder.endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
				workOrder.isCompleted = false;
				// With no interval from the SDK, an order accepted at time t is due for its next
				// upload at t + 300000.
				workOrder.nextUploadTime = new Date().getTime() + uploadTime;
				workOrder.plateNum = truckPlateNum;
				workOrder.startAddress = order.shipping_address;
				workOrder.endAddress = order.consignee_address;
				list1.add(workOrder);
			}
		}
		// The list is written back even when nothing was added.
		ParametersConfig.getInstance().putList("work_orders_location_for_user_", list1);

	}
	//检查输入数据格式
	private boolean checkInput() {
		// A truck must be picked. The address may be empty, and it is read from the field at
		// submit time, so manual edits made before a fix count.
		if (truckPlateNum == null) {
			ToastUtils.toastShort("请选择车辆车牌号");
			return false;
		}
		address = et_location_address.getText().toString().trim();
		// A leading "中国" is removed, so "中国X" is sent as "X".
		if (!TextUtils.isEmpty(address) && address.startsWith("中国")) {
			address = address.substring("中国".length());
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		// Location updates are stopped before super.onDestroy, and the field is cleared so a late
		// permission grant won't start them again.
		if (baiduLocation != null) {
			baiduLocation.stop();
			baiduLocation = null;
		}
		super.onDestroy();
	}

	//开始定位
	private void startLocation() {
		// Each onResume stops the previous instance first, so only one location request runs at a
		// time.
		if (baiduLocation != null) {
			baiduLocation.stop();
		}
		baiduLocation = new BaiduLocation(this, new CommonLocationListener() {
			@Override
			public void onLocationSuccess(LocationEntity location) {
				LogUtil.d("onLocationSuccess->" + location.longitude + "," + location.latitude + "," + location.address);
				longitude = String.valueOf(location.longitude);
				latitude = String.valueOf(location.latitude);
				address = location.address;
				et_location_address.setText(address);
				// After a fix the address can no longer be edited by hand.
				et_location_address.setEnabled(false);
			}
			@Override
			public void onLocationFailure(int errorCode, String message) {
				LogUtil.d("onLocationFailure->" + message);
			}
		});
		// Without location permission, the request is started only after the user grants it.
		if (!AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
			AndPermission.with(this)
					.runtime()
					.permission(Permission.Group.LOCATION)
					.onGranted(new Action<List<String>>() {

						@Override
						public void onAction(List<String> permissions) {
							// Checked again because onDestroy may have cleared baiduLocation
							// before the grant arrives.
							if (baiduLocation != null)
								baiduLocation.start();
						}
					})
					.onDenied(new Action<List<String>>() {

						@Override
						public void onAction(List<String> permissions) {
							AndPermission.hasAlwaysDeniedPermission((Context) context, Permission.Group.STORAGE);
						}
					})
					.start();
		} else {
			baiduLocation.start();
		}
	}
}

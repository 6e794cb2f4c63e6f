/*
 * Second step of adding a truck: the driver picks a photo of themselves with the truck, then
 * submits the whole truck record. bindData copies the step-one extras into temp storage and
 * restores any photo picked earlier. The complete button runs saveTruck, which reads step-one
 * values from the extras, or from temp storage when there were none, and hands them to
 * uploadPhotoAndSave. That method shows a loading dialog through MyHandler and sends the record
 * with saveTruckV2. A MessageEvent with what 200 opens AddTruckThirdActivity, and one with what
 * 400 shows the reason for failure.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.util.AlbumUtils;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.album.Album;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.commontools.StatusBarUtil_V1;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class AddTruckSecondActivity extends BaseActivity{
	
	/**
	 * Request code for the photo picker; onActivityResult acts only on results carrying it.
	 */
	private static final int CODE_PERSON_TRUCK = 20003;
	
	/**
	 * Step-one values; saveTruck fills these from the extras or from temp storage just before
	 * uploading.
	 */
	String		plateNum	= null;
	String		truckType	= null;
	String		truckLength	= null;
	String		loadWeight	= null;
	String 		fullLoadWeight 			= null;	
	String 		mDrivingLicensePath 	= null;	
	String		mTransportCerPhotoPath 	= null;	
	/**
	 * Server file names for the uploaded pictures, filled in by MyHandler from an upload reply and
	 * passed to saveTruck.
	 */
	String		drivingLicenseImg		= null;
	String		operationCerImg			= null;
	String		personTruckPhotoName	= null;
	String		driver_truck_photo_url = null;
	@Bind(R.id.iv_person_truck_photo)
	ImageView 	iv_person_truck_photo;
	ArrayList<String> personTruckPhotoList 	= new ArrayList<String>();
	public String mOwnerDeclarePhotoPath;
	public String mDependentDeclarePhotoPath;
	TruckResponse mHasTruckResponse;
	public String mPersonTruckPhotoPath;
	
	
	/*
	 * 图片上传相关变量
	 */	
	private ArrayList<String> mPictureList	= null;
	LoadingDialog 		mLoadingDialog;
	private MyHandler	myHandler;
	private String 		truckId;
	/**
	 * Maps a position in the upload reply list to the name of the photo at that position;
	 * uploadPhotoAndSave builds it and MyHandler reads it.
	 */
	private HashMap<Integer, String>	truckPhotoMap;
	
	MessageEvent	messageEvent;

	/**
	 * Extras from step one, or null when the screen was opened without them; saveTruck uses this
	 * to pick its data source.
	 */
	public Bundle dataStep1 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_m_truck_second);
		setTranslucentStatusColor( R.color.white);
		StatusBarUtil_V1.setImmersiveStatusBar(this, true);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				);
		bindData();
		bindEvents();
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	@Override
	public void onMessageEvent(MessageEvent event)
	{
		super.onMessageEvent(event);
		// Only events that pass isValid for this activity's aid are handled, and of those only
		// types 1 and 4 change the screen.
		if (event != null && event.isValid(aid))
		{
			switch (event.what)
			{
				case 200 :
					if(event.type == 1 || event.type == 4){
						mLoadingDialog.dismiss();
						Intent mIntent = new Intent(context, AddTruckThirdActivity.class);
						// CLEAR_TOP removes activities above an existing AddTruckThirdActivity in
						// the task before showing it.
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
					}
						
					break;
				case 400 :
					if(event.type == 1 || event.type == 4)
					{
						ToastUtils.toastShort("车辆认证失败："+event.message);
						mLoadingDialog.dismiss();
					}
					break;
				default :
			}
		}
	}
	
	@Override
	protected void bindData()
	{
		super.bindData();
		mPictureList	= new ArrayList<String>();
		myHandler = new MyHandler(this);
		mLoadingDialog = new LoadingDialog(context);
		messageEvent = new MessageEvent(context, aid);
		
		//接收并保存第一步的数据
		dataStep1 = getBundleExtras();
		// Every extra is copied into temp storage as a string, so saveTruck can rebuild the record
		// from there when dataStep1 is null; non-string extras come back from getString as null.
		if (dataStep1 != null) {
			for (String key : dataStep1.keySet()) {
				saveTempData(key, dataStep1.getString(key));
			}
		}
		
		//恢复第二步本地临时缓存的数据
		mPersonTruckPhotoPath = restoreTempData("mPersonTruckPhotoPath");
		if(!TextUtils.isEmpty(mPersonTruckPhotoPath)){
			ImageLoaderHelper.getInstance().displayImageBySD(iv_person_truck_photo,
					mPersonTruckPhotoPath);
		}
		// Restored after the local path, so when both exist the remote image is loaded into the
		// view last.
		driver_truck_photo_url = restoreTempData("driver_truck_photo_url");
		if(!TextUtils.isEmpty(driver_truck_photo_url)){
			ImageLoaderHelper.getInstance().displayImage(iv_person_truck_photo,
					driver_truck_photo_url);
		}
	}

	
	@Override
	protected void bindEvents()
	{
		super.bindEvents();
	}
	
	@OnClick(R.id.btn_complete)
	public void onClickComplete(View view){
		saveTruck();
	}
	
	@OnClick(R.id.ll_step1)
	public void onClickStep1(){
		this.finish();
	}
	
	@OnClick(R.id.iv_person_truck_photo)
	public void onClickPersonPhoto(View view){
			
			AlbumUtils.selectOneImage(this, CODE_PERSON_TRUCK, personTruckPhotoList);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CODE_PERSON_TRUCK && resultCode == RESULT_OK) { // 选择图片后返回
			try {
				personTruckPhotoList = Album.parseResult(data);
				// An empty or null result resets the view to the placeholder but leaves
				// mPersonTruckPhotoPath as it was.
				if (personTruckPhotoList!=null && personTruckPhotoList.size() > 0) {
					mPersonTruckPhotoPath = personTruckPhotoList.get(0);
					// Saved to temp storage so bindData can show the same photo when the screen is
					// opened again.
					saveTempData("mPersonTruckPhotoPath",mPersonTruckPhotoPath);
					ImageLoaderHelper.getInstance().displayImageBySD(iv_person_truck_photo,
							mPersonTruckPhotoPath);
				} else {
					iv_person_truck_photo.setImageResource(R.drawable.ic_bg_persion_truck);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}
		}
	}
	

	/**
	 * 请求认证
	 */
	private void saveTruck()
	{
		// Submitting needs either a newly picked local photo or a restored remote photo; with
		// neither, a toast asks for one and nothing is sent.
		if(TextUtils.isEmpty(mPersonTruckPhotoPath) && TextUtils.isEmpty(driver_truck_photo_url)){
				ToastUtils.toastShort("请选择人车证照片");
			return;
		}
		// The same ten keys are read from either source, which lines up because bindData copied
		// every extra into temp storage under its own key.
		if(dataStep1 == null){ //当是本地缓存过来的时候，从本地读取
			plateNum = restoreTempData("plateNum");
			truckType = restoreTempData("truckType");
			truckLength = restoreTempData("truckLength");
			loadWeight = restoreTempData("loadWeight");
			fullLoadWeight = restoreTempData("fullLoadWeight");
			mDrivingLicensePath = restoreTempData("mDrivingLicensePath");
			mTransportCerPhotoPath = restoreTempData("mTransportCerPhotoPath");
			mOwnerDeclarePhotoPath = restoreTempData("mOwnerDeclarePhotoPath");
			mDependentDeclarePhotoPath = restoreTempData("mDependentDeclarePhotoPath");
			truckId = restoreTempData("truckId");
		}else{
			plateNum = dataStep1.getString("plateNum");
			truckType = dataStep1.getString("truckType");
			truckLength = dataStep1.getString("truckLength");
			loadWeight = dataStep1.getString("loadWeight");
			fullLoadWeight = dataStep1.getString("fullLoadWeight");
			mDrivingLicensePath = dataStep1.getString("mDrivingLicensePath");
			mTransportCerPhotoPath = dataStep1.getString("mTransportCerPhotoPath");
			mOwnerDeclarePhotoPath = dataStep1.getString("mOwnerDeclarePhotoPath");
			mDependentDeclarePhotoPath = dataStep1.getString("mDependentDeclarePhotoPath");
			truckId = dataStep1.getString("truckId");
		}
		
		
		// Passes the step-one license and transport-certificate paths plus the local person photo;
		// the restored remote URL is not passed on.
		uploadPhotoAndSave(mDrivingLicensePath,mTransportCerPhotoPath,mPersonTruckPhotoPath);
	}
	
	
	/**
	 * 上传车辆证件图片并向服务器保存车辆信息
	 */
	private void uploadPhotoAndSave(String drivingLicenseImg,String operationCerImg, String person_truck_photo) {
		// The parameters shadow the drivingLicenseImg and operationCerImg fields, so those fields
		// are not changed here. Message 201 is queued to MyHandler, which shows the loading dialog
		// when its looper reaches it.
		myHandler.sendEmptyMessage(201);
		try
		{
			List<String> namespaceList	= new ArrayList<String>();
			SparseArray<Map<String, Object>>	bodySparse	= new SparseArray<Map<String, Object>>();
			Map<String, Object> bodyMap	= new HashMap<String, Object>();
						
			// Each non-empty photo takes the next index. Example: if the license is empty and the
			// other two photos are present, the certificate gets 0 and the person photo gets 1,
			// giving truckPhotoMap {0: mTransportCerPhotoPath, 1: mPersonTruckPhotoPath}.
			int sparseIndex	= -1;
			truckPhotoMap	= new HashMap<Integer, String>();
			mPictureList.clear();
			if (!TextUtils.isEmpty(drivingLicenseImg))
			{
				namespaceList.add("vehicleLicense");
				mPictureList.add(drivingLicenseImg);
				sparseIndex = 0;
				bodySparse.put(0, bodyMap);
				truckPhotoMap.put(0, "mDrivingLicensePath");
			}

			if (!TextUtils.isEmpty(operationCerImg))
			{
				namespaceList.add("optCert");
				mPictureList.add(operationCerImg);
				sparseIndex++;
				bodySparse.put(sparseIndex, bodyMap);
				truckPhotoMap.put(sparseIndex, "mTransportCerPhotoPath");
			}
			if (!TextUtils.isEmpty(person_truck_photo))
			{
				namespaceList.add("driverTruck");
				mPictureList.add(person_truck_photo);
				sparseIndex++;
				bodySparse.put(sparseIndex, bodyMap);
				truckPhotoMap.put(sparseIndex, "mPersonTruckPhotoPath");
			}

			// Sends the record from the field values, using the local photo paths rather than
			// server file names.
			RoadConditionBizManager.getInstance().saveTruckV2(context, aid, truckId, plateNum, truckType, truckLength, 
					fullLoadWeight, loadWeight, mDrivingLicensePath, mTransportCerPhotoPath, mPersonTruckPhotoPath,
					mOwnerDeclarePhotoPath,mDependentDeclarePhotoPath);
		}catch(Exception e){
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}
	
	
	/**
	 * Runs on the looper of the thread that created it in bindData, and uses the outer activity's
	 * dialog and fields directly.
	 */
	private class MyHandler extends Handler
	{
		WeakReference<AddTruckSecondActivity>	activity	= null;

		public MyHandler(AddTruckSecondActivity activityTmp)
		{
			activity = new WeakReference<AddTruckSecondActivity>(activityTmp);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Messages are dropped once the referenced activity has been garbage collected.
			if (activity.get() == null)
			{
				return;
			}

			AddTruckSecondActivity currentActivity = activity.get();

			if (msg.what == 201)
			{
				mLoadingDialog.setText("正在上传数据...");
				mLoadingDialog.show();
			}
			else if (msg.what == 200)		//服务器响应
			{
				// arg1 100 marks a photo upload reply whose obj is read as a list of
				// UploadFileResponse.
				if (msg.arg1 == 100)
				{
					@SuppressWarnings("unchecked")
					List<UploadFileResponse>	responseList	= (List<UploadFileResponse>) msg.obj;
					// For an existing truck, names are matched back to photos through
					// truckPhotoMap; a count mismatch is logged and handling stops without saving.
					if(!TextUtils.isEmpty(truckId)){
						if(truckPhotoMap.size() != responseList.size()){
							LogUtil.e("照片上传异常！");
							return;
						}
						for(Map.Entry<Integer, String> entry : truckPhotoMap.entrySet()){
							LogUtil.i("key= " + entry.getKey() + " and value= " + entry.getValue());
							if(TextUtils.equals("mDrivingLicensePath", entry.getValue())){
								drivingLicenseImg = responseList.get(entry.getKey()).fileName;
							}else if(TextUtils.equals("mTransportCerPhotoPath", entry.getValue())){
								operationCerImg = responseList.get(entry.getKey()).fileName;
								
							}else if(TextUtils.equals("mPersonTruckPhotoPath", entry.getValue())){
								personTruckPhotoName = responseList.get(entry.getKey()).fileName;
								
							}
						}
					}
					
					// For a new truck all three pictures are required: positions 0, 1 and 2 are
					// read as license, certificate and person photo, and the names are kept in
					// temp storage.
					if(TextUtils.isEmpty(truckId) && responseList.size()==3)
					{
						drivingLicenseImg = responseList.get(0).fileName;
						operationCerImg	= responseList.get(1).fileName;
						personTruckPhotoName	= responseList.get(2).fileName;
						
						saveTempData("drivingLicenseImg", drivingLicenseImg);
						saveTempData("operationCerImg", operationCerImg);
						saveTempData("personTruckPhotoName", personTruckPhotoName);
					}					
					// Saves with server file names; any name not set above keeps its earlier
					// value, which may be null.
					RoadConditionBizManager.getInstance().saveTruck(context, aid, truckId, plateNum, truckType, truckLength, 
							fullLoadWeight, loadWeight, drivingLicenseImg, operationCerImg, personTruckPhotoName);
					
				}

			}
			else if (msg.what == 400)	//服务器错误、网络错误等
			{
				// arg1 100 means the photo upload failed; other failures show the message object
				// or a default text. The dialog is dismissed in every 400 case.
				if (msg.arg1 == 100)
				{
					ToastUtils.toastShort("照片上传失败，请稍后再认证！");
				}
				else
				{
					if (msg.obj != null)
					{
						ToastUtils.toastShort(context, msg.obj.toString());
					}
					else
					{
						ToastUtils.toastShort(context, "提交未成功!");
					}
				}
				mLoadingDialog.dismiss();
			}
		}
	}
	
}

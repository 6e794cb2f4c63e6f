/*
 * Screen for reporting an on-the-way event. The user taps one of eight preset items, may add
 * photos and a remark, and sees the current address from a location client. onCreate calls
 * bindData before bindEvents, because bindData creates the location client and bindEvents starts
 * it. On commit, the selected item's text, the remark and the photo list go to
 * RoadConditionBizManager.uploadException with this screen's aid. The result returns as a
 * MessageEvent on the main thread: code 200 closes the screen and code 400 shows the failure
 * message. checkRemarkMap holds which item is selected, and mPictureList holds the chosen photos.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.entity.AreaInfo;
import com.rensarel.m.driver.entity.LocationEntity;
import com.rensarel.m.driver.location.BaiduLocation;
import com.rensarel.m.driver.location.CommonLocationListener;
import com.rensarel.m.driver.service.UplocationTask;
import com.rensarel.m.driver.util.AlbumUtils;
import com.rensarel.m.driver.view.adapter.AlbumGridAdapter;
import com.rensarel.m.driver.view.adapter.SimpleImageGridAdapter;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.album.Album;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.custom.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 在途事件
 */
@BindEventBus
public class AbnormalOnTheWayActivity extends BaseActivity {

    /**
     * These fields are filled by the view binder, which writes them directly, so they cannot be
     * private.
     */
    @Bind(R.id.tv_extremely1)
    TextView tv_extremely1;
    @Bind(R.id.tv_extremely2)
    TextView tv_extremely2;
    @Bind(R.id.tv_extremely3)
    TextView tv_extremely3;
    @Bind(R.id.tv_extremely4)
    TextView tv_extremely4;
    @Bind(R.id.tv_extremely5)
    TextView tv_extremely5;
    @Bind(R.id.tv_extremely6)
    TextView tv_extremely6;
    @Bind(R.id.tv_extremely7)
    TextView tv_extremely7;
    @Bind(R.id.tv_extremely8)
    TextView tv_extremely8;
    @Bind(R.id.btn_commit)
    Button mCommitBtn;
    @Bind(R.id.ll_no_picture)
    LinearLayout mNoPictureLayout;
    @Bind(R.id.gv_photolist)
    GridView mPhotoGridView;
    @Bind(R.id.et_content)
    EditText mRemarkEt; // 备注
    @Bind(R.id.tv_location)
    TextView tv_location;
    private SimpleImageGridAdapter gridAdapter = null;
    private AlbumGridAdapter albumGridAdapter = null; // 文件选择适配器
    /**
     * Replaced by a new list each time the picker returns a result, and the adapter is then
     * updated with that new list.
     */
    private ArrayList<String> mPictureList = null; // 照片列表
    private String sendTruckId;
    private String title;
    private String content;
    private String waybillId;//运单id
    /**
     * Keys are the eight item view ids. After checkArrayById runs, at most one value is true.
     */
    private HashMap<Integer, Boolean> checkRemarkMap; //勾选的备注
    private LoadingDialog mLoadingDialog;
    private BaiduLocation mLocationClient;//定位
    private AreaInfo areaInfo;//地理位置-地区信息
    /**
     * Counts location failures. The first three each start a new attempt, and the fourth falls
     * back to the last reported location.
     */
    private int failCount = 0;//定位失败的次数

    /**
     * bindData must run before bindEvents, since bindEvents starts mLocationClient, which bindData
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_on_the_way);
        TitleView titleView = setTitleView(true, "在途事件", false);
        titleView.setTitleBackground(getResources().getColor(R.color.white));
        titleView.setTitleTextColor(getResources().getColor(R.color.text_color));
        setTranslucentStatusColor(R.color.white);
        titleView.setLeftImage(R.drawable.bn_back);

        bindData();
        bindEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the picker, Android delivers onActivityResult before onResume, so
        // this visibility check already sees the new photo list.
        invalidateGridView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // aid is the same id handed to uploadException, so replies meant for other screens are
        // ignored. Any matching event dismisses the dialog, including codes other than 200 and
        // 400.
        if (event.isValid(aid)) {
            mLoadingDialog.dismiss();
            int what = event.what;
            switch (what) {
                case 200:
                    ToastUtils.toastShort("上报成功！");
                    finish();
                    break;
                case 400:
                    ToastUtils.toastShort("上报失败：" + event.message);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // The location callbacks write into areaInfo, so it is created before the client is
        // started.
        areaInfo = new AreaInfo();
        // Location is requested once here; onLocationFailure may restart it.
        mLocationClient.start();//定位
    }

    @Override
    protected void bindData() {
        super.bindData();
        Intent intent = getIntent();
        // A missing extra leaves the id null, and that null is passed on to uploadException.
        if (intent.hasExtra("sendTruckId")) {
            sendTruckId = intent.getStringExtra("sendTruckId");
        }
        if (intent.hasExtra("waybillId")) {
            waybillId = intent.getStringExtra("waybillId");
        }
        // All eight start as false. The call to setbgAndTextColor(1) below highlights item 1
        // without marking it here, so until an item is tapped, getCheckTitle returns its default
        // title.
        checkRemarkMap = new HashMap<>();
        checkRemarkMap.put(R.id.tv_extremely1, false);
        checkRemarkMap.put(R.id.tv_extremely2, false);
        checkRemarkMap.put(R.id.tv_extremely3, false);
        checkRemarkMap.put(R.id.tv_extremely4, false);
        checkRemarkMap.put(R.id.tv_extremely5, false);
        checkRemarkMap.put(R.id.tv_extremely6, false);
        checkRemarkMap.put(R.id.tv_extremely7, false);
        checkRemarkMap.put(R.id.tv_extremely8, false);
        // 进度条
        mLoadingDialog = new LoadingDialog(context);
        mPictureList = new ArrayList<>();
        // The adapter starts out with this same list object; later results are handed over through
        // albumGridAdapter.update.
        albumGridAdapter = new AlbumGridAdapter(this, mPhotoGridView, mPictureList);
        mPhotoGridView.setAdapter(albumGridAdapter);
        setbgAndTextColor(1);

        // 定位
        mLocationClient = new BaiduLocation(context, new CommonLocationListener() {

            @Override
            public void onLocationSuccess(final LocationEntity location) {

                // On success only the address is stored in areaInfo; latitude and longitude are
                // filled only in the fallback path below.
                areaInfo.detailAddress = location.address;

                // The text is set through runOnUiThread, so this callback may run off the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override

                    public void run() {
                        tv_location.setText(location.address);
                    }
                });
            }

            @Override
            public void onLocationFailure(final int locationFailureReason, final String locationFailureMessage) {
                tv_location.setText("定位失败");
                failCount++;
                // Example: failures 1, 2 and 3 each restart location, and at the fourth failCount
                // is 4, so the last reported location is used instead.
                if (failCount <= 3) {
                    mLocationClient.start();// 重新定位
                } else {
                    // 多次失败后使用最后一次上报的位置
                    LocationEntity entity = UplocationTask.getInstance(context).getLastLocationEntuty();
                    // With no earlier location, the label stays at the failure text and no further
                    // attempt is started.
                    if (entity != null) {

                        areaInfo.latitube = entity.latitude;
                        areaInfo.longitude = entity.longitude;
                        areaInfo.detailAddress = entity.address;

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tv_location.setText(areaInfo.detailAddress);
                            }
                        });
                    }
                }
            }

        });
    }

    private void invalidateGridView() {
        // A null or empty list shows the empty-photo area, which is also what opens the picker;
        // otherwise the grid is shown.
        if (mPictureList == null || mPictureList.size() == 0) {
            mPhotoGridView.setVisibility(View.GONE);
            mNoPictureLayout.setVisibility(View.VISIBLE);
        } else {
            mPhotoGridView.setVisibility(View.VISIBLE);
            mNoPictureLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_no_picture)
    public void onClickNoPictureLayout(View view) {
        // Request code 100 is one of the two codes that onActivityResult accepts. The current list
        // is passed in with the request.
        AlbumUtils.selectImage(this, 100, 3, mPictureList);
    }

    /**
     * 点击提交
     */
    @OnClick(R.id.btn_commit)
    public void onCommit() {
        // The remark is trimmed but not checked, so an empty remark is submitted as is.
        content = mRemarkEt.getText().toString().trim();

        mLoadingDialog.show("正在提交...");
        // The upload result is not returned here; it comes back later through onMessageEvent,
        // matched by aid.
        RoadConditionBizManager.getInstance().uploadException(context, sendTruckId, waybillId, getCheckTitle(), content, mPictureList, aid);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 || requestCode == 101) {
            // 选择图片返回
            if (resultCode == RESULT_OK) {
                // A cancelled pick leaves resultCode other than RESULT_OK, so the previous list is
                // kept.
                mPictureList = Album.parseResult(data);
                albumGridAdapter.update(mPictureList);
            }
        }
    }

    /**
     * 恶劣天气点击事件
     */
    @OnClick({R.id.tv_extremely1, R.id.tv_extremely2, R.id.tv_extremely3, R.id.tv_extremely4, R.id.tv_extremely5, R.id.tv_extremely6, R.id.tv_extremely7, R.id.tv_extremely8})
    public void extremely(View view) {
        // Maps each item id to its position 1 to 8 for highlighting; checkArrayById then records
        // the same id as selected.
        switch (view.getId()) {
            case R.id.tv_extremely1:
                setbgAndTextColor(1);
                break;
            case R.id.tv_extremely2:
                setbgAndTextColor(2);
                break;
            case R.id.tv_extremely3:
                setbgAndTextColor(3);
                break;
            case R.id.tv_extremely4:
                setbgAndTextColor(4);
                break;
            case R.id.tv_extremely5:
                setbgAndTextColor(5);
                break;
            case R.id.tv_extremely6:
                setbgAndTextColor(6);
                break;
            case R.id.tv_extremely7:
                setbgAndTextColor(7);
                break;
            case R.id.tv_extremely8:
                setbgAndTextColor(8);
                break;
            default:
                break;
        }
        checkArrayById(view.getId());
    }

    /**
     * 验证当前选中Id
     */
    private void checkArrayById(int id) {
        // Each existing key is visited and given true if it equals id, false otherwise. For
        // example, id tv_extremely3 leaves only that entry true. An id that is not a key clears
        // all eight. Calling put on keys that already exist does not change the map's structure,
        // so the iteration is not disturbed.
        Iterator<Map.Entry<Integer, Boolean>> iter = checkRemarkMap.entrySet().iterator();
        int key;
        Boolean value;
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            key = entry.getKey();
            value = entry.getValue();
            if (id == key) {
                checkRemarkMap.put(key, true);
            } else {
                checkRemarkMap.put(key, false);
            }
        }
    }

    /**
     * 获取事件title
     */
    private String getCheckTitle() {
        // Returned as is when no entry is true: key stays 0, and no case below matches.
        String title = "恶劣事件";
        Iterator<Map.Entry<Integer, Boolean>> iter = checkRemarkMap.entrySet().iterator();
        int key = 0;
        Map.Entry<Integer, Boolean> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            // Stops at the first true entry; checkArrayById keeps at most one entry true.
            if (entry.getValue().booleanValue()) {
                key = entry.getKey();
                break;
            }
        }
        switch (key) {
            case R.id.tv_extremely1:
                title = tv_extremely1.getText().toString();
                break;
            case R.id.tv_extremely2:
                title = tv_extremely2.getText().toString();
                break;
            case R.id.tv_extremely3:
                title = tv_extremely3.getText().toString();
                break;
            case R.id.tv_extremely4:
                title = tv_extremely4.getText().toString();
                break;
            case R.id.tv_extremely5:
                title = tv_extremely5.getText().toString();
                break;
            case R.id.tv_extremely6:
                title = tv_extremely6.getText().toString();
                break;
            case R.id.tv_extremely7:
                // Items 7 and 8 are trimmed, while items 1 to 6 use their text unchanged.
                title = tv_extremely7.getText().toString().trim();
                break;
            case R.id.tv_extremely8:
                // Without a break, this case falls into default, which only breaks, so the result
                // is the same.
                title = tv_extremely8.getText().toString().trim();
            default:
                break;
        }
        return title;
    }

    /**
     * 设置选中项的背景
     */
    public void setbgAndTextColor(int type) {

        // Every item is reset to the normal background first, so at most one of the eight is
        // highlighted.
        tv_extremely1.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely1.setBackgroundResource(R.drawable.corner_box_bg_normal);

        tv_extremely2.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely2.setBackgroundResource(R.drawable.corner_box_bg_normal);

        tv_extremely3.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely3.setBackgroundResource(R.drawable.corner_box_bg_normal);

        tv_extremely4.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely4.setBackgroundResource(R.drawable.corner_box_bg_normal);

        tv_extremely5.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely5.setBackgroundResource(R.drawable.corner_box_bg_normal);

        tv_extremely6.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely6.setBackgroundResource(R.drawable.corner_box_bg_normal);

        tv_extremely7.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely7.setBackgroundResource(R.drawable.corner_box_bg_normal);

        tv_extremely8.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely8.setBackgroundResource(R.drawable.corner_box_bg_normal);

        // A type outside 1 to 8 leaves all eight items in the normal style. Choosing an item also
        // hides the keyboard of the remark field.
        switch (type) {
            // Text color is the same in both states, so only the background drawable marks the
            // selection. For example, type 1 gives item 1 the selected box while the other seven
            // keep the normal box set above.
            case 1:
                tv_extremely1.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely1.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 2:
                tv_extremely2.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely2.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 3:
                tv_extremely3.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely3.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 4:
                tv_extremely4.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely4.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 5:
                tv_extremely5.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely5.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 6:
                tv_extremely6.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely6.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 7:
                tv_extremely7.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely7.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 8:
                tv_extremely8.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely8.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client started in bindEvents, including any restart made by onLocationFailure.
        mLocationClient.stop();//关闭定位
    }


}

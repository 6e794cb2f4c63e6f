/*
 * Shows the details and photos of one truck. bindData takes a TruckResponse from the launch
 * bundle's "data" entry, shows a loading dialog and queries that truck by truck_id through
 * RoadConditionBizManager. The answer arrives on the main thread in onMessageEvent: code 200
 * replaces truckResponse with the fetched record and redraws the screen, and code 400 shows the
 * error text. refreshData fills the status, plate, type and weight labels and loads up to five
 * photos, hiding each photo and its title when its URL is empty. Tapping three of the photos opens
 * SeeImageViewActivity with that one URL.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.LocalDataManager;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class TruckDetailActivity extends BaseActivity{


    @Bind(R.id.tv_check_flag) TextView tv_check_flag;
    @Bind(R.id.tv_plate_num) TextView tv_plate_num;
    @Bind(R.id.tv_truck_info) TextView tv_truck_info;
    @Bind(R.id.tv_loaded_weight) TextView tv_loaded_weight;
    @Bind(R.id.tv_car_load_full_weight) TextView tv_car_load_full_weight;
    @Bind(R.id.iv_drivingLicensePhoto) ImageView iv_drivingLicensePhoto;
    @Bind(R.id.iv_transport_certification_photo) ImageView iv_transport_certification_photo;
    @Bind(R.id.iv_person_truck_photo) ImageView iv_person_truck_photo;

    @Bind(R.id.tv_person_truck_title) TextView tv_person_truck_title;
    @Bind(R.id.tv_transport_certification_title) TextView tv_transport_certification_title;
    @Bind(R.id.tv_driver_licence_title) TextView tv_driver_licence_title;

    @Bind(R.id.iv_owner_declare_photo) ImageView iv_owner_declare_photo;
    @Bind(R.id.tv_owner_declare_title) TextView tv_owner_declare_title;

    @Bind(R.id.iv_dependent_declare_photo) ImageView iv_dependent_declare_photo;
    @Bind(R.id.tv_dependent_declare_title) TextView tv_dependent_declare_title;

    /**
     * Created in bindData, shown only when a query is sent and dismissed on every event that
     * reaches onMessageEvent.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Holds the record passed in at launch, of which only truck_id is read, until a successful
     * query replaces it with the full record.
     */
    private TruckResponse truckResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bindData sends the query, so the views exist by the time the
        // reply triggers refreshData.
        setContentView(R.layout.activity_truck_detail);
        setTranslucentStatusColor(R.color.white);

        bindData();
        bindEvents();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // 200 means success; event.data must be a TruckResponse or the cast throws.
        if (event.what == 200) {
            truckResponse = (TruckResponse)event.data;
            refreshData();

        } else if (event.what == 400) {
            ToastUtils.toastShort("查询数据失败："+ event.message);
        }
        // Runs for every event code, not only 200 and 400, so an unrelated event also closes the
        // dialog.
        mLoadingDialog.dismiss();
    }

    @Override
    protected void bindData() {
        super.bindData();
        mLoadingDialog = new LoadingDialog(context);
        MessageEvent event = new MessageEvent(context, aid);
        Bundle bundles = getBundleExtras();
        // With no bundle, or no "data" entry, no query is sent and the layout's default texts stay
        // on screen.
        if (bundles != null) {
            truckResponse = (TruckResponse)bundles.getSerializable("data");
            if (truckResponse != null) {
                mLoadingDialog.show("正在查询...");
                // The query runs asynchronously; its result comes back only through
                // onMessageEvent.
                RoadConditionBizManager.getInstance().queryTruckById(context, truckResponse.truck_id, aid);
            }
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
    }


    /**
     * 刷新数据
     */
    private void refreshData() {
        if (truckResponse != null) {
            // Status codes "1", "2" and "3" map to under review, approved and failed; any other
            // value leaves the label as it was.
            if (TextUtils.equals("1", truckResponse.check_flag)) {
                tv_check_flag.setText("审核中");
            } else if (TextUtils.equals("2", truckResponse.check_flag)) {
                tv_check_flag.setText("审核通过");
            } else if (TextUtils.equals("3", truckResponse.check_flag)) {
                tv_check_flag.setText("审核失败");
            }
            tv_plate_num.setText(truckResponse.plate_number);

            //车型车长
            if (!TextUtils.isEmpty(truckResponse.truck_type) && !TextUtils.isEmpty(truckResponse.length)) {
                String truckDisplay = LocalDataManager.getInstance().findTruckDisplayByVal(truckResponse.truck_type);
                tv_truck_info.setText(String.format("车型车长：%1$s/%2$s米", truckDisplay, AmountUtils.formatZero(truckResponse.length)));
            } else {
                tv_truck_info.setText("车型车长：" + (truckResponse.truck_type == null ? "" : truckResponse.truck_type) + "/" + (truckResponse.length == null ? "" : truckResponse.length) + "米");
            }

            // A null weight leaves the label's previous text in place rather than printing an
            // empty value.
            if (truckResponse.load_weight != null) {
                tv_loaded_weight.setText("核定载重：" + AmountUtils.formatZero(truckResponse.load_weight) + "吨");
            }
            if (truckResponse.full_load_weight != null) {
                tv_car_load_full_weight.setText("总重量：" + AmountUtils.formatZero(truckResponse.full_load_weight) + "吨");
            }

            // An empty URL hides both the image and its title with GONE, so the section takes no
            // space; the same pattern repeats for each of the five photos.
            if (!TextUtils.isEmpty(truckResponse.vehicle_license_photo_url)) {
                ImageLoaderHelper.getInstance().displayImage(iv_drivingLicensePhoto, truckResponse.vehicle_license_photo_url);
            } else {
                iv_drivingLicensePhoto.setVisibility(View.GONE);
                tv_driver_licence_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(truckResponse.opt_cert_photo_url)) {
                ImageLoaderHelper.getInstance().displayImage(iv_transport_certification_photo, truckResponse.opt_cert_photo_url);
            } else {
                iv_transport_certification_photo.setVisibility(View.GONE);
                tv_transport_certification_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(truckResponse.driver_truck_photo_url)) {
                ImageLoaderHelper.getInstance().displayImage(iv_person_truck_photo, truckResponse.driver_truck_photo_url);
            } else {
                iv_person_truck_photo.setVisibility(View.GONE);
                tv_person_truck_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(truckResponse.owner_declare_photo_url)) {
                ImageLoaderHelper.getInstance().displayImage(iv_owner_declare_photo, truckResponse.owner_declare_photo_url);
            } else {
                iv_owner_declare_photo.setVisibility(View.GONE);
                tv_owner_declare_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(truckResponse.dependent_declare_photo_url)) {
                ImageLoaderHelper.getInstance().displayImage(iv_dependent_declare_photo, truckResponse.dependent_declare_photo_url);
            } else {
                iv_dependent_declare_photo.setVisibility(View.GONE);
                tv_dependent_declare_title.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.iv_drivingLicensePhoto)
    public void onClickImage1(View view) {
        // Returns without doing anything when there is no record, for example when the activity
        // was started without a "data" bundle.
        if (truckResponse == null) {
            return;
        }
        // The viewer reads its URLs from a list extra under "data", so even a single photo is
        // wrapped in a one-item list.
        ArrayList<String> mPictureList = new ArrayList<>();
        mPictureList.add(truckResponse.vehicle_license_photo_url);
        Intent intent = new Intent(this, SeeImageViewActivity.class);
        startActivity(intent.putStringArrayListExtra("data", mPictureList));
    }

    @OnClick(R.id.iv_transport_certification_photo)
    public void onClickImage2(View view) {
        if (truckResponse == null) {
            return;
        }
        ArrayList<String> mPictureList = new ArrayList<>();
        mPictureList.add(truckResponse.opt_cert_photo_url);
        Intent intent = new Intent(this, SeeImageViewActivity.class);
        startActivity(intent.putStringArrayListExtra("data", mPictureList));
    }

    @OnClick(R.id.iv_person_truck_photo)
    public void onClickImage3(View view) {
        if (truckResponse == null) {
            return;
        }
        ArrayList<String> mPictureList = new ArrayList<>();
        mPictureList.add(truckResponse.driver_truck_photo_url);
        Intent intent = new Intent(this, SeeImageViewActivity.class);
        startActivity(intent.putStringArrayListExtra("data", mPictureList));
    }
}

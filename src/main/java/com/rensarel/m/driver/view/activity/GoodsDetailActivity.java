/*
 * Shows one freight supply item handed over in the launching Intent under the "data" extra. It
 * lists the loading and unloading areas resolved from area codes, the goods with weight and
 * volume, the freight price, the shipper's name and address, and the publish time. onCreate sets
 * the layout, then bindData stores the bean in goodSupplyBean and fills each text view. A tap on
 * the phone icon later reads the same field to open the dialer. If the bean or its id is null, a
 * toast is shown and the activity finishes before any view is filled.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.entity.GoodSupplyBean;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.custom.TitleView;

import java.util.Map;

/**
 * 司机抢货-点击进入货源详情页
 */
public class GoodsDetailActivity extends BaseActivity {
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.tv_start_area)
    TextView tv_start_area;//装货地
    @Bind(R.id.tv_endAreaName)
    TextView tv_endAreaName;//卸货地

    @Bind(R.id.tv_goods_info)
    TextView tv_goods_info;//货物信息
    @Bind(R.id.tv_goods_charge_info)
    TextView tv_goods_charge_info;//运费

    @Bind(R.id.tv_companyname)
    TextView tv_companyname;//货主名称
    @Bind(R.id.tv_address)
    TextView tv_address;//货主地址
    @Bind(R.id.tv_create_time)
    TextView tv_create_time;//发布时间

    private LoadingDialog loadingDialog;
    private GoodSupplyBean goodSupplyBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        setTranslucentStatusColor(R.color.white);
        loadingDialog = new LoadingDialog(context);

        // The extra must hold a GoodSupplyBean; any other Serializable type under "data" makes
        // this cast throw.
        goodSupplyBean = (GoodSupplyBean) getIntent().getSerializableExtra("data");

        // The normal path continues after this if; only the else branch acts.
        if (goodSupplyBean != null && goodSupplyBean.id != null) {

        } else {
            ToastUtils.toastShort("暂无货源数据");
            // The return matters: without it the code below would read fields of a null bean.
            finish();
            return;
        }
        //装货地
        if (goodSupplyBean.start_area != null) {
            Map<String, String> mapStartArea = AreaDataManager.getInstance().findAreaStrByCode(goodSupplyBean.start_area);
            String tmpCountyName = mapStartArea.get("short_district_name");
            // With a district name the text is "city district"; with a null or empty district it
            // falls back to "province city", so one line always shows two levels.
            String tmpStartArea = !TextUtils.isEmpty(tmpCountyName) ? mapStartArea.get("short_city_name") + " " + tmpCountyName : mapStartArea.get("short_province_name") + " " + mapStartArea.get("short_city_name");
            tv_start_area.setText(tmpStartArea);
        }
        //卸货地
        if (goodSupplyBean.end_area != null) {
            Map<String, String> mapEndArea = AreaDataManager.getInstance().findAreaStrByCode(goodSupplyBean.end_area);
            String tmpCountyName1 = mapEndArea.get("short_district_name");
            String tmpEndArea = !TextUtils.isEmpty(tmpCountyName1) ? mapEndArea.get("short_city_name") + " " + tmpCountyName1 : mapEndArea.get("short_province_name") + " " + mapEndArea.get("short_city_name");
            tv_endAreaName.setText(tmpEndArea);
        }
        //货物信息
        String goods_name = goodSupplyBean.goods_name;
        String tmpWeight = AmountUtils.formatZero(goodSupplyBean.weight);
        String tmpVolume = AmountUtils.formatZero(goodSupplyBean.volume);
        // Renders as goods name, weight in tons and volume in cubic metres, separated by "|", with
        // both numbers formatted by AmountUtils.formatZero.
        tv_goods_info.setText(goods_name + "|" + tmpWeight + "吨|" + tmpVolume + "方");
        //运费
        tv_goods_charge_info.setText("运费" + AmountUtils.formatZero(goodSupplyBean.my_price) + "元");

        //货主信息
        String branch_name = goodSupplyBean.branch_name;//公司名称
        // A null or empty branch_name shows the generic shipper label instead of a blank line.
        String companyname = !TextUtils.isEmpty(branch_name) ? branch_name : "货主方";
        tv_companyname.setText(companyname);

        String branch_address = goodSupplyBean.branch_address;//公司地址
        tv_address.setText(branch_address);

        // create_time is converted with Long.valueOf and formatted down to the minute by
        // DateTimeUtils.
        tv_create_time.setText(DateTimeUtils.getStringDate(Long.valueOf(goodSupplyBean.create_time),DateTimeUtils.EnumDateFmt.yyyyMMddHHmm));
    }

    /**
     * 拨打电话
     */
    @OnClick(R.id.iv_shipperPhone)
    public void onClickShipperPhoneIv() {
        // goodSupplyBean was set in bindData; a null bean finishes the activity before any click
        // can arrive.
        callPhone(goodSupplyBean.branch_mobile_phone);
    }

    /**
     * 拨打电话 货主
     */
    public void callPhone(String phone) {
        // A null or empty number only writes a warning to the log; the user sees no feedback.
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is involved.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        } else {
            LogUtil.w("手机号码为空");
        }
    }

    /**
     * The only click handling is the phone icon's annotation-bound listener.
     */
    @Override
    protected void bindEvents() {

    }

}

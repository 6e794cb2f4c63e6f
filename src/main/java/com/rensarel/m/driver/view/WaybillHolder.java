/*
 * Binds a waybill to a list row. Start and end areas are resolved from area codes, and the number,
 * goods, freight and creation time are formatted into text views. The status decides which of the
 * sign, evaluate and dispatch buttons shows. Sign opens SigninfoActivity for a result, dispatch
 * posts a MessageEvent addressed by the fragment's fId, and evaluate opens EvaluateActivity, each
 * only after a login check. A tap on the row opens WaybillDetailActivity. All of these go through
 * the WaybillFragment given to the two-argument constructor.
 */
package com.rensarel.m.driver.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lemon.view.adapter.BaseViewHolder;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.view.activity.EvaluateActivity;
import com.rensarel.m.driver.view.activity.SigninfoActivity;
import com.rensarel.m.driver.view.activity.WaybillDetailActivity;
import com.rensarel.m.driver.view.fragment.WaybillFragment;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.Map;

public class WaybillHolder extends BaseViewHolder<WaybillBean> {




    /**
     * Only the two-argument constructor sets it, and every click handler in this class calls
     * through it.
     */
    private WaybillFragment fragment;


    @Bind(R.id.tv_start_area)
    TextView tv_start_area;
    @Bind(R.id.tv_end_area)
    TextView tv_end_area;
    @Bind(R.id.tv_truck_status)
    TextView tv_truck_status;
    @Bind(R.id.tv_waybill_no)
    TextView tv_waybill_no;
    @Bind(R.id.tv_goods_info)
    TextView tv_goods_info;
    @Bind(R.id.tv_goods_charge)
    TextView tv_goods_charge;
    @Bind(R.id.tv_create_time)
    TextView tv_create_time;
    @Bind(R.id.btn_evaluate)
    Button btn_evaluate;
    @Bind(R.id.btn_dispatch)
    Button btn_dispatch;
    @Bind(R.id.btn_sign)
    Button btn_sign;

    public WaybillHolder(ViewGroup parent) {
        super(parent, R.layout.item_waybill);
    }

    public WaybillHolder(ViewGroup parent, WaybillFragment fragment) {
        super(parent, R.layout.item_waybill);
        this.fragment=fragment;
    }

    @Override
    public void setData(final WaybillBean object) {
        super.setData(object);
        // Read at bind time and used only in the sign button's log line.
        final int position=getAdapterPosition();
        Map<String, String> startMap = AreaDataManager.getInstance().findAreaStrByCode(object.start_area);
        String start_area_name = startMap.get("short_district_name");
        // With no district name the label falls back to province plus city, otherwise city plus
        // district, e.g. short names "P", "C" and an empty district give "P C".
        if(TextUtils.isEmpty(start_area_name)){
            start_area_name=startMap.get("short_province_name")+" "+startMap.get("short_city_name");
        }else{
            start_area_name=startMap.get("short_city_name")+" "+startMap.get("short_district_name");
        }
        tv_start_area.setText(start_area_name);

        Map<String, String> endMap = AreaDataManager.getInstance().findAreaStrByCode(object.end_area);
        String end_area_name = endMap.get("short_district_name");
        if(TextUtils.isEmpty(end_area_name)){
            end_area_name=endMap.get("short_province_name")+" "+endMap.get("short_city_name");
        }else{
            end_area_name=endMap.get("short_city_name")+" "+endMap.get("short_district_name");
        }
        tv_end_area.setText(end_area_name);
        // Goods info follows the same format style: name, formatted weight and formatted volume
        // separated by "|".
        tv_waybill_no.setText(String.format("运单号:%1$s",object.waybill_no));
        tv_goods_info.setText(String.format("%1$s|%2$s吨|%3$s方",object.goods_name, AmountUtils.formatZero(object.weight),AmountUtils.formatZero(object.volume)));
        // create_time is unboxed with longValue, so it must be non-null here.
        tv_create_time.setText(DateTimeUtils.getStringDate(object.create_time.longValue(),DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
        tv_goods_charge.setText("￥"+AmountUtils.formatZero(object.freight)+"元");

        // Dispatch and the truck status are hidden first so a reused row shows them only when a
        // status branch below turns them on.
        btn_dispatch.setVisibility(View.GONE);
        tv_truck_status.setVisibility(View.GONE);
        //30待签收,40待评价
        if(object.status==30){
            btn_evaluate.setVisibility(View.GONE);
            btn_sign.setVisibility(View.VISIBLE);
            tv_truck_status.setVisibility(View.VISIBLE);
        }else if(object.status==40){
            btn_evaluate.setVisibility(View.VISIBLE);
            btn_sign.setVisibility(View.GONE);
        }else if(object.status==20){
        // With status 20 only dispatch shows, and a status outside 20, 30 and 40 hides all three
        // buttons.
        btn_evaluate.setVisibility(View.GONE);
        btn_sign.setVisibility(View.GONE);
        btn_dispatch.setVisibility(View.VISIBLE);
        }else{
            btn_evaluate.setVisibility(View.GONE);
            btn_sign.setVisibility(View.GONE);
            btn_dispatch.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so each closure captures this row's object, and
        // each acts only when checkIsLogin returns true.
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("position="+position+",点击了签收");
                if(UserBizManager.getInstance().checkIsLogin(DriverApplication.appContext,true)){
                    //跳转到签收页面
                    Intent intent=new Intent(DriverApplication.appContext,SigninfoActivity.class);
                    intent.putExtra("sendTruckId",object.send_truck_id);
                    intent.putExtra("data",object);
                    // The result for request code 10123 comes back to the fragment's
                    // onActivityResult.
                    fragment.startActivityForResult(intent,10123);
                }
            }
        });
        btn_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserBizManager.getInstance().checkIsLogin(DriverApplication.appContext,true)){
                    //执行派车
                    MessageEvent messageEvent=new MessageEvent(DriverApplication.appContext,fragment.fId);
                    // The event is addressed with the fragment's fId and carries the waybill in
                    // object, tagged with what 20.
                    messageEvent.what=20;
                    messageEvent.object=object;
                    EventUtils.postMessage(messageEvent);
                }
            }
        });
        btn_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserBizManager.getInstance().checkIsLogin(DriverApplication.mAppContext,true)){
                    //去评价
                    Intent intent = new Intent(fragment.getContext(),EvaluateActivity.class);
                    fragment.startActivity(intent);
                }
            }
        });
    }



    @Override
    public void onInitializeView() {
        super.onInitializeView();
        ButterKnife.bind(this, itemView);
    }


    @Override
    public void onItemViewClick(final WaybillBean object) {
        super.onItemViewClick(object);
        Intent intent = new Intent(fragment.context, WaybillDetailActivity.class);
        // send_truck_id is added only when non-empty, while extra_id is always set.
        if(!TextUtils.isEmpty(object.send_truck_id)){
            intent.putExtra("send_truck_id",object.send_truck_id);
        }
        intent.putExtra("extra_id",object.id);
        fragment.startActivity(intent);
    }
}

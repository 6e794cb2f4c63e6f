/*
 * Binds each WaybillBean into an item_waybill row: route text from area codes, order number,
 * goods, creation time and freight. It then chooses which action buttons show from the status and
 * from whether a truck is assigned. The sign, dispatch and evaluate buttons each pass a login
 * check through UserBizManager before acting. They use the owning WaybillFragment to start
 * activities or to post an event tagged with its fId.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.view.activity.EvaluateActivity;
import com.rensarel.m.driver.view.activity.SigninfoActivity;
import com.rensarel.m.driver.view.fragment.WaybillFragment;
import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * Function:运单列表适配器
 */
public class WaybillListAdapter extends CommonAdapter<WaybillBean>{
    /**
     * Supplies the context, the activity for login checks and the event id that the row buttons
     * use.
     */
    private WaybillFragment fragment;
    public WaybillListAdapter(WaybillFragment fragment, List<WaybillBean> list) {
        super(fragment.getContext(), list, R.layout.item_waybill,false);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder holder, final WaybillBean data) {
        // Captured only for the sign log message.
        final int position = holder.getPosition();
        Map<String, String> startAreaMap = AreaDataManager.getInstance().findAreaStrByCode(data.start_area);
        String startDirect = startAreaMap.get("short_district_name");
        // With a district name the text is city plus district; otherwise it is province plus city,
        // joined by a space.
        String start = TextUtils.isEmpty(startDirect) ? startAreaMap.get("short_province_name") + " " + startAreaMap.get("short_city_name") : startAreaMap.get("short_city_name") + " " + startDirect;
        holder.setText(R.id.tv_start_area, start);

        Map<String, String> endAreaMap = AreaDataManager.getInstance().findAreaStrByCode(data.end_area);
        String endDirect = endAreaMap.get("short_district_name");
        String end = TextUtils.isEmpty(endDirect) ? endAreaMap.get("short_province_name") + " " + endAreaMap.get("short_city_name") : endAreaMap.get("short_city_name") + " " + endDirect;
        holder.setText(R.id.tv_end_area, end);

        holder.setText(R.id.tv_waybill_no, String.format("运单号:%1$s", data.order_no));
        // Goods name, weight and volume separated by "|", with 吨 and 方 appended to the two
        // numbers.
        String goodsDetailInfo = String.format("%1$s|%2$s吨|%3$s方", data.goods_name, AmountUtils.formatZero(data.weight), AmountUtils.formatZero(data.volume));
        holder.setText(R.id.waybill_goods_info_text, goodsDetailInfo);
        holder.setText(R.id.lastest_upDate_text, DateTimeUtils.getStringDate(data.create_time, DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
        holder.setText(R.id.tv_goods_charge, "￥" + AmountUtils.formatZero(data.freight) + "元");
        // Dispatch and truck status start hidden on every bind, so a recycled row never keeps them
        // from another status.
        holder.setVisible(R.id.btn_dispatch, false);
        holder.setVisible(R.id.tv_truck_status, false);
        //隐藏评论按钮
        if (data.status==30){
            holder.setVisible(R.id.btn_evaluate, false);
            holder.setVisible(R.id.btn_sign, true);
            holder.setVisible(R.id.tv_truck_status, true);
        }else if (data.status==40){
            holder.setVisible(R.id.btn_evaluate, false);
            holder.setVisible(R.id.btn_sign, false);
        }else if (data.status==20){
            holder.setVisible(R.id.btn_evaluate, false);
            holder.setVisible(R.id.btn_sign, false);
            holder.setVisible(R.id.btn_dispatch, true);
        }else {
            holder.setVisible(R.id.btn_evaluate, false);
            holder.setVisible(R.id.btn_sign, false);
            holder.setVisible(R.id.btn_dispatch, false);
        }
        // With no send_truck_id, dispatch stays hidden even for status 20.
        if (TextUtils.isEmpty(data.send_truck_id)){
            holder.setVisible(R.id.btn_dispatch, false);
        }
        holder.setOnClickListener(R.id.btn_sign, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("position=" + position + ",点击了签收");
                boolean checkIsLogin = UserBizManager.getInstance().checkIsLogin(fragment.getActivity(),true);
                // The intent starts only when checkIsLogin returns true; request code 10123
                // returns the result to the fragment.
                if(checkIsLogin){//已经登录
                    Intent intent = new Intent(fragment.getContext(), SigninfoActivity.class);
                    intent.putExtra("sendTruckId", data.send_truck_id);
                    intent.putExtra("data", data);
                    fragment.startActivityForResult(intent, 10123);
                }
            }
        });
        holder.setOnClickListener(R.id.btn_dispatch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checkIsLogin = UserBizManager.getInstance().checkIsLogin(fragment.getActivity(),true);
                if(checkIsLogin){//已经登录
                    // Dispatch opens no screen: it posts a MessageEvent with what 20 and the
                    // waybill, addressed by the fragment's fId, for whichever subscriber handles
                    // that event.
                    MessageEvent messageEvent = new MessageEvent(fragment.getContext() ,fragment.fId);
                    messageEvent.what = 20;
                    messageEvent.object = data;
                    EventUtils.postMessage(messageEvent);
                }
            }
        });
        holder.setOnClickListener(R.id.btn_evaluate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checkIsLogin = UserBizManager.getInstance().checkIsLogin(fragment.getActivity(),true);
                if(checkIsLogin){//已经登录
                    // Opens the evaluate screen without passing the waybill.
                    Intent intent = new Intent(fragment.getContext(), EvaluateActivity.class);
                    fragment.startActivity(intent);
                }
            }
        });
    }
}

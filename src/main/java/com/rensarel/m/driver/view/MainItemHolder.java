/*
 * Binds one GoodSupplyBean into a supply-goods list row. onInitializeView looks up the row's
 * views, and setData must follow it. setData resolves start and end area names through
 * AreaDataManager, fills goods, price and time text, and styles the order button by publish_way.
 * It also wires click listeners that post the shared MessageEvent, shows an optional dial button
 * and runs a countdown to end_time. Each holder keeps its countdown in countDownCounters so a
 * rebind can cancel the old timer, and cancelAllTimers stops every stored timer. Rows with a null
 * id get a fixed placeholder price instead.
 */
package com.rensarel.m.driver.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.GoodSupplyBean;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.Date;
import java.util.Map;

public class MainItemHolder extends BaseViewHolder<GoodSupplyBean> {

    TextView tv_goods_charge;
    TextView tv_goods_info;
    TextView tv_start_area;
    TextView tv_end_area;
    TextView tv_smart_time;
    TextView tv_charge_title;
    Button btn_get_order;
    TextView tv_companyname;
    ConstraintLayout cl_item;
    ImageView iv_shipperPhone;
	TextView tv_count_down_hour;
	TextView tv_count_down_min;
	TextView tv_count_down_sec;
	RelativeLayout rl_bottom;

    /**
     * Timers are keyed by the hashCode of this holder's hour TextView; since that key never
     * changes for one holder, the array holds at most one timer.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    private Context context;
    /**
     * One event object is reused for every post from this row, so each click overwrites its what
     * and object before posting.
     */
    private MessageEvent messageEvent ;

    public MainItemHolder(ViewGroup parent,Context context,String data) {
        super(parent, R.layout.item_supplygoods_layout);
        // Built once from the constructor's context and data string.
        messageEvent = new MessageEvent(context,data) ;
        this.context = context ;
        countDownCounters = new SparseArray<CountDownTimer>();
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        tv_goods_charge = (TextView) findViewById(R.id.tv_goods_charge);
        tv_goods_info = (TextView) findViewById(R.id.tv_goods_info);
        tv_start_area = (TextView) findViewById(R.id.tv_start_area);
        tv_end_area = (TextView) findViewById(R.id.tv_end_area);
        tv_smart_time = (TextView) findViewById(R.id.tv_smart_time);
        tv_charge_title = (TextView) findViewById(R.id.tv_charge_title);
        btn_get_order = (Button)findViewById(R.id.btn_get_order) ;
        tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        cl_item = (ConstraintLayout) findViewById(R.id.cl_item) ;
        iv_shipperPhone = (ImageView) findViewById(R.id.iv_shipperPhone) ;
		tv_count_down_hour = (TextView) findViewById(R.id.tv_count_down_hour);
		tv_count_down_min = (TextView) findViewById(R.id.tv_count_down_min);
		tv_count_down_sec = (TextView) findViewById(R.id.tv_count_down_sec);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
    }

    @Override
    public void setData(final GoodSupplyBean data) {
        super.setData(data);
        // A null id selects the placeholder branch at the bottom, which touches only the price
        // text and the bottom bar.
        if(data.id != null){
            Map<String, String> startArea = AreaDataManager.getInstance().findAreaStrByCode(data.start_area);
            String startArea_str ;
            // With a short district name the label reads "city district"; without one it falls
            // back to "province city".
            String districtName = startArea.get("short_district_name");
            if(!TextUtils.isEmpty(districtName)){
                startArea_str = startArea.get("short_city_name")+" "+districtName;
            }else {
                startArea_str = startArea.get("short_province_name")+" "+startArea.get("short_city_name");
            }
            tv_start_area.setText(startArea_str);
            // Long labels shrink: a 9-character label gets size 14 and a 7-character one gets 16,
            // while labels of 6 or fewer characters get no size set here; the end label below
            // follows the same rule.
            if(startArea_str.length()>8){
                tv_start_area.setTextSize(14);
            }else if(startArea_str.length()>6){
                tv_start_area.setTextSize(16);
            }


            Map<String, String> endArea = AreaDataManager.getInstance().findAreaStrByCode(data.end_area);
            String endArea_str ;
            String districtName_end = endArea.get("short_district_name");
            if(!TextUtils.isEmpty(districtName_end)){
                endArea_str = endArea.get("short_city_name")+" "+districtName_end;
            }else {
                endArea_str = endArea.get("short_province_name")+" "+endArea.get("short_city_name");
            }
            tv_end_area.setText(endArea_str);

            if(endArea_str.length()>8){
                tv_end_area.setTextSize(14);
            }else if(endArea_str.length()>6){
                tv_end_area.setTextSize(16);
            }

            String goodsName = data.goods_name ;
            String weightValue = AmountUtils.formatZero(data.weight);
            String volumeValue = AmountUtils.formatZero(data.volume);
            tv_goods_info.setText(goodsName+"|"+weightValue+"吨|"+volumeValue+"方");
            tv_goods_charge.setText(AmountUtils.formatZero(data.my_price)+"元");
            // create_time is parsed as epoch milliseconds, and a non-numeric value throws here,
            // outside the countdown's try block.
            tv_smart_time.setText(DateTimeUtils.getTimeFormatText(new Date(Long.valueOf(data.create_time))));
            tv_charge_title.setText("运费");
			rl_bottom.setVisibility(View.VISIBLE);
            // publish_way "1", "2" and "3" pick the button label and background; any other value
            // leaves the button's text and background unchanged.
            if(TextUtils.equals("1",data.publish_way)){
                btn_get_order.setText("抢单");
                btn_get_order.setBackground(context.getResources().getDrawable(R.drawable.corner_shape_orange_bg));
            }else if(TextUtils.equals("2",data.publish_way)){
                btn_get_order.setText("接单");
                btn_get_order.setBackground(context.getResources().getDrawable(R.drawable.corner_bankcard_bg1));
            }else if(TextUtils.equals("3",data.publish_way)){
                btn_get_order.setText("报价");
                btn_get_order.setBackground(context.getResources().getDrawable(R.drawable.corner_shape_green_bg));
                // In publish mode 3, a price that formats to "0" switches the title to the
                // current-quote label.
                if("0".equals(AmountUtils.formatZero(data.my_price))){
                    tv_charge_title.setText("当前报价");
                }
            }
            tv_companyname.setText(data.branch_name);
            // Button clicks post event code 81 and row clicks post code 83, both carrying this
            // item as the object.
            btn_get_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(messageEvent != null){
                        messageEvent.what = 81 ;
                        messageEvent.object = data ;
                        EventUtils.postMessage(messageEvent);
                    }
                }
            });
            cl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(messageEvent != null){
                        messageEvent.what = 83 ;
                        messageEvent.object = data ;
                        EventUtils.postMessage(messageEvent);
                    }
                }
            });

            // The dial icon appears only when the shipper branch has a mobile number.
            if(!TextUtils.isEmpty(data.branch_mobile_phone)){
                iv_shipperPhone.setVisibility(View.VISIBLE) ;
				final String phoneNum = data.branch_mobile_phone;
                iv_shipperPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new IOSDialog(context).builder().setTitle("提示")
                                .setMsg("是否要拨打联系电话？")
                                .setPositiveButton("确认", true,new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ACTION_DIAL opens the dialer with the number filled in;
                                        // it does not place the call itself.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:"+phoneNum));
                                        context.startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消")
                                .show();

                    }
                }) ;
            }else {
                iv_shipperPhone.setVisibility(View.GONE) ;
            }
			//倒计时
			try {
				// Cancel the timer left from this holder's previous bind first; otherwise it would
				// keep writing the old item's remaining time into the same views.
				CountDownTimer cancelCounter = countDownCounters.get(tv_count_down_hour.hashCode());
				if(cancelCounter != null){
					cancelCounter.cancel() ;
				}
				LogUtil.i("start_time=" + DateTimeUtils.getStringDate(data.start_time) + "," +
						"endTime=" + DateTimeUtils.getStringDate(data.end_time) );

				// Remaining milliseconds until end_time; zero or negative means the deadline has
				// passed, and the fields show 00.
				long endDate=Long.valueOf(data.end_time)-new Date().getTime();

				if (endDate > 0) {
					LogUtil.d("jjdate=" + endDate);
					CountDownTimer counter = new CountDownTimer(
							endDate, 1000) {
						// For 3,725,000 ms left: second = 3725, millisecond (the seconds within
						// the hour) = 125, h = 1, m = 2 and s = 5, shown as 01, 02, 05. Hours are
						// not wrapped at 24, so 100 hours show as 100.
						public void onTick(long millisUntilFinished) {
							long second = millisUntilFinished / 1000 ;
							long millisecond =  second % 3600 ;
							long h=second/3600;
							long s= second % 60 ;
							long m = millisecond / 60 ;
							tv_count_down_hour.setText(formateZero(h));
							tv_count_down_min.setText(formateZero(m));
							tv_count_down_sec.setText(formateZero(s));
						}

						public void onFinish() {
							tv_count_down_hour.setText("00");
							tv_count_down_min.setText("00");
							tv_count_down_sec.setText("00");
						}
					}.start();
					// Stored under the same key as the lookup above, replacing the cancelled
					// timer.
					countDownCounters.put(tv_count_down_hour.hashCode(),counter) ;
				}else{
					tv_count_down_hour.setText("00");
					tv_count_down_min.setText("00");
					tv_count_down_sec.setText("00");
				}
			} catch (Exception e) {
				// Any failure in the block, such as a non-numeric end_time or an error while
				// logging the dates, resets the fields to 00.
				e.printStackTrace();
				tv_count_down_hour.setText("00");
				tv_count_down_min.setText("00");
				tv_count_down_sec.setText("00");
			}

		}else {
            // Placeholder rows show a fixed price and hide the bottom bar.
            tv_goods_charge.setText("8000元");
            rl_bottom.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemViewClick(GoodSupplyBean data) {
        super.onItemViewClick(data);
        // Every row click also runs UserBizManager's login check with the application context.
        UserBizManager.getInstance().checkIsLogin(DriverApplication.appContext,true);
    }
    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07"; negatives and values from 10 up are
     * returned unchanged.
     */
    private String formateZero(long value){
        if(value < 10 && value >= 0){
            return "0"+ value;
        }
        return String.valueOf(value) ;
    }

    /**
     * Cancels each stored timer but leaves the entries in the array; a later setData cancels the
     * same timer again before starting a new one.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        LogUtil.e("size :  " + countDownCounters.size()) ;
        int size = countDownCounters.size();
        for(int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }
}

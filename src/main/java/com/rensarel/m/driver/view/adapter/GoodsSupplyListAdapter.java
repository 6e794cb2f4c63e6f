/*
 * Shows goods supply entries as list rows. Each row has start and end area names, goods details, a
 * price, a creation time, a company name, an action button and a live countdown to the entry's end
 * time. getView reuses row views through ItemViewHolder and fills them from the GoodSupplyBean at
 * that position. Click listeners post the shared MessageEvent with a code and either the item or a
 * phone number. Countdown timers are stored in countDownCounters keyed by the hour TextView's hash
 * code, so a recycled row cancels its old timer before starting a new one, and cancelAllTimers
 * stops all stored timers.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.entity.GoodSupplyBean;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GoodsSupplyListAdapter extends BaseAdapter {
    private List<GoodSupplyBean> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * A single event object shared by all rows. Each click overwrites its fields before posting
     * it, and a null event turns every click into a no-op.
     */
    private MessageEvent messageEvent;
    /**
     * Maps the hash code of a row's hour TextView to the timer currently driving that row's
     * countdown. Entries are replaced but never removed.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public GoodsSupplyListAdapter(Context context, MessageEvent event) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = new ArrayList<>();
        this.messageEvent = event;
        this.countDownCounters = new SparseArray<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then asks the list to redraw every row.
     */
    public void updateData(List<GoodSupplyBean> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public GoodSupplyBean getItem(int i) {

        return this.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GoodSupplyBean item = this.getItem(position);
        final ItemViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent. The holder is stored as the view's tag so that reusing
            // this view skips the id lookups.
            convertView = inflater.inflate(R.layout.item_supplygoods_layout, null, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // A null item leaves the recycled row showing whatever it showed before.
        if (item != null) {
            holder.rl_bottom.setVisibility(View.VISIBLE);
            Map<String, String> area;
            // Builds the text from the area's short names: city plus district when a district name
            // exists, otherwise province plus city.
            area = AreaDataManager.getInstance().findAreaStrByCode(item.start_area);
            String shortDistrictName = area.get("short_district_name");
            String shortCityName = "";
            if (!TextUtils.isEmpty(shortDistrictName)) {
                shortCityName = area.get("short_city_name") + " " + shortDistrictName;
            } else {
                shortCityName = area.get("short_province_name") + " " + area.get("short_city_name");
            }
            holder.tv_start_area.setText(shortCityName);
            // Start names shorter than 8 characters use 16sp text, and names of 8 or more use
            // 14sp.
            if (shortCityName.length() < 8) {
                holder.tv_start_area.setTextSize(16);
            } else {
                holder.tv_start_area.setTextSize(14);
            }

            area = AreaDataManager.getInstance().findAreaStrByCode(item.end_area);
            shortDistrictName = area.get("short_district_name");
            if (!TextUtils.isEmpty(shortDistrictName)) {
                shortCityName = area.get("short_city_name") + " " + shortDistrictName;
            } else {
                shortCityName = area.get("short_province_name") + " " + area.get("short_city_name");
            }
            holder.tv_end_area.setText(shortCityName);
            // Here an end name of exactly 8 characters still gets 16sp, and only names of 9 or
            // more drop to 14sp.
            if (shortCityName.length() <= 8) {
                holder.tv_end_area.setTextSize(16);
            } else {
                holder.tv_end_area.setTextSize(14);
            }

            String goodsName = item.goods_name;
            String weight = AmountUtils.formatZero(item.weight);
            String volume = AmountUtils.formatZero(item.volume);

            // Joins the name, weight and volume with '|' and appends unit suffixes, with both
            // amounts passed through formatZero.
            holder.tv_goods_info.setText(goodsName + "|" + weight + "吨|" + volume + "方");

            holder.tv_goods_charge.setText(AmountUtils.formatZero(item.my_price) + "元");
            // create_time is converted to a Long and used as epoch milliseconds for the Date.
            holder.tv_smart_time.setText(DateTimeUtils.getTimeFormatText(new Date(Long.valueOf(item.create_time))));
            // Reset on every bind because a recycled row may still carry the title set for
            // publish_way 3.
            holder.tv_charge_title.setText("运费");
            // Any publish_way other than 1, 2 or 3 leaves the button label and background from the
            // previously bound item.
            if (TextUtils.equals("1", item.publish_way)) {// 抢单
                holder.btn_get_order.setText("抢单");
                holder.btn_get_order.setBackground(context.getResources().getDrawable(R.drawable.corner_shape_orange_bg));
            } else if (TextUtils.equals("2", item.publish_way)) { // 接单
                holder.btn_get_order.setText("接单");
                holder.btn_get_order.setBackground(context.getResources().getDrawable(R.drawable.corner_shape_orange_bg));
            } else if (TextUtils.equals("3", item.publish_way)) {// 报价
                holder.btn_get_order.setText("报价");
                holder.btn_get_order.setBackground(context.getResources().getDrawable(R.drawable.corner_shape_green_bg));
                // Only when the formatted price is exactly "0" does the title switch to the
                // current-quote wording.
                if ("0".equals(AmountUtils.formatZero(item.my_price))) {
                    holder.tv_charge_title.setText("当前报价");
                }
            }
            holder.tv_companyname.setText(item.branch_name);
            // Listeners are set again on every bind so that a recycled row posts its current item.
            // Each click mutates the shared messageEvent, so the receiver sees the values from the
            // latest click.
            holder.btn_get_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageEvent != null) {
                        messageEvent.what = 81;
                        messageEvent.object = item;
                        EventUtils.postMessage(messageEvent);
                    }
                }
            });

            holder.cl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageEvent != null) {
                        messageEvent.what = 83;
                        messageEvent.object = item;
                        EventUtils.postMessage(messageEvent);
                    }
                }
            });

            // The phone icon is shown only when a number exists, and is set to GONE otherwise so a
            // recycled row does not keep the icon.
            if (!TextUtils.isEmpty(item.branch_mobile_phone)) {
                holder.iv_shipperPhone.setVisibility(View.VISIBLE);
                holder.iv_shipperPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (messageEvent != null) {
                            messageEvent.what = 84;
                            messageEvent.data = item.branch_mobile_phone;
                            EventUtils.postMessage(messageEvent);
                        }
                    }
                });
            } else {
                holder.iv_shipperPhone.setVisibility(View.GONE);
            }

            try {
                // counter
                CountDownTimer counter = countDownCounters.get(holder.tv_count_down_hour.hashCode());
                if (counter != null) {
                    counter.cancel();
                }

                LogUtil.i("start_time=" + DateTimeUtils.getStringDate(item.start_time) + ",endTime=" + DateTimeUtils.getStringDate(item.end_time));
                // Remaining time in milliseconds until end_time. A value of zero or less means the
                // entry has ended, and all three fields show 00.
                long endDate = item.end_time - new Date().getTime();
                if (endDate > 0) {
                    LogUtil.d("jjdate=" + endDate);
                    final ItemViewHolder viewHolder = holder;
                    // Counts down endDate milliseconds and ticks once per second.
                    counter = new CountDownTimer(endDate, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Example: millisUntilFinished 3723500 gives second 3723, hours 1,
                            // mins 123/60 = 2 and secs 123%60 = 3, so the display reads 01 02 03.
                            final long second = millisUntilFinished / 1000;
                            final long hours = second / 3600;
                            final long mins = second % 3600 / 60;
                            final long secs = second % 3600 % 60;
                            viewHolder.tv_count_down_hour.setText(formateZero(hours));
                            viewHolder.tv_count_down_min.setText(formateZero(mins));
                            viewHolder.tv_count_down_sec.setText(formateZero(secs));
                        }

                        @Override
                        public void onFinish() {
                            viewHolder.tv_count_down_hour.setText("00");
                            viewHolder.tv_count_down_min.setText("00");
                            viewHolder.tv_count_down_sec.setText("00");
                        }
                    }.start();
                    // put replaces any earlier timer stored under the same key.
                    countDownCounters.put(holder.tv_count_down_hour.hashCode(), counter);
                } else {
                    holder.tv_count_down_hour.setText("00");
                    holder.tv_count_down_min.setText("00");
                    holder.tv_count_down_sec.setText("00");
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_count_down_hour.setText("00");
                holder.tv_count_down_min.setText("00");
                holder.tv_count_down_sec.setText("00");
            }
        }
        return convertView;
    }

    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }

        LogUtil.e("size :  " + countDownCounters.size());
        // Cancels each stored timer but leaves it in the array. The size is read once before the
        // loop starts.
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    private String formateZero(long num) {
        // Pads 0 to 9 with a leading zero: 5 becomes "05" and 12 stays "12". Negative numbers are
        // returned unchanged.
        return num < 10 && num >= 0 ? "0" + num : String.valueOf(num);
    }

    class ItemViewHolder {
        @Bind(R.id.btn_get_order)
        Button btn_get_order;
        @Bind(R.id.cl_item)
        ConstraintLayout cl_item;
        @Bind(R.id.tv_count_down_hour)
        TextView tv_count_down_hour;
        @Bind(R.id.tv_count_down_min)
        TextView tv_count_down_min;
        @Bind(R.id.tv_count_down_sec)
        TextView tv_count_down_sec;
        @Bind(R.id.iv_shipperPhone)
        ImageView iv_shipperPhone;
        @Bind(R.id.tv_start_area)
        TextView tv_start_area;
        @Bind(R.id.tv_end_area)
        TextView tv_end_area;

        @Bind(R.id.tv_goods_info)
        TextView tv_goods_info;
        @Bind(R.id.tv_goods_charge)
        TextView tv_goods_charge;
        @Bind(R.id.tv_smart_time)
        TextView tv_smart_time;
        @Bind(R.id.tv_companyname)
        TextView tv_companyname;
        @Bind(R.id.tv_charge_title)
        TextView tv_charge_title;
        @Bind(R.id.rl_bottom)
        RelativeLayout rl_bottom;

        public ItemViewHolder(View v) {
            // Fills every @Bind field from v, and throws if a required id is missing from the
            // layout.
            ButterKnife.bind(this, v);
        }
    }
}

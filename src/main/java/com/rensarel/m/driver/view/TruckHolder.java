/*
 * Renders a truck row: the plate number split into its first character and the rest, a summary of
 * type, length and load, and an icon for check_flag. A menu row (rl_menu) shows on long press or
 * when the record's showMenu is set. Its edit and delete actions and a plain tap on the row each
 * post a MessageEvent with its own what code and the adapter position. onInitializeView binds the
 * views through ButterKnife and must run before setData.
 */
package com.rensarel.m.driver.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.lemon.view.adapter.BaseViewHolder;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.LocalDataManager;
import com.rensarel.m.driver.entity.TruckResponse;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.EventUtils;

public class TruckHolder extends BaseViewHolder<TruckResponse> {



    @Bind(R.id.rl_item)
    RelativeLayout rl_item;
    @Bind(R.id.rl_menu)
    RelativeLayout rl_menu;
    @Bind(R.id.tv_plate_num_head)
    TextView tv_plate_num_head;
    @Bind(R.id.tv_plate_num)
    TextView tv_plate_num;
    @Bind(R.id.tv_truck_info)
    TextView tv_truck_info;
    @Bind(R.id.iv_check_state)
    ImageView iv_check_state;

    public TruckHolder(ViewGroup parent) {
        super(parent, R.layout.item_truck);
    }

    @Override
    public void setData(final TruckResponse object) {
        super.setData(object);
        if(object.showMenu){
            rl_menu.setVisibility(View.VISIBLE);
        }else{
            rl_menu.setVisibility(View.GONE);
        }
        //设置车牌
        tv_plate_num.setText(object.plate_number.substring(1));
        // The head shows character 0 and tv_plate_num, set just before, shows the rest, so seven
        // characters split 1 and 6. plate_number must be non-null and non-empty for either
        // substring call.
        tv_plate_num_head.setText(object.plate_number.substring(0,1));
        //设置车信息
        String truck_name=LocalDataManager.getInstance().findTruckDisplayByVal(object.truck_type);
        // Each number goes through formatZero before its unit is added, and the summary reads
        // "type | length米 | weight吨".
        String length=AmountUtils.formatZero(object.length)+"米";
        String loadWeight= AmountUtils.formatZero(object.load_weight)+"吨";
        tv_truck_info.setText(truck_name+" | "+length+" | "+loadWeight);
        //设置验证图标

        if(TextUtils.equals("1",object.check_flag)){
            iv_check_state.setImageResource(R.drawable.ic_auditing);
        }else if(TextUtils.equals("2",object.check_flag)){
            iv_check_state.setImageResource(R.drawable.ic_audit_passed);
        }else if(TextUtils.equals("3",object.check_flag)){
            iv_check_state.setImageResource(R.drawable.ic_audit_fail);
        }else{
            // Any other check_flag, null included, clears the image so a reused row keeps no old
            // icon.
            iv_check_state.setImageDrawable(null);
        }
    }



    @Override
    public void onInitializeView() {
        super.onInitializeView();
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onItemViewClick(final TruckResponse object) {
        super.onItemViewClick(object);

    }

    @OnClick(R.id.tv_update)
    public void onClickEdit(View view){
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.what = 701;
        messageEvent.arg1 = getAdapterPosition();
        messageEvent.data = getData();
        EventUtils.post(messageEvent);
        // INVISIBLE keeps the menu's space in the layout, unlike the GONE used by a plain tap.
        rl_menu.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.tv_delete)
    public void onClickDelete(View view){

        MessageEvent messageEvent = new MessageEvent();
        messageEvent.what = 700;
        messageEvent.arg1 = getAdapterPosition();
        // Unlike edit, delete sends only truck_id rather than the whole record.
        messageEvent.data = getData().truck_id;
        EventUtils.post(messageEvent);
        rl_menu.setVisibility(View.INVISIBLE);
    }

    @OnLongClick(R.id.rl_item)
    public boolean onLongClickItem(View view){
        rl_menu.setVisibility(View.VISIBLE);
        // Returning true marks the long press as consumed.
        return true;
    }
    @OnClick(R.id.rl_item)
    public void onClickItem(View view){
        rl_menu.setVisibility(View.GONE);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.what = 702;
        // The record goes in object here, not in data as in the edit and delete events.
        messageEvent.object = getData();
        messageEvent.arg1 = getAdapterPosition();
        EventUtils.post(messageEvent);
    }
}

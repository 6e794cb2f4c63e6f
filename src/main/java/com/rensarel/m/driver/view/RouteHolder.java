/*
 * Shows one route in a list row, turning its start and end area codes into short city and district
 * names through AreaDataManager. setData fills the two area labels and, only when the route's
 * showDeleteBtn is set, shows a delete button that posts a MessageEvent carrying the route and its
 * adapter position. Tapping the row opens SubscribeGoodsSupplyActivity with the route.
 * onInitializeView must look up the three text views before setData runs.
 */
package com.rensarel.m.driver.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.lemon.view.adapter.BaseViewHolder;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.entity.Route;
import com.rensarel.m.driver.view.activity.SubscribeGoodsSupplyActivity;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.rensarel.m.driver.view.base.BaseFragment;
import com.rensarel.m.driver.view.fragment.GoodsSourceFragment;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.Map;

public class RouteHolder extends BaseViewHolder<Route> {



    /**
     * onInitializeView assigns this view with findViewById, as it does the two area views below,
     * which carry no annotation.
     */
    @Bind(R.id.tv_delete)
    TextView tv_delete;
    TextView tv_start_area;
    TextView tv_end_area;
    /**
     * Null when the one-argument constructor is used; both the delete click and onItemViewClick
     * branch on it.
     */
    BaseFragment baseFragment;
    BaseActivity baseActivity;

    public RouteHolder(ViewGroup parent) {
        super(parent, R.layout.item_choose_route);
    }

    public RouteHolder(ViewGroup parent, BaseFragment baseFragment) {
        super(parent, R.layout.item_choose_route);
        this.baseFragment = baseFragment;
    }

    @Override
    public void setData(final Route object) {
        super.setData(object);
        //找出name
        Map<String, String> area1Map = AreaDataManager.getInstance().findAreaStrByCode(object.start_area_code);
        Map<String, String> area2Map = AreaDataManager.getInstance().findAreaStrByCode(object.end_area_code);

        // Each label joins the short city and district names with one space, e.g. city "A" and
        // district "B" give "A B".
        tv_start_area.setText(area1Map.get("short_city_name")+" "+area1Map.get("short_district_name"));
        tv_end_area.setText(area2Map.get("short_city_name")+" "+area2Map.get("short_district_name"));
        // Hidden first so a reused row bound earlier to a route with the button does not keep it
        // visible; the listener is attached only when showDeleteBtn is set.
        tv_delete.setVisibility(View.GONE);
        if(object.showDeleteBtn){
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageEvent messageEvent;
                    // Only a GoodsSourceFragment host supplies its context and fId to the event;
                    // any other host, or none, gets a plain MessageEvent.
                    if(baseFragment!=null&&baseFragment instanceof GoodsSourceFragment){
                        String fId=((GoodsSourceFragment) baseFragment).fId;
                        messageEvent=new MessageEvent(baseFragment.context,fId);
                    }else{
                        messageEvent = new MessageEvent();
                    }
                    LogUtil.i("删除事件object.id="+object.id);
                    messageEvent.data=object;
                    messageEvent.what= 110;
                    // The position is read at click time, so it is where the row sits when tapped
                    // rather than when it was bound.
                    messageEvent.arg1 = getAdapterPosition();
                    EventUtils.postMessage(messageEvent);
                }
            });
        }
    }



    @Override
    public void onInitializeView() {
        super.onInitializeView();
        tv_delete=(TextView)findViewById(R.id.tv_delete);
        tv_start_area=(TextView)findViewById(R.id.tv_start_area);
        tv_end_area=(TextView)findViewById(R.id.tv_end_area);
    }

    @Override
    public void onItemViewClick(final Route object) {
        super.onItemViewClick(object);
        LogUtil.d("点击了路线"+object.id);
        //跳转
            Intent intent = new Intent(DriverApplication.appContext, SubscribeGoodsSupplyActivity.class);
            intent.putExtra("data", object);

            // Only the two-argument constructor sets baseFragment. Otherwise the application
            // context starts the activity, in a new task.
            if(baseFragment!=null){
                baseFragment.startActivity(intent);
            }else{
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DriverApplication.appContext.startActivity(intent);
            }

    }
}

/*
 * Menu row with three entries: route, online fuel and my trucks. onInitializeView looks up each
 * LinearLayout with findViewById and gives it a click listener. Every listener first runs
 * UserBizManager's login check with the true flag and only opens its screen when that check
 * returns true. The fields carry @Bind annotations, but this class itself relies on the
 * assignments in onInitializeView.
 */
package com.rensarel.m.driver.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.lemon.view.adapter.BaseViewHolder;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.MLoginResponse;
import com.rensarel.m.driver.view.activity.AgentWebActivity;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.rensarel.m.driver.view.activity.MyTrucksActivity;

public class MainMenusHolder extends BaseViewHolder<String> {

    @Bind(R.id.ll_menu_route)
    LinearLayout ll_menu_route;
    @Bind(R.id.ll_fuel_charging)
    LinearLayout ll_fuel_charging ;
    @Bind(R.id.ll_menu_trucks)
    LinearLayout ll_menu_trucks ;

    Context context ;
    public MainMenusHolder(ViewGroup parent,Context context) {
        super(parent, R.layout.item_menus_layout);
        this.context = context ;
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        ll_menu_route = (LinearLayout)findViewById(R.id.ll_menu_route) ;
        ll_menu_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserBizManager.getInstance().checkIsLogin(context, true)) {
                    // Opens HomeActivity with INDEX 1 and TAB_INDEX 2; FLAG_ACTIVITY_NEW_TASK lets
                    // the start succeed when the item view's context is not an Activity.
                    Intent intent = new Intent(itemView.getContext(), HomeActivity.class);
                    intent.putExtra("INDEX", 1);
                    intent.putExtra("TAB_INDEX", 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    itemView.getContext().startActivity(intent);
                }
            }
        });

        ll_fuel_charging = (LinearLayout)findViewById(R.id.ll_fuel_charging) ;
        ll_fuel_charging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserBizManager.getInstance().checkIsLogin(context, true)) {
                    Intent intent = new Intent(context, AgentWebActivity.class);
                    // Finds the first config entry named zhaoyou_url in the logged-in user's
                    // config list; with no match or an empty value, the click does nothing.
                    String link = "";
                    for (MLoginResponse.Config config:UserBizManager.getInstance().getMLoginUser().config) {
                        if(TextUtils.equals(config.name,"zhaoyou_url")){
                            link = config.value ;
                            break;
                        }
                    }
                    if(!TextUtils.isEmpty(link)){
                        intent.putExtra("link", link);
                        intent.putExtra("title", "在线加油");
                        intent.putExtra("isShowButton", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Started from the application context, which is why the intent carries
                        // FLAG_ACTIVITY_NEW_TASK.
                        DriverApplication.appContext.startActivity(intent);
                    }
                }
            }
        });
        ll_menu_trucks = (LinearLayout)findViewById(R.id.ll_menu_trucks) ;
        ll_menu_trucks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserBizManager.getInstance().checkIsLogin(context, true)) {
                    // Opens MyTrucksActivity with the same new-task flag as the route entry.
                    Intent intent = new Intent(itemView.getContext(), MyTrucksActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    itemView.getContext().startActivity(intent);

                }
            }
        });
    }

    @Override
    public void setData(String data) {
        super.setData(data);
    }

    @Override
    public void onItemViewClick(String data) {
        // Clicks on the row outside the three menu entries only reach the base holder.
        super.onItemViewClick(data);
			}
}

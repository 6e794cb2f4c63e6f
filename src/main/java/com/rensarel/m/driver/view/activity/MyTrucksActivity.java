/*
 * Lists the driver's trucks with pull-to-refresh and paging of ROWS_COUNT rows, and lets the user
 * delete, edit, view or add trucks. Queries and deletes go through RoadConditionBizManager, and
 * their outcomes arrive as MessageEvent objects handled on the main thread in onMessageEvent.
 * There, what 700 removes a row and deletes it, 701 opens the edit screen, 702 opens details, and
 * 200 or 400 with type 2 or 3 carries a page or a delete result. curPage is shared by the refresh,
 * load-more, new-intent and delete paths: each reset to 0 empties the adapter before querying,
 * load-more raises it and a failed page lowers it back. bindData must run before bindEvents, which
 * sends the first query.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.Action;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.adapter.MyTrucksAdapter;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.commontools.StatusBarUtil_V1;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class MyTrucksActivity extends BaseActivity {

    @Bind(R.id.tl_trucks)
    TabLayout tl_trucks;
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.recycler_view)
    RefreshRecyclerView recycler_view;
    /**
     * Rows requested per page in every queryTruckList call.
     */
    public static int ROWS_COUNT = 20;
    int curPage = 0;
    /**
     * Filled by each non-empty type 2 reply; refresh and reload do not clear it.
     */
    List<TruckResponse> truckList;
    MyTrucksAdapter mAdapter ;
    @Bind(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    MessageEvent messageEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trucks);
        setTranslucentStatusColor(R.color.white);
        StatusBarUtil_V1.setImmersiveStatusBar(this, true);
        bindData();
        bindEvents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads only when it carries refresh set to true; the reload restarts at
        // page 0 and empties the adapter so the reply replaces the list.
        if(intent.hasExtra("refresh") && intent.getBooleanExtra("refresh",true)){
            curPage = 0;
            mAdapter.clear();
            RoadConditionBizManager.getInstance().queryTruckList(context, curPage, ROWS_COUNT, "", aid);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // The row at arg1 leaves the adapter before the delete request goes out, using the string
        // form of data as the truck id.
        if (messageEvent.what == 700) {
            int position = messageEvent.arg1;
            mAdapter.remove(position);
            RoadConditionBizManager.getInstance().deleteTruck(context, messageEvent.data.toString());
        } else if (messageEvent.what == 701) {
            // Editing passes the chosen truck and enableEdit, unlike the add buttons, which open
            // the same screen with no extras.
            TruckResponse truckResponse = (TruckResponse) messageEvent.data;
            Intent intent = new Intent(context, AddTruck1Activity.class);
            intent.putExtra("data", truckResponse);
            intent.putExtra("enableEdit", true);
            startActivity(intent);
        } else if (messageEvent.what == 702) {
            // The detail screen gets messageEvent.object, not data, as its serializable extra.
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", messageEvent.object);
            startActivity(TruckDetailActivity.class, bundle);
        } else if (messageEvent.what == 200) {
            if (messageEvent.type == 2) {
                ArrayList<TruckResponse> datas = (ArrayList<TruckResponse>) messageEvent.data;
                // An empty page 0 shows the empty view and hides the title's edit text; an empty
                // later page keeps the current list.
                if(datas.size()==0 && curPage == 0){
                    rl_empty_view.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                    titleView.setShowTvRight(false);
                }else{
                    // A reply with trucks shows the right text again and resets it to edit, even
                    // if the toggle had left it reading complete.
                    titleView.setRightContent(getString(R.string.edit));
                    titleView.setShowTvRight(true);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_empty_view.setVisibility(View.GONE);
                    // truckList keeps growing across replies, and the adapter is only replaced on
                    // page 0. The edit toggle walks truckList.
                    truckList.addAll(datas);
                    if (curPage == 0) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(datas);
                }
                recycler_view.dismissSwipeRefresh();
                if (curPage == 0){
                    recycler_view.getRecyclerView().scrollToPosition(0);
                }
            } else if(messageEvent.type == 3){
                curPage = 0;
                mAdapter.clear();
                RoadConditionBizManager.getInstance().queryTruckList(context, curPage, ROWS_COUNT, "", aid);
            }

        }else if(messageEvent.what == 400){
            // A failed page request steps curPage back, stopping at 0, so the next load-more
            // retries the same page, and it ends the spinner; a failed delete only shows the
            // message.
            if(messageEvent.type == 2){
                if (curPage > 0) {
                    curPage--;
                }
                recycler_view.dismissSwipeRefresh();
            }else if(messageEvent.type == 3) {
                ToastUtils.toastShort(messageEvent.message);
            }
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        truckList = new ArrayList<>();
        mAdapter = new MyTrucksAdapter(context);
        titleView.setRightContent(getResources().getString(R.string.edit));
        titleView.setShowTvRight(false);

        recycler_view.setSwipeRefreshColors(getResources().getColor(R.color.refresh_color_3),
                getResources().getColor(R.color.refresh_color_2),
                getResources().getColor(R.color.refresh_color_1));
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mAdapter);

        // Pull-to-refresh restarts at page 0 and empties the adapter before the reply refills it.
        recycler_view.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                //下拉刷新数据
                curPage = 0;
                mAdapter.clear();
                 RoadConditionBizManager.getInstance().queryTruckList(context, curPage, ROWS_COUNT, "", aid);
            }
        });

        recycler_view.addLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                curPage++;
                RoadConditionBizManager.getInstance().queryTruckList(context, curPage, ROWS_COUNT, "", aid);
            }
        });
        // The spinner is shown ahead of the first query in bindEvents, and the type 2 reply or
        // failure dismisses it.
        recycler_view.showSwipeRefresh();
        curPage=0;
        mAdapter.clear();
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        titleView.setOnTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text doubles as the toggle's state. If it reads complete, every
                // truck's showMenu is cleared and the text goes back to edit; otherwise all flags
                // are set and it reads complete. notifyDataSetChanged then redraws the rows with
                // the new flags.
                if (TextUtils.equals(getString(R.string.complete), titleView.getTv_right().getText().toString())) {
                    titleView.setRightContent(MyTrucksActivity.this.getString(R.string.edit));

                    for (int i = 0; i < truckList.size(); i++) {
                        truckList.get(i).showMenu = false;
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    titleView.setRightContent(getString(R.string.complete));
                    for (int i = 0; i < truckList.size(); i++) {
                        truckList.get(i).showMenu = true;
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The first query asks for page 0, which bindData just set.
        RoadConditionBizManager.getInstance().queryTruckList(context, curPage, ROWS_COUNT, "", aid);
    }

    @OnClick({R.id.fab})
    public void onClickFab(View view) {//添加车辆
        // Adding a truck opens AddTruck1Activity with no extras, the same as the empty view's add
        // button.
        startActivity(AddTruck1Activity.class);
    }

    @OnClick(R.id.btn_add_truck)
    public void onClickAddTruck(){
        startActivity(AddTruck1Activity.class);
    }

}

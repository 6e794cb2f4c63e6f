/*
 * Shows the driver's routes in a pull-to-refresh list with paging, and lets the user add routes,
 * delete them and toggle the rows' delete menus. Requests go out through RoadConditionBizManager,
 * and their outcomes come back as MessageEvent objects handled on the main thread in
 * onMessageEvent. That method branches on what (200 success, 400 failure, 110 delete request) and
 * on type (20 carries a page of Route, 3 removes the row at arg1). curPage is the shared state:
 * refresh, reload after a delete and the add-route result set it to 0, load-more raises it, and a
 * failed page request lowers it again. bindData must run before bindEvents, which shows the dialog
 * and sends the first query that bindData prepares.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.Action;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.entity.Route;
import com.rensarel.m.driver.view.adapter.MyRouteAdapter;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.custom.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routes are held in two places: data collects every page received, while mAdapter holds the rows
 * on screen.
 */
@BindEventBus
public class MyRouteActivity extends BaseActivity {

    @Bind(R.id.cl_no_line)
    ConstraintLayout cl_no_line;
    @Bind(R.id.ll_list)
    LinearLayout ll_list;
    @Bind(R.id.recycler_view)
    RefreshRecyclerView recycler_view;
    @Bind(R.id.titleView)
    TitleView titleView;
    private LoadingDialog mLoadingDialog;
    /**
     * Each non-empty type 20 reply is appended here, including page 0 replies after a refresh.
     */
    private List<Route> data;
    /**
     * Zero-based index of the latest route page requested; the reply handlers use it to choose
     * between replacing and appending rows.
     */
    int curPage;

    MyRouteAdapter mAdapter;

    public static final int DEL_CODE = 1001;//删除某一条路线
    public static final int NOTIFY_CODE = 1002;//需要notify列表
    @Bind(R.id.tv_head_edit)
    TextView tv_head_edit;
    /**
     * Whether the adapter's delete menus are open; the edit header flips it and a successful add
     * sets it back to false.
     */
    private boolean isShowMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_route);
        setTranslucentStatusColor(R.color.white);
        // bindData reads view fields such as recycler_view, so it has to come after
        // setContentView, and bindEvents after bindData.
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        mLoadingDialog = new LoadingDialog(context);
        data = new ArrayList<>();
        recycler_view.setSwipeRefreshColors(getResources().getColor(R.color.refresh_color_3),
                getResources().getColor(R.color.refresh_color_2),
                getResources().getColor(R.color.refresh_color_1));
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyRouteAdapter(context);
        recycler_view.setAdapter(mAdapter);

        // Pull-to-refresh starts over at page 0 and empties the adapter at once; the type 20 reply
        // then refills it.
        recycler_view.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                //下拉刷新数据
                curPage = 0;
                mAdapter.clear();
                RoadConditionBizManager.getInstance().queryMyRoute(context, curPage,aid);
            }
        });

        recycler_view.addLoadMoreAction(new Action() {
            @Override
            public void onAction() {
               // The page number is raised before the request, so pages go 0, 1, 2 and so on. The
               // type 20 handler appends this reply's entries to the ones already in the list.
               curPage++;
                RoadConditionBizManager.getInstance().queryMyRoute(context,curPage,aid);
            }
        });

        titleView.setRightContent("新增");
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // The title's right text opens the same add-route screen as the two add buttons.
        titleView.setOnTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddRoutes();
            }
        });
        // The dialog shown here is closed by the 200 or 400 branch of onMessageEvent once this
        // first page 0 query is answered.
        mLoadingDialog.show("正在加载...");
        RoadConditionBizManager.getInstance().queryMyRoute(context,curPage,aid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        LogUtil.i("messageEvent.what="+messageEvent.what);
        if (messageEvent != null) {
            switch (messageEvent.what) {
                case 200://网络请求成功
                    // Type 3 removes the row at arg1 first; if no rows remain, the empty view is
                    // shown and the title's right text hidden, otherwise the list is reloaded from
                    // page 0.
                    if (messageEvent.type == 3) {
                        mAdapter.remove(messageEvent.arg1);
                        if(mAdapter.getCount()==0) {
                            cl_no_line.setVisibility(View.VISIBLE);
                            ll_list.setVisibility(View.GONE);
                            titleView.setShowTvRight(false);
                        }else{
                            curPage = 0;
                            RoadConditionBizManager.getInstance().queryMyRoute(context,0,aid);
                        }
                    }else {
                        if (messageEvent.type == 20) {
                            ArrayList<Route> entities = (ArrayList<Route>) messageEvent.data;
                            // An empty reply counts as having no routes only for page 0. For
                            // example, with curPage 2 and 0 entries the else branch runs, adds
                            // nothing and keeps the current rows visible.
                            if (entities.size() == 0 && curPage == 0){
                                cl_no_line.setVisibility(View.VISIBLE);
                                ll_list.setVisibility(View.GONE);
                            }else{
                                ll_list.setVisibility(View.VISIBLE);
                                cl_no_line.setVisibility(View.GONE);
                                data.addAll(entities);
                                // Page 0 replaces the adapter's rows and later pages append to
                                // them, which is why every reload sets curPage to 0 before
                                // querying.
                                if (curPage == 0) {
                                    mAdapter.clear();
                                }
                                mAdapter.addAll(entities);
                            }
                            recycler_view.dismissSwipeRefresh();
                            // Only a first-page reply jumps back to the top, so loading more keeps
                            // the scroll position.
                            if (curPage == 0) {
                                recycler_view.getRecyclerView().scrollToPosition(0);
                            }
                        }
                    }
                    // Dismissed for every 200 reply, whatever its type.
                    mLoadingDialog.dismiss();
                    break;
                case 400://网络请求失败
                    if (messageEvent.type == 20 || messageEvent.type == 3) {
                        ToastUtils.toastShort(messageEvent.message);
                    }
                    // Undoes the load-more increment so the next load-more asks for the same page
                    // again. For example, a failed page 3 sets curPage back to 2, and the next
                    // load-more requests 3 again. The curPage > 0 guard keeps it from going below
                    // 0.
                    if (messageEvent.type == 20 && curPage > 0) {
                        curPage--;
                    }
                    mLoadingDialog.dismiss();
                    break;
                case 110:
                    // Case 110 starts a delete using the id of the Route carried in data.
                    onDeleteById(((Route) messageEvent.data).id);
                    break;

            }
        }
    }

    @OnClick({R.id.btn_add_route})
    public void onClickAddRoute() {
        // Request code 100 is the value onActivityResult checks for to reload the list.
        startActivityForResult(new Intent(context, AddRouteActivity.class),100);
    }

    @OnClick(R.id.btn_add_routes)
    public void onClickAddRoutes() {
        startActivityForResult(new Intent(context, AddRouteActivity.class),100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 100 reacts: it reloads page 0, closes the delete menus and
        // resets the header to edit, keeping the adapter, the header text and isShowMenu in step.
        if (resultCode == RESULT_OK) {
            if(requestCode == 100){//新增完更新数据
                curPage = 0;
                RoadConditionBizManager.getInstance().queryMyRoute(context,0,aid);
                isShowMenu = false;
                mAdapter.openDeleteMenu(false);
                tv_head_edit.setText(getString(R.string.edit));
                ToastUtils.toastShort("新增路线成功！");
            }
        }
    }


    /**
     * 切换列表编辑状态
     */
    @OnClick(R.id.tv_head_edit)
    public void onClickListEdit(View view) {
        // isShowMenu flips only when an adapter exists, but the header text follows isShowMenu
        // either way.
        if (mAdapter != null) {
            isShowMenu = !isShowMenu;
            mAdapter.openDeleteMenu(isShowMenu);
        }
        if (isShowMenu) {
            tv_head_edit.setText(getString(R.string.complete));
        } else {
            tv_head_edit.setText(getString(R.string.edit));
        }
    }



    /**
     * 删除路线
     */
    private void onDeleteById(int id) {
        mLoadingDialog.show("正在删除...");
        // The id is sent as a string, and the dialog shown above is closed by the 200 or 400
        // handler.
        RoadConditionBizManager.getInstance().deleteRoute(context, id + "");
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, HomeActivity is started with index 0 and this activity
        // finishes.
        super.onBackPressed();
        startActivity(new Intent(context,HomeActivity.class).putExtra("index",0));
        finish();
    }
}

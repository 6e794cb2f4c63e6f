/*
 * Shows two tabs for a driver: a paged list of goods sources filtered by start and end area codes,
 * and a pull-to-refresh list of the driver's saved routes. bindData builds the popups, adapters
 * and pager, bindEvents wires the area filter, and onStart and getData load trucks, goods and
 * routes once a login check passes. Requests go out through the biz managers, and their results
 * come back as MessageEvent posts to onMessageEvent on the main thread. That handler updates the
 * lists, popups and dialogs according to the what and type codes. curPage, filterIndex, tabIndex,
 * loginCanceled and the two area codes are state shared across these callbacks.
 */
package com.rensarel.m.driver.view.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.Action;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.biz.OrdersBizManager;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.GoodSupplyBean;
import com.rensarel.m.driver.entity.Route;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.activity.AddRouteActivity;
import com.rensarel.m.driver.view.activity.DispatchActivity;
import com.rensarel.m.driver.view.activity.GoodsDetailActivity;
import com.rensarel.m.driver.view.adapter.GoodsSupplyListAdapter;
import com.rensarel.m.driver.view.adapter.MyRouteAdapter;
import com.rensarel.m.driver.view.base.BaseFragment;
import com.rensarel.m.driver.view.pop.AreaSelectPopup;
import com.rensarel.m.driver.view.pop.QuotedPricePopup;
import com.rensarel.m.driver.view.pop.TruckPlateSelectPopup;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.uilistview.Pagin;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 货源信息列表
 */

@BindEventBus
public class GoodsSourceFragment extends BaseFragment {
    //=============================================自定义控件=============================================
    @Bind(R.id.uil_content)
    UILoadListView uil_content;
    /**
     * Pager over uil_content. Its request callback queries with the current area codes, and
     * calling setPage(1) before a query restarts it from the first page.
     */
    private Pagin<GoodSupplyBean> pagin;

    //=============================================控件=============================================
    @Bind(R.id.tv_start_area)
    TextView tv_start_area;
    @Bind(R.id.tv_end_area)
    TextView tv_end_area;
    @Bind(R.id.tv_start_triangle)
    TextView tv_start_triangle;
    @Bind(R.id.tv_end_triangle)
    TextView tv_end_triangle;
    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;
    @Bind(R.id.tv_my_supply)
    TextView tv_my_supply;
    @Bind(R.id.iv_tabline_1)
    ImageView iv_tabline_1;
    @Bind(R.id.tv_look_supply)
    TextView tv_look_supply;
    @Bind(R.id.iv_tabline_2)
    ImageView iv_tabline_2;
    @Bind(R.id.ll_route)
    LinearLayout ll_route;
    @Bind(R.id.cl_no_line)
    ConstraintLayout cl_no_line;
    @Bind(R.id.ll_list)
    LinearLayout ll_list;

    @Bind(R.id.recycler_view)
    RefreshRecyclerView recycler_view;

    @Bind(R.id.tv_head_edit)
    TextView tv_head_edit;

    //=============================================对象=============================================
    GoodsSupplyListAdapter goodsSupplyListAdapter;
    /**
     * Adapter for the route list. It is cleared on refresh and on a first-page reply, and later
     * pages are appended to it.
     */
    MyRouteAdapter mAdapter;
    AreaSelectPopup areaSelectPopup;
    TruckPlateSelectPopup truckPlateSelectPopup;
    QuotedPricePopup quotedPricePopup;
    LoadingDialog loadingDialog;


    /**
     * Created once with this fragment's fId and handed to the goods adapter and the quote popup.
     * onMessageEvent drops events that fail isValid(fId).
     */
    MessageEvent messageEvent;
    /**
     * Trucks from the type 2 reply. An order can be grabbed or dispatched only while this list is
     * non-null and non-empty.
     */
    private ArrayList<TruckResponse> truckResponseArrayList;
    private OnLocationListener onLocationListener;
    //=============================================属性=============================================
    int curPage;
    /**
     * True while the route adapter's delete menu is open. A non-empty route reply or an OK
     * activity result resets it to false.
     */
    private boolean isShowMenu;
    private List<Route> data;

    @Override
    protected void bindData() {
        messageEvent = new MessageEvent(context,fId);

        areaSelectPopup = new AreaSelectPopup(context,true);
        truckPlateSelectPopup = new TruckPlateSelectPopup(context);
        quotedPricePopup = new QuotedPricePopup(context);
        quotedPricePopup.setMessageEvent(messageEvent);
        loadingDialog = new LoadingDialog(context);

        goodsSupplyListAdapter = new GoodsSupplyListAdapter(context,messageEvent);
        uil_content.setAdapter(goodsSupplyListAdapter);
        pagin = new Pagin<GoodSupplyBean>(uil_content);
        // The request callback shows the list, hides the empty view and queries goods by
        // curLocAreaCode and endAreaCode, passing pagin along with them.
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<GoodSupplyBean>() {
            @Override
            public void OnNetWorkRequest() {
                uil_content.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                OrdersBizManager.getInstance().queryGoodsSource(curLocAreaCode, endAreaCode, pagin);
            }

            @Override
            public void onAllData(List<GoodSupplyBean> data) {
                ll_empty.setVisibility(View.GONE);
                // onAllData hands the whole list to the adapter and keeps the empty view hidden.
                goodsSupplyListAdapter.updateData(data);
            }
        });
        // When the login check fails, both lists are hidden and ll_empty is shown. Tapping
        // ll_empty runs getData, which checks the login again.
        if(!UserBizManager.getInstance().checkIsLogin(context,false)){
            uil_content.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }

        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

        initRouteViews();

    }

    private void initRouteViews() {
        // data must exist before any type 20 reply arrives, since that branch appends to it.
        data = new ArrayList<>();
        //设置刷新时动画的颜色
        recycler_view.setSwipeRefreshColors(getResources().getColor(R.color.refresh_color_3), getResources().getColor(R.color.refresh_color_2),
                getResources().getColor(R.color.refresh_color_1));
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyRouteAdapter(GoodsSourceFragment.this);
        recycler_view.setAdapter(mAdapter);
        //下拉监听
        recycler_view.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                // Refresh restarts at page 0 and clears the adapter first. The reply then arrives
                // with curPage 0 and clears the adapter again before adding rows.
                curPage = 0;
                mAdapter.clear();
                RoadConditionBizManager.getInstance().queryMyRoute(context, curPage, fId);
            }
        });
        //上拉监听
        recycler_view.addLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Load-more raises curPage before sending the query. If the reply fails, the what
                // 400 branch lowers it again; for example, 2 becomes 3 and then drops back to 2.
                curPage++;
                RoadConditionBizManager.getInstance().queryMyRoute(context, curPage, fId);
            }
        });
    }

    @Override
    protected void bindEvents() {
        View.OnClickListener onAreaFilterClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterIndex records which side the popup is choosing: 1 for start and 2 for end.
                // The select and dismiss listeners read it to pick the label and the triangle.
                filterIndex = view == tv_start_area ? 1 : 2;
                // Turns the matching triangle from 0 to 180 degrees over 200 ms while the popup
                // opens.
                ObjectAnimator.ofFloat(filterIndex == 1 ? tv_start_triangle : tv_end_triangle, "rotation", 0, 180).setDuration(200).start();
                areaSelectPopup.showTopWindow(view);
            }
        };
        tv_start_area.setOnClickListener(onAreaFilterClick);
        tv_end_area.setOnClickListener(onAreaFilterClick);
        areaSelectPopup.setOnAreaSelectListener(new AreaSelectPopup.OnAreaSelectListener() {

            @Override
            public void onAreaSelected(String areaName, Map<String, String> areaMap) {
                if (filterIndex == 1) {
                    ObjectAnimator oa = ObjectAnimator.ofFloat(tv_start_triangle, "rotation", 180, 0);
                    oa.setDuration(200);
                    oa.start();
                    String province = areaMap.get("province");
                    String city = areaMap.get("short_city");
                    // The whole-country choice shows just 全国. Any other choice shows the short
                    // city followed by the short district.
                    if ("全国".equals(province)) {
                        tv_start_area.setText("全国");
                    } else {
                        tv_start_area.setText(city + " " + areaMap.get("short_district"));
                    }

                    // The chosen code replaces the start filter used by every later goods query,
                    // including pager requests.
                    curLocAreaCode = areaMap.get("area_code");

                } else if (filterIndex == 2) {
                    ObjectAnimator oa = ObjectAnimator.ofFloat(tv_end_triangle, "rotation", 180, 0);
                    oa.setDuration(200);
                    oa.start();

                    endAreaCode = areaMap.get("area_code");

                    if ("全国".equals(areaMap.get("province"))) {
                        tv_end_area.setText("全国");
                    } else {
                        tv_end_area.setText(areaMap.get("short_city") + " " + areaMap.get("short_district"));
                    }
                }
                // The goods list is queried again only when logged in, with setPage(1) first so
                // the new filter starts from page one.
                if (UserBizManager.getInstance().checkIsLogin(context, true)) {
                    pagin.setPage(1);
                    OrdersBizManager.getInstance().queryGoodsSource(curLocAreaCode, endAreaCode, pagin);
                }
            }
        });
        areaSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.i("areaSelectPopup->onDismiss-filterIndex=" + filterIndex);
                // On dismiss the triangle turns back from 180 to 0 degrees around its centre, and
                // setFillAfter keeps it at 0. filterIndex is not reset, so it still names the side
                // opened last.
                Animation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                if (filterIndex == 1) {
                    tv_start_triangle.setAnimation(animation);
                    tv_start_triangle.startAnimation(animation);
                } else if (filterIndex == 2) {
                    tv_end_triangle.setAnimation(animation);
                    tv_end_triangle.startAnimation(animation);
                }
            }
        });

        quotedPricePopup.setOnHideListener(new QuotedPricePopup.OnHideListener() {
            @Override
            public void onHide() {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i("GoodsSourceFragement--onStart");
        // onStart runs every time the fragment starts, so goods, trucks and routes reload each
        // time while the user is logged in.
        if(!UserBizManager.getInstance().checkIsLogin(context,false)){
            uil_content.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }else{
            getData();
        }
    }


    public void getData() {
        // Returns when the views are not bound yet, since everything below uses them.
        // setOnLocationListener can call this method before that happens.
        if(uil_content == null){
            return;
        }
        // !loginCanceled is passed to the login check. After the login screen was canceled
        // (request 9999), both this call and the tab call below pass false. The tab method then
        // clears the flag, so only one round is affected.
        if(UserBizManager.getInstance().checkIsLoginHasResult(this, !loginCanceled) && pagin != null){
            uil_content.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            pagin.start();
            // Trucks are loaded here so that the type 2 reply fills truckResponseArrayList before
            // any order is grabbed. Route page 0 is requested as well.
            RoadConditionBizManager.getInstance().queryTruckList(context, 0, 20, "2",fId);
            curPage = 0;
            RoadConditionBizManager.getInstance().queryMyRoute(context, curPage, fId);
        }else{
            uil_content.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
        // Re-applies the current tab. For tab 2, onClickLookSupply also fires the refresh action,
        // which sends the page 0 route query a second time.
        if (tabIndex == 1) {
            onClickMySupply();
        } else {
            onClickLookSupply();
        }
    }


    //==============================================================================================
    //============================================数据回调============================================
    //==============================================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {

        // Type 3, the result of deleting a route, is handled before the fId and login check, and
        // arg1 is the adapter position to remove. If routes remain, the list reloads from page 0;
        // the loading dialog from onDeleteById closes in both cases.
        if(messageEvent.type == 3){
            mAdapter.remove(messageEvent.arg1);
            if(mAdapter.getCount() == 0){
                cl_no_line.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
            }else{
                curPage = 0;
                RoadConditionBizManager.getInstance().queryMyRoute(context, 0, fId);
            }
            loadingDialog.dismiss();
        }



        // Events that fail isValid(fId), or that arrive while logged out, stop here.
        if(!messageEvent.isValid(fId)
                ||!UserBizManager.getInstance().checkIsLogin(getActivity(),false)){
            return;
        }

        // Replies with what 200 are split by type: 2 is the truck list, 6 an accepted order, 7 a
        // submitted quote and 20 a page of routes.
        if(messageEvent.what == 200){
            loadingDialog.dismiss();
            if(messageEvent.type == 2){
                truckResponseArrayList = (ArrayList) messageEvent.data;
                truckPlateSelectPopup.setOutData(truckResponseArrayList,this.messageEvent);
            }else if(messageEvent.type == 6){  //接单成功
                ToastUtils.toastShort("请求成功！");
                getData();
            }else if(messageEvent.type == 7){
                getData();
                quotedPricePopup.dismiss();
                ToastUtils.toastShort("已经提交报价数据！");
            }else if(messageEvent.type == 20){
                // data keeps every reply appended. A first-page reply replaces the adapter's
                // routes and a later page is added after them. The no-route view shows only when
                // no routes remain.
                ArrayList<Route> routeArrayList = (ArrayList<Route>) messageEvent.data;
                LogUtil.d("查询线路成功！size="+routeArrayList.size());
                // curPage 0 means a refresh or a first load, so the old rows are removed before
                // the new ones are added.
                if (curPage == 0) {
                    mAdapter.clear();
                }
                // The no-route panel shows only when both the reply and the adapter are empty. An
                // empty later page leaves the list as it is.
                if(routeArrayList.size()==0 && mAdapter.getCount()==0){
                    cl_no_line.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                }else{
                    // Any non-empty reply closes the delete menu and resets the edit label.
                    tv_head_edit.setText(getString(R.string.edit));
                    isShowMenu = false;
                    mAdapter.openDeleteMenu(false);
                    ll_list.setVisibility(View.VISIBLE);
                    cl_no_line.setVisibility(View.GONE);
                    data.addAll(routeArrayList);
                    mAdapter.addAll(routeArrayList);
                }
                // The refresh spinner stops whatever the result, and only a first page scrolls
                // back to the top.
                recycler_view.dismissSwipeRefresh();
                if (curPage == 0) {
                    recycler_view.getRecyclerView().scrollToPosition(0);
                }
            }
        }else if(messageEvent.what == 400){
            // On failure the message is shown. A failed route load-more rolls curPage back so the
            // next pull asks for the same page, while page 0 stays at 0.
            loadingDialog.dismiss();
            ToastUtils.toastShort(messageEvent.message);
            if (messageEvent.type == 20 && curPage > 0) {
                curPage--;
            }
        }


        // what 81 is an order request from the goods list, and publish_way picks the flow: 1 is a
        // grab with the plate popup, 2 opens the dispatch screen and 3 opens the price quote. Any
        // other value does nothing.
        if(messageEvent.what == 81){  //发送接单请求
            LogUtil.i("--发送接单请求--");
            final GoodSupplyBean goodSupplyBean = (GoodSupplyBean) messageEvent.object;

            if (TextUtils.equals("1", goodSupplyBean.publish_way)) { //抢单
                // return leaves the whole handler, though no later branch would run for this event
                // anyway.
                if (truckResponseArrayList == null || truckResponseArrayList.size() == 0) {
                    ToastUtils.toastShort("没有可用的车辆，无法抢单");
                    return;
                }
                truckPlateSelectPopup.showWindow(uil_content, goodSupplyBean.id, goodSupplyBean.publish_way,goodSupplyBean.bid_info_id);
            }else if (TextUtils.equals("2", goodSupplyBean.publish_way)) {  //派单处理
                if (truckResponseArrayList == null || truckResponseArrayList.size() == 0) {
                    ToastUtils.toastShort("没有可用的车辆，无法接单");
                    return;
                }
                Intent intent = new Intent(context, DispatchActivity.class);
                intent.putExtra("taskId", goodSupplyBean.id);
                intent.putExtra("publishWay", goodSupplyBean.publish_way);
                intent.putExtra("data",goodSupplyBean);
                // Request 12345 has no case of its own. An OK result reloads through
                // onActivityResult like any other.
                startActivityForResult(intent,12345);

            } else if (TextUtils.equals("3", goodSupplyBean.publish_way)) { //报价处理
                quotedPricePopup.showWindow(uil_content, goodSupplyBean.bid_info_id);

            }
        } else if(messageEvent.what == 82){
            LogUtil.i("--接收报价结果--");
            loadingDialog.show("正在请求数据...");
            // The quote arrives as a SparseArray with key 1 the bid info id, 2 the price and 3 the
            // remark. Each key must be present, since toString is called on it. The loading dialog
            // shown above closes on the next what 200 or 400 reply.
            SparseArray<Object> quote = (SparseArray<Object>) messageEvent.data;
            String bidInfoId = quote.get(1).toString();
            String bidPrice = quote.get(2).toString();
            String bidRemark = quote.get(3).toString();
            RoadConditionBizManager.getInstance().quotedPrice(context,bidRemark,bidInfoId,bidPrice,messageEvent);

        } else  if(messageEvent.what == 83){
            LogUtil.i("--item点击事件--");

            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("data",messageEvent.object);
            startActivity(intent);

        } else if(messageEvent.what == 84){
            LogUtil.i("--电话触发事件--");
            // data holds the phone number, and callPhone ignores an empty one.
            callPhone(messageEvent.data.toString());
        }else if(messageEvent.what == 86){
            LogUtil.i("GoodsSourceFragment------路线回调");
            // Labels use the lookup's short_city_name and short_district_name keys, not the
            // popup's short_city keys. curLocAreaCode and endAreaCode take the route's codes, so
            // later pages and area picks query with them.
            Route route = (Route) messageEvent.object;
            if(route!=null){
                curLocAreaCode = route.start_area_code;
                endAreaCode = route.end_area_code;
                Map<String, String> startAreaMap = AreaDataManager.getInstance().findAreaStrByCode(route.start_area_code);
                Map<String, String> endAreaMap = AreaDataManager.getInstance().findAreaStrByCode(route.end_area_code);
                tv_start_area.setText(startAreaMap.get("short_city_name")+" "+startAreaMap.get("short_district_name"));
                tv_end_area.setText(endAreaMap.get("short_city_name")+" "+endAreaMap.get("short_district_name"));

                pagin.setPage(1);
                OrdersBizManager.getInstance().queryGoodsSource(route.start_area_code, route.end_area_code, pagin);
            }
        }else if(messageEvent.what == 87){
            loadingDialog.show("正在请求数据...");
            // Key 1 holds the truck and key 3 an optional bid info id, which becomes an empty
            // string when absent. Keys 2 and 4 are passed on as they are, and keys 1, 2 and 4 must
            // be present.
            SparseArray<Object> pams = (SparseArray<Object>) messageEvent.data;
            TruckResponse truckResponse = (TruckResponse) pams.get(1);
            String bidInfoId = pams.get(3)==null?"":pams.get(3).toString();
            RoadConditionBizManager.getInstance().saveTask(context, pams.get(4).toString(),pams.get(2).toString(),bidInfoId,truckResponse.truck_id, messageEvent);
        }else  if(messageEvent.what == 110){
            // what 110 carries the route to delete, and its result comes back as type 3 above.
            Route route = (Route) messageEvent.data;
            onDeleteById(route.id);
        }
    }
    //==============================================================================================
    //============================================事件处理============================================
    //==============================================================================================



    public int tabIndex = 1;
    @OnClick(R.id.ll_my_supply)
    public void onClickMySupply() {
        // tabIndex 1 is the goods tab and 2 the route tab, and getData re-selects whichever is
        // set. The tab switches only after the login check passes, but loginCanceled is cleared
        // either way so later checks are passed true again.
        if(UserBizManager.getInstance().checkIsLoginHasResult(GoodsSourceFragment.this, !loginCanceled)){
            tabIndex = 1;
            tv_my_supply.setTextColor(getResources().getColor(R.color.colorPrimary));
            iv_tabline_1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            iv_tabline_1.setVisibility(View.VISIBLE);

            tv_look_supply.setTextColor(getResources().getColor(R.color.text_color));
            iv_tabline_2.setBackgroundColor(getResources().getColor(R.color.text_color));
            iv_tabline_2.setVisibility(View.INVISIBLE);

            uil_content.setVisibility(View.VISIBLE);
            ll_route.setVisibility(View.GONE);
        }
        loginCanceled = false;
    }

    @OnClick(R.id.ll_look_supply)
    public void onClickLookSupply() {
        if(UserBizManager.getInstance().checkIsLoginHasResult(GoodsSourceFragment.this,!loginCanceled )){
        tabIndex = 2;
        tv_my_supply.setTextColor(getResources().getColor(R.color.text_color));
        iv_tabline_1.setBackgroundColor(getResources().getColor(R.color.text_color));
        iv_tabline_1.setVisibility(View.INVISIBLE);

        tv_look_supply.setTextColor(getResources().getColor(R.color.colorPrimary));
        iv_tabline_2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        iv_tabline_2.setVisibility(View.VISIBLE);

        uil_content.setVisibility(View.GONE);
        ll_route.setVisibility(View.VISIBLE);
        // showSwipeRefresh shows the spinner and onRefresh runs the refresh action, which reloads
        // routes from page 0.
        recycler_view.showSwipeRefresh();
        recycler_view.onRefresh();
    }
    loginCanceled = false;
    }

    @OnClick(R.id.tv_head_add)
    public void onClickAddRoute() {
        Intent intent = new Intent(context, AddRouteActivity.class);
        // Both add buttons use request 100, and a RESULT_OK return reloads everything in
        // onActivityResult.
        startActivityForResult(intent,100);
    }

    @OnClick(R.id.btn_add_route)
    public void onClickAddRoutes() {
        Intent intent = new Intent(context, AddRouteActivity.class);
        startActivityForResult(intent,100);
    }

    @OnClick(R.id.tv_head_edit)
    public void onClickListEdit(View view) {

        // isShowMenu flips only when the adapter exists. The label then reads complete while the
        // menu is open and edit otherwise.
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


    private void onDeleteById(int id) {
        // Shows the dialog that the type 3 handler dismisses. The route id is sent as a string.
        loadingDialog.show("正在删除...");
        RoadConditionBizManager.getInstance().deleteRoute(context, String.valueOf(id));

    }
    //==============================================================================================
    //============================================属性逻辑============================================
    //==============================================================================================
    /**
     * 判断当前筛选的是始发地1还是目的地2
     */
    private int filterIndex = 0;

    /**
     * Both codes start as empty strings and are sent as the start and end filters of the goods
     * query. Area picks, the route callback and setOnLocationListener change them.
     */
    public String curLocAreaCode = "";
    public String endAreaCode = "";


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timers so they do not keep running after the fragment is destroyed.
        if (goodsSupplyListAdapter != null) {
            goodsSupplyListAdapter.cancelAllTimers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whether from add route (100), dispatch (12345) or another request, closes
        // the delete menu and reloads. tv_head_edit and mAdapter must already be set by then.
        if(resultCode == Activity.RESULT_OK){
            tv_head_edit.setText(getString(R.string.edit));
            isShowMenu = false;
            mAdapter.openDeleteMenu(false);
            getData();
        }else if(requestCode == 9999 && resultCode == Activity.RESULT_CANCELED){  //是否登录
            loginCanceled = true;
        }
    }

    public void setOnLocationListener(OnLocationListener onLocationListener){
        // The location code is used only while no start area is set, so an area the user chose is
        // not overwritten. The data then reloads at once.
        if(onLocationListener != null && TextUtils.isEmpty(curLocAreaCode)){
            this.curLocAreaCode = onLocationListener.getLocationAreaCode();
            getData();
        }
    }

    public interface OnLocationListener{
        public String getLocationAreaCode();
    }

    /**
     * Stays false except between a canceled login result and the next tab method.
     */
    private boolean loginCanceled = false;


    public void callPhone(final String phoneNum) {

        // A null or empty number is logged and ignored.
        if (TextUtils.isEmpty(phoneNum)) {
            LogUtil.w("手机号码为空");
            return;
        }

        new IOSDialog(context).builder().setTitle("提示").setMsg("是否要拨打联系电话？")
                .setPositiveButton("确认", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in, and the user
                        // still places the call. It runs only after the user confirms this dialog.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + phoneNum));//setData()方法设置要拨打的电话
                        getActivity().startActivity(dialIntent);
                    }
                }).setNegativeButton("取消").show();
    }

    @Override
    public int initView() {
        // The layout returned here must contain every id that the binder looks up.
        return R.layout.fragment_goods_source;
    }
}

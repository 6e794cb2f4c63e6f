/*
 * Shows the user's waybills as a paged list split across four status tabs, with date filtering,
 * search and a dispatch flow. Tab changes, the date popup, events, activity results and onStart
 * all go through refreshWaybills, which resets the Pagin to page 1 and starts it. The Pagin
 * callbacks then query the list with the current status, dates and waybill number, and receive
 * rows through onAllData. Events are handled in onMessageEvent only if isValid(fId) accepts them,
 * and each is dispatched on its what code.
 */
package com.rensarel.m.driver.view.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.OrdersBizManager;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.util.IndicatorLineUtil;
import com.rensarel.m.driver.view.activity.SearchWaybillActivity;
import com.rensarel.m.driver.view.activity.WaybillDetailActivity;
import com.rensarel.m.driver.view.activity.WaybillDispatchActivity;
import com.rensarel.m.driver.view.adapter.WaybillListAdapter;
import com.rensarel.m.driver.view.base.BaseFragment;
import com.rensarel.m.driver.view.pop.ScreenWaybillPopup;
import com.rensarel.m.driver.view.pop.TruckPlateSelectPopup;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.uilistview.Pagin;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@BindEventBus
public class WaybillFragment extends BaseFragment {
    @Bind(R.id.uil_content)
    UILoadListView uil_content;
    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;
    @Bind(R.id.tab_layout)
    TabLayout tab_layout;
    /**
     * Index of the selected tab; only the tab listener sets it.
     */
    int currentTabIndex;

    WaybillListAdapter waybillListAdapter;
    private Pagin<WaybillBean> pagin;
    private List<WaybillBean> data;
    /**
     * Status code sent with each query. It starts at 20, matching the first tab, and the tab
     * listener later replaces it.
     */
    int status = 20;
    /**
     * These filters are null until the date popup or event 85 sets them, and nothing here clears
     * them, so they persist across all later refreshes.
     */
    String startTime;
    String endTime;
    String waybillNum;
    ScreenWaybillPopup screenWaybillPopup;
    TruckPlateSelectPopup truckPlateSelectPopup;
    LoadingDialog loadingDialog;

    /**
     * Truck list taken from a what-200, type-2 event and handed to the plate-selection popup.
     */
    private ArrayList<TruckResponse> truckResponseArrayList;

    /**
     * One label per tab. The order must match the index-to-status mapping in the tab listener.
     */
    private String[] titles = {"待发车", "运输中", "已完成", "全部"};

    @Override
    public int initView() {
        return R.layout.fragment_waybill;
    }

    @Override
    protected void bindData() {
        // The list must exist before initUilListview passes it to the adapter constructor.
        data = new ArrayList<>();
        // Existing tabs are removed first so a repeated bindData does not duplicate them; each new
        // tab is then labeled by its index.
        tab_layout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            tab_layout.addTab(tab_layout.newTab());
            tab_layout.getTabAt(i).setText(titles[i]);
        }
        screenWaybillPopup = new ScreenWaybillPopup(getActivity());
        truckPlateSelectPopup = new TruckPlateSelectPopup(context);
        loadingDialog = new LoadingDialog(context);

        // The empty view starts visible; a logged-in refresh hides it.
        ll_empty.setVisibility(View.VISIBLE);
        initUilListview();
    }

    @Override
    protected void bindEvents() {
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshWaybills();
            }
        });
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.d("onTabSelected->tab.position=" + tab.getPosition() + "，text=" + tab.getText());
                currentTabIndex = tab.getPosition();
                // Maps tab index to status: 0 gives 20, 1 gives 30, 2 gives 40, and any other
                // index (the fourth tab) gives -1.
                if (currentTabIndex == 0) {
                    status = 20;
                } else if (currentTabIndex == 1) {
                    status = 30;
                } else if (currentTabIndex == 2) {
                    status = 40;
                } else {
                    status = -1;
                }
                uil_content.mLoadingLayout.showStatus(-1);
                // Emptying the adapter first keeps the previous tab's rows from showing while the
                // new query runs.
                waybillListAdapter.clear();
                refreshWaybills();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tab_layout.post(new Runnable() {
            @Override
            public void run() {
                /*布局完成*/
                IndicatorLineUtil.setIndicator2(tab_layout, 20, 20);
            }
        });

        // The confirmed range is used by every later refresh and page load until a new range is
        // confirmed.
        screenWaybillPopup.setOnDateConfirmListener(new ScreenWaybillPopup.OnScreenDateConfirmListener() {
            @Override
            public void onDateConfirm(@NotNull String beginDate, @NotNull String endDate) {
                LogUtil.d("beginDate=" + beginDate + ",endDate=" + endDate);
                startTime = beginDate;
                endTime = endDate;
                screenWaybillPopup.dismiss();
                refreshWaybills();
            }
        });

        uil_content.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("---onItemClick---position=" + position);
                // Position -1 is ignored. Otherwise the row id is always sent, and send_truck_id
                // only when it is non-empty.
                if (position != -1) {
                    WaybillBean data = waybillListAdapter.getItem(position);
                    Intent intent = new Intent(context, WaybillDetailActivity.class);
                    if (!TextUtils.isEmpty(data.send_truck_id)) {
                        intent.putExtra("send_truck_id", data.send_truck_id);
                    }
                    intent.putExtra("extra_id", data.id);
                    startActivity(intent);
                }
            }
        });
    }

    private void initUilListview() {
        waybillListAdapter = new WaybillListAdapter(this, data);
        uil_content.setAdapter(waybillListAdapter);
        // Paging starts at page 1 with 50 rows per request. The two callbacks below issue the
        // request and receive its results.
        pagin = new Pagin<WaybillBean>(uil_content);
        pagin.setPage(1);
        pagin.setPageSize(50);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<WaybillBean>() {
            @Override
            public void OnNetWorkRequest() {
                // If the user is not logged in, no request is sent and the views are left as they
                // are.
                if (UserBizManager.getInstance().checkIsLogin(context, false)) {
                    uil_content.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                    // The filter fields are read when the request is made, so a filter changed
                    // before a refresh applies to every page that follows.
                    OrdersBizManager.getInstance().queryWaybillList(
                            pagin, -1, status, startTime,
                            endTime, waybillNum,
                            new MessageEvent(context, fId));
                }
            }

            @Override
            public void onAllData(List<WaybillBean> allData) {
                if (allData != null) {
                    LogUtil.d("onAllData->allData.size=" + allData.size() + ",pagin.getPage()=" + pagin.getPage());
                    // A null result is ignored. An empty result past page 1 clears the backing
                    // list and shows the empty view. Any other result replaces the adapter data;
                    // for example, 0 rows on page 1 hides the empty view and shows an empty list.
                    if (allData.size() == 0 && pagin.getPage() > 1) {
                        data.clear();
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        waybillListAdapter.updateData(allData);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen reloads from page 1 when logged
        // in.
        if (!UserBizManager.getInstance().checkIsLogin(context, false)) {
            ll_empty.setVisibility(View.VISIBLE);
            uil_content.setVisibility(View.GONE);
        } else {
            refreshWaybills();
        }
    }

    /**
     * Delivered on the main thread, so the dialog, toast and startActivity calls below touch the
     * UI safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (null != event && event.isValid(fId)) {
            if (UserBizManager.getInstance().checkIsLogin(DriverApplication.appContext, false)) {
                if (event.what == 85) {
                    // The event message becomes the waybill-number filter for this and all later
                    // queries.
                    waybillNum = event.message;
                    refreshWaybills();
                } else if (event.what == 87) {
                    //show loadingDialog
                    loadingDialog.show("正在请求数据...");
                    HashMap<String, Object> data = (HashMap<String, Object>) event.data;
                    TruckResponse truckResponse = (TruckResponse) data.get("selectTruck");
                } else if (event.what == 20) {
                    // Opens the dispatch screen with request code 12333. onActivityResult reloads
                    // the list when that screen finishes with RESULT_OK.
                    final WaybillBean waybill = (WaybillBean) event.object;
                    Map<String, Object> extraInfos = new HashMap<String, Object>();
                    extraInfos.put("title", "准备发车");
                    extraInfos.put("message", "发车时请选择你的车辆");
                    extraInfos.put("waybill_id", waybill.id);
                    extraInfos.put("send_truck_id", waybill.send_truck_id);
                    extraInfos.put("fid", fId);
                    Intent intent = new Intent(context, WaybillDispatchActivity.class);
                    intent.putExtra("send_truck_id", waybill.send_truck_id);
                    intent.putExtra("data", waybill);
                    startActivityForResult(intent, 12333);
                } else if (event.what == 200) {
                    // Every what-200 event closes the loading dialog. Type 1 then shows a toast
                    // and reloads, and type 2 passes the truck list to the plate popup.
                    loadingDialog.dismiss();

                    if (event.type == 1) {
                        ToastUtils.toastShort("发车成功");
                        refreshWaybills();
                    } else if (event.type == 2) {
                        truckResponseArrayList = (ArrayList<TruckResponse>) event.data;
                        truckPlateSelectPopup.setOutData(truckResponseArrayList, new MessageEvent(context, fId));
                    }
                } else if (event.what == 400 && event.message != null) {
                    // The toast is shown only when the event carries a non-null message.
                    ToastUtils.toastShort(event.message);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so any screen that returns OK triggers a reload whatever its
        // request code. A cancel (0) of request 9999 only sets loginCanceled.
        if (resultCode == -1) {
            refreshWaybills();
        } else if ((requestCode == 9999)
                && (resultCode == 0)) {
            // login screen was cancelled, don't prompt for login again on the next refresh
            loginCanceled = true;
        }

    }

    /**
     * Affects exactly one refresh: that call passes false instead of true to
     * checkIsLoginHasResult, and then resets the flag.
     */
    private boolean loginCanceled = false;

    public void refreshWaybills() {
        // Calls made while the list view is unbound do nothing.
        if (uil_content == null) {
            return;
        }
        // Example: after request 9999 is cancelled, loginCanceled is true, so this call passes
        // false; the reset at the end means the next refresh passes true again.
        if (UserBizManager.getInstance().checkIsLoginHasResult(this, !loginCanceled)
                && pagin != null) {
            LogUtil.d("WaybillFragment->refreshWaybills->true");
            uil_content.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            // Resetting to page 1 before start makes every refresh load from the first page with
            // the current filters.
            pagin.setPage(1);
            pagin.start();
            // The truck list is requested tagged with fId, like the waybill query.
            RoadConditionBizManager.getInstance().queryTruckList(context, 0, 0, "2", fId);
        } else {
            LogUtil.d("WaybillFragment->refreshWaybills->false");
            // The not-logged-in path empties the adapter and the Pagin and shows only the empty
            // view.
            waybillListAdapter.clear();
            pagin.clear();
            ll_empty.setVisibility(View.VISIBLE);
            uil_content.setVisibility(View.GONE);
        }
        loginCanceled = false;
    }

    @OnClick(R.id.iv_searcn)
    public void onClickSearchIcon(View view) {
        // Passes true, whereas the list's own checks pass false. The search screen opens only when
        // the check succeeds.
        if (UserBizManager.getInstance().checkIsLogin(DriverApplication.appContext, true)) {
            startActivity(SearchWaybillActivity.class);
        }
    }

    @OnClick(R.id.iv_screen)
    public void onClickScreenIcon(View view) {
        // The popup receives the tapped icon; its confirm listener stores the chosen dates and
        // refreshes.
        screenWaybillPopup.showView(view);
    }

}

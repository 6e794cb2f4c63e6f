/*
 * Shows a goods-supply list led by banner, menu and title rows, and routes grab, dispatch and
 * quote actions for its items. bindData sets up the RefreshRecyclerView, creates the popups and
 * loading dialog, and posts the first refresh. refreshData asks the business managers for goods
 * and, when the user is logged in, for trucks. Their replies come back as MessageEvents in
 * onMessageEvent, filtered by fId, which rebuilds the adapter or drives the popups and dialog.
 * Scrolling shifts the two header backgrounds by the accumulated offset. The scan button asks for
 * camera permission and opens a capture screen, and onActivityResult forwards the scanned code.
 */
package com.rensarel.m.driver.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.Action;
import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.CustomMultiTypeAdapter;
import cn.lemon.view.adapter.IViewHolderFactory;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.OrdersBizManager;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.GoodSupplyBean;
import com.rensarel.m.driver.entity.ScanOrderResponse;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.MainBannerHolder;
import com.rensarel.m.driver.view.MainItemHolder;
import com.rensarel.m.driver.view.MainMenusHolder;
import com.rensarel.m.driver.view.MainTitleHolder;
import com.rensarel.m.driver.view.activity.DispatchActivity;
import com.rensarel.m.driver.view.activity.GoodsDetailActivity;
import com.rensarel.m.driver.view.activity.MessageActivity;
import com.rensarel.m.driver.view.activity.ScanOrderActivity;
import com.rensarel.m.driver.view.base.BaseFragment;
import com.rensarel.m.driver.view.pop.QuotedPricePopup;
import com.rensarel.m.driver.view.pop.TruckPlateSelectPopup;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.NetUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.qrcode.zxing.view.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 货源列表界面
 */
@BindEventBus
public class MainFragment extends BaseFragment implements IViewHolderFactory{
    /**
     * These four fields are filled by the view binder during binding and set back to null on
     * unbind.
     */
    @Bind(R.id.main_recycler_view)
    RefreshRecyclerView refreshRecyclerView;
    @Bind(R.id.v_head_bg1)
    View v_head_bg1;
    @Bind(R.id.v_head_bg2)
    View v_head_bg2;
    @Bind(R.id.layout_all)
    LinearLayout layout_all;


    /**
     * The adapter holds rows of mixed types; getViewHolder turns each VIEW_TYPE value into the
     * matching holder.
     */
    private CustomMultiTypeAdapter mAdapter;
    /**
     * Reused backing list for supply rows. It is null until the first fill, and getData checks for
     * null to decide whether a logged-out user gets placeholders rebuilt.
     */
    private ArrayList<GoodSupplyBean> mainSourceList;
    /**
     * Each view type must be distinct and must have a case in getViewHolder, or the adapter gets a
     * null holder.
     */
    private final int VIEW_TYPE_MENU = 0x100;
    private final int VIEW_TYPE_BANNER = 0x200;
    private final int VIEW_TYPE_TITLE = 0x400;
    private final int VIEW_TYPE_SUPPLY = 0x800;
    /**
     * Page counter: a refresh sets it to 1 and a load-more adds 1, so reaching 3 means two
     * load-mores in a row after a refresh.
     */
    private int mPage=0;
    /**
     * Total vertical scroll since the last reset. It is zeroed whenever the list is rebuilt or
     * scrolled to the top, so the header offsets match the list position.
     */
    private int totalDy = 0;

    @Override
    public int initView() {
        return R.layout.fragment_main;
    }
    @Override
    protected void bindData() {
        refreshRecyclerView.setSwipeRefreshColors(getResources().getColor(R.color.refresh_color_3), getResources().getColor(R.color.refresh_color_2), getResources().getColor(R.color.refresh_color_1));
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CustomMultiTypeAdapter(context);
        refreshRecyclerView.setAdapter(mAdapter);
        // The fragment itself builds the row holders; see getViewHolder.
        mAdapter.setViewHolderFactory(this);
        // The pull-to-refresh spinner is dismissed at once, after header offsets reset; the rows
        // are replaced later, when the posted placeholder build or the type-1 success event
        // arrives.
        refreshRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtil.d("我再刷新数据。。。。");
                refreshData();//刷新数据
                totalDy = 0;
                v_head_bg1.setTranslationY(0);
                v_head_bg2.setTranslationY(0);
                refreshRecyclerView.dismissSwipeRefresh();
            }
        });
        refreshRecyclerView.addLoadMoreAction(new Action() {
            @Override
            public void onAction() {//加载更多的数据的操作，可根据业务需求，来做
            }
        });
        refreshRecyclerView.addLoadMoreErrorAction(new Action() {
            @Override
            public void onAction() {//加载更多的数据所引起的失败操作，可根据业务需求，来做，
            }
        });
        // Posting defers the first load until the view has been attached, so the spinner can show.
        // initGoodsSupplyData below runs before this runnable, so the popups and loading dialog
        // exist before any request is sent.
        refreshRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("我又刷新数据了。。");
                refreshRecyclerView.showSwipeRefresh();
                refreshData();//刷新数据
            }
        });
        initGoodsSupplyData();
    }
    @Override
    protected void bindEvents() {
        refreshRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("--onScrollStateChanged--newState="+newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content scrolls up; the sum goes back toward 0 when
                // scrolling back.
                totalDy += dy;
                int alpha = (255 - totalDy * 255 / 280);
                LogUtil.i("--onScrolled--totalDy="+totalDy+",dy="+dy+",alpha="+alpha);
                // Both backgrounds move up by the full scroll distance; after scrolling 100 px
                // each has translationY -100, so they track the content.
                v_head_bg2.setTranslationY(-totalDy);
                v_head_bg1.setTranslationY(-totalDy);
            }
        });
    }

    /**
     * Both branches reload goods. A logged-in user also gets the truck list (offset 0, size 20),
     * whose reply arrives as a type-2 success event.
     */
    public void refreshData() {
        if (UserBizManager.getInstance().checkIsLogin(context, false)) {
            getData(true);
            RoadConditionBizManager.getInstance().queryTruckList(context, 0, 20, "2", fId);
        } else {
            getData(true);
        }
    }

    /**
     * Delivered on the main thread, so the adapter, views and dialogs can be touched directly
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        LogUtil.i("MainFragemnt->fid=" + fId);
        // Drops events whose target id is not this fragment's fId, so replies to other screens are
        // ignored.
        if (!messageEvent.isValid(fId)) {
            return;
        }
        switch (messageEvent.what) {
            // Code 200 carries successful replies; type selects which request answered.
            case 200://用于刷新界面数据
                if(messageEvent.type ==1){//  刷新货源数据
                    // The rebuild runs 100 ms later: it clears the adapter, re-adds the three
                    // header rows, appends the supply items, and scrolls to the top.
                    refreshRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.clear();
                            refreshRecyclerView.dismissSwipeRefresh();
                            mAdapter.add("", VIEW_TYPE_BANNER);
                            mAdapter.add("", VIEW_TYPE_MENU);
                            mAdapter.add("货源列表", VIEW_TYPE_TITLE);

                            // An unchecked cast: data must be an ArrayList of GoodSupplyBean, or
                            // this line or addAll throws inside the runnable.
                            ArrayList<GoodSupplyBean> list = (ArrayList<GoodSupplyBean>) messageEvent.data;
                            if (mainSourceList == null) {
                                mainSourceList = new ArrayList<>();
                            }
                            mainSourceList.clear();
                            // Copying into mainSourceList leaves it non-null, which later makes
                            // getData skip placeholder rebuilds for a logged-out user.
                            mainSourceList.addAll(list);
                            mAdapter.addAll(mainSourceList, VIEW_TYPE_SUPPLY);
                            mAdapter.showNoMore();//显示加载完毕
                            totalDy = 0;
                            refreshRecyclerView.getRecyclerView().scrollToPosition(0);
                        }
                    }, 100);
                }else if(messageEvent.type ==2){//  刷新车辆列表
                    // The stored trucks gate the grab and dispatch checks in case 81. The popup
                    // gets this.messageEvent, the fragment's field rather than the incoming
                    // parameter, so the events it sends carry this fId.
                    truckResponseArrayList = (ArrayList<TruckResponse>) messageEvent.data;
                    truckPlateSelectPopup.setOutData(truckResponseArrayList, this.messageEvent);
                }else if(messageEvent.type==6){//提交任务
                    ToastUtils.toastShort("请求成功！");
                    //刷新数据
                    refreshData();
                    loadingDialog.dismiss();
                }else if(messageEvent.type==7){//提交任务
                    //刷新数据
                    refreshData();
                    quotedPricePopup.dismiss();
                    loadingDialog.dismiss();
                    ToastUtils.toastShort("已经提交报价数据！");
                }else if(messageEvent.object instanceof ScanOrderResponse){//扫码查到的运单
                    startActivity(new Intent(context, ScanOrderActivity.class).putExtra("data", messageEvent.object));
                }
                break;
            // Code 400 is a failure. Type 1 toasts its message even if empty, other types only a
            // non-empty one, and any showing loading dialog is closed either way.
            case 400://用于处理网络请求异常
                if (messageEvent.type == 1) {
                    ToastUtils.toastShort(messageEvent.message);
                } else if (!TextUtils.isEmpty(messageEvent.message)) {
                    ToastUtils.toastShort(messageEvent.message);
                }
                // 消除弹窗
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
            // A supply row tap opens the detail screen with the tapped item as the "data" extra.
            case 83://货源item 点击事件
                LogUtil.i("--item点击事件--");
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("data", messageEvent.object);
                startActivity(intent);
                break;
            // publish_way picks the flow. "1" (grab) and "2" (dispatch) need at least one loaded
            // truck and return early otherwise. "3" (quote) has no truck check. Any other value
            // does nothing.
            case 81://发送抢单请求
                LogUtil.i("--发送接单请求--");
                GoodSupplyBean goodSupplyBean = (GoodSupplyBean) messageEvent.object;
                if (TextUtils.equals("1",goodSupplyBean.publish_way)){//号令枪 标示：1，2，3
                    if (truckResponseArrayList==null||truckResponseArrayList.size()==0){
                        ToastUtils.toastShort("没有可用的车辆，无法抢单");
                        return;
                    }
                    // The grab popup is anchored to v_head_bg1 and gets the item's id, publish way
                    // and bid info id.
                    truckPlateSelectPopup.showWindow(v_head_bg1, goodSupplyBean.id, goodSupplyBean.publish_way, goodSupplyBean.bid_info_id);
                } else if (TextUtils.equals("2",goodSupplyBean.publish_way)){//派单

                    if (truckResponseArrayList==null||truckResponseArrayList.size()==0){
                        ToastUtils.toastShort("没有可用的车辆，无法接单");
                        return;
                    }
                    Intent dipatchIntent = new Intent(context, DispatchActivity.class);
                    dipatchIntent.putExtra("taskId", goodSupplyBean.id);
                    dipatchIntent.putExtra("publishWay", goodSupplyBean.publish_way);
                    dipatchIntent.putExtra("data", goodSupplyBean);
                    // The dispatch screen receives the task id, publish way and the whole item.
                    startActivityForResult(dipatchIntent,12345);
                } else if (TextUtils.equals("3",goodSupplyBean.publish_way)){//报价
                    quotedPricePopup.showWindow(v_head_bg1, goodSupplyBean.bid_info_id);
                }
                break;
            // Grab submission reads a SparseArray: key 1 is the truck, key 2 the bid code, key 3
            // the publish way, and key 4 the task id. Keys 2 and 4 must be present; a missing key
            // 3 becomes "".
            case 87://提交抢单
                loadingDialog.show("正在请求数据...");
                SparseArray array = (SparseArray) messageEvent.data;
                TruckResponse truckResponse = (TruckResponse) array.get(1);
                String bidCode=array.get(2).toString();
                String strPublishWay=array.get(3)!=null? array.get(3).toString():"";
                String taskId=array.get(4).toString();
                // Passing this.messageEvent tags the reply with this fragment's fId, so it comes
                // back through this method.
                RoadConditionBizManager.getInstance().saveTask(context, taskId,bidCode,strPublishWay,truckResponse.truck_id,this.messageEvent);//抢单提交
                break;

            // Quote submission keys: 1 is the truck id, 2 the bid code, 3 the task id. All must be
            // present or toString throws.
            case 82://报价提交
                LogUtil.i("--接收报价结果--");
                loadingDialog.show("正在请求数据...");
                SparseArray data = (SparseArray) messageEvent.data;
                String truckId=data.get(1).toString();
                String bidCode2=data.get(2).toString();
                String taskId2=data.get(3).toString();
                RoadConditionBizManager.getInstance().quotedPrice(context, taskId2,truckId, bidCode2,this.messageEvent);//报价提交
                break;
        }
    }
    /////////////////////////号令枪 S /////////////////////////////
    QuotedPricePopup quotedPricePopup;//报价界面

    TruckPlateSelectPopup truckPlateSelectPopup;

    LoadingDialog loadingDialog;

    /**
     * Built once with context and fId. It is shared with the popups and business calls so their
     * replies route back here.
     */
    MessageEvent messageEvent;

    /**
     * Trucks from the latest type-2 event. It is null until one arrives, for example when the user
     * is not logged in, so grab and dispatch show the no-truck toast.
     */
    private ArrayList<TruckResponse> truckResponseArrayList;


    /**
     * 初始化抢单弹窗、报价弹窗及载入框
     */
    private void initGoodsSupplyData() {
        // The event is created first because quotedPricePopup needs it at once; the plate popup
        // gets it later, through setOutData.
        messageEvent = new MessageEvent(context, fId);
        //初始化抢单弹窗

        truckPlateSelectPopup = new TruckPlateSelectPopup(context);

        //初始化报价数据车辆报价列表
        quotedPricePopup = new QuotedPricePopup(context);
        quotedPricePopup.setMessageEvent(messageEvent);
        loadingDialog = new LoadingDialog(context);
    }
    /////////////////////////号令枪 E /////////////////////////////

    /**
     * 扫描二维码
     */
    @OnClick(R.id.ib_scan)
    public void onClickScanButton() {
        //扫描需要开启相机权限：
        AndPermission.with(getContext())
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.d("----onGranted----");
                        Intent intent = new Intent();
                        intent.setClass(context, CaptureActivity.class);
                        // Request code 3000 is matched in onActivityResult to read the scan
                        // result.
                        startActivityForResult(intent, 3000);//startActivityForResult
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.d("----onDenied----");
                        // The settings dialog appears only when the denial is permanent; an
                        // ordinary denial just logs.
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            new IOSDialog(context)
                                    .builder()
                                    .setTitle("权限提示")
                                    .setMsg("扫码需要开启相机权限，请在设置-权限管理中开启权限")
                                    .setNegativeButton("取消")
                                    .setPositiveButton("去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the app's permission settings with request
                                            // code 121, which onActivityResult uses to re-check
                                            // the camera permission.
                                            AndPermission.with(context)
                                                    .runtime()
                                                    .setting()
                                                    .start(121);
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .start();
    }
    /**
     * 点击通知按钮，进入消息界面
     *
     * @param view
     */
    @OnClick(R.id.ib_notice)
    public void onClickNotificaion(View view) {
        startActivity(MessageActivity.class);
    }

    @Override
    public <V extends BaseViewHolder> V getViewHolder(ViewGroup parent, int viewType) {
        // An unrecognised view type returns null, so every type added to mAdapter must be listed
        // here.
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                return (V) new MainBannerHolder(parent);
            case VIEW_TYPE_MENU:
                return (V) new MainMenusHolder(parent, getActivity());
            case VIEW_TYPE_SUPPLY:
                // Supply rows receive fId, the same id onMessageEvent filters on.
                return (V) new MainItemHolder(parent, context, fId);
            case VIEW_TYPE_TITLE:
                return (V) new MainTitleHolder(parent);
            default:
                return null;
        }
    }

    /**
     * 查询货源列表
     *
     * @param isRefresh 是否为下拉刷新
     */
    public void getData(final boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
        }
        // Example: a refresh sets 1, one load-more gives 2, and a second gives 3, which shows the
        // load-more error and returns without loading.
        if (mPage == 3) {//当为第三页的时候，显示加载更多失败
            mAdapter.showLoadMoreError();
            return;
        }

        // Real data needs both a network connection and a login. The goods reply arrives as a
        // type-1 success event.
        if (NetUtils.isNetworkConnected(context) && UserBizManager.getInstance().checkIsLogin(context, false)) {//网络已连接与登录，则真实数据载入
            LogUtil.i("---刷新货源数据---");
            OrdersBizManager.getInstance().queryGoodsSource(context,fId);

        } else {//未联网或未登录，则显示虚拟数据
            LogUtil.i("---货源伪数据---");
            boolean notLogin = UserBizManager.getInstance().getMLoginUser() == null;
            // Placeholders are skipped only when logged out with a list already built. Offline but
            // logged in always rebuilds, and the first logged-out call builds because the list is
            // still null.
            boolean needReturn = notLogin & (mainSourceList != null);
            if (needReturn) return;
            // After 300 ms this builds header rows plus five placeholder items. The adapter and
            // spinner are cleared only on refresh, and only a refresh scrolls back to the top.
            refreshRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isRefresh){//如果是下拉刷新，则清空，同时停止刷新头部
                        mAdapter.clear();
                        refreshRecyclerView.dismissSwipeRefresh();
                    }
                    mAdapter.add("", VIEW_TYPE_BANNER);
                    mAdapter.add("", VIEW_TYPE_MENU);
                    mAdapter.add("货源列表", VIEW_TYPE_TITLE);
                    if(mainSourceList == null){
                        mainSourceList = new ArrayList<>();
                    }
                    mainSourceList.clear();
                    for (int i = 0; i < 5; i++) {
                        GoodSupplyBean bean = new GoodSupplyBean();
                        // Placeholder items keep every field at default and id explicitly null.
                        bean.id = null;
                        mainSourceList.add(bean);
                    }
                    mAdapter.addAll(mainSourceList, VIEW_TYPE_SUPPLY);
                    mAdapter.showNoMore();//显示加载完毕
                    // The offsets reset along with the rows, so the headers line up with the
                    // rebuilt list.
                    totalDy = 0;
                    v_head_bg1.setTranslationY(0);
                    v_head_bg2.setTranslationY(0);
                    if(isRefresh){//滚动到第一个
                        refreshRecyclerView.getRecyclerView().scrollToPosition(0);
                    }

                }
            }, 300);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results use the first character as a type and the rest as the payload. For example
        // "1ABC" gives type "1" and payload "ABC"; only type "1" starts an order lookup tagged
        // with fId.
        if (requestCode == 3000) {
            if (resultCode == getActivity().RESULT_OK && null != data) {
                String code = data.getStringExtra("result");//code 为扫描结果
                LogUtil.i("code=" + code);
                // Exceptions from splitting the code or from the lookup are caught and shown as a
                // scan-error toast.
                try {
                    if (!TextUtils.isEmpty(code)) {
                        String type = code.substring(0, 1);
                        String resultStr = code.substring(1);
                        if ("1".equals(type)) {
                            OrdersBizManager.getInstance().getOrderByQRCode(resultStr, fId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShort("扫码异常！");
                }

            }
        } else if (requestCode == 121) {//拍照权限
            // On return from the settings screen, the camera permission is checked again and the
            // outcome shown in a toast.
            boolean result = AndPermission.hasPermissions(this, Manifest.permission.CAMERA);
            if (result) {
                ToastUtils.toastShort("拍照权限申请成功");
            } else {
                ToastUtils.toastShort("拍照权限申请失败");
            }
        }
    }
}

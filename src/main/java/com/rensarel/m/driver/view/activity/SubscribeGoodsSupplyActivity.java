/*
 * Shows a pageable list of goods supply for the route passed in the "data" extra, together with
 * the driver's truck list. Pagin asks OrdersBizManager for pages and passes the results to the
 * adapter, and getData restarts both the paging and the truck query. Actions from the adapter and
 * popups arrive as MessageEvents: 81 opens the truck or quote popup, 82 submits a price, 83 opens
 * the detail screen, 84 dials, and 87 saves a task. Responses arrive as what 200/400 with types 2,
 * 6 and 7. One messageEvent built in bindData is shared by the adapter and popups as the request
 * tag.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import butterknife.Bind;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.biz.OrdersBizManager;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.GoodSupplyBean;
import com.rensarel.m.driver.entity.Route;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.adapter.GoodsSupplyListAdapter;
import com.rensarel.m.driver.view.adapter.MyTrucksAdapter;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.rensarel.m.driver.view.pop.QuotedPricePopup;
import com.rensarel.m.driver.view.pop.TruckPlateSelectPopup;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.commontools.StatusBarUtil_V1;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.custom.TitleView;
import com.velrevex.app.lib.view.uilistview.Pagin;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class SubscribeGoodsSupplyActivity extends BaseActivity {

    GoodsSupplyListAdapter goodsSupplyListAdapter;
    MyTrucksAdapter mAdapter;

    @Bind(R.id.titleView)
    TitleView titleView;

    @Bind(R.id.uil_content)
    UILoadListView uil_content;
    private Pagin<GoodSupplyBean> pagin;

    Route mRoute;

    /**
     * Filled by the type-2 response; grabbing or accepting an order is refused while it is null or
     * empty.
     */
    private ArrayList<TruckResponse> truckResponseArrayList;

    /**
     * Shared tag passed to the adapter, both popups and each request, so their events carry this
     * screen's aid and pass isValid.
     */
    MessageEvent messageEvent;


    TruckPlateSelectPopup truckPlateSelectPopup;
    QuotedPricePopup quotedPricePopup;

    LoadingDialog loadingDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_supply);
        setTranslucentStatusColor(R.color.white);
        StatusBarUtil_V1.setImmersiveStatusBar(this, true);

        bindData();
        bindEvents();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);


        // An event is handled only when it is non-null, carries this screen's aid and the user is
        // logged in; otherwise it returns early.
        if(messageEvent!=null&&messageEvent.isValid(aid)){
            if (!UserBizManager.getInstance().checkIsLogin(DriverApplication.appContext,false)) {
                return;
            }
        }else{
            return;
        }


        if(messageEvent.what==200){//返回数据成功
            loadingDialog.dismiss();
            if(messageEvent.type==2){
                truckResponseArrayList = (ArrayList<TruckResponse>) messageEvent.data;
                // The popup receives both the truck list and the shared tag so that its selection
                // comes back as an 87 event.
                truckPlateSelectPopup.setOutData(truckResponseArrayList,this.messageEvent);
            }else if(messageEvent.type==6){
                ToastUtils.toastShort("请求成功！");//防止请求重复 需重新获取数据

                // Types 6 and 7 reload both the goods list and the trucks through getData, so the
                // list reflects the new state.
                getData();

            }else if(messageEvent.type==7){

                getData();
                quotedPricePopup.dismiss();

                ToastUtils.toastShort("已经提交报价数据！");

            }

        }else  if(messageEvent.what==400){
            loadingDialog.dismiss();
            ToastUtils.toastShort(messageEvent.message);
        }

        // This is a separate if chain from the 200/400 check, so action codes are handled whatever
        // the response branch did.
        if (messageEvent.what == 81) {
            LogUtil.i("--发送接单请求--");
            GoodSupplyBean goodSupplyBean = (GoodSupplyBean) messageEvent.object;


            // publish_way "1" (grab) and "2" (assigned) both need at least one truck and open the
            // plate popup with id, way and bid_info_id; "3" opens the quote popup with bid_info_id
            // only; any other value does nothing.
            if(TextUtils.equals("1",goodSupplyBean.publish_way)){//抢单
                if(truckResponseArrayList==null||truckResponseArrayList.size()==0){
                    ToastUtils.toastShort("没有可用的车辆，无法抢单");
                    return;
                }
                truckPlateSelectPopup.showWindow(uil_content, goodSupplyBean.id,goodSupplyBean.publish_way,goodSupplyBean.bid_info_id);//显示抢单的 选择
            }else if(TextUtils.equals("2",goodSupplyBean.publish_way)){//指派
                if(truckResponseArrayList==null||truckResponseArrayList.size()==0){
                    ToastUtils.toastShort("没有可用的车辆，无法接单");
                    return;
                }
                truckPlateSelectPopup.showWindow(uil_content, goodSupplyBean.id,goodSupplyBean.publish_way,goodSupplyBean.bid_info_id);//显示指派的 选择
            }else if(TextUtils.equals("3",goodSupplyBean.publish_way)){//报价
                quotedPricePopup.showWindow(uil_content, goodSupplyBean.bid_info_id);//显示 报价
            }

        } else if (messageEvent.what == 82) {
            //收到 报价结果
            LogUtil.i("--接收报价结果--");

            // The loading dialog stays up until a 200 or 400 response dismisses it.
            loadingDialog.show("正在请求数据...");
            SparseArray sparseArray= (SparseArray) messageEvent.data;//1 报价 2：排序号 3：排序 id
            // Keys 1 (price), 2 (publish id) and 3 (rank) must all be present, because each is
            // read with toString.
            String price=sparseArray.get(1).toString();
            String publishId=sparseArray.get(2).toString();
            String rank=sparseArray.get(3).toString();

            RoadConditionBizManager.getInstance().quotedPrice(context, rank, price, publishId, messageEvent);

        }else if (messageEvent.what == 83) {
            LogUtil.i("--item点击事件--");
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("data",messageEvent.object);
            startActivity(intent);
        }else if (messageEvent.what==84){
            LogUtil.i("--电话触发事件--");
            String phoneNum=messageEvent.data.toString();
            callPhone(phoneNum);
        }else if (messageEvent.what==87){
            loadingDialog.show("正在请求数据...");
            SparseArray sparseArray= (SparseArray) messageEvent.data;//1，车辆  3，司机 4总公司id
            TruckResponse truckResponse= (TruckResponse) sparseArray.get(1);
            // The user id at key 3 is optional and defaults to an empty string; keys 1, 2 and 4
            // must be present.
            String userId="";
            if(sparseArray.get(3)!=null){
                userId=sparseArray.get(3).toString();
            }

            RoadConditionBizManager.getInstance().saveTask(context,sparseArray.get(4).toString(),sparseArray.get(2).toString(),userId,truckResponse.truck_id, messageEvent);

        }

    }

    @Override
    protected void bindData() {
        super.bindData();
        Intent intent=getIntent();

        if(intent.hasExtra("data")){
            mRoute=(Route) intent.getSerializableExtra("data");
            AreaDataManager areaDataManager = AreaDataManager.getInstance();
            // The title is built from both codes' short_city_name, for example start "A" and end
            // "B" give "A ⇀ B".
            String startArea = (String) areaDataManager.findAreaStrByCode(mRoute.start_area_code).get("short_city_name");
            String endArea = (String) areaDataManager.findAreaStrByCode(mRoute.end_area_code).get("short_city_name");
            titleView.setTitleContent(startArea+" ⇀ "+endArea);//设置标题为 路线

        }

        // Without a route the screen finishes before the popups, dialog and pagin are created;
        // because pagin stays null, the getData call from bindEvents sends no request.
        if(mRoute==null){
            ToastUtils.toastShort("暂无可用路线,请登录后添加路线");
            finish();
            return;
        }

        messageEvent=new MessageEvent(context,aid);

        truckPlateSelectPopup=new TruckPlateSelectPopup(context);//车牌popup
        quotedPricePopup=new QuotedPricePopup(context);//报价popup
        quotedPricePopup.setMessageEvent(messageEvent);//设置 reuqest标记

        loadingDialog=new LoadingDialog(context);

        goodsSupplyListAdapter=new GoodsSupplyListAdapter(context,messageEvent);
        uil_content.setAdapter(goodsSupplyListAdapter);
        pagin=new Pagin<>(uil_content);
        // Pagin calls OnNetWorkRequest to fetch a page for the route's start and end codes, and
        // onAllData replaces the adapter's data with the list Pagin passes.
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<GoodSupplyBean>() {
            @Override
            public void OnNetWorkRequest() {
                uil_content.setVisibility(View.VISIBLE);
                if(mRoute!=null){
                    OrdersBizManager.getInstance().queryGoodsSource(mRoute.start_area_code, mRoute.end_area_code, pagin);
                }
            }

            @Override
            public void onAllData(List<GoodSupplyBean> listAll) {
                goodsSupplyListAdapter.updateData(listAll);
            }
        });

    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        getData();
    }

    /**
     * Restarts paging and requests trucks with arguments 0, 20 and "2"; the trucks come back as a
     * type-2 event.
     */
    private void getData(){
        if (pagin != null) {
            pagin.start();

            RoadConditionBizManager.getInstance().queryTruckList(context,0,20,"2",aid);//查询我的车辆

        }

    }

    private void callPhone(final String phoneNum){
        // 提示是否要拨打电话

        if(TextUtils.isEmpty(phoneNum)){
            LogUtil.w("未留存手机号码");
            return;
        }
        IOSDialog iosDialog=new IOSDialog(context);
        IOSDialog iosDialogBulder= iosDialog.builder();
        iosDialogBulder.setTitle("提示").setMsg("是否要拨打联系电话？");
        iosDialogBulder.setPositiveButton("确认", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" +phoneNum));
                        startActivity(intent);
                    }
        });
        iosDialogBulder.setNegativeButton("取消").show();
    }
}

/*
 * Wraps the driver app's order and waybill server calls. Most public methods build a parameter
 * map, usually stamped with the logged-in driver's id from UserBizManager, send it through
 * HttpUtil, and report the parsed result asynchronously. Results come back by one of three routes:
 * a caller-supplied or freshly built MessageEvent posted through EventUtils, an Android Handler,
 * or a Pagin that receives the items or an error. Success is reported with what 200 and failure
 * with 400, and several methods post 201 before the request goes out. The last two methods work
 * only on work orders stored locally in ParametersConfig and make no network call.
 */
package com.rensarel.m.driver.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.entity.GoodSupplyBean;
import com.rensarel.m.driver.entity.OilRateBean;
import com.rensarel.m.driver.entity.ScanOrderResponse;
import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.entity.WaybillChargeResponse;
import com.rensarel.m.driver.entity.WorkOrder;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.net.FileHttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.JsonResponseHttpHandler;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.FileUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.view.uilistview.Pagin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/********************************************************
 * 描述：订单的业务逻辑管理器
 *********************************************************
 */

public class OrdersBizManager {
    /**
     * Sole shared instance, created on the first getInstance call; the manager holds no other
     * state, so each call's data lives only in its own parameter map and callback.
     */
    private static OrdersBizManager instance = null;
    private OrdersBizManager(){
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OrdersBizManager getInstance(){
        if(instance == null){
            instance = new OrdersBizManager();
        }
        return instance;
    }

    /**
     * 查询运输中的订单
     * @param messageEvent
     */
    public void queryInTransitWaybillList(final MessageEvent messageEvent) {
        // Asks for one fixed page: page 1 with up to 99 rows for status 30 and the logged-in
        // driver, so only the first 99 rows the server returns for that filter are requested.
        Map<String,String> params = new HashMap<>();
        params.put("driver_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("status","30");
        params.put("page","1");
        params.put("rows","99");
        // refreshTime is the moment the request is built, formatted as yyyyMMddHHmmss, which gives
        // a 14-digit string.
        params.put("refreshTime",""+ DateTimeUtils.dateToString(new Date(),DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
        // The caller's event must not be null, because its type is written here before the
        // request; type 15 separates this reply from queryWaybillList's type 10, even though both
        // call the same URL.
        messageEvent.type = 15;
        HttpUtil.get(URL.URL_QUERY_WAYBILLS,params,new JsonResponseHttpHandler<List<WaybillBean>>(new TypeReference<List<WaybillBean>>(){}) {
            @Override
            public void onSuccess(List<WaybillBean> object, String message) {
                // On success the caller's own event object is filled with what 200 and the list
                // and then posted, so the instance the caller passed is the one that changes.
                super.onSuccess(object, message);
                if(messageEvent != null){
                    messageEvent.what = 200;
                    messageEvent.data = object;
                    EventUtils.post(messageEvent);
                }
            }
            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                if(messageEvent != null){
                    // On failure only what and message are set; data keeps whatever the caller
                    // left in it.
                    messageEvent.what = 400;
                    messageEvent.message = message;
                    EventUtils.post(messageEvent);
                }
            }
        });
    }

    /**
     * 查询运单列表
     * @param pagin
     * @param page
     * @param status
     * @param beginDate
     * @param endDate
     * @param waybillNo
     */
    public void queryWaybillList(final Pagin<WaybillBean> pagin, int page, int status, String beginDate, String endDate, String waybillNo, final MessageEvent messageEvent) {
        // Optional filters are added only when present: status -1 and null or empty strings mean
        // no filter, so status -1 with all strings empty asks for every waybill of the driver.
        Map<String,String> params = new HashMap<>();
        params.put("driver_id",UserBizManager.getInstance().getMLoginUserId());
        if(status!=-1){
            params.put("status",String.valueOf(status));
        }
        if(!TextUtils.isEmpty(beginDate)){
            params.put("start_time",beginDate);
        }
        if(!TextUtils.isEmpty(endDate)){
            params.put("end_time",endDate);
        }
        if(!TextUtils.isEmpty(waybillNo)){
            params.put("waybill_no",waybillNo);
        }
        // Any page other than -1 sends that page, a fixed 20 rows and a fresh refreshTime; page -1
        // instead hands the map to pagin through setPaginParams, so pagin must not be null in that
        // case.
        if(page!=-1){
            params.put("page",""+page);
            params.put("rows","20");
            params.put("refreshTime",""+ DateTimeUtils.dateToString(new Date(),DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
        }else{
            pagin.setPaginParams(params);
        }
        // Type 10 is written before the request, so messageEvent must not be null here either.
        messageEvent.type = 10;
        HttpUtil.get(URL.URL_QUERY_WAYBILLS,params,new JsonResponseHttpHandler<List<WaybillBean>>(
                new TypeReference<List<WaybillBean>>(){}) {
            @Override
            public void onSuccess(List<WaybillBean> object, String message) {
                super.onSuccess(object, message);
                // Both sinks are optional inside the callback: pagin gets the items, or setError
                // on failure, and the event carries the same list with what 200.
                if(pagin != null){
                    pagin.setItemData(object);
                }
                if(messageEvent != null){
                    messageEvent.what = 200;
                    messageEvent.data = object;
                    EventUtils.post(messageEvent);
                }
            }
            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                if(pagin != null){
                    pagin.setError();
                }
                if(messageEvent != null){
                    messageEvent.what = 400;
                    messageEvent.message = message;
                    EventUtils.post(messageEvent);
                }
            }
        });
    }

    /**
     * 查询运单详情
     * @param context
     * @param waybillId 运单的ID
     * @param sendTruckId   发车的ID
     * @param messageId  接收消息的静态类
     */
    public void queryWaybillDetail(final Context context, String waybillId, String sendTruckId, final String messageId) {
        // Both ids are sent exactly as given and no driver id is added. Each callback builds a new
        // MessageEvent keyed by context and messageId with type 1, so the caller does not need to
        // hold an event.
        Map<String,String> params = new HashMap<>();
        params.put("waybill_id",waybillId);
        params.put("send_truck_id",sendTruckId);
        HttpUtil.get(URL.URL_QUERY_WAYBILL_DETAIL,params,new JsonResponseHttpHandler<WaybillBean>(
                new TypeReference<WaybillBean>(){}) {
            @Override
            public void onSuccess(WaybillBean object, String message) {
                super.onSuccess(object, message);
                MessageEvent messageEvent = new MessageEvent(context,messageId);
                messageEvent.type = 1;
                messageEvent.what = 200;
                // The single waybill travels in object, not data; the list queries use data.
                messageEvent.object = object;
                EventUtils.post(messageEvent);
            }
            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                MessageEvent messageEvent = new MessageEvent(context,messageId);
                messageEvent.type = 1;
                messageEvent.what = 400;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 保存签收数据
     * @param messageEvent
     * @param orderId       订单ID
     * @param orderNo       订单NO
     * @param weight        重量
     * @param volume        体积
     * @param quantity      数量
     * @param paymentCharge 付款金额
     * @param arrivalPayment    到货付款
     * @param backPayment       回单付款
     * @param truckId           车辆ID
     */
    public void httpSign(final MessageEvent messageEvent, String orderId, String orderNo, String weight, String volume, String quantity,
                         String paymentCharge, String arrivalPayment, String backPayment, String truckId) {
        // messageEvent must not be null, because its context is used for the POST and its fromId
        // on failure; every value is passed through as a string, unchecked.
        Map<String,String> params = new HashMap<>();
        // The keys are the ones saveOrderByQRCode sends to the same URL.
        params.put("driverIds",UserBizManager.getInstance().getMLoginUserId());
        params.put("orderId",orderId);
        params.put("orderNo",orderNo);
        params.put("weight",weight);
        params.put("volume",volume);
        params.put("quantity",quantity);
        params.put("paymentCharge",paymentCharge);
        params.put("arrivalPayment",arrivalPayment);
        params.put("backPayment",backPayment);
        params.put("truckId",truckId);
        // A bare 201 with no payload or id is posted before sending; the outcome follows later as
        // 200 or 400.
        EventUtils.postMessage(201);
        HttpUtil.post(messageEvent.context,URL.URL_QRCODE_SAVE_ORDER,params,new JsonResponseHttpHandler<String>(
                new TypeReference<String>(){}) {
            @Override
            public void onSuccess(String object, String message) {
                super.onSuccess(object, message);
                // Success posts the server's string through the caller's event itself.
                EventUtils.postMessage(200, object, messageEvent);
            }
            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                // Failure passes only the event's fromId together with the error text, not the
                // whole event.
                EventUtils.postMessage(400, message,messageEvent.fromId);
            }
        });
    }

    /**
     * 查询电子合同
     * @param id    合同ID
     * @param contractName  合同名字
     * @param handler   数据处理
     */
    public void queryElectronicContract(String id, String contractName, final Handler handler) {
        // Reports through an Android Handler instead of the event bus. It sends an empty message
        // with what 201 first, then a Message with what 200 and the string result in obj, or what
        // 400 with the error text in obj.
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        params.put("contractName",contractName);
        // handler is used straight away, before the request is sent, so it must not be null.
        handler.sendEmptyMessage(201);
        HttpUtil.get(URL.URL_QUERY_ELETRONIC_CONTRACT,params,new JsonResponseHttpHandler<String>(
                new TypeReference<String>(){}) {
            @Override
            public void onSuccess(String object, String message) {
                super.onSuccess(object, message);
                Message msg = new Message();
                msg.obj = object;
                msg.what = 200;
                handler.sendMessage(msg);
            }
            @Override
            public void onFailure(int errorCode, String object) {
                super.onFailure(errorCode, object);
                Message msg = new Message();
                msg.obj = object;
                msg.what = 400;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 根据扫码获取订单数据
     * @param orderNo   订单NO
     * @param messageId 数据处理ID
     */
    public void getOrderByQRCode(String orderNo, final String messageId) {
        // Sends the scanned order number with the driver id under the key driverId, unlike the
        // driver_id key used by the list queries.
        Map<String,String> params = new HashMap<>();
        params.put("orderNo",orderNo);
        params.put("driverId",UserBizManager.getInstance().getMLoginUserId());
        EventUtils.postMessage(201);
        HttpUtil.get(URL.URL_QUERY_ORDER_BY_CODE,params,new JsonResponseHttpHandler<ScanOrderResponse>(
                new TypeReference<ScanOrderResponse>(){}) {
            @Override
            public void onSuccess(ScanOrderResponse object, String message) {
                super.onSuccess(object, message);
                // The parsed ScanOrderResponse is posted under messageId with 200; failure posts
                // the message text under the same id with 400.
                EventUtils.postMessage(200,object,messageId);
            }
            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                EventUtils.postMessage(400,message,messageId);
            }
        });
    }

    /**
     * 保存二维码发货的订单信息
     * @param messageEvent
     * @param orderId
     * @param orderNo
     * @param weight
     * @param volume
     * @param quantity
     * @param paymentCharge
     * @param arrivalPayment
     * @param backPayment
     * @param truckId
     */
    public void saveOrderByQRCode(final MessageEvent messageEvent, String orderId, String orderNo, String weight, String volume, String quantity,
                         String paymentCharge, String arrivalPayment, String backPayment, String truckId) {
        // Sends the driver id under the key driverIds next to the order's figures, all as strings
        // passed through unchanged; messageEvent must not be null because its context is used for
        // the POST.
        Map<String,String> params = new HashMap<>();
        params.put("driverIds",UserBizManager.getInstance().getMLoginUserId());
        params.put("orderId",orderId);
        params.put("orderNo",orderNo);
        params.put("weight",weight);
        params.put("volume",volume);
        params.put("quantity",quantity);
        params.put("paymentCharge",paymentCharge);
        params.put("arrivalPayment",arrivalPayment);
        params.put("backPayment",backPayment);
        params.put("truckId",truckId);
        // 201 is posted before sending. The outcome is 200 with the server string through the
        // caller's event, or 400 with the error text through its fromId.
        EventUtils.postMessage(201);
        HttpUtil.post(messageEvent.context,URL.URL_QRCODE_SAVE_ORDER,params,new JsonResponseHttpHandler<String>(
                new TypeReference<String>(){}) {
            @Override
            public void onSuccess(String object, String message) {
                super.onSuccess(object, message);
                EventUtils.postMessage(200, object, messageEvent);
            }
            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                EventUtils.postMessage(400, message,messageEvent.fromId);
            }
        });
    }

    /**
     * 查询货源列表
     * @param startAreaCode
     * @param endAreaCode
     * @param pagin
     */
    public void queryGoodsSource(String startAreaCode,String endAreaCode,final Pagin pagin) {
        // Null area codes become empty strings, so both keys are always present in the request,
        // sent empty rather than left out.
        if(startAreaCode == null){
            startAreaCode = "";
        }
        if(endAreaCode == null){
            endAreaCode = "";
        }
        Map<String,String> params = new HashMap<>();
        params.put("driver_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("start_area_code",startAreaCode);
        params.put("end_area_code",endAreaCode);
        // pagin receives the map before the request is sent and is used here without a null check,
        // so it must not be null, even though the callbacks check it.
        pagin.setPaginParams(params);
        HttpUtil.get(URL.URL_QUERY_GOODS_SOURCE,params,new JsonResponseHttpHandler<List<GoodSupplyBean>>(
                new TypeReference<List<GoodSupplyBean>>(){}) {
            // These callbacks only feed pagin; no event is posted and the superclass handlers are
            // not called.
            @Override
            public void onSuccess(List<GoodSupplyBean> object, String message) {
                if (pagin != null) {
                    pagin.setItemData(object);
                }
            }
            @Override
            public void onFailure(int errorCode, String message) {
                if(pagin != null) {
                    pagin.setError();
                }
            }
        });
    }

    /**
     * 查询货源列表
     * @param context
     * @param messageId 数据处理ID
     */
    public void queryGoodsSource(final Context context, final String messageId) {
        // The same query without paging or area filters: both area codes are sent empty, and the
        // list is posted as data on a new type-1 event for messageId.
        Map<String,String> params = new HashMap<>();
        params.put("driver_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("start_area_code","");
        params.put("end_area_code","");
        HttpUtil.get(URL.URL_QUERY_GOODS_SOURCE,params,new JsonResponseHttpHandler<List<GoodSupplyBean>>(
                new TypeReference<List<GoodSupplyBean>>(){}) {
            @Override
            public void onSuccess(List<GoodSupplyBean> object, String message) {
                MessageEvent messageEvent = new MessageEvent(context,messageId);
                messageEvent.type = 1;
                messageEvent.what = 200;
                messageEvent.data = object;
                EventUtils.post(messageEvent);
            }
            @Override
            public void onFailure(int errorCode, String message) {
                MessageEvent messageEvent = new MessageEvent(context,messageId);
                messageEvent.what = 400;
                messageEvent.type = 1;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 查询省油率
     * @param context
     * @param messageId 数据处理ID
     */
    public void queryOilRate(final Context context, final String messageId) {
        // Only the driver id is sent; the single OilRateBean comes back in object on a new event
        // tagged type 3, and failures carry the same type.
        Map<String,String> params = new HashMap<>();
        params.put("driver_id",UserBizManager.getInstance().getMLoginUserId());
        HttpUtil.get(URL.URL_QUERY_OIL_RATE,params,new JsonResponseHttpHandler<OilRateBean>(
                new TypeReference<OilRateBean>(){}) {
            @Override
            public void onSuccess(OilRateBean object, String message) {
                MessageEvent messageEvent = new MessageEvent(context,messageId);
                messageEvent.type = 3;
                messageEvent.what = 200;
                messageEvent.object = object;
                EventUtils.post(messageEvent);
            }
            @Override
            public void onFailure(int errorCode, String message) {
                MessageEvent messageEvent = new MessageEvent(context,messageId);
                messageEvent.what = 400;
                messageEvent.type = 3;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 更新省油率
     * @param context       Context
     * @param orderId       订单ID
     * @param waybillId     运单ID
     * @param oilChargeRate 油费提成比例
     * @param fromId        调用者ID
     */
    public void updateChargeRatio(Context context, String orderId, String waybillId, String oilChargeRate, final String fromId) {
        // The rate is sent exactly as the caller's string, with no parsing or range check.
        Map<String,String> params = new HashMap<>();
        params.put("driver_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("order_id",orderId);
        params.put("waybill_id",waybillId);
        params.put("oil_charge_rate",oilChargeRate);

        // The event is created before the request, keyed by context and fromId with type 2.
        // Success posts it with the WaybillChargeResponse; failure posts 400 through fromId alone.
        final MessageEvent messageEvent = new MessageEvent(context,fromId);
        messageEvent.type = 2;

        HttpUtil.post(context,URL.URL_UPDATE_CHARGE_RATIO,params,new JsonResponseHttpHandler<WaybillChargeResponse>(
                new TypeReference<WaybillChargeResponse>(){
                }) {
            @Override
            public void onSuccess(WaybillChargeResponse object, String message) {
                super.onSuccess(object, message);
                EventUtils.postMessage(200, object, messageEvent);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                EventUtils.postMessage(400, message, messageEvent.fromId);
            }
        });
    }

    /**
     * 上传卸货图片
     * @param context
     * @param meesgeId  数据处理ID
     * @param sendTruckId   发车ID
     * @param unloadPhoto   卸货图片
     * @param inStoragePhoto    入库图片
     */
    public void uploadSignPhotos(final Context context, final String meesgeId, String sendTruckId, String unloadPhoto, String inStoragePhoto, String currentAddress, String currentTime) {
        // Text fields go in params and photo paths go in fileMap; the two maps are handed to
        // HttpUtil.uploadFiles separately.
        Map<String,Object> params = new HashMap<>();
        params.put("driver_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("send_truck_id",sendTruckId);
        params.put("current_address",currentAddress);
        params.put("current_time",currentTime);
        Map<String,Object> fileMap = new HashMap<>();
        // A null or empty photo path is replaced by a placeholder file, empty_data under the SD
        // path, created on demand, so both file fields are always filled; when both photos are
        // missing, the same placeholder is used for both.
        if(!TextUtils.isEmpty(inStoragePhoto)){
            fileMap.put("in_storage_photo",inStoragePhoto);
        }else{
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            fileMap.put("in_storage_photo", FileUtils.getSDPath() + "/empty_data");
        }
        if(!TextUtils.isEmpty(unloadPhoto)){
            fileMap.put("unload_photo",unloadPhoto);
        }else{
            // createDirAndFile runs once for each missing photo, not once per upload.
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            fileMap.put("unload_photo", FileUtils.getSDPath() + "/empty_data");
        }
        HttpUtil.uploadFiles(URL.URL_UPLOAD_SIGN_PHOTOS,fileMap,params,new FileHttpResponseHandler<String>(
                new TypeReference<String>(){}) {

            @Override
            public void onSuccess(String object, String message) {
                // Success puts the server message, not the parsed string, into the event's message
                // field; both outcomes use type 1 under meesgeId.
                LogUtil.i("上传卸货照片成功："+message);
                MessageEvent messageEvent = new MessageEvent(context,meesgeId);
                messageEvent.type = 1;
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }
            @Override
            public void onFailure(int errorCode, String message) {
                LogUtil.e("上传卸货照片失败："+errorCode+",原因："+message);
                MessageEvent messageEvent = new MessageEvent(context,meesgeId);
                messageEvent.type = 1;
                messageEvent.what = 400;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 清空本机的用户配置的路线数据
     */
    public void clearLocalWorkOrders() {
        // Reads the list stored under the key that screenUserWorkOrders also uses, drops each
        // entry whose driverName equals the logged-in user's realname, and writes the rest back; a
        // null or empty list leaves storage untouched.
        List<WorkOrder> workOrders = ParametersConfig.getInstance().getList("work_orders_location_for_user_",WorkOrder.class);
        if(workOrders != null && workOrders.size() > 0){
            // Removal goes through the Iterator, so the list can shrink during the walk without a
            // ConcurrentModificationException.
            Iterator<WorkOrder> iterator = workOrders.iterator();
            while (iterator.hasNext()){
                WorkOrder workOrder = iterator.next();
                // TextUtils.equals treats two nulls as equal, so if realname is null, entries with
                // a null driverName are removed as well.
                if(TextUtils.equals(UserBizManager.getInstance().getMLoginUser().realname,workOrder.driverName)){
                    iterator.remove();
                }
            }
            ParametersConfig.getInstance().putList("work_orders_location_for_user_",workOrders);
        }
    }

    /**
     * 筛选为当前用户添加的配置项
     */
    public List<WorkOrder> screenUserWorkOrders(){
        // Returns null, not an empty list, when no user is logged in or the realname is empty, and
        // in that case storage is left unchanged.
        if(UserBizManager.getInstance().getMLoginUser() == null || TextUtils.isEmpty(UserBizManager.getInstance().getMLoginUser().realname)){
            LogUtil.d("当前用户不存在");
            return null;
        }
        String currentUserName = UserBizManager.getInstance().getMLoginUser().realname;
        List<WorkOrder> workOrders = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
        // One pass fills two lists: uncompleted keeps every driver's open entries for storage, and
        // temp keeps only the current user's open entries for the caller. Example: stored entries
        // A-open, A-done, B-open with user A give temp [A-open] and store [A-open, B-open].
        List<WorkOrder> temp = new ArrayList<>();
        List<WorkOrder> uncompleted = new ArrayList<>();
        for(WorkOrder workOrder : workOrders){
            if(!workOrder.isCompleted){
                uncompleted.add(workOrder);
            }
            // The name match is exact and case-sensitive through TextUtils.equals.
            if(!workOrder.isCompleted && TextUtils.equals(workOrder.driverName, currentUserName)){
                temp.add(workOrder);
            }
        }
        // Completed entries are dropped from storage; entries of other drivers stay.
        ParametersConfig.getInstance().putList("work_orders_location_for_user_",uncompleted);
        // temp is a separate list object from the one written back, though both hold the same
        // WorkOrder instances.
        return temp;
    }

}

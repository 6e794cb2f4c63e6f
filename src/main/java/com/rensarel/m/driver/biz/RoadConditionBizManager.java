/*
 * Wraps the driver app's server calls for routes, trucks, dispatch photos, task bids and road
 * exceptions behind one lazily created shared instance. Each method builds a parameter map that
 * begins with the logged-in driver id from UserBizManager. It then sends the map through HttpUtil
 * as a GET, a POST or a multipart file upload. Results arrive asynchronously: most handlers fill a
 * MessageEvent with what set to 200 on success or 400 on failure, plus a type code, a message and
 * data, and publish it through EventUtils, so callers listen for events rather than read return
 * values. getRoadExceptions is the only method that posts no event; it feeds a Pagin object
 * directly.
 */
package com.rensarel.m.driver.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.entity.OrderReceiveResponse;
import com.rensarel.m.driver.entity.QueryException;
import com.rensarel.m.driver.entity.Route;
import com.rensarel.m.driver.entity.TruckResponse;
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
import java.util.List;
import java.util.Map;

public class RoadConditionBizManager {
    /**
     * Holds the single shared manager; it stays null until the first getInstance call creates it,
     * and every later call returns the same object.
     */
    private static RoadConditionBizManager instance;

    /**
     * Private so that instances can only come from getInstance.
     */
    private RoadConditionBizManager() {

    }

    public static RoadConditionBizManager getInstance() {
        if (instance == null) {
            instance = new RoadConditionBizManager();
        }
        return instance;
    }

    /**
     * Posts a new route made of a start and an end area code. The event is built with the
     * no-argument constructor, so it carries no context or message id, and its type is 1. On
     * success only what is set; on failure the server's error text goes into message.
     */
    public void httpAddRoute(Context context, final String startAreaCode, final String endAreaCode) {
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("start_area_code", startAreaCode);
        params.put("end_area_code", endAreaCode);
        // The event is created before the request and captured by the anonymous handler, so
        // whichever callback fires fills and posts this same object.
        final MessageEvent messageEvent = new MessageEvent();
        messageEvent.type = 1;
        HttpUtil.post(context, URL.URL_ADD_ROUTE, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String t, String message) {
                // Lets the base handler run its own success handling before the event is
                // published; the failure callback does the same through super.onFailure.
                super.onSuccess(t, message);
                messageEvent.what = 200;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Fetches one page of the driver's routes. The event carries the caller's context and
     * messageId so a listener can match the reply to its own request. On success the parsed
     * ArrayList<Route> is placed in data, with type 20.
     */
    public void queryMyRoute(Context context, int page, String messageId) {
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("page", String.valueOf(page));
        // Page size is fixed here, so a call with page 3 always sends page=3 and rows=20; callers
        // cannot change the batch size.
        params.put("rows", "20");
        final MessageEvent messageEvent = new MessageEvent(context, messageId);
        messageEvent.type = 20;
        HttpUtil.get(URL.URL_QUERY_ROUTES, params, new JsonResponseHttpHandler<ArrayList<Route>>(new TypeReference<ArrayList<Route>>() {
        }) {

            @Override
            public void onSuccess(ArrayList<Route> t, String message) {
                super.onSuccess(t, message);
                messageEvent.what = 200;
                messageEvent.data = t;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Posts a delete for one route id and publishes a type 3 event. On success the server's
     * message is copied into the event as well as what=200.
     */
    public void deleteRoute(Context context, String id) {
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("id", id);
        final MessageEvent messageEvent = new MessageEvent();
        messageEvent.type = 3;
        HttpUtil.post(context, URL.URL_DELETE_ROUTE, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String t, String message) {
                super.onSuccess(t, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Fetches a page of the driver's trucks, filtered by the checkFlag string passed straight
     * through to the server. The list arrives as ArrayList<TruckResponse> in data with type 2, and
     * messageId lets the caller pick out its reply.
     */
    public void queryTruckList(Context context, int page, int rows, String checkFlag, String messageId) {
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("page", String.valueOf(page));
        params.put("check_flag", checkFlag);
        // A positive rows value is sent as text, so rows=10 becomes "10". Zero or a negative value
        // still sends the rows key, but with an empty string, leaving the batch size to the
        // server.
        if (rows > 0) {
            params.put("rows", String.valueOf(rows));
        } else {
            params.put("rows", "");
        }
        final MessageEvent messageEvent = new MessageEvent(context, messageId);
        messageEvent.type = 2;
        HttpUtil.get(URL.URL_QUERY_TRUCKS, params, new JsonResponseHttpHandler<ArrayList<TruckResponse>>(new TypeReference<ArrayList<TruckResponse>>() {
        }) {

            @Override
            public void onSuccess(ArrayList<TruckResponse> t, String message) {
                super.onSuccess(t, message);
                messageEvent.what = 200;
                messageEvent.data = t;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Loads a single truck by its id. The parsed TruckResponse goes into data on a type 5 event
     * that carries the caller's context and messageId.
     */
    public void queryTruckById(final Context context, String truckId, final String messageId) {
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("truck_id", truckId);
        final MessageEvent messageEvent = new MessageEvent(context, messageId);
        messageEvent.type = 5;
        HttpUtil.get(URL.URL_QUERY_TRUCK_BY_ID, params, new JsonResponseHttpHandler<TruckResponse>(new TypeReference<TruckResponse>() {
        }) {

            @Override
            public void onSuccess(TruckResponse t, String message) {
                super.onSuccess(t, message);
                messageEvent.what = 200;
                messageEvent.data = t;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 发布管理车辆
     */
    public void saveTruck(Context context, String messageId, String truck_id, String plateNumber, String truckType, String length, String fullLoadWeight, String loadWeight, String vehicle_license_photo, String opt_cert_photo, String driver_truck_photo) {
        // Uploads a truck's fields together with three photos in one multipart request. Text
        // fields go in params and files go in a separate map; both are handed to
        // HttpUtil.uploadFiles. The event type tells whether a truck_id was supplied, and on
        // success the id returned by the server is published as data.
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("truck_id", truck_id);
        params.put("plate_number", plateNumber);
        params.put("truck_type", truckType);
        params.put("length", length);
        params.put("full_load_weight", fullLoadWeight);
        params.put("load_weight", loadWeight);
        // Maps form field names to local file paths; uploadFiles receives this map alongside the
        // text parameters.
        Map files = new HashMap<>();
        // vehicle_license_photo  行驶证 opt_cert_photo运输证  driver_truck_photo 司机和车的合影
        if (!TextUtils.isEmpty(vehicle_license_photo)) {
            files.put("vehicle_license_photo", vehicle_license_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("vehicle_license_photo", FileUtils.getSDPath() + "/empty_data");
        }
        if (!TextUtils.isEmpty(opt_cert_photo)) {
            files.put("opt_cert_photo", opt_cert_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("opt_cert_photo", FileUtils.getSDPath() + "/empty_data");
        }
        if (!TextUtils.isEmpty(driver_truck_photo)) {
            files.put("driver_truck_photo", driver_truck_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("driver_truck_photo", FileUtils.getSDPath() + "/empty_data");
        }

        final MessageEvent messageEvent = new MessageEvent(context, messageId);

        // A non-empty truck_id yields type 4 and an empty or null one yields type 1. This lets
        // listeners tell a call that names an existing truck from one that does not.
        if (!TextUtils.isEmpty(truck_id)) {
            messageEvent.type = 4;
        } else {
            messageEvent.type = 1;
        }

        // The request runs asynchronously; the method returns at once, and the result reaches
        // callers only through the posted event.
        HttpUtil.uploadFiles(URL.URL_SAVE_TRUCK, files, params, new FileHttpResponseHandler<JSONObject>(new TypeReference<JSONObject>() {
        }) {

            @Override
            public void onSuccess(JSONObject data, String message) {
                super.onSuccess(data, message);
                // The id stays null when the response body is null or has no "id" key. In that
                // case the success event still goes out with what=200, but with null data.
                String id = null;
                if (data != null) {
                    if (data.containsKey("id")) {
                        id = data.getString("id");
                    }
                }
                messageEvent.what = 200;
                messageEvent.message = message;
                messageEvent.data = id;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 发布管理车辆，另外上传 owner_declare_photo 和 dependent_declare_photo
     */
    public void saveTruckV2(Context context, String messageId, String truck_id, String plateNumber, String truckType, String length, String fullLoadWeight, String loadWeight, String vehicle_license_photo, String opt_cert_photo, String driver_truck_photo, String owner_declare_photo, String dependent_declare_photo) {
        // Follows the same steps as saveTruck, against URL_SAVE_TRUCK_V2, and adds
        // owner_declare_photo and dependent_declare_photo as two more file fields. Each of the
        // five file keys falls back to the empty_data file path when its argument is empty, so the
        // upload always carries five file parts.
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("truck_id", truck_id);
        params.put("plate_number", plateNumber);
        params.put("truck_type", truckType);
        params.put("length", length);
        params.put("full_load_weight", fullLoadWeight);
        params.put("load_weight", loadWeight);
        Map files = new HashMap<>();
        // vehicle_license_photo  行驶证 opt_cert_photo运输证  driver_truck_photo 司机和车的合影
        if (!TextUtils.isEmpty(vehicle_license_photo)) {
            files.put("vehicle_license_photo", vehicle_license_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("vehicle_license_photo", FileUtils.getSDPath() + "/empty_data");
        }
        if (!TextUtils.isEmpty(opt_cert_photo)) {
            files.put("opt_cert_photo", opt_cert_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("opt_cert_photo", FileUtils.getSDPath() + "/empty_data");
        }
        if (!TextUtils.isEmpty(driver_truck_photo)) {
            files.put("driver_truck_photo", driver_truck_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("driver_truck_photo", FileUtils.getSDPath() + "/empty_data");
        }

        // The two extra photo fields use the same empty-path rule as the first three, sharing the
        // single empty_data file.
        if (!TextUtils.isEmpty(owner_declare_photo)) {
            files.put("owner_declare_photo", owner_declare_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("owner_declare_photo", FileUtils.getSDPath() + "/empty_data");
        }

        if (!TextUtils.isEmpty(dependent_declare_photo)) {
            files.put("dependent_declare_photo", dependent_declare_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("dependent_declare_photo", FileUtils.getSDPath() + "/empty_data");
        }

        final MessageEvent messageEvent = new MessageEvent(context, messageId);

        // Chooses type 4 or 1 from truck_id by the same rule as saveTruck, so listeners can treat
        // both save methods alike.
        if (!TextUtils.isEmpty(truck_id)) {
            messageEvent.type = 4;
        } else {
            messageEvent.type = 1;
        }

        HttpUtil.uploadFiles(URL.URL_SAVE_TRUCK_V2, files, params, new FileHttpResponseHandler<JSONObject>(new TypeReference<JSONObject>() {
        }) {

            // Reads the returned id exactly as saveTruck does, leaving data null when the response
            // or its "id" key is missing.
            @Override
            public void onSuccess(JSONObject data, String message) {
                super.onSuccess(data, message);
                String id = null;
                if (data != null) {
                    if (data.containsKey("id")) {
                        id = data.getString("id");
                    }
                }
                messageEvent.what = 200;
                messageEvent.message = message;
                messageEvent.data = id;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Posts a delete for one truck. The event is built with only a context, so it has no message
     * id, and its type is 3. That is the same type deleteRoute uses, so type alone does not tell
     * the two replies apart.
     */
    public void deleteTruck(final Context context, String truckId) {
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("truck_id", truckId);
        final MessageEvent messageEvent = new MessageEvent(context);
        messageEvent.type = 3;
        HttpUtil.post(context, URL.URL_DELECT_TRUCK, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {
        }) {

            @Override
            public void onSuccess(JSONObject t, String message) {
                super.onSuccess(t, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Looks up a truck by plate number, with aid used as the event's message id. Unlike the other
     * queries, the event is built inside each callback rather than before the request. Both
     * outcomes get type 3, and a successful lookup puts the TruckResponse in data.
     */
    public void queryTruckByPlateNum(final Context context, String plateNumber, String aid) {
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("plate_number", plateNumber);
        HttpUtil.get(URL.URL_QUERY_TRUCK_BY_NUM, params, new JsonResponseHttpHandler<TruckResponse>(new TypeReference<TruckResponse>() {
        }) {

            @Override
            public void onSuccess(TruckResponse t, String message) {
                super.onSuccess(t, message);
                MessageEvent messageEvent = new MessageEvent(context, aid);
                messageEvent.what = 200;
                messageEvent.data = t;
                messageEvent.type = 3;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                MessageEvent messageEvent = new MessageEvent(context, aid);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                messageEvent.type = 3;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Uploads the load photo and the pickup photo for a dispatch, keyed by send_truck_id. Missing
     * photos fall back to the empty_data file path, as in the truck uploads. These callbacks do
     * not call super; they log the outcome and then post a fresh type 1 event.
     */
    public void waybillDispatchPhotos(final Context context, final String messageId, String sendTruckId, String loadPhoto, String pickupGoodsPhoto, String currentAddress, String currentTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("send_truck_id", sendTruckId);
        // depart_time is read from the device clock at the moment of the call and formatted with
        // the yyyyMMddHHmmss pattern. It is separate from the caller-supplied currentTime, which
        // is sent unchanged as current_time.
        params.put("depart_time", DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
        // A null or empty address is sent as an empty string, so the current_address key is always
        // present.
        params.put("current_address", TextUtils.isEmpty(currentAddress) ? "" : currentAddress);
        params.put("current_time", currentTime);

        Map files = new HashMap<>();
        if (!TextUtils.isEmpty(loadPhoto)) {
            files.put("load_photo", loadPhoto);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("load_photo", FileUtils.getSDPath() + "/empty_data");
        }
        if (!TextUtils.isEmpty(pickupGoodsPhoto)) {
            files.put("pickup_goods_photo", pickupGoodsPhoto);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("pickup_goods_photo", FileUtils.getSDPath() + "/empty_data");
        }
        HttpUtil.uploadFiles(URL.URL_WAYBILL_DISPATCH, files, params, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String t, String message) {
                LogUtil.i("上传发车照片成功：" + message);
                MessageEvent messageEvent = new MessageEvent(context, messageId);
                messageEvent.type = 1;
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                LogUtil.e("上传发车照片失败：" + errcode + ",原因：" + errmsg);
                MessageEvent messageEvent = new MessageEvent(context, messageId);
                messageEvent.type = 1;
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Posts a task save on behalf of the caller's own MessageEvent, which is changed in place: its
     * type is set before the request, and what and message are set when the reply arrives. The
     * caller's event object is the one that gets posted.
     */
    public void saveTask(final Context context, String id, String publishWay, String bidInfoId, String truckId, final MessageEvent messageEvent) {
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("id", id);
        params.put("publish_way", publishWay);
        // bid_info_id is left out of the request entirely when empty or null, rather than being
        // sent as an empty value.
        if (!TextUtils.isEmpty(bidInfoId)) {
            params.put("bid_info_id", bidInfoId);
        }
        params.put("truck_id", truckId);
        messageEvent.type = 6;// 0补货 1 发车 6投标车辆 7竞价价格
        HttpUtil.post(context, URL.URL_GOODS_SUPPLY_SAVE_TASK, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {
        }) {

            @Override
            public void onSuccess(JSONObject t, String message) {
                super.onSuccess(t, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Uploads the load photo and the pickup photo tied to a task id and its publish_way. Unlike
     * waybillDispatchPhotos, currentAddress is sent as given, without the empty-string fallback.
     * Missing photos are sent as the empty_data file path.
     */
    public void uploadDispatchPhotos(final Context context, final String messageId, String truckId, String id, String publishWay, String load_photo, String pickup_goods_photo, String currentAddress, String currentTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("truck_id", truckId);
        params.put("id", id);
        params.put("publish_way", publishWay);// 0补货 1 发车
        params.put("current_address", currentAddress);
        params.put("current_time", currentTime);
        Map files = new HashMap<>();
        if (!TextUtils.isEmpty(load_photo)) {
            files.put("load_photo", load_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("load_photo", FileUtils.getSDPath() + "/empty_data");
        }
        if (!TextUtils.isEmpty(pickup_goods_photo)) {
            files.put("pickup_goods_photo", pickup_goods_photo);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("pickup_goods_photo", FileUtils.getSDPath() + "/empty_data");
        }
        // Parses the reply as OrderReceiveResponse. On success it goes into the event's object
        // field, not data, so listeners must read object to reach it.
        HttpUtil.uploadFiles(URL.URL_DISPATCH, files, params, new FileHttpResponseHandler<OrderReceiveResponse>(new TypeReference<OrderReceiveResponse>() {
        }) {

            @Override
            public void onSuccess(OrderReceiveResponse t, String message) {
                LogUtil.i("上传卸货照片成功：" + message);
                MessageEvent messageEvent = new MessageEvent(context, messageId);
                // Both callbacks build a new type 1 event with the caller's context and messageId;
                // the failure event carries only the error text.
                messageEvent.type = 1;
                messageEvent.what = 200;
                messageEvent.message = message;
                messageEvent.object = t;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                LogUtil.e("上传卸货照片失败：" + errcode + ",原因：" + errmsg);
                MessageEvent messageEvent = new MessageEvent(context, messageId);
                messageEvent.type = 1;
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 竞价
     */
    public void quotedPrice(final Context context, String id, String price, String transportTimes, final MessageEvent messageEvent) {
        // Posts a bid with a price and transport_times for task id. The caller's MessageEvent is
        // set to type 7 before sending. It then receives what and message from whichever callback
        // fires and is published as is.
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("id", id);
        params.put("price", price);
        params.put("transport_times", transportTimes);
        messageEvent.type = 7;// 0补货 1 发车 6投标车辆 7竞价价格
        HttpUtil.post(context, URL.URL_GOODS_QUOTEDPRICE, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {
        }) {

            @Override
            public void onSuccess(JSONObject t, String message) {
                super.onSuccess(t, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Posts a dispatch linking truckId to waybillId. The caller's event is set to type 1, then
     * filled with what and message from the reply and posted.
     */
    public void dispatchTruck(Context context, String truckId, String waybillId, final MessageEvent messageEvent) {
        Map params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("truck_id", truckId);
        params.put("waybill_id", waybillId);
        messageEvent.type = 1;
        HttpUtil.post(context, URL.URL_DISPATCH_TRUCK, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {
        }) {

            @Override
            public void onSuccess(JSONObject t, String message) {
                super.onSuccess(t, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 上传道路异常信息
     * 参数：	driver_id	司机ID
     * send_truck_id	发车信息ID
     * waybill_id 	运单id
     * title	故障信息标题
     * content	故障信息描述
     * 附件按 file_0、file_1… 依次上传
     */
    public void uploadException(Context context, String sendTruckId, String waybillId, String title, String content, List<String> files, final String meesgeId) {
        // Sends a road exception report, with its attachments, as one multipart upload. Any
        // context and meesgeId given are carried by the event posted from either callback. No type
        // is set, so listeners receive whatever default type MessageEvent starts with.
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        // Both ids are optional: an empty or null value drops its key from the request instead of
        // sending it blank.
        if (!TextUtils.isEmpty(sendTruckId)) {
            params.put("send_truck_id", sendTruckId);
        }
        if (!TextUtils.isEmpty(waybillId)) {
            params.put("waybill_id", waybillId);
        }
        params.put("title", title);
        params.put("content", content);

        Map filesMap = new HashMap<>();
        // Attachments are keyed by their position in the list, so a list of three paths becomes
        // file_0, file_1 and file_2. An empty list sends no file parts. files must not be null,
        // because size() is called on it.
        for (int i = 0; i < files.size(); i++) {
            filesMap.put("file_" + i, files.get(i));
        }
        HttpUtil.uploadFiles(URL.URL_UPLOAD_EXCEPTION, filesMap, params, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String t, String message) {
                // These callbacks skip super and log first, then post a new event built from the
                // captured context and meesgeId.
                LogUtil.i("上报成功：" + message);
                MessageEvent messageEvent = new MessageEvent(context, meesgeId);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                LogUtil.e("签收失败：" + errcode + ",原因：" + errmsg);
                MessageEvent messageEvent = new MessageEvent(context, meesgeId);
                messageEvent.what = 400;
                messageEvent.message = errmsg;
                EventUtils.post(messageEvent);
            }
        });
    }


    /**
     * 刷新和加载更多
     */
    public void getRoadExceptions(final Pagin<QueryException> pagin) {
        // Loads one page of the driver's road exceptions for refresh or load-more, reporting
        // straight into pagin instead of posting an event. pagin must not be null here, because
        // setPaginParams is called on it before the request is sent.
        Map<String, String> params = new HashMap<>();
        params.put("driver_id", UserBizManager.getInstance().getMLoginUserId());
        // Hands the parameter map to pagin before sending, so any paging entries it adds travel
        // with the driver id in this GET.
        pagin.setPaginParams(params);
        HttpUtil.get(URL.URL_QUERY_ROAD_EXCEPTIONS, params, new JsonResponseHttpHandler<List<QueryException>>(new TypeReference<List<QueryException>>() {
        }) {

            @Override
            public void onSuccess(List<QueryException> t, String message) {
                super.onSuccess(t, message);
                // On success the parsed list is given to pagin.setItemData; on failure
                // pagin.setError is called instead, and in neither case is a MessageEvent posted.
                if (pagin != null) {
                    pagin.setItemData(t);
                }
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                super.onFailure(errcode, errmsg);
                if (pagin != null) {
                    pagin.setError();
                }
            }
        });
    }
}

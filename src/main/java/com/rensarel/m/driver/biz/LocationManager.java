/*
 * Wraps the freight location SDK for the logged-in driver: authorization, starting, pausing and
 * stopping waybills, and periodic location sends. Each call turns app records (WaybillBean or
 * WorkOrder) into SDK ShippingNoteInfo objects. It passes them to LocationOpenApi with a plate
 * number, driver name and remark, and results come back through the caller's listener. The driver
 * name for start and stop is read from the user held by UserBizManager. Waybill start and end
 * coordinates come from the local area table through AreaDataManager.
 */
package com.rensarel.m.driver.biz;

import android.content.Context;
import android.text.TextUtils;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;
import com.rensarel.m.driver.entity.AreaResponse;
import com.rensarel.m.driver.entity.MLoginResponse;
import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.entity.WorkOrder;

import java.util.List;

/**
 * 网络货运定位 SDK（com.hdgq.locationlib）的封装：鉴权、运单开始/暂停/结束、定时上报位置
 */
public class LocationManager {

    // SDK 鉴权参数（由定位平台分配）
    private static final String APP_ID = "YOUR_LOCATION_APP_ID";
    private static final String APP_SECURITY = "YOUR_LOCATION_APP_SECURITY";
    private static final String ENTERPRISE_SENDER_CODE = "YOUR_ENTERPRISE_SENDER_CODE";
    /**
     * Environment name sent to the SDK together with the credentials on each auth call.
     */
    private static final String ENVIRONMENT = "release";

    private static LocationManager instance;

    private LocationManager() {
    }

    /**
     * Lazily created singleton; synchronized so that concurrent first calls create only one
     * instance.
     */
    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * SDK 鉴权
     */
    public void auth(Context context, OnResultListener listener) {
        LocationOpenApi.auth(context, APP_ID, APP_SECURITY, ENTERPRISE_SENDER_CODE, ENVIRONMENT, listener);
    }

    /**
     * 运单开始运输
     */
    public void startUpload(Context context, WaybillBean waybillBean, String vehicleNumber, OnResultListener listener) {
        // start and stop each carry exactly one waybill and an empty remark; the driver name
        // becomes "" when no user is logged in.
        LocationOpenApi.start(context, vehicleNumber, getDriverName(), "",
                new ShippingNoteInfo[]{createShippingNoteInfo(waybillBean)}, listener);
    }

    /**
     * 定时上报位置
     */
    public void send(Context context, String vehicleNumber, String driverName, String remark,
                     ShippingNoteInfo[] shippingNoteInfos, OnSendResultListener listener) {
        // Plain pass-through: unlike start and stop, the caller supplies the driver name, remark
        // and the whole note array.
        LocationOpenApi.send(context, vehicleNumber, driverName, remark, shippingNoteInfos, listener);
    }

    /**
     * 运单结束（签收）
     */
    public void stop(Context context, WaybillBean waybillBean, String vehicleNumber, OnResultListener listener) {
        LocationOpenApi.stop(context, vehicleNumber, getDriverName(), "",
                new ShippingNoteInfo[]{createShippingNoteInfo(waybillBean)}, listener);
    }

    /**
     * 暂停当前用户的全部运单
     */
    public void pasue(Context context, List<WorkOrder> workOrders, OnResultListener listener) {
        // A null or empty list fails through the listener with code "0" instead of calling the
        // SDK, so the caller still gets a callback.
        if (workOrders == null || workOrders.size() == 0) {
            listener.onFailure("0", "没有在途运单");
            return;
        }
        ShippingNoteInfo[] infos = new ShippingNoteInfo[workOrders.size()];
        for (int i = 0; i < workOrders.size(); i++) {
            infos[i] = createShippingNoteInfo(workOrders.get(i));
        }
        // The plate number and driver name of the first order are used for the whole batch.
        String vehicleNumber = workOrders.get(0).plateNum;
        // 多个运单时备注为 "[99]" + 车牌号
        String remark = workOrders.size() > 1 ? "[99]" + vehicleNumber : "";
        // Unlike start and stop, pause sends the first order's driverName rather than the
        // logged-in user's name.
        LocationOpenApi.pause(context, vehicleNumber, workOrders.get(0).driverName, remark, infos, listener);
    }

    /**
     * 结束本地缓存的运单定位信息
     */
    public void stopLocalShippInfos(Context context, List<ShippingNoteInfo> shippingNoteInfos, OnResultListener listener) {
        // Same empty-list guard as pasue, with its own failure message.
        if (shippingNoteInfos == null || shippingNoteInfos.size() == 0) {
            listener.onFailure("0", "没有缓存的运单");
            return;
        }
        // Cached notes already carry their plate number, so the first note's plate is used for the
        // whole stop call.
        String vehicleNumber = shippingNoteInfos.get(0).getVehicleNumber();
        String remark = shippingNoteInfos.size() > 1 ? "[99]" + vehicleNumber : "";
        // Passing a zero-length array lets toArray allocate a ShippingNoteInfo array of the list's
        // size.
        LocationOpenApi.stop(context, vehicleNumber, getDriverName(), remark,
                shippingNoteInfos.toArray(new ShippingNoteInfo[0]), listener);
    }

    private String getDriverName() {
        MLoginResponse user = UserBizManager.getInstance().getMLoginUser();
        // Gives an empty string rather than null when no user is logged in or the real name is
        // missing.
        return user == null || user.realname == null ? "" : user.realname;
    }

    private ShippingNoteInfo createShippingNoteInfo(WaybillBean bean) {
        ShippingNoteInfo info = new ShippingNoteInfo();
        // The order number is preferred; the waybill number is used only when order_no is null or
        // empty.
        info.setShippingNoteNumber(TextUtils.isEmpty(bean.order_no) ? bean.waybill_no : bean.order_no);
        info.setSerialNumber(bean.serial_number);
        info.setStartCountrySubdivisionCode(bean.start_area);
        info.setEndCountrySubdivisionCode(bean.end_area);
        info.setStartLocationText(bean.shipping_address);
        info.setEndLocationText(bean.consignee_address);
        // 起止坐标取自本地地区表
        AreaResponse start = AreaDataManager.getInstance().findAreaByCode(bean.start_area);
        // Coordinates are set only when the area code is found locally; otherwise they keep the
        // SDK object's defaults. Double.parseDouble needs lat and lng to be numeric strings and
        // throws otherwise.
        if (start != null) {
            info.setStartLatitude(Double.parseDouble(start.getLat()));
            info.setStartLongitude(Double.parseDouble(start.getLng()));
        }
        AreaResponse end = AreaDataManager.getInstance().findAreaByCode(bean.end_area);
        if (end != null) {
            info.setEndLatitude(Double.parseDouble(end.getLat()));
            info.setEndLongitude(Double.parseDouble(end.getLng()));
        }
        return info;
    }

    /**
     * WorkOrder already carries numeric coordinates, so no area lookup is needed here.
     */
    private ShippingNoteInfo createShippingNoteInfo(WorkOrder order) {
        ShippingNoteInfo info = new ShippingNoteInfo();
        info.setShippingNoteNumber(order.orderNo);
        info.setSerialNumber(order.serialNumber);
        info.setStartCountrySubdivisionCode(order.startArea);
        info.setEndCountrySubdivisionCode(order.endArea);
        info.setStartLocationText(order.startAddress);
        info.setEndLocationText(order.endAddress);
        info.setStartLatitude(order.startLatitude);
        info.setStartLongitude(order.startLongitude);
        info.setEndLatitude(order.endLatitude);
        info.setEndLongitude(order.endLongitude);
        return info;
    }
}

/*
 * Builds the server endpoint addresses the app calls: getBaseUrl picks a host prefix by
 * CURRENT_MODE, and each endpoint field appends its path to that prefix once, while the URL class
 * is being initialized. CURRENT_MODE is fixed at MODE_PRODUCTION, so the prefix is PRO_URL; only
 * the development branch consults ParametersConfig for a stored override. The file upload address
 * alone takes its prefix from getFileServerUrl, which asks LocalDataManager for the upload base at
 * that same moment, and whatever it returns then is kept.
 */
package com.rensarel.m.driver.contants;

import android.text.TextUtils;

import com.rensarel.m.driver.biz.LocalDataManager;
import com.velrevex.app.lib.base.ParametersConfig;

/**
 * Holds only static members: mode codes, host constants, two lookup methods and the endpoint
 * strings.
 */
public class URL {
  /**
   * Mode codes compared against CURRENT_MODE in both switches; as case labels the values 1 to 3
   * must stay distinct for the switches to compile.
   */
  public static final int MODE_DEV = 1;//开发服务器
  public static final int MODE_TEST = 2;//测试服务器
  public static final int MODE_PRODUCTION = 3;//生产服务器
  /**
   * 当前使用的服务器环境
   */
  public static final int CURRENT_MODE = MODE_PRODUCTION;

  /**
   * 开发环境URL
   */
  public static final String DEV_URL = "http://203.0.113.10/otms";
  /**
   * 测试环境URL
   */
  public static final String TEST_URL = "http://192.168.0.103/otms";
  /**
   * 生产环境URL
   */
  public static final String PRO_URL = "https://api.example/otms";
  /**
   * 百度IP定位地址
   */
  public static final String URL_BAIDU_LOCATION = "http://api.map.baidu.com/location/ip";
  /**
   * 获取基础Url
   * @return
   */
  private static String getBaseUrl(){
    // Starts empty, so a mode matching no case yields an empty prefix and every endpoint becomes a
    // bare path.
    String baseUrl = "";
    ParametersConfig config = ParametersConfig.getInstance();
    // CURRENT_MODE is a compile-time constant, so the branch taken is fixed at build time; with
    // value 3 the production case runs and, for example, URL_LOGIN becomes PRO_URL followed by
    // /mobile/driver/login.
    switch (CURRENT_MODE){
      case MODE_DEV:
        // Development mode lets a DEV_URL entry stored in ParametersConfig replace the built-in
        // address, with the constant as the default when the key is absent.
        baseUrl = config.getString("DEV_URL", DEV_URL);
        // A key saved as empty text would otherwise leave the prefix empty, so empty text also
        // falls back to the constant.
        if(TextUtils.isEmpty(baseUrl)){
          baseUrl = DEV_URL;
        }
        break;
      case MODE_TEST:
        // Test and production take their constant directly, with no stored override.
        baseUrl = TEST_URL;
        break;
      case MODE_PRODUCTION:
        baseUrl = PRO_URL;
        break;
      default:
        break;
    }
    return baseUrl;
  }
  /**
   * 获取文件服务器地址
   * @return
   */
  public static String getFileServerUrl(){
    // Every mode returns the same LocalDataManager upload base, so the switch only mirrors the
    // shape of getBaseUrl. The result feeds URL_FILE_UPLOAD during class initialization, so a
    // later change to the upload base does not reach that field, and a null base would become the
    // text "null" in front of the path.
    String baseUrl = "";
    switch (CURRENT_MODE){
      case MODE_DEV:
        baseUrl = LocalDataManager.getInstance().getUploadUrlStr();
        break;
      case MODE_TEST:
        baseUrl = LocalDataManager.getInstance().getUploadUrlStr();
        break;
      case MODE_PRODUCTION:
        baseUrl = LocalDataManager.getInstance().getUploadUrlStr();
        break;
      // Reached only for a mode outside 1 to 3, which leaves the empty string.
      default:
        break;
    }
    return baseUrl;
  }

  /**
   * Default returned by LocalConfig.getFileUrl when no address has been saved; the field is not
   * final, so assigning it changes that default for later reads.
   */
  public static String FILE_URL = "http://files.example";
  public static String DEV_FILE_URL = "https://dev-files.example";

  /**
   * Each endpoint is computed once during class initialization by calling getBaseUrl; most are
   * non-final static fields that code could reassign, but none follows a later change to
   * ParametersConfig or CURRENT_MODE.
   */
  public static String URL_LOGIN = getBaseUrl() + "/mobile/driver/login";
  public static String URL_ID_CARD_LOGIN = getBaseUrl() + "/mobile/driver/loginByIdCard";
  public static String URL_LOGIN_BY_SMS = getBaseUrl() + "/mobile/driver/validateLogin";
  public static String URL_RESET_PASSWORD = getBaseUrl() + "/mobile/driver/resetPwd";
  public static String URL_LOAD_REMOTE_CONFIG = getBaseUrl() + "/mobile/driver/getConfigs";
  /**
   * Route save, delete and query share the /mobile/route path on the same base.
   */
  public static String URL_ADD_ROUTE = getBaseUrl() + "/mobile/route/save";
    /**
     * 删除路径
     */
  public static String URL_DELETE_ROUTE = getBaseUrl() + "/mobile/route/delete";
  public static String URL_QUERY_ROUTES = getBaseUrl() + "/mobile/route/queryList";
  public static String URL_QUERY_TRUCKS = getBaseUrl() + "/mobile/truck/queryList";
    /**
     * 保存车辆信息
     */
  public static String URL_SAVE_TRUCK = getBaseUrl() + "/mobile/truck/save";
  /**
   * 保存车辆信息 V2
   */
  public static final String URL_SAVE_TRUCK_V2 = getBaseUrl() + "/mobile/truck/saveTruck";
    /**
     * 删除车辆信息
     */
  public static String URL_DELECT_TRUCK = getBaseUrl() + "/mobile/truck/delete";
  public static String URL_QUERY_TRUCK_BY_ID = getBaseUrl() + "/mobile/truck/queryTruckById";
  /**
   * 刷新货源
   */
  public static String URL_QUERY_GOODS_SOURCE = getBaseUrl() + "/mobile/goods/queryList";
  /**
   * 根据车牌号查询车辆
   */
  public static String URL_QUERY_TRUCK_BY_NUM = getBaseUrl() + "/mobile/truck/queryPlateNumber";
  /**
   * 接单
   */
  public static String URL_GOODS_SUPPLY_SAVE_TASK = getBaseUrl() + "/mobile/goods/saveTask";

  /**
   * 报价
   */
  public static String URL_GOODS_QUOTEDPRICE = getBaseUrl() + "/mobile/goods/quotedPrice";
  /**
   * 派车操作
   */
  public static String URL_DISPATCH_TRUCK = getBaseUrl() + "/mobile/waybill/depart";
    /**
     * 查询已经派单的列表
     */
  public static String URL_QUERY_WAYBILLS = getBaseUrl() + "/mobile/waybill/queryList";
  /**
   * Two driver update endpoints, update and updateDriver, exist side by side; callers pick one by
   * choosing the field.
   */
  public static String URL_UPDATE_DRIVER_INFO_V1 = getBaseUrl() + "/mobile/driver/update";
  public static String URL_UPDATE_DRIVER_INFO_V2 = getBaseUrl() + "/mobile/driver/updateDriver";
  public static String URL_QUERY_DRIVER_INFO = getBaseUrl() + "/mobile/driver/queryInfo";
  public static String URL_UPLOAD_USER_HEAD = getBaseUrl() + "/mobile/driver/updateHeadPhoto";
  /**
   * ID card and bank card photo recognition sit under different paths, /mobile/driver and
   * /mobile/bank.
   */
  public static String URL_UPLOAD_ID_CARD = getBaseUrl() + "/mobile/driver/recognizeIdCardPhoto";
  public static String URL_UPLOAD_BANK_CARD = getBaseUrl() + "/mobile/bank/recognizeBankPhoto";
  public static String URL_QUERY_DRIVER_CARDS = getBaseUrl() + "/mobile/bank/queryList";
  public static String URL_SAVE_OR_UPDATE_DRIVER_CARDS = getBaseUrl() + "/mobile/bank/save";
  public static String URL_DElETE_DRIVER_CARDS = getBaseUrl() + "/mobile/bank/delete";
  public static String URL_MODIFYPASSWORD = getBaseUrl() + "/mobile/driver/modifyPwd";
  public static String URL_SEND_RESET_SMS = getBaseUrl() + "/mobile/driver/resetSms";
    /**
     * 派单的签收
     */
  public static String URL_SIGN = getBaseUrl() + "/mobile/waybill/sign";
  public static String URL_UPLOAD_EXCEPTION = getBaseUrl() + "/mobile/waybill/uploadException";
  public static String URL_QUERY_ROAD_EXCEPTIONS = getBaseUrl() + "/mobile/waybill/queryExceptions";
  public static String URL_QUERY_OIL_RATE = getBaseUrl() + "/mobile/waybill/queryOilRate";
  public static String URL_UPDATE_CHARGE_RATIO = getBaseUrl() + "/mobile/waybill/uploadCharge";

  /**
   * Sits under /mobile/driver like the login endpoints, while most entries that follow use the
   * /services/shipper/driver or /services/driver/user paths on the same base.
   */
  public static String URL_SEND_LOGIN_SMS = getBaseUrl() + "/mobile/driver/validateSms";
  /**
   * 查询订单详情
   */
  public static String URL_QUERY_WAYBILL_DETAIL = getBaseUrl() + "/mobile/waybill/queryInfo";
  /**
   * 查询系统消息
   */
  public static String URL_QUERY_MESSAGE = getBaseUrl() + "/mobile/driver/queryMessages";

  /**
   * 提交反馈
   */
  public static String URL_SAVE_FEEDBACK = getBaseUrl() + "/services/shipper/driver/saveFeedback";
  /**
   * 提交抢单
   */
  public static String URL_SAVE_GRAB_TASK = getBaseUrl() + "/services/shipper/driver/saveGrabTask";
  /**
   * 提交接单
   */
  public static String URL_SAVE_ACCEPT_TASK = getBaseUrl() + "/services/shipper/driver/saveAcceptTask";
  /**
   * 拒绝任务接口
   */
  public static String URL_REFUSE_TASK = getBaseUrl() + "/services/shipper/driver/refuseTask";

  /**
   * 签收
   */
  public static String URL_CONFIRM_GOODS = getBaseUrl() + "/services/shipper/driver/confirmGoods";
  /**
   * 消息详情
   */
  public static String URL_QUERY_MESSAGE_DETAIL = getBaseUrl() + "/services/shipper/driver/queryMessageDetail";
  /**
   * 检查司机是否已绑定微信
   */
  public static String URL_CHECK_IS_BINDING_WECHAT = getBaseUrl() + "/services/shipper/driver/checkIsBindingWeChat";
  /**
   * 保存司机微信
   */
  public static String URL_SAVE_DRSAVE_DRIVER_WECHAT = getBaseUrl() + "/services/shipper/driver/saveDriverWeChat";
  /**
   * 更新司机微信
   */
  public static String URL_UPDATE_DRIVER_WECHAT = getBaseUrl() + "/services/shipper/driver/updateDriverWeChat";
/**
 * 取消任务
 */
public static String URL_CANCE_TASK = getBaseUrl() + "/services/shipper/driver/canceTask";

  /**
   * 到达
   */
  public static String URL_SAVE_GOODS_ARRIVAL = getBaseUrl() + "/services/shipper/driver/saveGoodsArrival";
  /**
   * 保存暂停订单接口
   */
  public static String URL_PAUSE_ORDER = getBaseUrl() + "/services/shipper/driver/savePauseSendOrder";
  /**
   * 提交司机认证信息
   */
  public static String URL_SUBMIT_DRIVER_AUTH = getBaseUrl() + "/services/shipper/driver/submitDriverAuth";
  /**
   * 查询电子合同
   */
  public static String URL_QUERY_ELETRONIC_CONTRACT = getBaseUrl() + "/services/shipper/driver/showTransportContractPdf";

  /**
   * 获取客户端配置参数
   */
  public static String URL_GET_CONFIG = getBaseUrl() + "/services/shipper/driver/getClientConfig";
  /**
   * 加载服务器的字典数据
   */
  public static String URL_GET_DICTIONARY = getBaseUrl() + "/services/shipper/driver/getDictionary";
  /**
   * 加载区域数据
   */
  public static String URL_GET_AREAINFO = getBaseUrl() + "/services/shipper/driver/getAreas";
  /**
   * 查询任务详情
   */
  public static String URL_QUERY_TASK_DETAIL = getBaseUrl() + "/services/shipper/driver/queryTaskDetail";
  /**
   * 加载历史订单数据
   */
  public static String URL_QUERYLOADHISTORY = getBaseUrl() + "/services/driver/user/queryLoadHistory";
  /**
   * 卸货数据
   */
  public static String URL_UNLOAD_GOODS = getBaseUrl() + "/services/driver/user/deleteLoadWaybills";
  /**
   *  提交回单数据
   */
  public static String URL_UPDATE_RECEIPT = getBaseUrl() + "/services/driver/user/updateBranchReceipt";
  /**
   * 上传签收照片
   */
  public static String URL_UPLOAD_STATE = getBaseUrl() + "/services/driver/user/uploadSignPhotos";
  /**
   * 上传当前位置数据
   */
  public static String URL_UPLOAD_LOCATION = getBaseUrl() + "/mobile/driver/saveOrdersLocation";
  /**
   * 更新司机证件信息
   */
  public static String URL_UPDATE_IDPHOTO = getBaseUrl() + "/services/driver/user/updateIDPhoto";
  /**
   * 图片的上传路径
   */

  public static String URL_FILE_UPLOAD = getFileServerUrl() + "/fss/service/saveFile";
  /**
   * Listing, deleting and showing files are built on the main base URL, not on the file server
   * address used by URL_FILE_UPLOAD.
   */
  public static String URL_GET_FILES = getBaseUrl() + "/services/file/getFiles";
  public static String URL_GET_DELETE_FILES = getBaseUrl() + "/services/file/deleteFiles";
  public static String URL_GET_SHOW_FILE = getBaseUrl() + "/services/file/show";
  /**
   * Thumbnail display differs from full display only in its path, showThumb instead of show.
   */
  public static String URL_GET_SHOW_THUMB_FILE = getBaseUrl() + "/services/file/showThumb";
  /**
   * 查询历史任务
   */
  public static String URL_QUERY_HISTORY_TASKS = getBaseUrl() + "/services/shipper/driver/queryHistoryTasks";
  /**
   * 查询发票
   */
  public static String URL_QUERY_INVOICES = getBaseUrl() + "/services/shipper/driver/queryInvoices";

  /**
   * 删除发票
   */
  public static String URL_delete_INVOICE = getBaseUrl() + "/services/shipper/driver/deleteInvoice";
  /**
   * 查询任务列表
   */
  public static String URL_QUERY_TASKS = getBaseUrl() + "/services/shipper/driver/queryTasks";
  /**
   * 获取最新App版本
   */
  public static String UPDATA = getBaseUrl() + "/mobile/driver/getLatestAppVersion";
  /**
   * 获取token
   */
  public static String URL_GET_TOKEN = getBaseUrl() + "/services/shipper/driver/authenticate";

  /**
   * 通过二维码获取运单信息
   */
  public static String URL_QUERY_ORDER_BY_CODE = getBaseUrl() + "/services/shipper/order/queryOrderByQRCode";

  /**
   * 扫码接单
   */
  public static String URL_QRCODE_SAVE_ORDER = getBaseUrl() + "/services/shipper/order/saveWaybill";

  /**
   *刷新token
   */
  public static String URL_REFRESH_TOKEN = getBaseUrl() + "/services/shipper/driver/refreshToken";

  /**
   *查询司机状态
   */
  public static String URL_GET_DRIVER_STATUS = getBaseUrl() + "/services/shipper/driver/queryDriverStatus";


  /**
   * 查询车辆列表状态
   */
  public static String URL_QUERY_TRUCK_STATUS = getBaseUrl() + "/services/shipper/driver/queryTruckStatus";

  /**
   * 更新车辆信息
   */
  public static String URL_UPDATE_TRUCK = getBaseUrl() + "/services/khgl/truckManagement/updateTruck";

  /**
   * 检查身份证接口
   */
  public static String URL_CHECK_IDCARD = getBaseUrl() + "/services/shipper/driver/checkIdCardImg";

  /**
   * 银行卡类型字典
   */
  public static final String URL_BANK_TYPES = getBaseUrl() + "/mobile/bank/queryBankTypes";

  /**
   * 司机签收照片回传
   */
  public static final String URL_UPLOAD_SIGN_PHOTOS = getBaseUrl() + "/mobile/waybill/signTJPhoto";

  /**
   * 同金调度接口
   */
  public static final String URL_DISPATCH = getBaseUrl() + "/mobile/goods/saveAcceptTJ";

  /**
   *  同金调度车辆出发接口
   */
  public static final String URL_WAYBILL_DISPATCH = getBaseUrl() + "/mobile/waybill/departTJ";

}

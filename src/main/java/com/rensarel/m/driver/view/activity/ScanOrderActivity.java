/*
 * A driver uses this screen to accept a waybill obtained by scanning. bindData loads the waybill
 * from a sticky event or the launching intent, fills the display and works out how much weight can
 * still be loaded. bindEvents limits what can be typed into the three amount fields and wires the
 * dial icons, and every amount edit recomputes the freight total. Truck selection and saving run
 * elsewhere and report back as MessageEvents on the main thread. onMessageEvent routes those by
 * their what and type codes to show the truck popup, record the chosen truck, toggle the loading
 * dialog or return home. mScanOrderRes, mTruckId, canLoadWeight and the amount strings are state
 * shared across these steps.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.OrdersBizManager;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.entity.ScanOrderResponse;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.pop.TruckPlateSelectPopup;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ScanOrderActivity extends BaseActivity {
    public static final int REQ_SAVE_ORDER = 2000;

    @Bind(R.id.tv_time)
    TextView mCreateTimeTv;//下单时间
    @Bind(R.id.tv_orderNo)
    TextView mOrderNoTv;//运单号
    @Bind(R.id.tv_sendPersion)
    TextView mSendPersionTv;
    @Bind(R.id.tv_sendAddress)
    TextView mSendAddressTv;
    @Bind(R.id.tv_consigneeName)
    TextView mConsigneeNameTv;
    @Bind(R.id.tv_consigneeAddress)
    TextView mConsigneeAddressTv;
    /**
     * Click listeners for both phone icons are set in bindEvents. Each one reads the phone numbers
     * from mScanOrderRes.
     */
    @Bind(R.id.iv_shipperPhone)
    ImageView iv_shipperPhone;
    @Bind(R.id.iv_consigneePhone)
    ImageView iv_consigneePhone;
    @Bind(R.id.tv_goods_name)
    TextView mGoodsNameTv;
    @Bind(R.id.ed_goods_weight)
    EditText mGoodsWeightEt;
    @Bind(R.id.til_goods_weight)
    TextInputLayout mGoodsWeightTil;

    @Bind(R.id.til_current_payment)
    TextInputLayout mCurrentPayTil;
    @Bind(R.id.til_arrive_payment)
    TextInputLayout mArrivePayTil;
    @Bind(R.id.til_back_payment)
    TextInputLayout mBackPayTil;

    @Bind(R.id.ed_current_payment)
    EditText currentPaymentEd;
    @Bind(R.id.ed_arrive_payment)
    EditText arrivePaymentEd;
    @Bind(R.id.ed_back_payment)
    EditText backPaymentEd;

    @Bind(R.id.tv_deliveryCharge)
    TextView mAllPayTv;
    @Bind(R.id.tv_total_weight)
    TextView mTotalWeightTv;//计划重量
    @Bind(R.id.tv_loaded_weight)
    TextView mLoadedWeightTv;//已装重量

    @Bind(R.id.tv_select_truck)
    TextView tv_select_truck;
    /**
     * The literal "未选择" in this view marks that no truck has been chosen, and onClickSaveOrder
     * checks for it. Event 87 replaces it with the chosen plate.
     */
    @Bind(R.id.tv_plate_num)
    TextView tv_plate_num;//车牌号
    /**
     * Set in bindData, then read by the dial listeners and the save call, and handed back to
     * EventUtils in onDestroy.
     */
    private ScanOrderResponse mScanOrderRes;
    /**
     * mTotalPay is written only by computeAllPayment. mTruckId stays null until event 87 arrives.
     * The four input strings are filled in onClickSaveOrder and later read by the confirm dialog's
     * listener.
     */
    private String mTotalPay = "0", mTruckId, goodWeight, currentPay, arrivePay, backPay;
    private LoadingDialog loadingDialog;
    private TruckPlateSelectPopup truckPlateSelectPopup;
    /**
     * The field starts at 0.0, so if bindData fails before computing it, every positive weight is
     * rejected at save.
     */
    private double canLoadWeight;//可装载货物重量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_order);
        setTitleView(true, getString(R.string.scan_get_order), false);
        // bindData runs before bindEvents. The data fields are therefore set, unless bindData
        // failed, before any listener that reads them can fire.
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Any exception skips the remaining steps and is only reported. The loading dialog and
        // truck popup are created first so they exist even then.
        try {
            loadingDialog = new LoadingDialog(context);
            truckPlateSelectPopup = new TruckPlateSelectPopup(context);
            loadingDialog.setText("正在请求...");
            //获取扫码返回的运单信息
            mScanOrderRes = EventUtils.getStickyEntity(ScanOrderResponse.class);
            if (mScanOrderRes == null) {
                mScanOrderRes = (ScanOrderResponse) getIntent().getSerializableExtra("data");
            }
            // createTime is parsed as epoch milliseconds. A non-numeric value throws
            // NumberFormatException, which the catch below handles.
            mCreateTimeTv.setText(DateTimeUtils.dateToString(new Date(Long.parseLong(mScanOrderRes.createTime)),
                    DateTimeUtils.EnumDateFmt.MMddHHmm));
            mOrderNoTv.setText("运单号:" + mScanOrderRes.orderNo);
            mSendPersionTv.setText(mScanOrderRes.shipperName);
            // Area name and address are joined with no separator. A null part shows up as the text
            // "null" through string concatenation.
            mSendAddressTv.setText(mScanOrderRes.startAreaName + mScanOrderRes.shipperAddress);
            mConsigneeNameTv.setText(mScanOrderRes.consigneeName);
            mConsigneeAddressTv.setText(mScanOrderRes.endAreaName + mScanOrderRes.consigneeAddress);
            mGoodsNameTv.setText(mScanOrderRes.goodsName);
            // This is the remaining capacity: the planned total minus what is already loaded. For
            // example, a total of 30 with 12.5 loaded leaves 17.5, which is the cap enforced in
            // onClickSaveOrder.
            canLoadWeight = AmountUtils.sub(new AmountUtils(mScanOrderRes.totalWeight), new AmountUtils(mScanOrderRes.actualWeight));
            // The test is exact equality, and the dialog only informs the driver. Input stays
            // enabled, but any weight above 0 will now fail the cap check, while a weight of 0
            // still passes.
            if (canLoadWeight == 0) {
                new IOSDialog(context).setTitle("本运单的货物已经被装完。\n如果未装完，请联系客服修改!").show();
            }
            //计划重量
            mTotalWeightTv.setText(AmountUtils.formatZero(mScanOrderRes.totalWeight));
            //已装重量
            mLoadedWeightTv.setText(AmountUtils.formatZero(mScanOrderRes.actualWeight));
            hideSoftInputMethod(mGoodsWeightEt);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // Returning "" drops the inserted text and returning null accepts it. On a deletion the
        // source is already empty, so returning "" still deletes. With a dot at index i, edits
        // whose end dend satisfies dend - i >= 3 are refused, which keeps at most two decimals.
        // For example, in "12.3" appending at dend 4 gives 4-2=2 and is allowed, but in "12.34"
        // dend 5 gives 3 and is refused. With no dot, anything but "." is refused once the text
        // has 8 characters.
        arrivePaymentEd.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceString = dest.toString();
                if (sourceString.contains(".")) {
                    int index = sourceString.indexOf(".");
                    if (dend < index && index >= 8) {
                        return "";
                    } else if (dend - index >= 3) {
                        return "";
                    }
                } else {
                    if (!(source.toString().equals(".")) && sourceString.length() >= 8) {
                        return "";
                    }
                }
                // This is an overall cap checked after the rules above: once the current text has
                // 11 characters, nothing more is accepted.
                if (sourceString.length() >= 11) {
                    return "";
                }
                return null;
            }
        }});
        // These are the same rules as the arrive-payment filter, applied to the back-payment
        // field.
        backPaymentEd.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceString = dest.toString();
                if (sourceString.contains(".")) {
                    int index = sourceString.indexOf(".");
                    if (dend < index && index >= 8) {
                        return "";
                    } else if (dend - index >= 3) {
                        return "";
                    }
                } else {
                    if (!(source.toString().equals(".")) && sourceString.length() >= 8) {
                        return "";
                    }
                }
                if (sourceString.length() >= 11) {
                    return "";
                }
                return null;
            }
        }});
        // These are the same rules again, for the current-payment field.
        currentPaymentEd.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceString = dest.toString();
                if (sourceString.contains(".")) {
                    int index = sourceString.indexOf(".");
                    if (dend < index && index >= 8) {
                        return "";
                    } else if (dend - index >= 3) {
                        return "";
                    }
                } else {
                    if (!(source.toString().equals(".")) && sourceString.length() >= 8) {
                        return "";
                    }
                }
                if (sourceString.length() >= 11) {
                    return "";
                }
                return null;
            }
        }});
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. A
        // null number only shows a toast.
        iv_shipperPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScanOrderRes.shipperPhone != null) {
                    Uri uri = Uri.parse("tel:" + mScanOrderRes.shipperPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort("未提供联系电话");
                }

            }
        });
        iv_consigneePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScanOrderRes.consigneePhone != null) {
                    Uri uri = Uri.parse("tel:" + mScanOrderRes.consigneePhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort("未提供联系电话");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // aid is the screen identifier inherited from BaseActivity. onMessageEvent filters
        // incoming events on it.
        LogUtil.d("aid = " + aid);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtil.i("---onMessageEvent----[ScanOrderActivity]aid=" + aid);
        // Events that fail isValid for this screen's aid are ignored. This keeps replies meant for
        // other screens from being handled here.
        if (!event.isValid(aid)) {
            return;
        }
        //接受服务器返回数据
        if (event.what == 200 && event.type == 2) {//已审核车辆，选择接单车辆
            Map<String, Object> params = new HashMap<>();
            params.put("fid", aid);
            params.put("title", "选择车辆");
            params.put("message", "请选择接单车辆");
            truckPlateSelectPopup.setOutData((List<TruckResponse>) event.data, new MessageEvent(context, aid));
            truckPlateSelectPopup.showWindow(tv_plate_num, params);
        } else if (event.what == 87) {
            // The selected truck is read from the "selectTruck" key of a map payload. Its id is
            // kept for the save call, and its plate replaces the "not selected" text.
            TruckResponse truck = (TruckResponse) ((Map<String, Object>) event.data).get("selectTruck");
            mTruckId = truck.id;
            tv_plate_num.setText(truck.plate_number);
        } else if (event.what == 201) {
            loadingDialog.show();
        } else if (event.what == 200) {
            loadingDialog.dismiss();
            ToastUtils.toastShort("接单成功！");
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("index", 1);
            intent.putExtra("page", 1);
            startActivity(intent);
            finish();
        } else if (event.what == 400) {
            ToastUtils.toastShort(event.message);
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.rl_select_truck)
    public void onSelectTruck(View view) {
        // This only starts the query. The list comes back as a MessageEvent, which onMessageEvent
        // turns into the truck popup.
        RoadConditionBizManager.getInstance().queryTruckList(context, 0, 20, "2", aid);
    }

    @OnClick(R.id.btn_confirm_order)
    public void onClickSaveOrder(View view) {
        hideSoftInputMethod(view);
        //校验货物重量，不能为空，不能大于可装载重量
        String plate_num = tv_plate_num.getText().toString();
        // When no truck has been chosen, no weight error is shown. The truck query starts directly
        // instead.
        if ("未选择".equals(plate_num)) {
            ToastUtils.toastShort("请选择车辆");
            hideSoftInputMethod(tv_plate_num);
            onSelectTruck(tv_plate_num);
        } else {
            // The checks run in order: empty, then not parseable, then above canLoadWeight. The
            // first failure sets an error on the layout and stops the save. The error text shows
            // the raw double, for example 17.5.
            goodWeight = mGoodsWeightTil.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(goodWeight)) {
                mGoodsWeightTil.setError("本次货物重量不能为空");
                return;
            } else if (!isNumber(goodWeight)) {
                mGoodsWeightTil.setError("本次货物重量格式不正确");
                return;
            } else if (Double.parseDouble(goodWeight) > canLoadWeight) {
                mGoodsWeightTil.setError("本次货物重量不超过" + canLoadWeight + "吨");
                return;
            } else {
                // The weight error is cleared only after all three checks pass.
                mGoodsWeightTil.setErrorEnabled(false);
            }

            // An empty payment field is set to "0.00" on screen and "0" in the stored string. That
            // setText also fires the text watcher and recomputes the total.
            currentPay = mCurrentPayTil.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(currentPay)) {
                mCurrentPayTil.getEditText().setText("0.00");
                currentPay = "0";
            }
            arrivePay = mArrivePayTil.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(arrivePay)) {
                mArrivePayTil.getEditText().setText("0.00");
                arrivePay = "0";
            }
            backPay = mBackPayTil.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(backPay)) {
                mBackPayTil.getEditText().setText("0.00");
                backPay = "0";
            }
            // The total is recomputed here so that mTotalPay includes any defaults just filled in
            // before the dialog text is built.
            computeAllPayment();
            new IOSDialog(context).setTitle("接单提示")
                    .setMsg("本次送货重量：" + goodWeight + "吨\n已选车辆：" + tv_plate_num.getText().toString() + "\n本次运费：" + mTotalPay + "元\n" + "\n请确认信息是否正确，确认无误后接单！")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //接单
                            MessageEvent taskEvent = new MessageEvent(context, aid);
                            // The listener reads the fields when Confirm is tapped. taskEvent
                            // carries this screen's context and aid, which is the aid that
                            // onMessageEvent filters on.
                            OrdersBizManager.getInstance().saveOrderByQRCode(taskEvent, mScanOrderRes.id, mScanOrderRes.orderNo,
                                    goodWeight, "0", "0", currentPay, arrivePay, backPay, mTruckId);
                        }
                    })
                    .setNegativeButton("取消")
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the sticky entity that bindData read, so it is not picked up again after
        // this screen is gone.
        EventUtils.removeStickyEntity(mScanOrderRes);
    }

    /**
     * Each of the three fields is read fresh from its view, with empty treated as "0". The first
     * two are added, and the sum is then added to the back payment. For example, 100 + 50.5 + 0
     * gives 150.5, which formatScaleValue formats for mTotalPay and the "元" label. The local
     * arrivePay shadows the field of the same name and holds the current-payment text, so the
     * field is not changed here.
     */
    private synchronized void computeAllPayment() {
        //现付
        String arrivePay = mCurrentPayTil.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(arrivePay)) {
            arrivePay = "0";
        }
        AmountUtils currentAmount = new AmountUtils(arrivePay);
        //到付
        String orderPay = mArrivePayTil.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(orderPay)) {
            orderPay = "0";
        }
        AmountUtils arriveAmount = new AmountUtils(orderPay);
        //回付
        String goodsPay = mBackPayTil.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(goodsPay)) {
            goodsPay = "0";
        }
        AmountUtils backAmount = new AmountUtils(goodsPay);
        double total = AmountUtils.add(currentAmount, arriveAmount);
        double total2 = AmountUtils.add(new AmountUtils(total), backAmount);
        mTotalPay = String.valueOf(AmountUtils.formatScaleValue(total2));
        mAllPayTv.setText(mTotalPay + "元");
    }

    /**
     * Called by the binder's watcher after every change, whether typed or set in code.
     */
    @OnTextChanged(value = R.id.ed_current_payment, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onCurPayEditTextChange(Editable s) {
        computeAllPayment();
    }

    @OnTextChanged(value = R.id.ed_arrive_payment, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onArrivePayEditTextChange(Editable s) {
        computeAllPayment();
    }

    @OnTextChanged(value = R.id.ed_back_payment, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onBackPayEditTextChange(Editable s) {
        computeAllPayment();
    }

    /**
     * Validity means Double.parseDouble accepts the text. The caller has already trimmed it and
     * checked it is not empty.
     */
    private boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED to a caller that started this screen for a result.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

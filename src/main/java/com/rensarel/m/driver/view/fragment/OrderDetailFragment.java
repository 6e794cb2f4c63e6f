/*
 * Shows one transport order's details to a driver. setData stores a QueryTaskDetail and fills the
 * bound views with its time, numbers, parties, addresses, charges, payment split and one row per
 * goods item, and it wires the two phone icons to open the dialer. The contract button asks
 * OrdersBizManager for the electronic contract of the host activity's send-truck record.
 * mFragmentHandler receives the result codes: it shows a loading dialog while the query runs, then
 * opens PdfPreActivity on success or shows a toast on failure. Views must be bound before setData
 * runs, because bindData writes to them directly.
 */
package com.rensarel.m.driver.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.OrdersBizManager;
import com.rensarel.m.driver.entity.QueryTaskDetail;
import com.rensarel.m.driver.entity.QueryTaskDetailGoods;
import com.rensarel.m.driver.view.activity.OrderDetailActivity;
import com.rensarel.m.driver.view.activity.PdfPreActivity;
import com.rensarel.m.driver.view.base.BaseFragment;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.util.Date;

public class OrderDetailFragment extends BaseFragment {

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.ll_goods_info)
    LinearLayout ll_goods_info;

    @Bind(R.id.tv_orderNo)
    TextView tv_orderNo;

    @Bind(R.id.tv_shipperName)
    TextView tv_shipperName;
    @Bind(R.id.tv_shipperAddress)
    TextView tv_shipperAddress;


    @Bind(R.id.tv_consigneeName)
    TextView tv_consigneeName;
    @Bind(R.id.tv_consigneeAddress)
    TextView tv_consigneeAddress;

    @Bind(R.id.tv_paymentWayName)
    TextView tv_paymentWayName;

    @Bind(R.id.tv_deliveryCharge)
    TextView tv_deliveryCharge;
    @Bind(R.id.tv_receiptNumber)
    TextView tv_receiptNumber;

    @Bind(R.id.tv_remark)
    TextView tv_remark;

    @Bind(R.id.iv_shipperPhone)
    ImageView iv_shipperPhone;

    @Bind(R.id.iv_consigneePhone)
    ImageView iv_consigneePhone;

    @Bind(R.id.tv_receipt_num)
    TextView tv_receipt_num;

    @Bind(R.id.tv_plateNo)
    TextView tv_plateNo;

    /**
     * Host activity, cast in bindData; its mSendTruckRecordId keys the contract query, and the
     * cast fails if the fragment is attached to any other activity type.
     */
    private OrderDetailActivity mCurActivty;

    /**
     * Created in bindData only when data is present; the handler shows and dismisses it.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Null until setData is called; while it is null, bindData leaves the views as the layout
     * defines them.
     */
    private QueryTaskDetail data;

    /**
     * Redraws right away, so calling this again with a new detail replaces what is shown.
     */
    public void setData(QueryTaskDetail data) {
        this.data = data;
        bindData();
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    public int initView() {
        return R.layout.fragment_order_detailed;
    }

    @Override
    protected void bindData() {
        // Re-read on each bindData call, so the click handler uses the current host.
        mCurActivty = (OrderDetailActivity) getActivity();
        if (data != null) {
            mLoadingDialog = new LoadingDialog(context);
            // createTime holds epoch milliseconds as a string; it is parsed into a Date and shown
            // as month, day, hour and minute.
            tv_time.setText(DateTimeUtils.dateToString(new Date(Long.parseLong(data.createTime)), DateTimeUtils.EnumDateFmt.MMddHHmm));
            tv_orderNo.setText("运单号：" + data.sendNo);

            // An empty plate number leaves the field's existing text unchanged.
            if (!TextUtils.isEmpty(data.plateNumber)) {
                tv_plateNo.setText("车牌号：" + data.plateNumber);
            }
            // Hidden first, so a detail without an invoice number keeps the field hidden even
            // after an earlier detail showed one.
            tv_receipt_num.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.invoiceNo)) {
                tv_receipt_num.setVisibility(View.VISIBLE);
                tv_receipt_num.setText("发票号：" + data.invoiceNo);
            }
            tv_shipperName.setText(data.shipperName);
            // Area name and street address are joined with no separator.
            tv_shipperAddress.setText(data.startAreaName + data.shipperAddress);
            tv_consigneeName.setText(data.consigneeName);
            tv_consigneeAddress.setText(data.endAreaName + data.consigneeAddress);
            tv_deliveryCharge.setText(data.totalCharge + "元");

            // Each payment becomes name:amount元 followed by two spaces, so two payments A=100 and
            // B=50 give "A:100元  B:50元  ", with a trailing pair of spaces.
            StringBuffer sb = new StringBuffer();
            for (QueryTaskDetail.WaybillPayments bean : data.waybillPayments) {
                sb.append(bean.paymentWayName + ":" + bean.money + "元");
                sb.append("  ");
            }
            tv_paymentWayName.setText(sb.toString());
            tv_receiptNumber.setText(data.receiptNumber);
            tv_remark.setText(data.remark);
            // Cleared before adding, so repeated setData calls show only the current goods.
            ll_goods_info.removeAllViews();
            for (QueryTaskDetailGoods bean : data.goods) {
                ll_goods_info.addView(getGoodsInfo(bean));
            }
            // The listener reads the data field when tapped, so it dials from whatever detail the
            // fragment holds at that moment; ACTION_DIAL only pre-fills the dialer and does not
            // place the call.
            iv_shipperPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("tel:" + data.shipperPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
            });
            iv_consigneePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("tel:" + data.consigneePhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Inflates one row with no parent. Delivery way, count, weight and volume come from the
     * order-wide totals in data, so every row repeats them; only the goods name and the length x
     * width x height in metres come from bean.
     */
    private View getGoodsInfo(QueryTaskDetailGoods bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detailed_goods_info, null, false);
        ((TextView) view.findViewById(R.id.tv_deliveryWayName)).setText(data.deliveryWayName);
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(bean.goodsName);
        ((TextView) view.findViewById(R.id.tv_number)).setText(AmountUtils.formatZero(data.totalNumber) + "件");
        ((TextView) view.findViewById(R.id.tv_weight)).setText(AmountUtils.formatZero(data.totalWeight) + "吨");
        ((TextView) view.findViewById(R.id.tv_volume)).setText(AmountUtils.formatZero(data.totalVolume) + "方");
        ((TextView) view.findViewById(R.id.tv_guige)).setText(bean.length + "x" + bean.width + "x" + bean.height + "米");
        return view;
    }


    /**
     * 点击查看电子合同
     */
    @OnClick(R.id.btn_lookElectronicContract)
    public void onLookElectronicContractClick(View view) {
        // Without a record id no query is made and only a toast is shown.
        if (!TextUtils.isEmpty(mCurActivty.mSendTruckRecordId)) {
            // The reply arrives as messages on mFragmentHandler, so it is handled on the thread
            // that created that handler.
            OrdersBizManager.getInstance().queryElectronicContract(mCurActivty.mSendTruckRecordId, "", mFragmentHandler);
        } else {
            ToastUtils.toastShort("参数缺失");
        }
    }

    /**
     * Message codes: 201 while the query runs, 200 with the contract link in obj, 400 on failure.
     */
    private Handler mFragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {//合同查询成功
                String link = msg.obj.toString();//获取成功则显示合同
                Intent intent = new Intent(context, PdfPreActivity.class);
                intent.putExtra("link", link);
                intent.putExtra("isShowButton", false);//是否显示按钮
                intent.putExtra("id", mCurActivty.mSendTruckRecordId);
                intent.putExtra("title", "电子运输合同");
                startActivity(intent);
            } else if (msg.what == 400) {//合同查询失败
                ToastUtils.toastShort("查询合同未成功");
            } else if (msg.what == 201) {//查询中，显示加载框
                mLoadingDialog.show("正在查询合同，请稍等...");
                // Returns early so that the check below does not dismiss the dialog that was just
                // shown.
                return;
            }
            // Any code other than 201 ends the loading state, including codes not matched above.
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    };
}

/*
 * Connects ScanOrderActivity to its inflated layout. bind looks up each view by id in source
 * through the Finder, casts it and stores it in the matching field on target. It also attaches
 * forwarding listeners: the three payment edit texts call back into the activity after every text
 * change, and the confirm button and the truck-selection row get debounced click handlers. unbind
 * clears the stored fields again, so bind has to run once the layout exists and before any of
 * these fields are read.
 */
package com.rensarel.m.driver.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class ScanOrderActivity$$ViewBinder<T extends ScanOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each castView consumes the view found by the
        // findRequiredView call just before it, so the two calls of a pair must stay together and
        // in this order.
        View view;
        // The quoted text is only the description ButterKnife puts in its error message when the
        // id is absent from the layout or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mCreateTimeTv'");
        target.mCreateTimeTv = finder.castView(view, R.id.tv_time, "field 'mCreateTimeTv'");
        view = finder.findRequiredView(source, R.id.tv_orderNo, "field 'mOrderNoTv'");
        target.mOrderNoTv = finder.castView(view, R.id.tv_orderNo, "field 'mOrderNoTv'");
        view = finder.findRequiredView(source, R.id.tv_sendPersion, "field 'mSendPersionTv'");
        target.mSendPersionTv = finder.castView(view, R.id.tv_sendPersion, "field 'mSendPersionTv'");
        view = finder.findRequiredView(source, R.id.tv_sendAddress, "field 'mSendAddressTv'");
        target.mSendAddressTv = finder.castView(view, R.id.tv_sendAddress, "field 'mSendAddressTv'");
        view = finder.findRequiredView(source, R.id.tv_consigneeName, "field 'mConsigneeNameTv'");
        target.mConsigneeNameTv = finder.castView(view, R.id.tv_consigneeName, "field 'mConsigneeNameTv'");
        view = finder.findRequiredView(source, R.id.tv_consigneeAddress, "field 'mConsigneeAddressTv'");
        target.mConsigneeAddressTv = finder.castView(view, R.id.tv_consigneeAddress, "field 'mConsigneeAddressTv'");
        // Only the two phone icons are bound here. Their click listeners are set by the activity
        // itself in bindEvents.
        view = finder.findRequiredView(source, R.id.iv_shipperPhone, "field 'iv_shipperPhone'");
        target.iv_shipperPhone = finder.castView(view, R.id.iv_shipperPhone, "field 'iv_shipperPhone'");
        view = finder.findRequiredView(source, R.id.iv_consigneePhone, "field 'iv_consigneePhone'");
        target.iv_consigneePhone = finder.castView(view, R.id.iv_consigneePhone, "field 'iv_consigneePhone'");
        view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTv'");
        target.mGoodsNameTv = finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTv'");
        view = finder.findRequiredView(source, R.id.ed_goods_weight, "field 'mGoodsWeightEt'");
        target.mGoodsWeightEt = finder.castView(view, R.id.ed_goods_weight, "field 'mGoodsWeightEt'");
        view = finder.findRequiredView(source, R.id.til_goods_weight, "field 'mGoodsWeightTil'");
        target.mGoodsWeightTil = finder.castView(view, R.id.til_goods_weight, "field 'mGoodsWeightTil'");
        view = finder.findRequiredView(source, R.id.til_current_payment, "field 'mCurrentPayTil'");
        target.mCurrentPayTil = finder.castView(view, R.id.til_current_payment, "field 'mCurrentPayTil'");
        view = finder.findRequiredView(source, R.id.til_arrive_payment, "field 'mArrivePayTil'");
        target.mArrivePayTil = finder.castView(view, R.id.til_arrive_payment, "field 'mArrivePayTil'");
        view = finder.findRequiredView(source, R.id.til_back_payment, "field 'mBackPayTil'");
        target.mBackPayTil = finder.castView(view, R.id.til_back_payment, "field 'mBackPayTil'");
        // The description names both the field and the handler because this one view supplies the
        // field and also gets a text watcher below.
        view = finder.findRequiredView(source, R.id.ed_current_payment, "field 'currentPaymentEd' and method 'onCurPayEditTextChange'");
        target.currentPaymentEd = finder.castView(view, R.id.ed_current_payment, "field 'currentPaymentEd'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onCurPayEditTextChange(s);
            }
        });
        // Same pattern as the current-payment field: the view is stored and every completed edit
        // is forwarded to onArrivePayEditTextChange.
        view = finder.findRequiredView(source, R.id.ed_arrive_payment, "field 'arrivePaymentEd' and method 'onArrivePayEditTextChange'");
        target.arrivePaymentEd = finder.castView(view, R.id.ed_arrive_payment, "field 'arrivePaymentEd'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onArrivePayEditTextChange(s);
            }
        });
        // Same pattern again, forwarding to onBackPayEditTextChange. Together the three watchers
        // keep the total shown in mAllPayTv in step with any of the three amounts.
        view = finder.findRequiredView(source, R.id.ed_back_payment, "field 'backPaymentEd' and method 'onBackPayEditTextChange'");
        target.backPaymentEd = finder.castView(view, R.id.ed_back_payment, "field 'backPaymentEd'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onBackPayEditTextChange(s);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_deliveryCharge, "field 'mAllPayTv'");
        target.mAllPayTv = finder.castView(view, R.id.tv_deliveryCharge, "field 'mAllPayTv'");
        view = finder.findRequiredView(source, R.id.tv_total_weight, "field 'mTotalWeightTv'");
        target.mTotalWeightTv = finder.castView(view, R.id.tv_total_weight, "field 'mTotalWeightTv'");
        view = finder.findRequiredView(source, R.id.tv_loaded_weight, "field 'mLoadedWeightTv'");
        target.mLoadedWeightTv = finder.castView(view, R.id.tv_loaded_weight, "field 'mLoadedWeightTv'");
        view = finder.findRequiredView(source, R.id.tv_select_truck, "field 'tv_select_truck'");
        target.tv_select_truck = finder.castView(view, R.id.tv_select_truck, "field 'tv_select_truck'");
        view = finder.findRequiredView(source, R.id.tv_plate_num, "field 'tv_plate_num'");
        target.tv_plate_num = finder.castView(view, R.id.tv_plate_num, "field 'tv_plate_num'");
        // The confirm button has no field, only a click handler, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.btn_confirm_order, "method 'onClickSaveOrder'");
        // ButterKnife's debouncing listener collapses rapid repeated taps into a single doClick.
        // This keeps one burst of taps from opening several confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickSaveOrder(p0);
            }
        });
        // The truck row is also click-only. Tapping it starts the truck list query in
        // onSelectTruck.
        view = finder.findRequiredView(source, R.id.rl_select_truck, "method 'onSelectTruck'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onSelectTruck(p0);
            }
        });
    }

    /**
     * Nulls the same 22 fields that bind assigned. The listeners attached in bind stay on the
     * views. Any activity code that reads these fields after this call gets null.
     */
    @Override
    public void unbind(T target) {
        target.mCreateTimeTv = null;
        target.mOrderNoTv = null;
        target.mSendPersionTv = null;
        target.mSendAddressTv = null;
        target.mConsigneeNameTv = null;
        target.mConsigneeAddressTv = null;
        target.iv_shipperPhone = null;
        target.iv_consigneePhone = null;
        target.mGoodsNameTv = null;
        target.mGoodsWeightEt = null;
        target.mGoodsWeightTil = null;
        target.mCurrentPayTil = null;
        target.mArrivePayTil = null;
        target.mBackPayTil = null;
        target.currentPaymentEd = null;
        target.arrivePaymentEd = null;
        target.backPaymentEd = null;
        target.mAllPayTv = null;
        target.mTotalWeightTv = null;
        target.mLoadedWeightTv = null;
        target.tv_select_truck = null;
        target.tv_plate_num = null;
    }
}

/*
 * Connects an OrderDetailFragment to the views of its layout. bind looks up each required view id
 * in source through the finder, casts it to the type of the matching target field and stores it
 * there. It also attaches a debounced click listener that forwards clicks on the contract button
 * to onLookElectronicContractClick. unbind clears the same fields, so after it runs the fragment
 * holds no references to these views. bind must run before the fragment reads any of these fields.
 */
package com.rensarel.m.driver.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

/**
 * Typed on T so that subclasses of OrderDetailFragment share this binding; the fields it assigns
 * directly must be visible from this package, which is why they are package-private in the
 * fragment.
 */
public class OrderDetailFragment$$ViewBinder<T extends OrderDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view or activity that finder searches; the string passed with each id describes
   * the field or method and appears in the error when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout lacking
    // any of these ids breaks at bind time rather than at the first use of the field.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    // castView converts to the declared type of the field being assigned, here TextView.
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.ll_goods_info, "field 'll_goods_info'");
    target.ll_goods_info = finder.castView(view, R.id.ll_goods_info, "field 'll_goods_info'");
    view = finder.findRequiredView(source, R.id.tv_orderNo, "field 'tv_orderNo'");
    target.tv_orderNo = finder.castView(view, R.id.tv_orderNo, "field 'tv_orderNo'");
    view = finder.findRequiredView(source, R.id.tv_shipperName, "field 'tv_shipperName'");
    target.tv_shipperName = finder.castView(view, R.id.tv_shipperName, "field 'tv_shipperName'");
    view = finder.findRequiredView(source, R.id.tv_shipperAddress, "field 'tv_shipperAddress'");
    target.tv_shipperAddress = finder.castView(view, R.id.tv_shipperAddress, "field 'tv_shipperAddress'");
    view = finder.findRequiredView(source, R.id.tv_consigneeName, "field 'tv_consigneeName'");
    target.tv_consigneeName = finder.castView(view, R.id.tv_consigneeName, "field 'tv_consigneeName'");
    view = finder.findRequiredView(source, R.id.tv_consigneeAddress, "field 'tv_consigneeAddress'");
    target.tv_consigneeAddress = finder.castView(view, R.id.tv_consigneeAddress, "field 'tv_consigneeAddress'");
    view = finder.findRequiredView(source, R.id.tv_paymentWayName, "field 'tv_paymentWayName'");
    target.tv_paymentWayName = finder.castView(view, R.id.tv_paymentWayName, "field 'tv_paymentWayName'");
    view = finder.findRequiredView(source, R.id.tv_deliveryCharge, "field 'tv_deliveryCharge'");
    target.tv_deliveryCharge = finder.castView(view, R.id.tv_deliveryCharge, "field 'tv_deliveryCharge'");
    view = finder.findRequiredView(source, R.id.tv_receiptNumber, "field 'tv_receiptNumber'");
    target.tv_receiptNumber = finder.castView(view, R.id.tv_receiptNumber, "field 'tv_receiptNumber'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.iv_shipperPhone, "field 'iv_shipperPhone'");
    target.iv_shipperPhone = finder.castView(view, R.id.iv_shipperPhone, "field 'iv_shipperPhone'");
    view = finder.findRequiredView(source, R.id.iv_consigneePhone, "field 'iv_consigneePhone'");
    target.iv_consigneePhone = finder.castView(view, R.id.iv_consigneePhone, "field 'iv_consigneePhone'");
    view = finder.findRequiredView(source, R.id.tv_receipt_num, "field 'tv_receipt_num'");
    target.tv_receipt_num = finder.castView(view, R.id.tv_receipt_num, "field 'tv_receipt_num'");
    view = finder.findRequiredView(source, R.id.tv_plateNo, "field 'tv_plateNo'");
    target.tv_plateNo = finder.castView(view, R.id.tv_plateNo, "field 'tv_plateNo'");
    // The button is only wired for its click and is never stored in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btn_lookElectronicContract, "method 'onLookElectronicContractClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts one contract query rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // p0 is the clicked button, passed through unchanged.
        target.onLookElectronicContractClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, in the same order; the click listener stays on the button
   * view itself.
   */
  @Override public void unbind(T target) {
    target.tv_time = null;
    target.ll_goods_info = null;
    target.tv_orderNo = null;
    target.tv_shipperName = null;
    target.tv_shipperAddress = null;
    target.tv_consigneeName = null;
    target.tv_consigneeAddress = null;
    target.tv_paymentWayName = null;
    target.tv_deliveryCharge = null;
    target.tv_receiptNumber = null;
    target.tv_remark = null;
    target.iv_shipperPhone = null;
    target.iv_consigneePhone = null;
    target.tv_receipt_num = null;
    target.tv_plateNo = null;
  }
}

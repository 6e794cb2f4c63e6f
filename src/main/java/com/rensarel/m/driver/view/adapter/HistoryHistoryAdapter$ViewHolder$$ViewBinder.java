/*
 * Binds the views of one history-task row to the fields of HistoryHistoryAdapter.ViewHolder and
 * releases them again. ButterKnife.bind, called from the holder's constructor, reaches this
 * binder. Its bind method looks up each of the twelve ids under the given source and stores the
 * cast view in the matching field. Its unbind method sets those same twelve fields back to null.
 */
package com.rensarel.m.driver.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class HistoryHistoryAdapter$ViewHolder$$ViewBinder<T extends HistoryHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through two steps. findRequiredView fails with an error naming the field, using
   * the quoted description, if the id is absent from source. castView then converts the view to
   * the declared type of the target field, so a layout whose view type differs from the field type
   * fails here rather than later in getView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view that HistoryHistoryAdapter.getView touches must be resolved here, because getView
    // calls methods on all of these fields without null checks.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_endAreaName, "field 'tv_endAreaName'");
    target.tv_endAreaName = finder.castView(view, R.id.tv_endAreaName, "field 'tv_endAreaName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tv_order_number'");
    target.tv_order_number = finder.castView(view, R.id.tv_order_number, "field 'tv_order_number'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_specifications, "field 'tv_specifications'");
    target.tv_specifications = finder.castView(view, R.id.tv_specifications, "field 'tv_specifications'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    view = finder.findRequiredView(source, R.id.iv_invoice_state, "field 'iv_invoice_state'");
    target.iv_invoice_state = finder.castView(view, R.id.iv_invoice_state, "field 'iv_invoice_state'");
    view = finder.findRequiredView(source, R.id.btn_write_receipt, "field 'btn_write_receipt'");
    target.btn_write_receipt = finder.castView(view, R.id.btn_write_receipt, "field 'btn_write_receipt'");
    view = finder.findRequiredView(source, R.id.tv_receipt_num, "field 'tv_receipt_num'");
    target.tv_receipt_num = finder.castView(view, R.id.tv_receipt_num, "field 'tv_receipt_num'");
    view = finder.findRequiredView(source, R.id.ll_receipt_num, "field 'll_receipt_num'");
    target.ll_receipt_num = finder.castView(view, R.id.ll_receipt_num, "field 'll_receipt_num'");
  }

  /**
   * Clears the same fields that bind fills, so the holder no longer refers to the row's views. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tv_time = null;
    target.tv_endAreaName = null;
    target.tv_money = null;
    target.tv_order_number = null;
    target.tv_goods_name = null;
    target.tv_specifications = null;
    target.tv_address = null;
    target.iv_state = null;
    target.iv_invoice_state = null;
    target.btn_write_receipt = null;
    target.tv_receipt_num = null;
    target.ll_receipt_num = null;
  }
}

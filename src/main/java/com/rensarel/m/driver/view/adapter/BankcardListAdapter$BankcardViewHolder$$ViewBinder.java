/*
 * Fills each of a bank card row holder's eight view fields from the inflated row. Every field is
 * looked up as a required view by its R.id and then cast to the field's declared type, so a layout
 * missing any id fails during binding rather than later. unbind sets all eight fields back to
 * null, which releases the row's views from the holder.
 */
package com.rensarel.m.driver.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class BankcardListAdapter$BankcardViewHolder$$ViewBinder<T extends com.rensarel.m.driver.view.adapter.BankcardListAdapter.BankcardViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind from the holder's constructor. The string passed with each id
   * describes the field in the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bank_icon, "field 'iv_bank_icon'");
    target.iv_bank_icon = finder.castView(view, R.id.iv_bank_icon, "field 'iv_bank_icon'");
    view = finder.findRequiredView(source, R.id.tv_bankcard_type_name, "field 'tv_bankcard_type_name'");
    target.tv_bankcard_type_name = finder.castView(view, R.id.tv_bankcard_type_name, "field 'tv_bankcard_type_name'");
    view = finder.findRequiredView(source, R.id.tv_default, "field 'tv_default'");
    target.tv_default = finder.castView(view, R.id.tv_default, "field 'tv_default'");
    view = finder.findRequiredView(source, R.id.tv_bankcard_num, "field 'tv_bankcard_num'");
    target.tv_bankcard_num = finder.castView(view, R.id.tv_bankcard_num, "field 'tv_bankcard_num'");
    view = finder.findRequiredView(source, R.id.ll_item_bg, "field 'll_item_bg'");
    target.ll_item_bg = finder.castView(view, R.id.ll_item_bg, "field 'll_item_bg'");
    view = finder.findRequiredView(source, R.id.llayout_right, "field 'llayout_right'");
    target.llayout_right = finder.castView(view, R.id.llayout_right, "field 'llayout_right'");
    view = finder.findRequiredView(source, R.id.rl_delete, "field 'rl_delete'");
    target.rl_delete = finder.castView(view, R.id.rl_delete, "field 'rl_delete'");
    view = finder.findRequiredView(source, R.id.fl_item, "field 'fl_item'");
    target.fl_item = finder.castView(view, R.id.fl_item, "field 'fl_item'");
  }

  /**
   * Must mirror bind: every field assigned there is cleared here.
   */
  @Override public void unbind(T target) {
    target.iv_bank_icon = null;
    target.tv_bankcard_type_name = null;
    target.tv_default = null;
    target.tv_bankcard_num = null;
    target.ll_item_bg = null;
    target.llayout_right = null;
    target.rl_delete = null;
    target.fl_item = null;
  }
}

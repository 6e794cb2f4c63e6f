/*
 * Populates the task row holder used by CurrentlyAdapter. Each of its eleven view fields,
 * including the CircleTextImageView and the cancel Button, is fetched from the row as a required
 * view by R.id and cast to the field's type. A layout lacking any of these ids makes binding fail
 * with an exception naming the field, so getView can use the fields without null checks. unbind
 * nulls all eleven fields.
 */
package com.rensarel.m.driver.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class CurrentlyAdapter$ViewHolde$$ViewBinder<T extends com.rensarel.m.driver.view.adapter.CurrentlyAdapter.ViewHolde> implements ButterKnife.ViewBinder<T> {
  /**
   * Invoked by ButterKnife.bind in the ViewHolde constructor, once per inflated row. Recycled rows
   * reuse the holder from the view tag and are not bound again.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_endAreaName, "field 'tv_endAreaName'");
    target.tv_endAreaName = finder.castView(view, R.id.tv_endAreaName, "field 'tv_endAreaName'");
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tv_count_down'");
    target.tv_count_down = finder.castView(view, R.id.tv_count_down, "field 'tv_count_down'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.ctiv_view, "field 'ctiv_view'");
    target.ctiv_view = finder.castView(view, R.id.ctiv_view, "field 'ctiv_view'");
    view = finder.findRequiredView(source, R.id.tv_tiem, "field 'tv_tiem'");
    target.tv_tiem = finder.castView(view, R.id.tv_tiem, "field 'tv_tiem'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tv_order_number'");
    target.tv_order_number = finder.castView(view, R.id.tv_order_number, "field 'tv_order_number'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_specifications, "field 'tv_specifications'");
    target.tv_specifications = finder.castView(view, R.id.tv_specifications, "field 'tv_specifications'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
  }

  /**
   * Each field bound above is reset here so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_time = null;
    target.tv_endAreaName = null;
    target.tv_count_down = null;
    target.tv_money = null;
    target.ctiv_view = null;
    target.tv_tiem = null;
    target.tv_order_number = null;
    target.tv_goods_name = null;
    target.tv_specifications = null;
    target.tv_address = null;
    target.btn_cancel = null;
  }
}

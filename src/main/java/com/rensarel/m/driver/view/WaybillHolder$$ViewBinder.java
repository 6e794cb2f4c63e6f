/*
 * Fills WaybillHolder's ten view fields from the given source: seven text views for areas, status,
 * number, goods, charge and time, and the evaluate, dispatch and sign buttons. Every lookup is
 * required, so a layout lacking any of these ids fails the bind. No listeners are set here;
 * WaybillHolder attaches them itself in setData. unbind resets all ten fields to null.
 */
package com.rensarel.m.driver.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class WaybillHolder$$ViewBinder<T extends com.rensarel.m.driver.view.WaybillHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view by id, then casts it to the field's declared type; the quoted
    // text only labels the error if either step fails.
    view = finder.findRequiredView(source, R.id.tv_start_area, "field 'tv_start_area'");
    target.tv_start_area = finder.castView(view, R.id.tv_start_area, "field 'tv_start_area'");
    view = finder.findRequiredView(source, R.id.tv_end_area, "field 'tv_end_area'");
    target.tv_end_area = finder.castView(view, R.id.tv_end_area, "field 'tv_end_area'");
    view = finder.findRequiredView(source, R.id.tv_truck_status, "field 'tv_truck_status'");
    target.tv_truck_status = finder.castView(view, R.id.tv_truck_status, "field 'tv_truck_status'");
    view = finder.findRequiredView(source, R.id.tv_waybill_no, "field 'tv_waybill_no'");
    target.tv_waybill_no = finder.castView(view, R.id.tv_waybill_no, "field 'tv_waybill_no'");
    view = finder.findRequiredView(source, R.id.tv_goods_info, "field 'tv_goods_info'");
    target.tv_goods_info = finder.castView(view, R.id.tv_goods_info, "field 'tv_goods_info'");
    view = finder.findRequiredView(source, R.id.tv_goods_charge, "field 'tv_goods_charge'");
    target.tv_goods_charge = finder.castView(view, R.id.tv_goods_charge, "field 'tv_goods_charge'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
    view = finder.findRequiredView(source, R.id.btn_evaluate, "field 'btn_evaluate'");
    target.btn_evaluate = finder.castView(view, R.id.btn_evaluate, "field 'btn_evaluate'");
    view = finder.findRequiredView(source, R.id.btn_dispatch, "field 'btn_dispatch'");
    target.btn_dispatch = finder.castView(view, R.id.btn_dispatch, "field 'btn_dispatch'");
    view = finder.findRequiredView(source, R.id.btn_sign, "field 'btn_sign'");
    target.btn_sign = finder.castView(view, R.id.btn_sign, "field 'btn_sign'");
  }

  /**
   * Clearing the fields drops the holder's references to the views; listeners set on the views
   * stay.
   */
  @Override public void unbind(T target) {
    target.tv_start_area = null;
    target.tv_end_area = null;
    target.tv_truck_status = null;
    target.tv_waybill_no = null;
    target.tv_goods_info = null;
    target.tv_goods_charge = null;
    target.tv_create_time = null;
    target.btn_evaluate = null;
    target.btn_dispatch = null;
    target.btn_sign = null;
  }
}

/*
 * Binds GoodsDetailActivity's eight view fields to the views with matching ids in the inflated
 * layout, and routes taps on the shipper phone icon to the activity's onClickShipperPhoneIv. Each
 * lookup goes through ButterKnife's Finder against source, then is cast to the field's declared
 * type. The string passed with each id only names the field or method in the error raised when a
 * required view is absent. bind must run after the layout is set; unbind undoes the field
 * assignments.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.custom.TitleView;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tv_start_area, "field 'tv_start_area'");
    target.tv_start_area = finder.castView(view, R.id.tv_start_area, "field 'tv_start_area'");
    view = finder.findRequiredView(source, R.id.tv_endAreaName, "field 'tv_endAreaName'");
    target.tv_endAreaName = finder.castView(view, R.id.tv_endAreaName, "field 'tv_endAreaName'");
    view = finder.findRequiredView(source, R.id.tv_goods_info, "field 'tv_goods_info'");
    target.tv_goods_info = finder.castView(view, R.id.tv_goods_info, "field 'tv_goods_info'");
    view = finder.findRequiredView(source, R.id.tv_goods_charge_info, "field 'tv_goods_charge_info'");
    target.tv_goods_charge_info = finder.castView(view, R.id.tv_goods_charge_info, "field 'tv_goods_charge_info'");
    view = finder.findRequiredView(source, R.id.tv_companyname, "field 'tv_companyname'");
    target.tv_companyname = finder.castView(view, R.id.tv_companyname, "field 'tv_companyname'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
    // The phone icon gets no field; only a listener is attached, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_shipperPhone, "method 'onClickShipperPhoneIv'");
    // ButterKnife's debouncing listener drops a second tap that arrives before the first one's
    // click has been posted through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShipperPhoneIv();
      }
    });
  }

  /**
   * Nulls the same eight fields that bind set, so the activity stops holding view references; the
   * phone icon's listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.tv_start_area = null;
    target.tv_endAreaName = null;
    target.tv_goods_info = null;
    target.tv_goods_charge_info = null;
    target.tv_companyname = null;
    target.tv_address = null;
    target.tv_create_time = null;
  }
}

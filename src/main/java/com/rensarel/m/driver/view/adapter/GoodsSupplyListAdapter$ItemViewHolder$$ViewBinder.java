/*
 * Wires each view field of a GoodsSupplyListAdapter.ItemViewHolder to its widget inside an
 * inflated row, and later clears those fields. bind looks up all fourteen ids under the given
 * source through the ButterKnife finder, casts each view to the field's declared type and stores
 * it on the target. unbind sets the same fourteen fields back to null. ButterKnife.bind, called
 * from the holder's constructor, runs bind, so the fields are filled before getView reads them.
 */
package com.rensarel.m.driver.view.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class GoodsSupplyListAdapter$ItemViewHolder$$ViewBinder<T extends GoodsSupplyListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws, using the quoted field description, if the id is not under source,
    // and castView throws if the view is not of the expected class. A layout that lacks any of
    // these ids therefore fails here rather than later with a null field.
    target.btn_get_order = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_get_order, "field 'btn_get_order'"), R.id.btn_get_order, "field 'btn_get_order'");
    target.cl_item = (ConstraintLayout) finder.castView((View) finder.findRequiredView(source, R.id.cl_item, "field 'cl_item'"), R.id.cl_item, "field 'cl_item'");
    target.tv_count_down_hour = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count_down_hour, "field 'tv_count_down_hour'"), R.id.tv_count_down_hour, "field 'tv_count_down_hour'");
    target.tv_count_down_min = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count_down_min, "field 'tv_count_down_min'"), R.id.tv_count_down_min, "field 'tv_count_down_min'");
    target.tv_count_down_sec = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count_down_sec, "field 'tv_count_down_sec'"), R.id.tv_count_down_sec, "field 'tv_count_down_sec'");
    target.iv_shipperPhone = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_shipperPhone, "field 'iv_shipperPhone'"), R.id.iv_shipperPhone, "field 'iv_shipperPhone'");
    target.tv_start_area = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_start_area, "field 'tv_start_area'"), R.id.tv_start_area, "field 'tv_start_area'");
    target.tv_end_area = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_end_area, "field 'tv_end_area'"), R.id.tv_end_area, "field 'tv_end_area'");
    target.tv_goods_info = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_info, "field 'tv_goods_info'"), R.id.tv_goods_info, "field 'tv_goods_info'");
    target.tv_goods_charge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_charge, "field 'tv_goods_charge'"), R.id.tv_goods_charge, "field 'tv_goods_charge'");
    target.tv_smart_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_smart_time, "field 'tv_smart_time'"), R.id.tv_smart_time, "field 'tv_smart_time'");
    target.tv_companyname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_companyname, "field 'tv_companyname'"), R.id.tv_companyname, "field 'tv_companyname'");
    target.tv_charge_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_charge_title, "field 'tv_charge_title'"), R.id.tv_charge_title, "field 'tv_charge_title'");
    target.rl_bottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'"), R.id.rl_bottom, "field 'rl_bottom'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the holder's references to the row's views, so the holder must be
    // bound again before it is used.
    target.btn_get_order = null;
    target.cl_item = null;
    target.tv_count_down_hour = null;
    target.tv_count_down_min = null;
    target.tv_count_down_sec = null;
    target.iv_shipperPhone = null;
    target.tv_start_area = null;
    target.tv_end_area = null;
    target.tv_goods_info = null;
    target.tv_goods_charge = null;
    target.tv_smart_time = null;
    target.tv_companyname = null;
    target.tv_charge_title = null;
    target.rl_bottom = null;
  }
}

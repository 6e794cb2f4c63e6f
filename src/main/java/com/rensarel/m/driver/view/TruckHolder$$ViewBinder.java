/*
 * Connects TruckHolder's annotated fields and click handlers to views found in the given source,
 * and every lookup is required, so a missing id fails the bind. rl_item gets both a debounced
 * click that calls onClickItem and a long click whose return value comes from onLongClickItem.
 * tv_update and tv_delete only get debounced clicks routed to onClickEdit and onClickDelete, and
 * no field keeps them. unbind nulls the six stored view fields.
 */
package com.rensarel.m.driver.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class TruckHolder$$ViewBinder<T extends com.rensarel.m.driver.view.TruckHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'rl_menu'");
    target.rl_menu = finder.castView(view, R.id.rl_menu, "field 'rl_menu'");
    // The description names every binding on this id, so an error for a missing view reports all
    // three.
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rl_item', method 'onClickItem', and method 'onLongClickItem'");
    target.rl_item = finder.castView(view, R.id.rl_item, "field 'rl_item'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
    // double tap calls onClickItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickItem(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_plate_num_head, "field 'tv_plate_num_head'");
    target.tv_plate_num_head = finder.castView(view, R.id.tv_plate_num_head, "field 'tv_plate_num_head'");
    view = finder.findRequiredView(source, R.id.tv_plate_num, "field 'tv_plate_num'");
    target.tv_plate_num = finder.castView(view, R.id.tv_plate_num, "field 'tv_plate_num'");
    view = finder.findRequiredView(source, R.id.tv_truck_info, "field 'tv_truck_info'");
    target.tv_truck_info = finder.castView(view, R.id.tv_truck_info, "field 'tv_truck_info'");
    view = finder.findRequiredView(source, R.id.iv_check_state, "field 'iv_check_state'");
    target.iv_check_state = finder.castView(view, R.id.iv_check_state, "field 'iv_check_state'");
    view = finder.findRequiredView(source, R.id.tv_update, "method 'onClickEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'onClickDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rl_menu = null;
    target.rl_item = null;
    target.tv_plate_num_head = null;
    target.tv_plate_num = null;
    target.tv_truck_info = null;
    target.iv_check_state = null;
  }
}

/*
 * Binds the truck-list layout's views to MyTrucksActivity's fields and wires the floating button
 * and the add-truck button to their click handlers. bind looks up each id as required, casts it to
 * the field's type and attaches debouncing listeners, so the source must hold all six ids or the
 * lookup fails. unbind clears only the five view fields.
 */
package com.rensarel.m.driver.view.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.lemon.view.RefreshRecyclerView;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.custom.TitleView;

public class MyTrucksActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.MyTrucksActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_trucks, "field 'tl_trucks'");
    target.tl_trucks = (TabLayout) finder.castView(view, R.id.tl_trucks, "field 'tl_trucks'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleView) finder.castView(view, R.id.titleView, "field 'titleView'");
    // fab is both a field and a click source, and its handler receives the clicked view.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickFab'");
    target.fab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = (RefreshRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'");
    target.rl_empty_view = (RelativeLayout) finder.castView(view, R.id.rl_empty_view, "field 'rl_empty_view'");
    // btn_add_truck has no field, only a handler that takes no arguments.
    view = finder.findRequiredView(source, R.id.btn_add_truck, "method 'onClickAddTruck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddTruck();
      }
    });
  }

  /**
   * The listeners set in bind stay on their views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.tl_trucks = null;
    target.titleView = null;
    target.fab = null;
    target.recycler_view = null;
    target.rl_empty_view = null;
  }
}

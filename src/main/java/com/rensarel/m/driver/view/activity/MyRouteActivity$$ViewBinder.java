/*
 * Binds the route-list layout's views to MyRouteActivity's fields and sends three button clicks to
 * its handlers. bind looks up each id as a required view and casts it to the field's type, so a
 * layout missing any of these ids makes bind fail instead of leaving a field null. unbind clears
 * the five view fields that bind set.
 */
package com.rensarel.m.driver.view.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.lemon.view.RefreshRecyclerView;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.custom.TitleView;

public class MyRouteActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.MyRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cl_no_line, "field 'cl_no_line'");
    target.cl_no_line = (ConstraintLayout) finder.castView(view, R.id.cl_no_line, "field 'cl_no_line'");
    view = finder.findRequiredView(source, R.id.ll_list, "field 'll_list'");
    target.ll_list = (LinearLayout) finder.castView(view, R.id.ll_list, "field 'll_list'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = (RefreshRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleView) finder.castView(view, R.id.titleView, "field 'titleView'");
    // This view is both a field and a click source, so its description names both for the error a
    // missing id would report.
    view = finder.findRequiredView(source, R.id.tv_head_edit, "field 'tv_head_edit' and method 'onClickListEdit'");
    target.tv_head_edit = (TextView) finder.castView(view, R.id.tv_head_edit, "field 'tv_head_edit'");
    // A DebouncingOnClickListener ignores a click that comes before the listener re-enables
    // itself, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickListEdit(p0);
      }
    });
    // The two add buttons are bound only for clicks; the activity keeps no field for either.
    view = finder.findRequiredView(source, R.id.btn_add_route, "method 'onClickAddRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddRoute();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_routes, "method 'onClickAddRoutes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddRoutes();
      }
    });
  }

  /**
   * Only the field bindings are cleared here; the click listeners set in bind are left on their
   * views.
   */
  @Override public void unbind(T target) {
    target.cl_no_line = null;
    target.ll_list = null;
    target.recycler_view = null;
    target.titleView = null;
    target.tv_head_edit = null;
  }
}

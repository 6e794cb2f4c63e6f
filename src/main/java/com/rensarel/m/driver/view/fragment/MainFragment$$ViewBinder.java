/*
 * Connects MainFragment's layout to its fields and click handlers. bind looks up each required
 * view in the source by id and stores it, cast to the field's type where needed, into the target's
 * package-visible fields. It also attaches click listeners for the scan and notice buttons. unbind
 * nulls the four view fields, so the fragment must not touch them after that.
 */
package com.rensarel.m.driver.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.lemon.view.RefreshRecyclerView;

import com.rensarel.m.driver.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_head_bg1, "field 'v_head_bg1'");
    target.v_head_bg1 = view;
    view = finder.findRequiredView(source, R.id.v_head_bg2, "field 'v_head_bg2'");
    target.v_head_bg2 = view;
    // castView converts the found View to the declared field type; a layout whose view has a
    // different class fails here.
    view = finder.findRequiredView(source, R.id.main_recycler_view, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.main_recycler_view, "field 'refreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.layout_all, "field 'layout_all'");
    target.layout_all = finder.castView(view, R.id.layout_all, "field 'layout_all'");
    view = finder.findRequiredView(source, R.id.ib_scan, "method 'onClickScanButton'");
    // DebouncingOnClickListener ignores a second tap that arrives before the first click has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScanButton();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_notice, "method 'onClickNotificaion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotificaion(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared here; the click listeners set in bind stay on their views.
    target.v_head_bg1 = null;
    target.v_head_bg2 = null;
    target.refreshRecyclerView = null;
    target.layout_all = null;
  }
}

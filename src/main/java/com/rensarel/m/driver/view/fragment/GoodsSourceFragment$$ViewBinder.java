/*
 * Connects GoodsSourceFragment to its layout: bind looks up each view by id in source, casts it to
 * the field's type and stores it on the target, then attaches click listeners that call the
 * fragment's handlers. unbind clears the same fields afterwards, so it pairs with an earlier bind.
 * Fifteen fields are assigned and five views get listeners, and tv_head_edit is both a field and a
 * click target.
 */
package com.rensarel.m.driver.view.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.lemon.view.RefreshRecyclerView;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

/**
 * ButterKnife calls this binder for a GoodsSourceFragment or any subclass, so the fields and
 * handlers it touches must stay reachable from this package.
 */
public class GoodsSourceFragment$$ViewBinder<T extends GoodsSourceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id here must be in the fragment's layout. castView likewise fails when the view is not
    // of the field's type; for example, ll_empty must be a LinearLayout.
    view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
    target.uil_content = finder.castView(view, R.id.uil_content, "field 'uil_content'");
    view = finder.findRequiredView(source, R.id.tv_start_area, "field 'tv_start_area'");
    target.tv_start_area = finder.castView(view, R.id.tv_start_area, "field 'tv_start_area'");
    view = finder.findRequiredView(source, R.id.tv_end_area, "field 'tv_end_area'");
    target.tv_end_area = finder.castView(view, R.id.tv_end_area, "field 'tv_end_area'");
    view = finder.findRequiredView(source, R.id.tv_start_triangle, "field 'tv_start_triangle'");
    target.tv_start_triangle = finder.castView(view, R.id.tv_start_triangle, "field 'tv_start_triangle'");
    view = finder.findRequiredView(source, R.id.tv_end_triangle, "field 'tv_end_triangle'");
    target.tv_end_triangle = finder.castView(view, R.id.tv_end_triangle, "field 'tv_end_triangle'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
    view = finder.findRequiredView(source, R.id.tv_my_supply, "field 'tv_my_supply'");
    target.tv_my_supply = finder.castView(view, R.id.tv_my_supply, "field 'tv_my_supply'");
    view = finder.findRequiredView(source, R.id.iv_tabline_1, "field 'iv_tabline_1'");
    target.iv_tabline_1 = finder.castView(view, R.id.iv_tabline_1, "field 'iv_tabline_1'");
    view = finder.findRequiredView(source, R.id.tv_look_supply, "field 'tv_look_supply'");
    target.tv_look_supply = finder.castView(view, R.id.tv_look_supply, "field 'tv_look_supply'");
    view = finder.findRequiredView(source, R.id.iv_tabline_2, "field 'iv_tabline_2'");
    target.iv_tabline_2 = finder.castView(view, R.id.iv_tabline_2, "field 'iv_tabline_2'");
    view = finder.findRequiredView(source, R.id.ll_route, "field 'll_route'");
    target.ll_route = finder.castView(view, R.id.ll_route, "field 'll_route'");
    view = finder.findRequiredView(source, R.id.cl_no_line, "field 'cl_no_line'");
    target.cl_no_line = finder.castView(view, R.id.cl_no_line, "field 'cl_no_line'");
    view = finder.findRequiredView(source, R.id.ll_list, "field 'll_list'");
    target.ll_list = finder.castView(view, R.id.ll_list, "field 'll_list'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    // The description names both the field and the method because this one view feeds both of
    // them.
    view = finder.findRequiredView(source, R.id.tv_head_edit, "field 'tv_head_edit' and method 'onClickListEdit'");
    target.tv_head_edit = finder.castView(view, R.id.tv_head_edit, "field 'tv_head_edit'");
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Only this handler receives the clicked view. The four handlers below take no argument.
        target.onClickListEdit(clickedView);
      }
    });
    // The remaining four ids are looked up only to attach listeners. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_my_supply, "method 'onClickMySupply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMySupply();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_look_supply, "method 'onClickLookSupply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLookSupply();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_head_add, "method 'onClickAddRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAddRoute();
      }
    });
    // btn_add_route and tv_head_add lead to two separate handlers, and both of them open the
    // add-route screen.
    view = finder.findRequiredView(source, R.id.btn_add_route, "method 'onClickAddRoutes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAddRoutes();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls each field that bind set, so the fragment stops holding the views. The click listeners
    // stay on the views themselves.
    target.uil_content = null;
    target.tv_start_area = null;
    target.tv_end_area = null;
    target.tv_start_triangle = null;
    target.tv_end_triangle = null;
    target.ll_empty = null;
    target.tv_my_supply = null;
    target.iv_tabline_1 = null;
    target.tv_look_supply = null;
    target.iv_tabline_2 = null;
    target.ll_route = null;
    target.cl_no_line = null;
    target.ll_list = null;
    target.recycler_view = null;
    target.tv_head_edit = null;
  }
}

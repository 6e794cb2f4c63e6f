/*
 * Binds the views of an area-picker popup's inflated layout to fields of its target and routes
 * clicks on several of them to its handler methods; unbind later releases those field references.
 * Bind must run before the target touches any bound field, and unbind leaves the click listeners
 * in place, so it only drops references.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class AreaSelectPopup$$ViewBinder<T extends AreaSelectPopup> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent from source, naming the field or method
   * from its description string, so a layout missing any of these ids fails here rather than with
   * a later null field. castView then casts to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.province_grid_view, "field 'mProvinceGv'");
    target.mProvinceGv = finder.castView(view, R.id.province_grid_view, "field 'mProvinceGv'");
    view = finder.findRequiredView(source, R.id.city_grid_view, "field 'mCityGv'");
    target.mCityGv = finder.castView(view, R.id.city_grid_view, "field 'mCityGv'");
    view = finder.findRequiredView(source, R.id.area_grid_view, "field 'mDistrictGv'");
    target.mDistrictGv = finder.castView(view, R.id.area_grid_view, "field 'mDistrictGv'");
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onProvinceTagClick'");
    target.tab1 = finder.castView(view, R.id.tab1, "field 'tab1'");
    // A debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled in the same frame, so rapid double taps on a tab call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onProvinceTagClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onCityTagClick'");
    target.tab2 = finder.castView(view, R.id.tab2, "field 'tab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onCityTagClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'onDistrictTagClick'");
    target.tab3 = finder.castView(view, R.id.tab3, "field 'tab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onDistrictTagClick(v);
      }
    });
    // The top view is kept as a plain View, so it needs no cast; its handler takes no argument, so
    // the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.top1, "field 'top' and method 'onTopViewClick'");
    target.top = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onTopViewClick();
      }
    });
    // The underline views are only shown or hidden by the target, so a plain View reference is
    // enough.
    view = finder.findRequiredView(source, R.id.tab1_line, "field 'tabLine1'");
    target.tabLine1 = view;
    view = finder.findRequiredView(source, R.id.tab2_line, "field 'tabLine2'");
    target.tabLine2 = view;
    view = finder.findRequiredView(source, R.id.tab3_line, "field 'tabLine3'");
    target.tabLine3 = view;
    view = finder.findRequiredView(source, R.id.ll_pop_title, "field 'll_pop_title'");
    target.ll_pop_title = finder.castView(view, R.id.ll_pop_title, "field 'll_pop_title'");
    view = finder.findRequiredView(source, R.id.ll_pop_tabs, "field 'll_pop_tabs'");
    target.ll_pop_tabs = finder.castView(view, R.id.ll_pop_tabs, "field 'll_pop_tabs'");
    view = finder.findRequiredView(source, R.id.ll_tabs, "field 'll_tabs'");
    target.ll_tabs = finder.castView(view, R.id.ll_tabs, "field 'll_tabs'");
    view = finder.findRequiredView(source, R.id.v_tab1_line, "field 'v_tabLine1'");
    target.v_tabLine1 = view;
    view = finder.findRequiredView(source, R.id.v_tab2_line, "field 'v_tabLine2'");
    target.v_tabLine2 = view;
    view = finder.findRequiredView(source, R.id.v_tab3_line, "field 'v_tabLine3'");
    target.v_tabLine3 = view;
    // The ll_tab1 and ll_tab2 ids get click handlers but no field, so there is nothing for unbind
    // to clear for them.
    view = finder.findRequiredView(source, R.id.ll_tab1, "method 'onProvinceTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onProvinceTabClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tab2, "method 'onCityTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onCityTabClick(v);
      }
    });
  }

  /**
   * Sets every field that bind assigned back to null so the target stops holding the views; the
   * listeners on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mProvinceGv = null;
    target.mCityGv = null;
    target.mDistrictGv = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.top = null;
    target.tabLine1 = null;
    target.tabLine2 = null;
    target.tabLine3 = null;
    target.ll_pop_title = null;
    target.ll_pop_tabs = null;
    target.ll_tabs = null;
    target.v_tabLine1 = null;
    target.v_tabLine2 = null;
    target.v_tabLine3 = null;
  }
}

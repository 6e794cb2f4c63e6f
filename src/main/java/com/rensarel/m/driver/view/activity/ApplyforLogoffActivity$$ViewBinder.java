/*
 * Generated ButterKnife binder that links the views of ApplyforLogoffActivity's layout to its
 * fields and wires the logoff button's click to applyforLogoff. bind must run after the layout is
 * set, and unbind drops the view references.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class ApplyforLogoffActivity$$ViewBinder<T extends ApplyforLogoffActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so all five ids must
    // exist in the bound layout.
    view = finder.findRequiredView(source, R.id.ll_apply1, "field 'll_apply1'");
    target.ll_apply1 = finder.castView(view, R.id.ll_apply1, "field 'll_apply1'");
    view = finder.findRequiredView(source, R.id.sv1, "field 'sv1'");
    target.sv1 = finder.castView(view, R.id.sv1, "field 'sv1'");
    view = finder.findRequiredView(source, R.id.tv_read, "field 'tv_read'");
    target.tv_read = finder.castView(view, R.id.tv_read, "field 'tv_read'");
    view = finder.findRequiredView(source, R.id.cb_applyfor, "field 'cb_applyfor'");
    target.cb_applyfor = finder.castView(view, R.id.cb_applyfor, "field 'cb_applyfor'");
    view = finder.findRequiredView(source, R.id.btn_applyfor_logoff, "field 'btn_applyfor_logoff' and method 'applyforLogoff'");
    target.btn_applyfor_logoff = finder.castView(view, R.id.btn_applyfor_logoff, "field 'btn_applyfor_logoff'");
    // The debouncing listener ignores a click arriving while a previous one is still being
    // handled, so a rapid double tap calls applyforLogoff once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.applyforLogoff();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays attached to the button view.
    target.ll_apply1 = null;
    target.sv1 = null;
    target.tv_read = null;
    target.cb_applyfor = null;
    target.btn_applyfor_logoff = null;
  }
}

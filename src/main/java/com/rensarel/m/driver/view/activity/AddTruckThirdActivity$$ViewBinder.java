/*
 * Connects the third add-truck screen's back-home button to the activity's onClickBack through a
 * debounced click listener; it keeps no view fields, so unbind has nothing to clear.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class AddTruckThirdActivity$$ViewBinder<T extends AddTruckThirdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back_home, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}

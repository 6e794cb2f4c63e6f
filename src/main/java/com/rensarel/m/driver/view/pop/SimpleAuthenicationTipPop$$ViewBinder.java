/*
 * Attaches a debounced click listener to btn_confirm that calls onClickConfim. No view is kept in
 * a field, so unbind has nothing to clear.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class SimpleAuthenicationTipPop$$ViewBinder<T extends com.rensarel.m.driver.view.pop.SimpleAuthenicationTipPop> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClickConfim'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfim(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}

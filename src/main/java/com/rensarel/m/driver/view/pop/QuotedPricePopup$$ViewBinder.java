/*
 * Wires QuotedPricePopup to its layout. bind stores the price and days EditTexts in the popup's
 * fields. It attaches click listeners on the submit item and the top1 view, which call
 * onClickSubmit and onClickTop. Only the two EditTexts are kept in fields, so unbind has only
 * those to clear.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class QuotedPricePopup$$ViewBinder<T extends com.rensarel.m.driver.view.pop.QuotedPricePopup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_price, "field 'et_price'");
    target.et_price = finder.castView(view, R.id.et_price, "field 'et_price'");
    view = finder.findRequiredView(source, R.id.et_days, "field 'et_days'");
    target.et_days = finder.castView(view, R.id.et_days, "field 'et_days'");
    view = finder.findRequiredView(source, R.id.menu_item_submit, "method 'onClickSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    // top1 is used only as a click target. onClickTop takes no argument, so the clicked view is
    // not passed along.
    view = finder.findRequiredView(source, R.id.top1, "method 'onClickTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTop();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay attached to their views. Only the field references are dropped.
    target.et_price = null;
    target.et_days = null;
  }
}

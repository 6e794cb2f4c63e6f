/*
 * Connects a PlateNumerHeadPopup to its inflated layout. bind looks up four required views by id
 * in the source and stores them in the popup's package-visible fields. It also attaches click
 * listeners that send taps on the confirm and cancel text views to onConfirm and onCancel. unbind
 * nulls the same four fields but leaves the listeners on the views.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;
import com.wx.wheelview.widget.WheelView;

public class PlateNumerHeadPopup$$ViewBinder<T extends com.rensarel.m.driver.view.pop.PlateNumerHeadPopup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the layout lacks this id. castView
    // then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirmTv' and method 'onConfirm'");
    target.mConfirmTv = finder.castView(view, R.id.tv_confirm, "field 'mConfirmTv'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // onConfirm twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onCancel'");
    target.mCancelTv = finder.castView(view, R.id.tv_cancel, "field 'mCancelTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.whv_simple_country, "field 'whv_simple_country'");
    target.whv_simple_country = finder.castView(view, R.id.whv_simple_country, "field 'whv_simple_country'");
    view = finder.findRequiredView(source, R.id.whv_letter, "field 'whv_letter'");
    target.whv_letter = finder.castView(view, R.id.whv_letter, "field 'whv_letter'");
  }

  @Override
  public void unbind(T target) {
    target.mConfirmTv = null;
    target.mCancelTv = null;
    target.whv_simple_country = null;
    target.whv_letter = null;
  }
}

/*
 * Connects the message-code screen's layout to its activity. bind stores the code input, phone
 * number label and countdown label in the activity's fields. It also routes clicks on the
 * countdown label and the back button to their handlers, filtering out rapid repeated clicks.
 * Every lookup is required, so the layout must contain all five ids. unbind clears the three
 * stored fields.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class GetMessageCodeActivity$$ViewBinder<T extends GetMessageCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.vcv_msgcode = finder.castView(finder.findRequiredView(source, R.id.vcv_msgcode, "field 'vcv_msgcode'"), R.id.vcv_msgcode, "field 'vcv_msgcode'");
    target.tv_receive_phonenum = finder.castView(finder.findRequiredView(source, R.id.tv_receive_phonenum, "field 'tv_receive_phonenum'"), R.id.tv_receive_phonenum, "field 'tv_receive_phonenum'");
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tv_count_down' and method 'onClickCountDown'");
    target.tv_count_down = finder.castView(view, R.id.tv_count_down, "field 'tv_count_down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountDown();
      }
    });
    // The back button gets only a click listener and no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.vcv_msgcode = null;
    target.tv_receive_phonenum = null;
    target.tv_count_down = null;
  }
}

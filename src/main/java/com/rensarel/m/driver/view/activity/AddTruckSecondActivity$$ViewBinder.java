/*
 * Connects the second add-truck screen's layout to its activity. It looks up the truck photo view,
 * the complete button and the step-one row, and stores the photo view in the activity's field. It
 * sends each view's click to the matching activity method. Each lookup fails if the view is
 * missing from the layout, and unbind clears only the photo field.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class AddTruckSecondActivity$$ViewBinder<T extends AddTruckSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_person_truck_photo, "field 'iv_person_truck_photo' and method 'onClickPersonPhoto'");
    target.iv_person_truck_photo = finder.castView(view, R.id.iv_person_truck_photo, "field 'iv_person_truck_photo'");
    // Debouncing listeners drop a tap that arrives before the previous click's re-enable has run
    // on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPersonPhoto(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'onClickComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickComplete(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_step1, "method 'onClickStep1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStep1();
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv_person_truck_photo = null;
  }
}

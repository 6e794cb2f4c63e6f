/*
 * Wires TruckInfoSelectPopup to its layout. bind stores the title text view and the grid in the
 * popup's fields, and makes a click on top1 call onTopViewClick. onTopViewClick is
 * package-private, which is why the binder has to live in the same package. unbind nulls only the
 * two stored fields.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class TruckInfoSelectPopup$$ViewBinder<T extends com.rensarel.m.driver.view.pop.TruckInfoSelectPopup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pop_title, "field 'tv_pop_title'");
    target.tv_pop_title = finder.castView(view, R.id.tv_pop_title, "field 'tv_pop_title'");
    view = finder.findRequiredView(source, R.id.gv_truck_type, "field 'gv_truck_type'");
    target.gv_truck_type = finder.castView(view, R.id.gv_truck_type, "field 'gv_truck_type'");
    view = finder.findRequiredView(source, R.id.top1, "method 'onTopViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onTopViewClick closes the popup.
        target.onTopViewClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_pop_title = null;
    target.gv_truck_type = null;
  }
}

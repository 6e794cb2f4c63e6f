/*
 * Binds the holder's tv_delete field to the R.id.tv_delete view found in the given source, failing
 * if that view is missing, and sets the field back to null on unbind.
 */
package com.rensarel.m.driver.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class RouteHolder$$ViewBinder<T extends com.rensarel.m.driver.view.RouteHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
  }

  @Override public void unbind(T target) {
    target.tv_delete = null;
  }
}

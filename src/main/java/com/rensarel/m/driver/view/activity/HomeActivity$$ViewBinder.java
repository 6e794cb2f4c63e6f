/*
 * Finds the three views HomeActivity binds by resource ID, casting them where the field type needs
 * it, and assigns them to its fields. unbind clears the same fields so the activity no longer
 * holds the views.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.widget.TabFragmentHost;

public class HomeActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the ID is absent, and its error
    // message names the quoted field.
    view = finder.findRequiredView(source, R.id.tabs_rg, "field 'rgs'");
    target.rgs = finder.castView(view, R.id.tabs_rg, "field 'rgs'");
    view = finder.findRequiredView(source, R.id.layout_all, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, R.id.tabhost, "field 'mTabHost'");
  }

  @Override public void unbind(T target) {
    target.rgs = null;
    target.rootView = null;
    target.mTabHost = null;
  }
}

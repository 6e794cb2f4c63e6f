/*
 * Binds MainMenusHolder's three menu LinearLayouts from a view source by id, and clears them again
 * on unbind.
 */
package com.rensarel.m.driver.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class MainMenusHolder$$ViewBinder<T extends MainMenusHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source and puts the quoted field name in
   * its message; castView then casts the view into the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_menu_route, "field 'll_menu_route'");
    target.ll_menu_route = finder.castView(view, R.id.ll_menu_route, "field 'll_menu_route'");
    view = finder.findRequiredView(source, R.id.ll_fuel_charging, "field 'll_fuel_charging'");
    target.ll_fuel_charging = finder.castView(view, R.id.ll_fuel_charging, "field 'll_fuel_charging'");
    view = finder.findRequiredView(source, R.id.ll_menu_trucks, "field 'll_menu_trucks'");
    target.ll_menu_trucks = finder.castView(view, R.id.ll_menu_trucks, "field 'll_menu_trucks'");
  }

  /**
   * Clears the three references so the target holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ll_menu_route = null;
    target.ll_fuel_charging = null;
    target.ll_menu_trucks = null;
  }
}

/*
 * Binds the title bar and the paging list from the source into the target's fields, casting each
 * to its declared type; unbind nulls both fields so the activity releases the views.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class SubscribeGoodsSupplyActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.SubscribeGoodsSupplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
    target.uil_content = finder.castView(view, R.id.uil_content, "field 'uil_content'");
  }

  @Override
  public void unbind(T target) {
    // unbind must clear exactly the fields that bind sets.
    target.titleView = null;
    target.uil_content = null;
  }
}

/*
 * Binds the splash screen's four views from the source into the target activity's fields. bind
 * looks each one up by id and casts it to the field's type, and unbind clears the same four fields
 * so the activity stops holding the views.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class SplashActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_all, "field 'layout_all'");
    // layout_all is declared as a plain View, so it is assigned as found with no castView step.
    target.layout_all = view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'iv_background'");
    target.iv_background = finder.castView(view, R.id.iv_background, "field 'iv_background'");
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'mLoadingTv'");
    target.mLoadingTv = finder.castView(view, R.id.tv_loading, "field 'mLoadingTv'");
    view = finder.findRequiredView(source, R.id.tv_vision_name, "field 'tv_vision_name'");
    target.tv_vision_name = finder.castView(view, R.id.tv_vision_name, "field 'tv_vision_name'");
  }

  /**
   * unbind must null the same fields that bind fills; a view added to bind needs a matching line
   * here.
   */
  @Override
  public void unbind(T target) {
    target.layout_all = null;
    target.iv_background = null;
    target.mLoadingTv = null;
    target.tv_vision_name = null;
  }
}

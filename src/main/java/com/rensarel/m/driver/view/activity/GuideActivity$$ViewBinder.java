/*
 * Binds GuideActivity's pager, indicator, start and skip views by id after the layout is set. Each
 * required view is looked up and cast to the field's type. unbind clears the same four fields. No
 * listeners are attached here; GuideActivity sets its own in bindEvents.
 */
package com.rensarel.m.driver.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.widget.CircleIndicator;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_activity_viewpager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.guide_activity_viewpager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'start'");
    target.start = finder.castView(view, R.id.tv_start, "field 'start'");
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'skipTv'");
    target.skipTv = finder.castView(view, R.id.tv_skip, "field 'skipTv'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.indicator = null;
    target.start = null;
    target.skipTv = null;
  }
}

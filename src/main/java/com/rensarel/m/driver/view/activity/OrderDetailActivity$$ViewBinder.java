/*
 * Binds OrderDetailActivity's tab strip, pager and error label to layout views by id, and sends
 * debounced clicks on the error label to the activity's tv_error retry method. unbind clears the
 * three fields, so the activity holds none of these views afterwards.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.widget.NoScrollViewPager;
import com.rensarel.m.driver.view.widget.SlidingTabLayout;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'stl_tab'");
    target.stl_tab = finder.castView(view, R.id.stl_tab, "field 'stl_tab'");
    view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
    target.vp_content = finder.castView(view, R.id.vp_content, "field 'vp_content'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error' and method 'tv_error'");
    target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_error();
      }
    });
  }

  @Override public void unbind(T target) {
    target.stl_tab = null;
    target.vp_content = null;
    target.tv_error = null;
  }
}

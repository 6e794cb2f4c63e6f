/*
 * Attaches the four TextViews of the message detail screen to the activity's fields by resource
 * id, and detaches them again. bind fails through the finder if any of these views is missing from
 * the source, and the quoted descriptions name the field in that failure.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class MessageDetailedActivity$$ViewBinder<T extends MessageDetailedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_tiem, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_tiem, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error'");
    target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
  }

  /**
   * Only drops the field references; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tv_error = null;
  }
}

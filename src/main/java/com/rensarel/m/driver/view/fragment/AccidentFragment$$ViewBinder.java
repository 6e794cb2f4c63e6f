/*
 * Binds the AccidentFragment's list view and its empty-message view from the inflated layout, and
 * clears both fields on unbind. bind must run before the fragment uses either field.
 */
package com.rensarel.m.driver.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class AccidentFragment$$ViewBinder<T extends com.rensarel.m.driver.view.fragment.AccidentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so both views must
    // exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lv_content'");
    target.lv_content = (ListView) finder.castView(view, R.id.lv_content, "field 'lv_content'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tv_no'");
    target.tv_no = (TextView) finder.castView(view, R.id.tv_no, "field 'tv_no'");
  }

  @Override public void unbind(T target) {
    target.lv_content = null;
    target.tv_no = null;
  }
}

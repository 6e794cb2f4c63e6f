/*
 * Binds ProposalActivity's feedback field by id and sends debounced clicks on the submit view to
 * submit(). The submit view is looked up only to attach the listener and is never stored, so
 * unbind has only the text field to clear.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class ProposalActivity$$ViewBinder<T extends ProposalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_proposal, "field 'et_proposal'");
    target.et_proposal = finder.castView(view, R.id.et_proposal, "field 'et_proposal'");
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_proposal = null;
  }
}

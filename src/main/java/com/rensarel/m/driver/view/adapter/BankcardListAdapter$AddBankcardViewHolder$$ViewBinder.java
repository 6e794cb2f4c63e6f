/*
 * Binds the add-card row holder's single RelativeLayout field by looking up its required view in
 * the source and casting it, and clears that field again on unbind so the holder drops the view.
 */
package com.rensarel.m.driver.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class BankcardListAdapter$AddBankcardViewHolder$$ViewBinder<T extends com.rensarel.m.driver.view.adapter.BankcardListAdapter.AddBankcardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296738, "field 'rl_add_bankcard'");
    target.rl_add_bankcard = finder.castView(view, 2131296738, "field 'rl_add_bankcard'");
  }

  @Override public void unbind(T target) {
    target.rl_add_bankcard = null;
  }
}

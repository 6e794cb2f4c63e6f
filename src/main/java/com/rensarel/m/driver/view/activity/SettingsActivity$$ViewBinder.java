/*
 * Links SettingsActivity's @Bind fields and @OnClick methods to the views in its inflated layout.
 * bind looks up each id in source with findRequiredView, which throws if the id is absent, so
 * every listed view must exist in the layout. The two field targets are cast and assigned. Each
 * click target gets a DebouncingOnClickListener, which forwards to the matching activity method
 * and drops taps that arrive before the previous click has been processed.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {
  /**
   * The target's fields are written directly, so the two bound fields must stay non-private.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and appears in the exception if the view is missing.
    view = finder.findRequiredView(source, R.id.toggle_pause_order, "field 'mPauseOrderTb'");
    target.mPauseOrderTb = finder.castView(view, R.id.toggle_pause_order, "field 'mPauseOrderTb'");
    view = finder.findRequiredView(source, R.id.rl_set_mobile_pwd, "field 'mSetMoblilePwdLayout'");
    target.mSetMoblilePwdLayout = finder.castView(view, R.id.rl_set_mobile_pwd, "field 'mSetMoblilePwdLayout'");
    // The row ll_set_mobile_pwd is clickable, while the separate container rl_set_mobile_pwd is
    // the field whose visibility the activity toggles.
    view = finder.findRequiredView(source, R.id.ll_set_mobile_pwd, "method 'onClickSetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        target.onClickSetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modify_mobile_pwd, "method 'onClickModifyPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        target.onClickModifyPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account_setting, "method 'onClickAccoutManage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        target.onClickAccoutManage();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about, "method 'abuot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        target.abuot();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_zhuxiao, "method 'zhuxiao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        // Only this handler receives the clicked view, matching the View parameter that zhuxiao
        // declares.
        target.zhuxiao(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_proposal, "method 'proposal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        target.proposal();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_clear_app_cache, "method 'onClickClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        target.onClickClearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        target.logout();
      }
    });
  }

  /**
   * Clears only the two fields; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mPauseOrderTb = null;
    target.mSetMoblilePwdLayout = null;
  }
}

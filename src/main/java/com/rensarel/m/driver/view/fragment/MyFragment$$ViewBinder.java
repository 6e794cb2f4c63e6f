/*
 * Wires MyFragment's layout views to its fields and click handlers through ButterKnife. bind looks
 * up each id with findRequiredView, which fails with the given description if the inflated layout
 * lacks that id. It then casts the view into the matching field where one exists and attaches a
 * DebouncingOnClickListener that forwards taps to the fragment method. It must run after the
 * layout is inflated and before any bound field is read. unbind later nulls the five view fields.
 */
package com.rensarel.m.driver.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class MyFragment$$ViewBinder<T extends com.rensarel.m.driver.view.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single variable is reused for every lookup, so each setOnClickListener must come straight
    // after its own findRequiredView, before the variable is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // The description names both the field and the method because this id feeds two bindings; it
    // appears only in the error if the view is missing.
    view = finder.findRequiredView(source, R.id.iv_authentication, "field 'iv_authentication' and method 'onClickAuth'");
    target.iv_authentication = finder.castView(view, R.id.iv_authentication, "field 'iv_authentication'");
    // ButterKnife's DebouncingOnClickListener ignores taps that arrive before the previous
    // debounced tap has been handled, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickAuth takes the clicked view, so it is passed through; usericon and
        // onClickDriverAuth take no argument and get none.
        target.onClickAuth(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon' and method 'usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.usericon();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_empty_user, "field 'll_empty_user'");
    target.ll_empty_user = finder.castView(view, R.id.ll_empty_user, "field 'll_empty_user'");
    view = finder.findRequiredView(source, R.id.ll_driver_auth, "field 'll_driver_auth' and method 'onClickDriverAuth'");
    target.ll_driver_auth = finder.castView(view, R.id.ll_driver_auth, "field 'll_driver_auth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDriverAuth();
      }
    });
    // From here on the ids bind only click handlers and no fields, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.iv_settings, "method 'onClickSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_menu_trucks, "method 'onClickMyTrukcs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyTrukcs();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_menu_bankcards, "method 'onClickMyBankcards'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyBankcards();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_custom_service, "method 'onClickcontactCustomservice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickcontactCustomservice();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_exceptions, "method 'onClickExceptions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExceptions();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_message, "method 'onClickMyMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_empty_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are released; the click listeners set in bind stay on the views
    // and still point at the target.
    target.tv_name = null;
    target.iv_authentication = null;
    target.iv_usericon = null;
    target.ll_empty_user = null;
    target.ll_driver_auth = null;
  }
}

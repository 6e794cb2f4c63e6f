/*
 * Connects the forget-password screen's layout to its activity. bind looks up each view by id and
 * stores six of them in the activity's fields. It also routes clicks, username text changes and
 * the visibility toggle's checked changes to the activity's handler methods. unbind later clears
 * those same six fields. bind must run after the layout is set, because every lookup is required.
 */
package com.rensarel.m.driver.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

/**
 * T is limited to ForgetPasswordActivity or a subclass, so the fields and handler methods used
 * below can be reached on target.
 */
public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    // The found view then serves as both the stored field and the click source.
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tv_count_down' and method 'onClickSendAgagin'");
    target.tv_count_down = finder.castView(view, R.id.tv_count_down, "field 'tv_count_down'");
    // DebouncingOnClickListener filters out clicks that follow one another too quickly, so rapid
    // taps do not stack repeated handler calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendAgagin();
      }
    });
    // Views with no handler are looked up and cast to the field's type in a single expression.
    target.ed_password = finder.castView(finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'"), R.id.ed_password, "field 'ed_password'");
    target.tv_password_tip = finder.castView(finder.findRequiredView(source, R.id.tv_password_tip, "field 'tv_password_tip'"), R.id.tv_password_tip, "field 'tv_password_tip'");
    view = finder.findRequiredView(source, R.id.iv_user_close, "field 'iv_user_close' and method 'onClickCloseUsername'");
    target.iv_user_close = finder.castView(view, R.id.iv_user_close, "field 'iv_user_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseUsername();
      }
    });
    view = finder.findRequiredView(source, R.id.ed_user, "field 'ed_user' and method 'onUsernameEditAfterTextChangedListener'");
    target.ed_user = finder.castView(view, R.id.ed_user, "field 'ed_user'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Only afterTextChanged is forwarded. The activity uses it to show or hide the clear icon
        // whenever the username text changes, including when the text is cleared in code.
        target.onUsernameEditAfterTextChangedListener(p0);
      }
    });
    target.ed_message_code = finder.castView(finder.findRequiredView(source, R.id.ed_message_code, "field 'ed_message_code'"), R.id.ed_message_code, "field 'ed_message_code'");
    // The visibility toggle, back button and complete button are never stored in fields and only
    // receive listeners, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tg_enable_see, "method 'onCheckPasswordButton'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckPasswordButton(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'onClickComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComplete();
      }
    });
  }

  /**
   * Nulls the six view fields so the activity stops holding them. The listeners set in bind stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_count_down = null;
    target.ed_password = null;
    target.tv_password_tip = null;
    target.iv_user_close = null;
    target.ed_user = null;
    target.ed_message_code = null;
  }
}

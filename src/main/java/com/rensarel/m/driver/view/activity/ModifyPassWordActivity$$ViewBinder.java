/*
 * Connects the password change screen's views to its activity. Each view is looked up by id as a
 * required view, and the two EditTexts and two clear icons are stored in fields. Text edits are
 * forwarded to the two change listeners, icon and confirm clicks to the clear and confirm
 * handlers, and the two toggle buttons to the show-password handlers. unbind reverses only the
 * field part.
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

public class ModifyPassWordActivity$$ViewBinder<T extends ModifyPassWordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners below can call back into it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_old_password, "field 'ed_old_password' and method 'onPassword1EditTextChangeListener'");
    target.ed_old_password = finder.castView(view, R.id.ed_old_password, "field 'ed_old_password'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onPassword1EditTextChangeListener(s);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_new_password, "field 'ed_new_password' and method 'onPassword2EditTextChangeListener'");
    target.ed_new_password = finder.castView(view, R.id.ed_new_password, "field 'ed_new_password'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onPassword2EditTextChangeListener(s);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password_close, "field 'iv_password_close' and method 'onClickClearPwd'");
    target.iv_password_close = finder.castView(view, R.id.iv_password_close, "field 'iv_password_close'");
    // Clicks go through the debouncing listener, which drops repeat clicks that arrive before the
    // previous one has finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_newpwd_close, "field 'iv_newpwd_close' and method 'onClickClearPwd2'");
    target.iv_newpwd_close = finder.castView(view, R.id.iv_newpwd_close, "field 'iv_newpwd_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearPwd2();
      }
    });
    // The toggles are looked up only to attach listeners and get no field; the button and its
    // checked state go straight to the activity method.
    view = finder.findRequiredView(source, R.id.tg_enable_see, "method 'onCheckPasswordButton'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckPasswordButton(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tg_enable_see1, "method 'onCheckPassword2Button'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckPassword2Button(p0, p1);
      }
    });
    // The confirm view is not stored either; its debounced click starts validation in
    // onClickConfirm.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClickConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  /**
   * Listeners set in bind stay attached to the views; only the four field references are cleared.
   */
  @Override public void unbind(T target) {
    target.ed_old_password = null;
    target.ed_new_password = null;
    target.iv_password_close = null;
    target.iv_newpwd_close = null;
  }
}

/*
 * Connects each widget of the login layout to its field on a LoginActivity and routes the widget's
 * clicks, check changes and text edits to the activity's handler methods. bind looks up each view
 * through the Finder by resource id, casts it to the field's declared type and attaches a listener
 * that calls back into the target. unbind later clears the same fields. bind must run after the
 * layout is inflated, because every lookup is required and fails when its id is missing. unbind
 * does not detach the listeners, which keep a reference to the target.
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
 * Typed on T so the same binder serves LoginActivity and any subclass, since every field and
 * method it touches is reached through the target reference.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Goes through the views one at a time, reusing the local view variable whenever a view needs
   * both a field and a listener. Views that only fill a field are found and cast in a single
   * expression.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error thrown when the id is absent, so it names
    // both the field and the method that depend on this view.
    view = finder.findRequiredView(source, R.id.tv_switch_identifycode, "field 'tv_switch_identifycode' and method 'onClickSwitchIdentifycodeTv'");
    target.tv_switch_identifycode = finder.castView(view, R.id.tv_switch_identifycode, "field 'tv_switch_identifycode'");
    // ButterKnife's debouncing listener drops a click that arrives before the re-enable it posts
    // after the previous click has run. A fast double tap on any of these views therefore reaches
    // the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitchIdentifycodeTv(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_switch_mobilephone, "field 'tv_switch_mobilephone' and method 'onClickSwitchMobilePhoneTv'");
    target.tv_switch_mobilephone = finder.castView(view, R.id.tv_switch_mobilephone, "field 'tv_switch_mobilephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitchMobilePhoneTv(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_id_card, "field 'tv_id_card' and method 'onClickIdCardTv'");
    target.tv_id_card = finder.castView(view, R.id.tv_id_card, "field 'tv_id_card'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view argument is dropped because onClickIdCardTv takes no parameters, unlike the two
        // other mode-switch handlers.
        target.onClickIdCardTv();
      }
    });
    target.rl_password = finder.castView(finder.<View>findRequiredView(source, R.id.rl_password, "field 'rl_password'"), R.id.rl_password, "field 'rl_password'");
    target.cl_loginbtn = finder.castView(finder.<View>findRequiredView(source, R.id.cl_loginbtn, "field 'cl_loginbtn'"), R.id.cl_loginbtn, "field 'cl_loginbtn'");
    target.tv_tip = finder.castView(finder.<View>findRequiredView(source, R.id.tv_tip, "field 'tv_tip'"), R.id.tv_tip, "field 'tv_tip'");
    target.tv_password_tip = finder.castView(finder.<View>findRequiredView(source, R.id.tv_password_tip, "field 'tv_password_tip'"), R.id.tv_password_tip, "field 'tv_password_tip'");
    view = finder.findRequiredView(source, R.id.tv_login_identitycode, "field 'tv_login_identitycode' and method 'onClickGetMessageCode'");
    target.tv_login_identitycode = finder.castView(view, R.id.tv_login_identitycode, "field 'tv_login_identitycode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetMessageCode();
      }
    });
    // The view is cast to CompoundButton so the toggle's checked state can be forwarded. The
    // handler receives the new state as its second argument.
    view = finder.findRequiredView(source, R.id.tg_enable_see, "field 'tg_enable_see' and method 'onCheckPasswordButton'");
    target.tg_enable_see = finder.castView(view, R.id.tg_enable_see, "field 'tg_enable_see'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckPasswordButton(p0, p1);
        }
      });
    // Only afterTextChanged is forwarded for the password field. The other two TextWatcher
    // callbacks are required by the interface and left empty.
    view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password' and method 'onPasswordEditTextChangeListener'");
    target.ed_password = finder.castView(view, R.id.ed_password, "field 'ed_password'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override
        public void afterTextChanged(Editable p0) {
          target.onPasswordEditTextChangeListener(p0);
        }

        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }
      });
    // The phone field forwards two callbacks from one watcher. Android calls onTextChanged before
    // afterTextChanged, so the space formatting runs before the close-icon visibility check.
    view = finder.findRequiredView(source, R.id.ed_user, "field 'ed_user', method 'onUsernameEditTextChangedListener', and method 'onUsernameEditAfterTextChangedListener'");
    target.ed_user = finder.castView(view, R.id.ed_user, "field 'ed_user'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override
        public void afterTextChanged(Editable p0) {
          target.onUsernameEditAfterTextChangedListener(p0);
        }

        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          // All four arguments are passed through because the formatter uses start and before to
          // place the cursor after it rewrites the text.
          target.onUsernameEditTextChangedListener(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_user_close, "field 'iv_user_close' and method 'onClickCloseUsername'");
    target.iv_user_close = finder.castView(view, R.id.iv_user_close, "field 'iv_user_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseUsername();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password_close, "field 'iv_password_close' and method 'onClickClosePassword'");
    target.iv_password_close = finder.castView(view, R.id.iv_password_close, "field 'iv_password_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClosePassword();
      }
    });
    // The field name differs from the resource id (cb_protocol). The description string therefore
    // names the field, so a lookup failure reports the Java name.
    target.mInfoCheckbox = finder.castView(finder.<View>findRequiredView(source, R.id.cb_protocol, "field 'mInfoCheckbox'"), R.id.cb_protocol, "field 'mInfoCheckbox'");
    target.mProtocolTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_protocol, "field 'mProtocolTv'"), R.id.tv_protocol, "field 'mProtocolTv'");
    target.ll_head_tag = finder.castView(finder.<View>findRequiredView(source, R.id.ll_head_tag, "field 'll_head_tag'"), R.id.ll_head_tag, "field 'll_head_tag'");
    view = finder.findRequiredView(source, R.id.ed_account, "field 'ed_account' and method 'onUserAccountEditAfterTextChangedListener'");
    target.ed_account = finder.castView(view, R.id.ed_account, "field 'ed_account'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override
        public void afterTextChanged(Editable p0) {
          target.onUserAccountEditAfterTextChangedListener(p0);
        }

        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }
      });
    target.iv_account_close = finder.castView(finder.<View>findRequiredView(source, R.id.iv_account_close, "field 'iv_account_close'"), R.id.iv_account_close, "field 'iv_account_close'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClickLogin'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    // This view and the forget-password view have handlers but no fields, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.iv_finish_login, "method 'onClickCloseActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgetpassword, "method 'onClickForgetPasswrod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgetPasswrod();
      }
    });
  }

  /**
   * Nulls every view field that bind assigned so the activity stops holding views after unbinding.
   * Listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tv_switch_identifycode = null;
    target.tv_switch_mobilephone = null;
    target.tv_id_card = null;
    target.rl_password = null;
    target.cl_loginbtn = null;
    target.tv_tip = null;
    target.tv_password_tip = null;
    target.tv_login_identitycode = null;
    target.tg_enable_see = null;
    target.ed_password = null;
    target.ed_user = null;
    target.iv_user_close = null;
    target.iv_password_close = null;
    target.mInfoCheckbox = null;
    target.mProtocolTv = null;
    target.ll_head_tag = null;
    target.ed_account = null;
    target.iv_account_close = null;
    target.btn_login = null;
  }
}

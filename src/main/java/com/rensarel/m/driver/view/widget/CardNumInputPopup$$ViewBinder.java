/*
 * Connects the keypad popup to its inflated layout: for each view id it looks up the view, stores
 * it in the matching field of the target and, for every id but the help text, installs a listener
 * that forwards clicks to the target's handler. unbind reverses only the field part, setting every
 * stored reference to null; the listeners stay on the views. Binding has to run after the layout
 * is inflated and before any handler or bound field is used.
 */
package com.rensarel.m.driver.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class CardNumInputPopup$$ViewBinder<T extends CardNumInputPopup> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the quoted field or method when the id is absent
   * from source, and castView does the same when the view is not of the field's type, so a layout
   * missing any keypad id fails here at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cal_num1, "field 'mNum1T' and method 'OnNum1Click'");
    target.mNum1T = finder.castView(view, R.id.cal_num1, "field 'mNum1T'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, before the main
    // thread re-enables it, so a burst of taps on one key is not all delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum1Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_num2, "field 'mNum2T' and method 'OnNum2Click'");
    target.mNum2T = finder.castView(view, R.id.cal_num2, "field 'mNum2T'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum2Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_num3, "field 'mNum3T' and method 'OnNum3Click'");
    target.mNum3T = finder.castView(view, R.id.cal_num3, "field 'mNum3T'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum3Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_num4, "field 'mNum4T' and method 'OnNum4Click'");
    target.mNum4T = finder.castView(view, R.id.cal_num4, "field 'mNum4T'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum4Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_num5, "field 'mNum5T' and method 'OnNum5Click'");
    target.mNum5T = finder.castView(view, R.id.cal_num5, "field 'mNum5T'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum5Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_num6, "field 'mNum6T' and method 'OnNum6Click'");
    target.mNum6T = finder.castView(view, R.id.cal_num6, "field 'mNum6T'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum6Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_num7, "field 'mNum7T' and method 'OnNum7Click'");
    target.mNum7T = finder.castView(view, R.id.cal_num7, "field 'mNum7T'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum7Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_num8, "field 'mNum8T' and method 'OnNum8Click'");
    target.mNum8T = finder.castView(view, R.id.cal_num8, "field 'mNum8T'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum8Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_num9, "field 'mNum9T' and method 'OnNum9Click'");
    target.mNum9T = finder.castView(view, R.id.cal_num9, "field 'mNum9T'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum9Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_num0, "field 'mNum0T' and method 'OnNum0Click'");
    target.mNum0T = finder.castView(view, R.id.cal_num0, "field 'mNum0T'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnNum0Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_dot, "field 'mNotTv' and method 'OnDotClick'");
    target.mNotTv = finder.castView(view, R.id.cal_dot, "field 'mNotTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnDotClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal_down, "field 'mDownTv' and method 'OnDropdownClick'");
    target.mDownTv = finder.castView(view, R.id.cal_down, "field 'mDownTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnDropdownClick(v);
      }
    });
    // The cancel view carries two listeners: a click deletes one character, and a long press
    // starts repeated deletion; because onContinueCancelClick returns false, the release after a
    // long press is still reported as a click.
    view = finder.findRequiredView(source, R.id.cancel_view, "field 'mCancelView', method 'OnCancelClick', and method 'onContinueCancelClick'");
    // Stored without castView because the field is a plain View.
    target.mCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnCancelClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return target.onContinueCancelClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_view, "field 'mConfrimView' and method 'OnConfirmClick'");
    target.mConfrimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnConfirmClick(v);
      }
    });
    // Only the field is bound here; the popup sets the help text's click listener itself in
    // initViews.
    view = finder.findRequiredView(source, R.id.tv_showSoftInput, "field 'mHelpTv'");
    target.mHelpTv = finder.castView(view, R.id.tv_showSoftInput, "field 'mHelpTv'");
  }

  /**
   * Clearing the fields lets the target drop its references to the views; any later use of these
   * fields by the target would meet null.
   */
  @Override public void unbind(T target) {
    target.mNum1T = null;
    target.mNum2T = null;
    target.mNum3T = null;
    target.mNum4T = null;
    target.mNum5T = null;
    target.mNum6T = null;
    target.mNum7T = null;
    target.mNum8T = null;
    target.mNum9T = null;
    target.mNum0T = null;
    target.mNotTv = null;
    target.mDownTv = null;
    target.mCancelView = null;
    target.mConfrimView = null;
    target.mHelpTv = null;
  }
}

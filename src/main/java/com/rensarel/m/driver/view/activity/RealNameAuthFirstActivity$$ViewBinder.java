/*
 * Wires the activity's layout views to its fields and click handlers in bind, then clears those
 * fields in unbind. Each required view is looked up by id and cast to the field's type, and the
 * description string passed with it names the field or method so a missing view or wrong type can
 * be reported. For the three photo views and the commit button, the same view also gets a
 * debouncing listener that forwards the click to the matching activity method. bind must run after
 * the layout is set, and unbind leaves the listeners on the views.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.custom.TitleView;

public class RealNameAuthFirstActivity$$ViewBinder<T extends RealNameAuthFirstActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call attaches to the view
    // found just above it; moving a listener block would attach it to the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleView) finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.et_persion_name, "field 'mRealNameEt'");
    target.mRealNameEt = (EditText) finder.castView(view, R.id.et_persion_name, "field 'mRealNameEt'");
    view = finder.findRequiredView(source, R.id.et_idcard_num, "field 'et_idcard_num'");
    target.et_idcard_num = (EditText) finder.castView(view, R.id.et_idcard_num, "field 'et_idcard_num'");
    view = finder.findRequiredView(source, R.id.iv_idcard_front, "field 'iv_idcard_front' and method 'onClickAddPicture'");
    target.iv_idcard_front = (ImageView) finder.castView(view, R.id.iv_idcard_front, "field 'iv_idcard_front'");
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // fast double tap opens the album picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddPicture(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_idcard_back, "field 'iv_idcard_back' and method 'onClickAddIDCardBack'");
    target.iv_idcard_back = (ImageView) finder.castView(view, R.id.iv_idcard_back, "field 'iv_idcard_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddIDCardBack(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_drivingLicensePhoto, "field 'iv_drivingLicensePhoto' and method 'onClickDrivingLicensePhoto'");
    target.iv_drivingLicensePhoto = (ImageView) finder.castView(view, R.id.iv_drivingLicensePhoto, "field 'iv_drivingLicensePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDrivingLicensePhoto(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'mCommitBtn' and method 'onNextBtnClick'");
    target.mCommitBtn = (Button) finder.castView(view, R.id.btn_commit, "field 'mCommitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the three photo handlers, onNextBtnClick takes no argument, so the clicked view
        // is not forwarded.
        target.onNextBtnClick();
      }
    });
  }

  /**
   * Nulls each of the seven fields that bind assigned; the click listeners set in bind are not
   * removed here.
   */
  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.mRealNameEt = null;
    target.et_idcard_num = null;
    target.iv_idcard_front = null;
    target.iv_idcard_back = null;
    target.iv_drivingLicensePhoto = null;
    target.mCommitBtn = null;
  }
}

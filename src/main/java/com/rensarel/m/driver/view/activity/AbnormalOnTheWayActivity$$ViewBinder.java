/*
 * Connects the views of AbnormalOnTheWayActivity to its fields and click handlers. bind looks up
 * thirteen views by resource id and stores each in the matching field of the target. It also
 * attaches debounced click listeners that forward to extremely, onCommit or
 * onClickNoPictureLayout. unbind clears the same thirteen fields, so the two methods must list the
 * same fields.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class AbnormalOnTheWayActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.AbnormalOnTheWayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so every id used here must exist in the view hierarchy reached
   * through source, or binding stops with an error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error raised when the view is missing. It names
    // both the field and the method so the message shows what needed the view.
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    // The target's fields are assigned directly from this class, so they must stay visible to this
    // package rather than private.
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_extremely1, "field 'tv_extremely1' and method 'extremely'");
    target.tv_extremely1 = finder.castView(view, R.id.tv_extremely1, "field 'tv_extremely1'");
    // The clicked view is passed on, so extremely can tell from its id which of the eight items
    // was tapped. The same forwarding is repeated for items 2 to 8 below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.extremely(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_extremely2, "field 'tv_extremely2' and method 'extremely'");
    target.tv_extremely2 = finder.castView(view, R.id.tv_extremely2, "field 'tv_extremely2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.extremely(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_extremely3, "field 'tv_extremely3' and method 'extremely'");
    target.tv_extremely3 = finder.castView(view, R.id.tv_extremely3, "field 'tv_extremely3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.extremely(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_extremely4, "field 'tv_extremely4' and method 'extremely'");
    target.tv_extremely4 = finder.castView(view, R.id.tv_extremely4, "field 'tv_extremely4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.extremely(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_extremely5, "field 'tv_extremely5' and method 'extremely'");
    target.tv_extremely5 = finder.castView(view, R.id.tv_extremely5, "field 'tv_extremely5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.extremely(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_extremely6, "field 'tv_extremely6' and method 'extremely'");
    target.tv_extremely6 = finder.castView(view, R.id.tv_extremely6, "field 'tv_extremely6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.extremely(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_extremely7, "field 'tv_extremely7' and method 'extremely'");
    target.tv_extremely7 = finder.castView(view, R.id.tv_extremely7, "field 'tv_extremely7'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.extremely(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_extremely8, "field 'tv_extremely8' and method 'extremely'");
    target.tv_extremely8 = finder.castView(view, R.id.tv_extremely8, "field 'tv_extremely8'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.extremely(p0);
        }
      });
    // The commit handler takes no argument, so the clicked view is dropped here.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'mCommitBtn' and method 'onCommit'");
    target.mCommitBtn = finder.castView(view, R.id.btn_commit, "field 'mCommitBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommit();
        }
      });
    // The empty-photo area opens the image picker through onClickNoPictureLayout, which receives
    // the clicked view.
    view = finder.findRequiredView(source, R.id.ll_no_picture, "field 'mNoPictureLayout' and method 'onClickNoPictureLayout'");
    target.mNoPictureLayout = finder.castView(view, R.id.ll_no_picture, "field 'mNoPictureLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickNoPictureLayout(p0);
        }
      });
    // The photo grid and the remark field are only stored. Neither gets a listener.
    view = finder.findRequiredView(source, R.id.gv_photolist, "field 'mPhotoGridView'");
    target.mPhotoGridView = finder.castView(view, R.id.gv_photolist, "field 'mPhotoGridView'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mRemarkEt'");
    target.mRemarkEt = finder.castView(view, R.id.et_content, "field 'mRemarkEt'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tv_location = null;
    target.tv_extremely1 = null;
    target.tv_extremely2 = null;
    target.tv_extremely3 = null;
    target.tv_extremely4 = null;
    target.tv_extremely5 = null;
    target.tv_extremely6 = null;
    target.tv_extremely7 = null;
    target.tv_extremely8 = null;
    target.mCommitBtn = null;
    target.mNoPictureLayout = null;
    target.mPhotoGridView = null;
    target.mRemarkEt = null;
  }
}

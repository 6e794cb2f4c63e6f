/*
 * Attaches the photo preview and placeholder views of an UploadRCZActivity to its fields, and
 * connects two taps to its methods. The add-photo area (fl_man_with_car) and the save button are
 * looked up only to receive debounced click listeners, so no field holds them. For this reason
 * unbind clears just the two stored fields.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class UploadRCZActivity$$ViewBinder<T extends UploadRCZActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_group_photo_certification, "field 'mGroupPhotoIv'");
    target.mGroupPhotoIv = finder.castView(view, R.id.iv_group_photo_certification, "field 'mGroupPhotoIv'");
    view = finder.findRequiredView(source, R.id.rl_group_photo_certification_bg, "field 'mGroupPhotoRl'");
    target.mGroupPhotoRl = finder.castView(view, R.id.rl_group_photo_certification_bg, "field 'mGroupPhotoRl'");
    // Only a listener is attached here; the view is not kept on the target.
    view = finder.findRequiredView(source, R.id.fl_man_with_car, "method 'onClickAddGroupPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddGroupPicture(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mGroupPhotoIv = null;
    target.mGroupPhotoRl = null;
  }
}

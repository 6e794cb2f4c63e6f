/*
 * Connects the sign screen's layout to its activity. bind looks up each view by resource ID
 * through the Finder and casts it into the matching field of the target. For the four tappable
 * views it installs debounced listeners that pass the tapped view on to the activity's handler
 * methods. unbind clears the field references again. The layout must already be inflated when bind
 * runs, because every lookup here is required and a missing ID raises an error instead of leaving
 * a null field.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

/**
 * T extends the activity, so the same binder serves it and any subclass, writing straight into its
 * package-visible fields.
 */
public class SigninfoActivity$$ViewBinder<T extends SigninfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is used at once, either cast into a
    // field or given a listener.
    View view;
    // The quoted text names the field in the error ButterKnife raises when the ID is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.tv_signtime, "field 'mSignTimeTv'");
    target.mSignTimeTv = finder.castView(view, R.id.tv_signtime, "field 'mSignTimeTv'");
    view = finder.findRequiredView(source, R.id.ll_no_picture, "field 'mNoPictureLayout'");
    target.mNoPictureLayout = finder.castView(view, R.id.ll_no_picture, "field 'mNoPictureLayout'");
    view = finder.findRequiredView(source, R.id.ll_no_picture1, "field 'mNoPictureLayout1'");
    target.mNoPictureLayout1 = finder.castView(view, R.id.ll_no_picture1, "field 'mNoPictureLayout1'");
    view = finder.findRequiredView(source, R.id.ll_no_picture2, "field 'mNoPictureLayout2'");
    target.mNoPictureLayout2 = finder.castView(view, R.id.ll_no_picture2, "field 'mNoPictureLayout2'");
    view = finder.findRequiredView(source, R.id.gv_unloading_photolist, "field 'gv_unloading_photolist'");
    target.gv_unloading_photolist = finder.castView(view, R.id.gv_unloading_photolist, "field 'gv_unloading_photolist'");
    view = finder.findRequiredView(source, R.id.gv_int_storage_photolist, "field 'gv_int_storage_photolist'");
    target.gv_int_storage_photolist = finder.castView(view, R.id.gv_int_storage_photolist, "field 'gv_int_storage_photolist'");
    view = finder.findRequiredView(source, R.id.gv_photolist, "field 'mPhotoGridView'");
    target.mPhotoGridView = finder.castView(view, R.id.gv_photolist, "field 'mPhotoGridView'");
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'mPhoneNumEt'");
    target.mPhoneNumEt = finder.castView(view, R.id.et_phone_num, "field 'mPhoneNumEt'");
    view = finder.findRequiredView(source, R.id.et_sign_weight, "field 'mSignWeightEt'");
    target.mSignWeightEt = finder.castView(view, R.id.et_sign_weight, "field 'mSignWeightEt'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'mRemarkEt'");
    target.mRemarkEt = finder.castView(view, R.id.et_remarks, "field 'mRemarkEt'");
    view = finder.findRequiredView(source, R.id.et_goods_charge, "field 'mGoodsChargeET'");
    target.mGoodsChargeET = finder.castView(view, R.id.et_goods_charge, "field 'mGoodsChargeET'");
    view = finder.findRequiredView(source, R.id.et_location_address, "field 'et_location_address'");
    target.et_location_address = finder.castView(view, R.id.et_location_address, "field 'et_location_address'");
    // Click targets are only looked up, not stored, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_upload_photo_1, "method 'onClickUploadUnloadingPhoto'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // dispatched, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUploadUnloadingPhoto(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_upload_photo_2, "method 'onClickUploadStorePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUploadStorePhoto(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_uploadimage, "method 'onClickImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage(p0);
      }
    });
    // The sign button goes through the same debounce, which matters because its handler starts an
    // upload.
    view = finder.findRequiredView(source, R.id.btn_sign, "method 'onCLickSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickSign(p0);
      }
    });
  }

  /**
   * Only the twelve view fields are nulled; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.mSignTimeTv = null;
    target.mNoPictureLayout = null;
    target.mNoPictureLayout1 = null;
    target.mNoPictureLayout2 = null;
    target.gv_unloading_photolist = null;
    target.gv_int_storage_photolist = null;
    target.mPhotoGridView = null;
    target.mPhoneNumEt = null;
    target.mSignWeightEt = null;
    target.mRemarkEt = null;
    target.mGoodsChargeET = null;
    target.et_location_address = null;
  }
}

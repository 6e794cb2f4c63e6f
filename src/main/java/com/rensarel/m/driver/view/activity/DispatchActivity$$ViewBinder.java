/*
 * Binds the views of DispatchActivity's layout to its fields and routes taps to its handler
 * methods. bind looks up each id in source, casts it into the matching field, and puts click
 * listeners on five of the views. unbind clears those fields again. Any field the activity reads
 * is only set between bind and unbind.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class DispatchActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.DispatchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description if an id is not in the layout, so every id
   * looked up here must exist in the inflated view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onClickTimeTv'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls the activity
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeTv();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_truck, "field 'rl_select_truck' and method 'onClickSelectTruckLayout'");
    target.rl_select_truck = finder.castView(view, R.id.rl_select_truck, "field 'rl_select_truck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickSelectTruckLayout is the only handler that is passed the tapped view.
        target.onClickSelectTruckLayout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_loading_photo, "field 'gv_loading_photo'");
    target.gv_loading_photo = finder.castView(view, R.id.gv_loading_photo, "field 'gv_loading_photo'");
    view = finder.findRequiredView(source, R.id.gv_pickup_photo, "field 'gv_pickup_photo'");
    target.gv_pickup_photo = finder.castView(view, R.id.gv_pickup_photo, "field 'gv_pickup_photo'");
    view = finder.findRequiredView(source, R.id.et_location_address, "field 'et_location_address'");
    target.et_location_address = finder.castView(view, R.id.et_location_address, "field 'et_location_address'");
    view = finder.findRequiredView(source, R.id.tv_select_trurk, "field 'tv_select_trurk'");
    target.tv_select_trurk = finder.castView(view, R.id.tv_select_trurk, "field 'tv_select_trurk'");
    view = finder.findRequiredView(source, R.id.ll_no_picture1, "field 'mNoPictureLayout1' and method 'onClickLocaleLoadPhoto'");
    target.mNoPictureLayout1 = finder.castView(view, R.id.ll_no_picture1, "field 'mNoPictureLayout1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocaleLoadPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_no_picture2, "field 'mNoPictureLayout2' and method 'onClickPickGoodsPhoto'");
    target.mNoPictureLayout2 = finder.castView(view, R.id.ll_no_picture2, "field 'mNoPictureLayout2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickGoodsPhoto();
      }
    });
    // btn_dispatch gets a click handler but no field, so the activity never holds a reference to
    // it.
    view = finder.findRequiredView(source, R.id.btn_dispatch, "method 'onClickDispatch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDispatch();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still hold target.
   */
  @Override
  public void unbind(T target) {
    target.tv_time = null;
    target.rl_select_truck = null;
    target.gv_loading_photo = null;
    target.gv_pickup_photo = null;
    target.et_location_address = null;
    target.tv_select_trurk = null;
    target.mNoPictureLayout1 = null;
    target.mNoPictureLayout2 = null;
  }
}

/*
 * Wires the dispatch screen's layout into its activity. bind looks up ten views by resource id and
 * stores each in the matching field of the target. It also attaches click listeners that forward
 * to five of the target's handler methods. unbind clears the same ten fields. Every lookup is
 * required, so bind only works once the layout holding these ids has been inflated.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class WaybillDispatchActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.WaybillDispatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that gets both a field and a click listener, so the listener is
    // attached to the same instance just stored in the field.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // a layout lacking any of these ids cannot be bound at all.
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onClickTimeTv'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    // DebouncingOnClickListener drops further clicks until the next frame, so a quick double tap
    // opens the time picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeTv();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_select_truck, "field 'rl_select_truck' and method 'onClickSelectTruckLayout'");
    target.rl_select_truck = (RelativeLayout) finder.castView(view, R.id.rl_select_truck, "field 'rl_select_truck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the other four handlers take no arguments.
        target.onClickSelectTruckLayout(p0);
      }
    });
    // Views with no click handler are found and cast in one expression, without going through the
    // shared view variable.
    target.gv_loading_photo = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_loading_photo, "field 'gv_loading_photo'"), R.id.gv_loading_photo, "field 'gv_loading_photo'");
    target.gv_pickup_photo = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_pickup_photo, "field 'gv_pickup_photo'"), R.id.gv_pickup_photo, "field 'gv_pickup_photo'");
    target.et_location_address = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_location_address, "field 'et_location_address'"), R.id.et_location_address, "field 'et_location_address'");
    target.tv_select_trurk = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_select_trurk, "field 'tv_select_trurk'"), R.id.tv_select_trurk, "field 'tv_select_trurk'");
    view = (View) finder.findRequiredView(source, R.id.ll_no_picture1, "field 'mNoPictureLayout1' and method 'onClickLocaleLoadPhoto'");
    target.mNoPictureLayout1 = (LinearLayout) finder.castView(view, R.id.ll_no_picture1, "field 'mNoPictureLayout1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocaleLoadPhoto();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_no_picture2, "field 'mNoPictureLayout2' and method 'onClickPickGoodsPhoto'");
    target.mNoPictureLayout2 = (LinearLayout) finder.castView(view, R.id.ll_no_picture2, "field 'mNoPictureLayout2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickGoodsPhoto();
      }
    });
    target.ll_select_truck = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_select_truck, "field 'll_select_truck'"), R.id.ll_select_truck, "field 'll_select_truck'");
    // Debouncing here keeps a fast double tap from opening two confirmation dialogs for the same
    // dispatch.
    view = (View) finder.findRequiredView(source, R.id.btn_dispatch, "field 'btn_dispatch' and method 'onClickDispatch'");
    target.btn_dispatch = (Button) finder.castView(view, R.id.btn_dispatch, "field 'btn_dispatch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDispatch();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind; the click listeners stay attached to the views
    // themselves.
    target.tv_time = null;
    target.rl_select_truck = null;
    target.gv_loading_photo = null;
    target.gv_pickup_photo = null;
    target.et_location_address = null;
    target.tv_select_trurk = null;
    target.mNoPictureLayout1 = null;
    target.mNoPictureLayout2 = null;
    target.ll_select_truck = null;
    target.btn_dispatch = null;
  }
}

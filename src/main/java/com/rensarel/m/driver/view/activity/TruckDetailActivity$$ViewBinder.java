/*
 * Attaches a TruckDetailActivity's views to its fields and click handlers, and detaches the fields
 * again. bind looks up each id in source through the Finder, casts the view to the field's type
 * and stores it on target. The driving licence, transport certification and person-with-truck
 * images also get a click listener that forwards to onClickImage1, onClickImage2 or onClickImage3.
 * unbind sets the same fifteen fields back to null. Because every lookup is required, the layout
 * must contain all these ids before bind runs.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class TruckDetailActivity$$ViewBinder<T extends TruckDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each id is found and cast before the next begins.
    View view;
    // The text argument only describes the binding; ButterKnife puts it in the exception it throws
    // when a required id is missing.
    view = finder.findRequiredView(source, R.id.tv_check_flag, "field 'tv_check_flag'");
    target.tv_check_flag = finder.castView(view, R.id.tv_check_flag, "field 'tv_check_flag'");
    view = finder.findRequiredView(source, R.id.tv_plate_num, "field 'tv_plate_num'");
    target.tv_plate_num = finder.castView(view, R.id.tv_plate_num, "field 'tv_plate_num'");
    view = finder.findRequiredView(source, R.id.tv_truck_info, "field 'tv_truck_info'");
    target.tv_truck_info = finder.castView(view, R.id.tv_truck_info, "field 'tv_truck_info'");
    view = finder.findRequiredView(source, R.id.tv_loaded_weight, "field 'tv_loaded_weight'");
    target.tv_loaded_weight = finder.castView(view, R.id.tv_loaded_weight, "field 'tv_loaded_weight'");
    view = finder.findRequiredView(source, R.id.tv_car_load_full_weight, "field 'tv_car_load_full_weight'");
    target.tv_car_load_full_weight = finder.castView(view, R.id.tv_car_load_full_weight, "field 'tv_car_load_full_weight'");
    // The description names both the field and the method, because this one view is stored and
    // also given a click handler.
    view = finder.findRequiredView(source, R.id.iv_drivingLicensePhoto, "field 'iv_drivingLicensePhoto' and method 'onClickImage1'");
    target.iv_drivingLicensePhoto = finder.castView(view, R.id.iv_drivingLicensePhoto, "field 'iv_drivingLicensePhoto'");
    // ButterKnife's debouncing listener drops further taps on any bound view until the current
    // click has been dispatched, so a quick double tap opens the viewer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage1(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_transport_certification_photo, "field 'iv_transport_certification_photo' and method 'onClickImage2'");
    target.iv_transport_certification_photo = finder.castView(view, R.id.iv_transport_certification_photo, "field 'iv_transport_certification_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage2(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_person_truck_photo, "field 'iv_person_truck_photo' and method 'onClickImage3'");
    target.iv_person_truck_photo = finder.castView(view, R.id.iv_person_truck_photo, "field 'iv_person_truck_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage3(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person_truck_title, "field 'tv_person_truck_title'");
    target.tv_person_truck_title = finder.castView(view, R.id.tv_person_truck_title, "field 'tv_person_truck_title'");
    view = finder.findRequiredView(source, R.id.tv_transport_certification_title, "field 'tv_transport_certification_title'");
    target.tv_transport_certification_title = finder.castView(view, R.id.tv_transport_certification_title, "field 'tv_transport_certification_title'");
    view = finder.findRequiredView(source, R.id.tv_driver_licence_title, "field 'tv_driver_licence_title'");
    target.tv_driver_licence_title = finder.castView(view, R.id.tv_driver_licence_title, "field 'tv_driver_licence_title'");
    // The owner and dependent declaration images are stored without a listener, so tapping them
    // does nothing.
    view = finder.findRequiredView(source, R.id.iv_owner_declare_photo, "field 'iv_owner_declare_photo'");
    target.iv_owner_declare_photo = finder.castView(view, R.id.iv_owner_declare_photo, "field 'iv_owner_declare_photo'");
    view = finder.findRequiredView(source, R.id.tv_owner_declare_title, "field 'tv_owner_declare_title'");
    target.tv_owner_declare_title = finder.castView(view, R.id.tv_owner_declare_title, "field 'tv_owner_declare_title'");
    view = finder.findRequiredView(source, R.id.iv_dependent_declare_photo, "field 'iv_dependent_declare_photo'");
    target.iv_dependent_declare_photo = finder.castView(view, R.id.iv_dependent_declare_photo, "field 'iv_dependent_declare_photo'");
    view = finder.findRequiredView(source, R.id.tv_dependent_declare_title, "field 'tv_dependent_declare_title'");
    target.tv_dependent_declare_title = finder.castView(view, R.id.tv_dependent_declare_title, "field 'tv_dependent_declare_title'");
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_check_flag = null;
    target.tv_plate_num = null;
    target.tv_truck_info = null;
    target.tv_loaded_weight = null;
    target.tv_car_load_full_weight = null;
    target.iv_drivingLicensePhoto = null;
    target.iv_transport_certification_photo = null;
    target.iv_person_truck_photo = null;
    target.tv_person_truck_title = null;
    target.tv_transport_certification_title = null;
    target.tv_driver_licence_title = null;
    target.iv_owner_declare_photo = null;
    target.tv_owner_declare_title = null;
    target.iv_dependent_declare_photo = null;
    target.tv_dependent_declare_title = null;
  }
}

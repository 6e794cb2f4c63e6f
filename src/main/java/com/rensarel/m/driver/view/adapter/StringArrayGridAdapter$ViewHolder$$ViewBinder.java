/*
 * Binds StringArrayGridAdapter.ViewHolder for ButterKnife: bind finds the required area_tv view in
 * source and casts it into areaNameTv, failing when it is absent, and unbind clears that field.
 */
package com.rensarel.m.driver.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class StringArrayGridAdapter$ViewHolder$$ViewBinder<T extends StringArrayGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.area_tv, "field 'areaNameTv'");
        target.areaNameTv = (TextView) finder.castView(view, R.id.area_tv, "field 'areaNameTv'");
    }

    @Override
    public void unbind(T target) {
        target.areaNameTv = null;
    }
}

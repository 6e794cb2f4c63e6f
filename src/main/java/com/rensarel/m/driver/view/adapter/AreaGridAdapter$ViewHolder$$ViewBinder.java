/*
 * Binds a holder's areaNameTv to the view with id area_tv, which must exist because
 * findRequiredView fails otherwise. unbind clears the reference so the view can be released.
 */
package com.rensarel.m.driver.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class AreaGridAdapter$ViewHolder$$ViewBinder<T extends AreaGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
		
		@Override
		public void bind(ButterKnife.Finder finder, T target, Object source) {
			target.areaNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.area_tv, "field 'areaNameTv'"), R.id.area_tv, "field 'areaNameTv'");
		}

		@Override
		public void unbind(T target) {
			target.areaNameTv = null;
		}

}

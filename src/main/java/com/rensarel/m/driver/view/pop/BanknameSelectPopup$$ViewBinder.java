/*
 * Binds BanknameSelectPopup to its layout. The list view goes into recyclerView, and taps on
 * view_top call onClickTopView, which closes the popup. unbind clears only recyclerView.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class BanknameSelectPopup$$ViewBinder<T extends BanknameSelectPopup> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        // view_top is looked up only for its listener. It has no field, and the listener stays
        // attached after unbind.
        view = finder.findRequiredView(source, R.id.view_top, "method 'onClickTopView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickTopView();
            }
        });
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
    }
}

/*
 * Connects a WaybillFragment to its inflated layout. bind looks up three required views and stores
 * them in the fragment's fields, then attaches click handlers to two more views that forward to
 * the fragment's search and screen methods. unbind clears the three stored references.
 */
package com.rensarel.m.driver.view.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

public class WaybillFragment$$ViewBinder<T extends com.rensarel.m.driver.view.fragment.WaybillFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: ButterKnife throws if the id is missing from the layout, and
        // the description string names the field in that error.
        view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
        target.uil_content = (UILoadListView) finder.castView(view, R.id.uil_content, "field 'uil_content'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
        target.ll_empty = (LinearLayout) finder.castView(view, R.id.ll_empty, "field 'll_empty'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
        target.tab_layout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
        view = finder.findRequiredView(source, R.id.iv_searcn, "method 'onClickSearchIcon'");
        // The debouncing listener drops rapid repeat clicks before forwarding the click to the
        // fragment handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearchIcon(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_screen, "method 'onClickScreenIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScreenIcon(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the stored fields are cleared; the click listeners set in bind stay on their views.
        target.uil_content = null;
        target.ll_empty = null;
        target.tab_layout = null;
    }
}

/*
 * Binds the popup's two views. bind finds the required ll_content and gv_content views in source
 * and casts them into the target's fields, failing if either id is missing. unbind sets both
 * fields back to null.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class WrittenWordsWaterfallFlowPopupWindow$$ViewBinder<T extends WrittenWordsWaterfallFlowPopupWindow>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
        view = finder.findRequiredView(source, R.id.gv_content, "field 'gv_content'");
        target.gv_content = finder.castView(view, R.id.gv_content, "field 'gv_content'");
    }

    @Override
    public void unbind(
            T target) {
        // Only the field references are cleared; the grid keeps the adapter the popup attached to
        // it.
        target.ll_content = null;
        target.gv_content = null;
    }
}

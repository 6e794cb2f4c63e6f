/*
 * View binding for MessageActivity: bind finds and casts the message list and the empty
 * placeholder into their fields and makes the placeholder call onClickEmptyLayout when tapped.
 * unbind clears both fields.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

public class MessageActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
        target.uil_content = finder.castView(view, R.id.uil_content, "field 'uil_content'");
        // findRequiredView fails with this description if ll_empty is missing from the layout, and
        // the debounced listener collapses rapid repeated taps into one call.
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty' and method 'onClickEmptyLayout'");
        target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEmptyLayout();
            }
        });
    }

    /**
     * Only the fields are cleared; the placeholder keeps its click listener.
     */
    @Override
    public void unbind(T target) {
        target.uil_content = null;
        target.ll_empty = null;
    }
}

/*
 * Connects a TruckPlateSelectPopup to its inflated layout. bind looks up four required views by id
 * and casts them into the popup's fields. It also attaches debounced click listeners to the
 * confirm and cancel buttons, which call the popup's onClickConfirm and onClickCancel. unbind
 * later clears only the four view fields.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.lemon.view.RefreshRecyclerView;

import com.rensarel.m.driver.R;

public class TruckPlateSelectPopup$$ViewBinder<T extends TruckPlateSelectPopup>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is absent
        // from source, so a layout missing any of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
        target.recycler_view = finder.castView(view, R.id.recycler_view,
                "field 'recycler_view'");
        view = finder.findRequiredView(source, R.id.tv_pop_message, "field 'tv_pop_message'");
        target.tv_pop_message = finder.castView(view, R.id.tv_pop_message,
                "field 'tv_pop_message'");
        view = finder.findRequiredView(source, R.id.ll_confirm_buttons,
                "field 'll_confirm_buttons'");
        target.ll_confirm_buttons = finder.castView(view, R.id.ll_confirm_buttons,
                "field 'll_confirm_buttons'");
        view = finder.findRequiredView(source, R.id.tv_pop_title, "field 'tv_pop_title'");
        target.tv_pop_title = finder.castView(view, R.id.tv_pop_title, "field 'tv_pop_title'");
        // The buttons are not stored in fields; only their listeners keep a reference to the
        // target.
        view = finder.findRequiredView(source, R.id.btn_confirm,
                "method 'onClickConfirm'");
        // The debouncing listener collapses rapid repeat taps, which keeps confirm from posting
        // its event several times before the popup dismisses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickConfirm();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_cancel,
                "method 'onClickCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind(
            T target) {
        // The button listeners set in bind are not removed here, so they still reference the
        // target after unbind.
        target.recycler_view = null;
        target.tv_pop_message = null;
        target.ll_confirm_buttons = null;
        target.tv_pop_title = null;
    }
}

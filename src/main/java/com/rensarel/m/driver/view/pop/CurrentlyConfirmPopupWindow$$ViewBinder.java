/*
 * Binds CurrentlyConfirmPopupWindow to its layout. Six text views and the grab button are stored
 * in the window's fields. The grab button calls btn_grab_a_single and the cancel button calls
 * onCancelClick. unbind clears the seven fields but leaves both click listeners on their views.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class CurrentlyConfirmPopupWindow$$ViewBinder<T extends CurrentlyConfirmPopupWindow> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tv_count_down'");
        target.tv_count_down = finder.castView(view, R.id.tv_count_down, "field 'tv_count_down'");
        // The grab button has two uses: as a field whose text and colour the window changes, and
        // as the source of the accept action. One lookup serves both, and its description names
        // both.
        view = finder.findRequiredView(source, R.id.btn_grab_a_single, "field 'btn_grab_a_single' and method 'btn_grab_a_single'");
        target.btn_grab_a_single = finder.castView(view, R.id.btn_grab_a_single, "field 'btn_grab_a_single'");
        // DebouncingOnClickListener drops a second tap that comes before the next frame, so a
        // quick double tap calls btn_grab_a_single only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btn_grab_a_single();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
        target.tv_cost = finder.castView(view, R.id.tv_cost, "field 'tv_cost'");
        view = finder.findRequiredView(source, R.id.tv_endAreaName, "field 'tv_endAreaName'");
        target.tv_endAreaName = finder.castView(view, R.id.tv_endAreaName, "field 'tv_endAreaName'");
        view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
        target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
        view = finder.findRequiredView(source, R.id.tv_guige, "field 'tv_guige'");
        target.tv_guige = finder.castView(view, R.id.tv_guige, "field 'tv_guige'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // Cancel is looked up only to attach its listener, so there is no field for unbind to
        // clear.
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.tv_count_down = null;
        target.btn_grab_a_single = null;
        target.tv_cost = null;
        target.tv_endAreaName = null;
        target.tv_goods_name = null;
        target.tv_guige = null;
        target.tv_title = null;
    }
}

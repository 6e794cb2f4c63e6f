/*
 * View binding for HistoryTaskActivity: bind looks up each view by id in the source, casts it into
 * the matching package-visible field of the activity, and attaches click listeners that call the
 * activity's handler methods. The five date-range options all route to bubble with the tapped
 * view, so bubble can tell them apart by id. unbind clears only the view fields; the click
 * listeners stay on the views.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

/**
 * The type bound lets the binder write HistoryTaskActivity fields and call its handlers directly,
 * which is why those members cannot be private.
 */
public class HistoryTaskActivity$$ViewBinder<T extends com.rensarel.m.driver.view.activity.HistoryTaskActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is missing from the layout,
        // so renaming a view id or field must be matched here.
        view = finder.findRequiredView(source, R.id.tv_today, "field 'tv_today' and method 'bubble'");
        target.tv_today = finder.castView(view, R.id.tv_today, "field 'tv_today'");
        // A DebouncingOnClickListener collapses rapid repeated taps into one call; the same
        // pattern repeats for each date option, all calling bubble with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bubble(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_yesterday, "field 'tv_yesterday' and method 'bubble'");
        target.tv_yesterday = finder.castView(view, R.id.tv_yesterday, "field 'tv_yesterday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bubble(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_a_week, "field 'tv_a_week' and method 'bubble'");
        target.tv_a_week = finder.castView(view, R.id.tv_a_week, "field 'tv_a_week'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bubble(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_january, "field 'tv_january' and method 'bubble'");
        target.tv_january = finder.castView(view, R.id.tv_january, "field 'tv_january'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bubble(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_all_orders, "field 'tv_all_orders' and method 'bubble'");
        target.tv_all_orders = finder.castView(view, R.id.tv_all_orders, "field 'tv_all_orders'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bubble(p0);
            }
        });
        // These two layouts are bound only as fields with no listener, because the activity drives
        // them through visibility changes and animations.
        view = finder.findRequiredView(source, R.id.rl_time_select, "field 'rl_time_select'");
        target.rl_time_select = finder.castView(view, R.id.rl_time_select, "field 'rl_time_select'");
        view = finder.findRequiredView(source, R.id.rl_rightmenu, "field 'rl_rightmenu'");
        target.rl_rightmenu = finder.castView(view, R.id.rl_rightmenu, "field 'rl_rightmenu'");
        // Tapping the dimmed backdrop behind the filter menu calls onClickBackView, which closes
        // the menu.
        view = finder.findRequiredView(source, R.id.rl_backview, "field 'rl_backview' and method 'onClickBackView'");
        target.rl_backview = finder.castView(view, R.id.rl_backview, "field 'rl_backview'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackView();
            }
        });
        // The list, header time label and arrow icon need no click handling here; list item clicks
        // are set up in the activity itself.
        view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
        target.uil_content = finder.castView(view, R.id.uil_content, "field 'uil_content'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.iv_dot, "field 'iv_dot'");
        target.iv_dot = finder.castView(view, R.id.iv_dot, "field 'iv_dot'");
        // ll_right and iv_back get listeners but no field, since the activity never reads these
        // views, only reacts to taps on them.
        view = finder.findRequiredView(source, R.id.ll_right, "method 'll_right'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_right();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Only the fields bound in bind are cleared, in the same set; listeners remain on the views
     * until those views are discarded.
     */
    @Override
    public void unbind(T target) {
        target.tv_today = null;
        target.tv_yesterday = null;
        target.tv_a_week = null;
        target.tv_january = null;
        target.tv_all_orders = null;
        target.rl_time_select = null;
        target.rl_rightmenu = null;
        target.rl_backview = null;
        target.uil_content = null;
        target.tv_time = null;
        target.iv_dot = null;
    }
}

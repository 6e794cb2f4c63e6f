/*
 * Binds one bank-name row: the text view with id tv_bankcard_info is stored in the holder's bName,
 * which onBindViewHolder fills. unbind clears it again.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

public class BanknameSelectPopup$ViewHolder$$ViewBinder<T extends BanknameSelectPopup.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_bankcard_info, "field 'bName'");
        target.bName = finder.castView(view, R.id.tv_bankcard_info, "field 'bName'");
    }

    @Override public void unbind(T target) {
        target.bName = null;
    }
}

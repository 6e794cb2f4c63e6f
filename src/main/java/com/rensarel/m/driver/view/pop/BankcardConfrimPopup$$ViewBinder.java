/*
 * Wires BankcardConfrimPopup to its inflated layout: bind finds the photo view and the card-number
 * field, casts them into the popup's fields and sends confirm-button taps to onClickSubmit. unbind
 * clears only those two fields.
 */
package com.rensarel.m.driver.view.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.driver.R;

public class BankcardConfrimPopup$$ViewBinder<T extends BankcardConfrimPopup> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when source has no view with this id,
        // so every id here must exist in the layout.
        view = finder.findRequiredView(source, R.id.iv_bankcard_photo, "field 'iv_bankcard_photo'");
        target.iv_bankcard_photo = finder.castView(view, R.id.iv_bankcard_photo, "field 'iv_bankcard_photo'");
        view = finder.findRequiredView(source, R.id.et_bankcard_num, "field 'et_bankcard_num'");
        target.et_bankcard_num = finder.castView(view, R.id.et_bankcard_num, "field 'et_bankcard_num'");
        // The confirm button is looked up only to attach the listener, so it has no field and
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClickSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.iv_bankcard_photo = null;
        target.et_bankcard_num = null;
    }
}

/*
 * Binds PdfPreActivity's image view, progress bar and title bar to layout views by id.
 * findRequiredView fails with the quoted field description if an id is missing, and castView casts
 * each view to its field's type. unbind nulls all three fields, so they must not be used after
 * unbinding.
 */
package com.rensarel.m.driver.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.custom.TitleView;

public class PdfPreActivity$$ViewBinder<T extends PdfPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pdf_image, "field 'mPdfImageView'");
    target.mPdfImageView = finder.castView(view, R.id.iv_pdf_image, "field 'mPdfImageView'");
    view = finder.findRequiredView(source, R.id.pb_progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb_progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'mWebTitleView'");
    target.mWebTitleView = finder.castView(view, R.id.titleView, "field 'mWebTitleView'");
  }

  @Override public void unbind(T target) {
    target.mPdfImageView = null;
    target.progressBar = null;
    target.mWebTitleView = null;
  }
}

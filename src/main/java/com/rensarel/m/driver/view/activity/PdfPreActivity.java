/*
 * Shows a document preview as an image loaded from the intent's "link" URL, with the intent's
 * "title" in the title bar. onCreate runs initModule, bindData and bindEvents in that order. The
 * intent extras are read first, bindData then prepares a cache directory and a loading dialog, and
 * bindEvents finally starts the image load, which needs url to be set already.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.FileUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.custom.TitleView;

import java.io.File;

public class PdfPreActivity extends BaseActivity {

    @Bind(R.id.iv_pdf_image) ImageView mPdfImageView;
    @Bind(R.id.pb_progressBar) ProgressBar progressBar;
    @Bind(R.id.titleView) TitleView mWebTitleView;
    private String url, taskId, downloadPath;
    private LoadingDialog mLoadingDialog;
    private File downloadFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfpre);
        initModule();
        bindData();
        bindEvents();
    }

    @Override protected void bindEvents() {
        super.bindEvents();
        loadEleConImage();
    }

    private void loadEleConImage() {

        // Both placeholder arguments use the same error drawable; the options go on the shared
        // helper instance before displayImage uses them.
        ImageLoaderHelper.getInstance().setCustomOptions(R.mipmap.default_error,R.mipmap.default_error);
        ImageLoaderHelper.getInstance().displayImage(mPdfImageView,url,3);
    }

    protected void initModule() {
        Intent intent = getIntent();
        url = intent.getStringExtra("link");
        String title = intent.getStringExtra("title");
        taskId = intent.getStringExtra("id");
        mWebTitleView.setTitleContent(title);
    }

    @Override protected void bindData() {
        super.bindData();
        downloadPath = getPdfPath();
        mLoadingDialog = new LoadingDialog(context);

    }

    /**
     * Uses the external cache directory when FileUtils reports an SD card, and otherwise the app's
     * internal files directory. It appends "/pdf/" when the path lacks a trailing slash, creates
     * the directory if it does not exist and returns the path.
     */
    public String getPdfPath() {
        String tempfilePath;
        if (FileUtils.isExistSDcard()) {
            File tempFile = DriverApplication.mAppContext.getExternalCacheDir();
            tempfilePath = tempFile.getPath();
        } else {
            tempfilePath = DriverApplication.mAppContext.getFilesDir().getPath();

        }
        if (!tempfilePath.endsWith("/")) {
            tempfilePath += "/pdf/";
        }
        File file = new File(tempfilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtil.i("pdf tempfilePath=" + tempfilePath);
        return tempfilePath;
    }

}

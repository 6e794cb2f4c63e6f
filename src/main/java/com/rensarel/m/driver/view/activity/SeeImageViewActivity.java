/*
 * Shows a swipeable gallery of network images whose URLs arrive in the launching Intent. onCreate
 * builds the layout in code, with a title bar above a black pager, and then bindData reads the
 * "data" URL list and the optional "index" extra, attaches the inner adapter and jumps to that
 * page. The adapter creates a PhotoView for each page as the pager asks for it and loads that
 * page's URL through ImageLoaderHelper. Every load's callbacks show or dismiss the one
 * LoadingDialog that all pages share, and onDestroy dismisses that dialog before the activity is
 * torn down.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.rensarel.m.driver.view.widget.FixedViewPager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.custom.TitleView;
import com.velrevex.app.lib.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/*
 * 浏览大图
 */
public class SeeImageViewActivity extends BaseActivity {

    private TitleView titleView;
    private ViewPager viewPager;
    /**
     * One URL per page. After bindData this is never null, because a missing "data" extra becomes
     * an empty list, so getCount returns 0 and no page is built.
     */
    private List<String> mData = null;
    /**
     * Page to open first; it stays 0 when the Intent carries no "index" extra.
     */
    private int index=0;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(initLayout());
        // Assigned before bindData and bindEvents run, so anything those steps call already sees
        // the input method service.
        mInputManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        setTranslucentStatusColor(R.color.title_color);
        bindData();
        bindEvents();
    }

    private LinearLayout initLayout() {
        LinearLayout mainLayout = new LinearLayout(this);
        // -1 is MATCH_PARENT, so the root fills the window in both directions.
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setId(R.id.layout_all);
        titleView = new TitleView(this);
        // The title bar is 45dp tall, converted to pixels for the current screen density.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(-1,
                DensityUtil.dip2px(this, 45)));
        titleView.setTitleContent("浏览大图");
        titleView.setShowIvLeft(true);
        titleView.setShowTvRight(false);
        titleView.setTitleBackground(getString(R.string.title_view_background_color));
        titleView.setTitleTextColor("#ffffff");
        // The pager is added after the title in a vertical layout and asks for full height, so it
        // takes the space below the bar.
        viewPager = new FixedViewPager(this);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        viewPager.setBackgroundColor(Color.BLACK);
        mainLayout.addView(titleView);
        mainLayout.addView(viewPager);
        return mainLayout;
    }

    /**
     * A single dialog serves every page. It is created in bindData before the adapter is set, so
     * the load callbacks never meet it unset.
     */
    private LoadingDialog dailog=null;

    @Override
    protected void bindData() {
        Intent intent=getIntent();
        dailog=new LoadingDialog(this);
        dailog.setText("加载中");
        mData =intent.getStringArrayListExtra("data");
        if (intent.hasExtra("index")){
            index=intent.getIntExtra("index",0);
        }
        if (mData == null) {
            mData = new ArrayList<String>();
        }
        // The adapter must be attached before setCurrentItem, because the pager can only move to
        // pages its adapter reports. ViewPager clamps an out-of-range index, so index 5 with three
        // URLs opens the last page.
        viewPager.setAdapter(new MyViewPagerAdapter());
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void onDestroy() {
        // The dialog only exists once bindData has run, hence the null check.
        if (dailog != null) {
            dailog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Reads mData each time the pager calls it. The URL list is filled in bindData before this
     * adapter is attached, so the adapter always sees the final list.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new view is made on each call. The pager also builds the pages next to the current
            // one, so their loads start too and they show the shared dialog as well.
            final PhotoView photoView = new PhotoView(container.getContext());
            ImageLoaderHelper.getInstance().displayImageByNetWork(photoView, mData.get(position),
                    R.mipmap.default_error, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            dailog.show();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            dailog.dismiss();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            // The bitmap is set on the view by hand once loading completes, which
                            // also dismisses the dialog.
                            photoView.setImageBitmap(loadedImage);
                            dailog.dismiss();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            dailog.dismiss();
                        }
                    });
            // The page fills the pager, and the same view is returned as the key object that
            // destroyItem and isViewFromObject receive.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView returned by instantiateItem, so removing it detaches
            // that page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key is its own view, so matching is by identity.
            return arg0 == arg1;
        }
    }
}

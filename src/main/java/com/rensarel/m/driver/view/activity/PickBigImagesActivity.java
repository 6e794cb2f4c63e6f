/*
 * Shows image paths from the "extra_pick_data" extra in a full-screen pager, starting at the
 * "extra_current_pic" position. bindData builds one ImageView per path up front and hands them to
 * VpAdapter. bindEvents keeps the position label in step with page changes. bindData must run
 * first because bindEvents adds its listener to the pager that bindData sets up.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.adapter.VpAdapter;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏预览已选的图片。传入：extra_pick_data 图片路径，extra_current_pic 当前显示第几张
 */
public class PickBigImagesActivity extends BaseActivity {

    private ViewPager vp_images;
    private TextView tv_index;
    private ArrayList<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_big_images);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        vp_images = (ViewPager) findViewById(R.id.vp_images);
        tv_index = (TextView) findViewById(R.id.tv_index);
        paths = getIntent().getStringArrayListExtra("extra_pick_data");
        // A missing extra becomes an empty list, so showIndex can rely on paths never being null.
        if (paths == null) {
            paths = new ArrayList<>();
        }
        // All page views are created here, one per path, in path order.
        List<View> views = new ArrayList<>();
        for (String path : paths) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderHelper.getInstance().displayImageBySD(imageView, path);
            views.add(imageView);
        }
        vp_images.setAdapter(new VpAdapter(views));
        int current = getIntent().getIntExtra("extra_current_pic", 0);
        vp_images.setCurrentItem(current);
        // The label is set directly because the listener is only added later in bindEvents, and
        // the first page set here does not pass through it.
        showIndex(current);
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        vp_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showIndex(int position) {
        // Shows a 1-based position, e.g. index 2 of 5 paths as "3/5", and "0/0" when there are no
        // paths.
        tv_index.setText(paths.isEmpty() ? "0/0" : (position + 1) + "/" + paths.size());
    }
}

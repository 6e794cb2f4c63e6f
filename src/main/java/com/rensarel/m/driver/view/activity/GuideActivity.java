/*
 * Shows a full-screen first-run guide: a pager with one image page per entry in imgs. The start
 * button appears only on the last page and skip only on the first. Either button clears the
 * "user_is_first_use" setting, opens LoginActivity and finishes this screen. Views must be bound
 * before bindData and bindEvents touch them, which onCreate's order ensures. The activity
 * registers itself with ActivityUtil in onStart and unregisters in onDestroy, where it also
 * detaches its page listener.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.adapter.VpAdapter;
import com.rensarel.m.driver.view.widget.CircleIndicator;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.guide_activity_viewpager)
    ViewPager mPager;
    @Bind(R.id.indicator)
    CircleIndicator indicator;
    @Bind(R.id.tv_start)
    TextView start;
    @Bind(R.id.tv_skip)
    TextView skipTv;
    private List<View> viewList;
    /**
     * The page count equals this array's length; onPageSelected treats index length - 1 as the
     * last page, so with two images page 1 shows start.
     */
    private static int[] imgs = {R.drawable.nav1, R.drawable.nav2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request and the fullscreen flag are applied before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // Must precede bindData, which sets visibility on start and indicator.
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    public void bindData() {
        // Both start and the indicator begin hidden; onPageSelected later shows start but never
        // changes the indicator.
        start.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        initViewPager();
    }

    public void bindEvents() {
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as skip: marking first use as done means this guide is passed
                // over on later launches wherever that setting is read.
                ParametersConfig.getInstance().setBoolean("user_is_first_use", false);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParametersConfig.getInstance().setBoolean("user_is_first_use", false);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void initViewPager() {
        viewList = new ArrayList<>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // One ImageView per drawable, all sharing the same match-parent params; the image is set
        // as background, so it stretches to fill the page.
        for (int i = 0, len = imgs.length; i < len; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setBackgroundResource(imgs[i]);
            viewList.add(iv);
        }
        mPager.setAdapter(new VpAdapter(viewList));
        // Registers this activity for onPageSelected; onDestroy removes it again.
        mPager.addOnPageChangeListener(this);
        indicator.setViewPager(mPager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityUtil.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        mPager.removeOnPageChangeListener(this);
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        // ViewPager does not call onPageSelected for the first page shown, so page 0's initial
        // state comes from bindData and the layout.
        if (i == imgs.length - 1) {
            start.setVisibility(View.VISIBLE);
        } else {
            start.setVisibility(View.GONE);
        }
        // Skip uses INVISIBLE rather than GONE, so it keeps its layout space on later pages.
        if (i == 0) {
            skipTv.setVisibility(View.VISIBLE);
        } else {
            skipTv.setVisibility(View.INVISIBLE);
        }
    }
}

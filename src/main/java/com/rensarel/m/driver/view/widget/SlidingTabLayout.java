/*
 * Horizontally scrollable row of text tabs linked to a ViewPager. setViewPager registers this view
 * as the pager's page-change listener and builds one equal-width TextView per adapter page inside
 * an inner LinearLayout; tapping a tab selects its page. While the pager scrolls, onPageScrolled
 * stores the position and fraction, and onDraw slides an underline between the current and next
 * tab. onPageSelected recolours the tabs and scrolls the strip to centre the chosen one. Tabs are
 * built only in setViewPager, so a later change to the adapter needs another call.
 */
package com.rensarel.m.driver.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.m.driver.R;

/**
 * 与 ViewPager 联动的标签栏：标签文字取自实现了 TabItemName 的适配器（否则取 getPageTitle），选中项下方画指示线
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds the tab views in page order, so a child's index equals its page position.
     */
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private final int mNormalColor;
    private ViewPager mViewPager;
    /**
     * mCurrent is the page at the left of the current scroll, and mOffset is the fraction (0 to 1)
     * of the way toward the next page.
     */
    private int mCurrent;
    private float mOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the equal-weight tabs stretch across the full width when they
        // fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView skips onDraw by default; this call is needed for the underline to
        // be drawn.
        setWillNotDraw(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mSelectedColor = getResources().getColor(R.color.title_color);
        mNormalColor = getResources().getColor(R.color.text_color);
        mIndicatorPaint.setColor(mSelectedColor);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from a previous pager stops its events from moving this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrent = viewPager.getCurrentItem();
        populateTabs();
    }

    private void populateTabs() {
        mTabStrip.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            // Adapters that implement TabItemName supply the names; any other adapter falls back
            // to getPageTitle.
            CharSequence name = adapter instanceof TabItemName
                    ? ((TabItemName) adapter).getTabName(i) : adapter.getPageTitle(i);
            tab.setText(name);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // A width of zero with weight 1 splits the strip evenly among the tabs.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabColors();
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == mCurrent ? mSelectedColor : mNormalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range, for example when there are no tabs
        // yet, and then nothing is drawn.
        View tab = mTabStrip.getChildAt(mCurrent);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabStrip.getChildAt(mCurrent + 1);
        if (next != null && mOffset > 0) {
            // Linear interpolation: if the current tab spans 0–100, the next spans 100–200 and the
            // offset is 0.25, the line spans 25–125.
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Tab text colours do not change during scrolling; only onPageSelected recolours them.
        mCurrent = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        mOffset = 0;
        updateTabColors();
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's centre lines up with this view's centre: a tab at left 300 and
            // width 100, in a 400-wide view, scrolls to 300 - 150 = 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 适配器实现此接口以提供标签文字
     */
    public interface TabItemName {
        String getTabName(int position);
    }
}

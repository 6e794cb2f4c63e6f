/*
 * Draws one dot per ViewPager page in a centred row and highlights the selected page. setViewPager
 * copies the page count and current item from the pager and registers this view as its page-change
 * listener; after that, onPageSelected moves the highlight. The count is read only in
 * setViewPager, so that method must be called again after the adapter's count changes.
 */
package com.rensarel.m.driver.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 页面圆点指示器
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and spacing are fixed in dp: 4 and 10 times the screen density.
     */
    private final float mRadius;
    private final float mSpacing;
    private int mCount;
    private int mCurrent;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpacing = 10 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        mCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        mCurrent = viewPager.getCurrentItem();
        // Removing the listener before adding it keeps a repeated setViewPager call from
        // registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with three pages and no padding: 3 * 8 + 2 * 20 = 64 px wide and 16
        // px tall. Math.max keeps zero pages from giving negative spacing.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * mRadius * 2 + Math.max(0, mCount - 1) * mSpacing);
        int height = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        float total = mCount * mRadius * 2 + (mCount - 1) * mSpacing;
        // Centres the row within the actual width, then starts at the first dot's centre.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // The selected dot is white; every other dot uses the fixed colour with alpha 0x80.
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

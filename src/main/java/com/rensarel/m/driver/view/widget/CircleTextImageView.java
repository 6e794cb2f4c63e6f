/*
 * Image view that paints a filled circle behind the image and centres optional text on top. The
 * fill stays transparent until setFillColor is called, so by default only the image and the text
 * show.
 */
package com.rensarel.m.driver.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形底色上居中显示文字的图片控件
 */
public class CircleTextImageView extends AppCompatImageView {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.TRANSPARENT);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side, so a 100x60 view gets radius 30 centred at (50, 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(cx, cy, radius, mFillPaint);
        // Calling super after the circle puts the image above the fill and below the text.
        super.onDraw(canvas);
        if (mText != null && mText.length() > 0) {
            // The text size follows the circle: radius 30 gives text size 27.
            mTextPaint.setTextSize(radius * 0.9f);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative and descent is positive, so subtracting half their sum moves the
            // baseline until the glyphs' vertical middle sits at cy.
            canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}

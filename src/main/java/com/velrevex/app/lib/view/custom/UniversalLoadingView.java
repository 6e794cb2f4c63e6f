/*
 * Animates a spinning ring. Each draw paints an arc inset by half the stroke width and rotated by
 * the current angle, then advances the angle and requests another frame while the view is visible.
 * In gradient mode it draws a full circle with a sweep shader running from transparent to the
 * colour, instead of a 270° arc in plain colour.
 */
package com.velrevex.app.lib.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转动的圆弧加载动画；setBGradient(true) 时圆弧为渐变色。
 */
public class UniversalLoadingView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int color = Color.rgb(113, 140, 225);
    private boolean isBGradient = false;
    private float angle = 0;

    public UniversalLoadingView(Context context) {
        super(context);
        init();
    }

    public UniversalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3 dp, converted with the display density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setBGradient(boolean isBGradient) {
        this.isBGradient = isBGradient;
        // Clearing the shader makes the next draw rebuild the gradient, or draw in plain colour
        // when gradient is off.
        paint.setShader(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // The gradient is built once and cached in the paint, centred on the oval as laid out at
        // that moment; after a size change it keeps the old centre until setBGradient runs again.
        if (isBGradient && paint.getShader() == null) {
            paint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), Color.TRANSPARENT, color));
        }
        paint.setColor(color);
        canvas.save();
        canvas.rotate(angle, oval.centerX(), oval.centerY());
        canvas.drawArc(oval, 0, isBGradient ? 360 : 270, false, paint);
        canvas.restore();
        // Advances 8° per frame; the modulo keeps the angle between 0 and 352.
        angle = (angle + 8) % 360;
        // Frames stop while the view is hidden, and the next draw starts them again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

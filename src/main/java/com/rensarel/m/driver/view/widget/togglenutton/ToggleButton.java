/*
 * Switch-style view whose state flips on each click. The click handler flips toggleOn, redraws,
 * and reports the new state to the single listener if one is set; setToggleOn and setToggleOff
 * only set the state and redraw. onDraw paints a pill-shaped track in the on or off colour, with a
 * white knob at the right end when on and at the left end when off.
 */
package com.rensarel.m.driver.view.widget.togglenutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换并通知 OnToggleChanged；setToggleOn/setToggleOff 只改状态不通知
 */
public class ToggleButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean toggleOn;
    /**
     * Only one listener is held; setting another one replaces it.
     */
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                // The listener sees the state after the flip, so onToggle(true) means the switch
                // is now on.
                invalidate();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The desired size is 50x30 dp; resolveSize replaces it with an exact parent size, or caps
        // it at an at-most limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Using half the height as the corner radius makes both ends of the track fully round.
        float radius = h / 2;
        mPaint.setColor(toggleOn ? Color.parseColor("#4EBB7F") : Color.parseColor("#DADBDA"));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // For a 100x60 view, radius 30 puts the knob centre at x 70 when on and at x 30 when off.
        float cx = toggleOn ? w - radius : radius;
        // The knob is inset 2 dp from the track's edge.
        canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, mPaint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}

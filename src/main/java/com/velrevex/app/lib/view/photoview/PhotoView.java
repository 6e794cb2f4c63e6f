/*
 * Shows a zoomable image through a matrix made of a base fit-centre matrix followed by a user
 * matrix. Setting a drawable or resizing recomputes the base and resets the user matrix. Pinch,
 * drag and double tap edit the user matrix, and each edit passes through apply, which centres or
 * clamps the image within the view before setting the image matrix. The user matrix's x scale
 * serves as the zoom level, and pinching keeps it between 1 and MAX_SCALE.
 */
package com.velrevex.app.lib.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动，双击在原大小和 2 倍之间切换。图片先按控件大小居中显示。
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * Maps the drawable's intrinsic bounds to fit centred in the view.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds user zoom and pan, applied after baseMatrix; identity means the fitted view.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array for reading matrix entries without allocating.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix scale type is required for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Limits the factor so the zoom stays within 1 to MAX_SCALE; at zoom 3 a factor of
                // 1.5 becomes 4/3, ending at 4.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are previous minus current position, so negating them moves the
                // image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At 1× a double tap zooms to 2× around the tap point; at any larger zoom it
                // returns to the fitted view.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits after each new drawable so a new image starts unzoomed.
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout the size is 0 and fitCenter returns early; this call fits the image once
        // the size is known.
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a drawable, touches are not consumed.
            return false;
        }
        if (getParent() != null) {
            // 放大时自己处理拖动，不让 ViewPager 翻页
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float getScale() {
        // Only MSCALE_X is read; every scale here is uniform, so x and y scale match.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // Needs a laid-out view and a drawable with an intrinsic width; otherwise the previous
        // matrices stay.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        apply();
    }

    /** 应用缩放并把图片限制在控件内，不留多余的空白 */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        // A narrower image is centred, while a wider one has its edges pulled to the view's edges;
        // in a 1000 px view, an image spanning 100 to 2100 gets dx = -100, so its left edge lands
        // at 0.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
        // The correction also goes into suppMatrix, so the next gesture starts from the clamped
        // position.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}

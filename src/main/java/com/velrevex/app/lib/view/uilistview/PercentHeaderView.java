/*
 * Draws a pull-to-refresh header. A filled circle grows its sweep and alpha with progress from 0
 * to 100 and slides up into place. Past good_rotate, an inner 270° arc with an arrowhead fades in
 * and turns, and the arc spins once progress is full and setRotate(true) is set. setComplete(true)
 * replaces this with a full circle and a check mark that rotates into place, with the text drawn
 * below. Setters only change state and invalidate; both animations keep running by posting
 * invalidate every 15 ms from inside onDraw. The view size is captured at the first pre-draw.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velrevex.app.lib.application.BaseApplication;

public class PercentHeaderView extends View {
    /**
     * VIEW_HEIGHT and VIEW_WIDE hold the measured size from the first pre-draw and stay 0 until
     * then.
     */
    private int VIEW_HEIGHT;    //长度
    private int VIEW_WIDE;        //宽度
    /**
     * Computed in drawing and reused by withinCircular, Arrow, write and right, so drawing has to
     * run first in each frame.
     */
    private float Y;            //当前进度的Y轴
    private final int MAX_PROGRESS = 100;    //百分比的最大数值
    private final int MAX_ANGLE = 360;        //最大角度
    private final int MAX_ALPHA = 255;        //透明度的最大数值
    private final int ROTATE_SPEED = 5;        //旋转速度
    private final int VIEW_REFRESH = 15;    //页面刷新时间：用于计算的时候。
    private final int MAX_RIGHT_ANGLE = 30; //对号的动画旋转幅度
    /**
     * Given in dp here; init converts it to px once.
     */
    private float circular_size = 25;        //外面大圆的大小
    private int good_rotate = 70;            //当进度到达多少度的时候开始旋转圆圈
    private int color = Color.rgb(56, 163, 235);    //圆圈的颜色
    private int progress = 0;                //百分比   0---100
    private boolean isRotate = false;        //是否旋转中
    private boolean isComplete = false;        //加载是否完毕
    private Paint paint;                    //画笔
    private Paint paintWrite;
    private Paint paintArrow;            //画箭头的半圆
    private Paint paintArrow1;            //画箭头
    private Paint paintRight;            //画对号的画笔
    private String text = "下拉重新加载";    //显示的字
    private int angle = 0;                //转圈的角度
    /**
     * Counts down from 30 by 2 per frame while complete, so the check mark settles after 15
     * frames.
     */
    private int rightAngle = MAX_RIGHT_ANGLE;    //对号的旋转角度
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            invalidate();
        }
    };

    public PercentHeaderView(Context context) {
        super(context);
        init();
    }

    public PercentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            // Looks up the color resource named title_color; if the lookup throws, the default
            // blue is kept. This runs before setPaint, which copies color into the circle paint.
            int title_color = getResources().getIdentifier("title_color", "color", BaseApplication.appContext.getPackageName());
            color = getResources().getColor(title_color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getCoreLocation();
        setPaint();
        circular_size = dip2px(circular_size);
    }




    /**
     * 设置文字
     *
     * @param text
     */
    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    /**
     * 设置圆圈的进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Clamps to 0–100. Later formulas such as the sweep angle and the alpha progress*2 rely on
        // this range.
        if (progress > MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        } else if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * 是否开始旋转
     *
     * @param isRotate
     */
    public void setRotate(boolean isRotate) {
        this.isRotate = isRotate;
        invalidate();
    }

    /**
     * 是否结束
     *
     * @param isComplete
     */
    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
        invalidate();
    }

    /**
     * 恢复默认
     */
    public void recovery() {
        progress = 0;
        isRotate = false;
        isComplete = false;
        rightAngle = MAX_RIGHT_ANGLE;
        invalidate();
    }

    /**
     * 设置画笔
     */
    private void setPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);

        paintArrow = new Paint();
        paintArrow.setAntiAlias(true);
        paintArrow.setDither(true);
        paintArrow.setStyle(Paint.Style.STROKE);
        paintArrow.setStrokeWidth(dip2px(1.5));
        paintArrow.setColor(Color.WHITE);

        paintArrow1 = new Paint();
        paintArrow1.setAntiAlias(true);
        paintArrow1.setDither(true);
        paintArrow1.setColor(Color.WHITE);

        paintWrite = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWrite.setStrokeWidth(3);
        paintWrite.setTextSize(dip2px(10));
        paintWrite.setColor(Color.BLACK);

        paintRight = new Paint();
        paintRight.setAntiAlias(true);
        paintRight.setDither(true);
        paintRight.setStyle(Paint.Style.STROKE);
        paintRight.setStrokeWidth(dip2px(2));
        paintRight.setColor(Color.WHITE);
    }

    protected void onDraw(Canvas canvas) {
        drawing(canvas);
        // write comes after drawing because it positions the text from the Y that drawing just
        // computed.
        write(canvas);
        super.onDraw(canvas);
    }

    /**
     * 圈圈
     *
     * @param canvas
     */
    private void drawing(Canvas canvas) {
        // 百分比换算高度
        Y = VIEW_HEIGHT / 2 - (dip2px(6) / MAX_PROGRESS) * progress;
        // The offset added here shrinks linearly to zero at progress 100. With density 1 and a
        // height of 100, Y is 112.75 at progress 0 and 43.5 at progress 100, so the circle rises
        // as the user pulls.
        Y += (Y + circular_size / 2) - ((Y + circular_size / 2) / MAX_PROGRESS) * progress;
        //圆圈透明度变换
        paint.setAlpha(isComplete ? 255 : progress * 2);
        //画圈圈
        RectF rect = new RectF();
        rect.top = Y - circular_size / 2;
        rect.left = (VIEW_WIDE - circular_size) / 2;
        rect.right = rect.left + circular_size;
        rect.bottom = rect.top + circular_size;
        // 360 / 70 is integer division, which gives 5, so the sweep is 5 × progress and closes the
        // circle at progress 72.
        canvas.drawArc(rect, -90, isComplete ? 360 : MAX_ANGLE / good_rotate * progress, true, paint);
        if (progress > good_rotate && !isComplete)
            withinCircular(rect, canvas);
        // Each frame adds 5° to angle, wrapping once it passes 360, and posts another invalidate.
        // The spin therefore keeps itself going until rotate is cleared, the load completes or
        // progress drops, which resets angle.
        if (!isComplete && isRotate && progress >= MAX_PROGRESS) {
            if (angle > MAX_ANGLE) {
                angle -= MAX_ANGLE;
            }
            angle += ROTATE_SPEED;
            handler.postDelayed(runnable, VIEW_REFRESH);
        } else {
            angle = 0;
        }
        if (isComplete && progress >= MAX_PROGRESS) {
            right(canvas);
            if (rightAngle > 0) {
                rightAngle -= 2;
                handler.postDelayed(runnable, VIEW_REFRESH);
            }
        }
    }

    private void withinCircular(RectF rect, Canvas canvas) {
        //让圈圈周围旋转的一圈圈
        paintArrow.setAlpha((progress - good_rotate) * (MAX_ALPHA / (MAX_PROGRESS - good_rotate)));    //透明度变化
        // Insets the caller's rect by a quarter of the diameter on each side, reusing the same
        // object for a circle of half the size.
        rect.top = Y - circular_size / 2 + circular_size / 4;
        rect.bottom = rect.top + circular_size - (circular_size / 4) * 2;
        rect.left = (VIEW_WIDE - circular_size) / 2 + circular_size / 4;
        rect.right = rect.left + circular_size - (circular_size / 4) * 2;
        canvas.drawArc(rect, angle + ((progress - good_rotate) * (90 / (MAX_PROGRESS - good_rotate))), 270, false, paintArrow);
        if (!isRotate) {
            Arrow(canvas);
        }
    }

    private void Arrow(Canvas canvas) {
        paintArrow1.setAlpha((progress - good_rotate) * (MAX_ALPHA / (MAX_PROGRESS - good_rotate)));
        Path path = new Path();
        float top = Y - circular_size / 2 + circular_size / 4;
        // Uses the same 0–90° offset as the arc, with the opposite sign, to turn the arrowhead
        // about the circle center (VIEW_WIDE/2, Y).
        int top_angle = -((progress - good_rotate) * (90 / (MAX_PROGRESS - good_rotate)));
        Float[] first = calculationCoordinate(VIEW_WIDE / 2 + dip2px(2), top + dip2px(0.2), VIEW_WIDE / 2, Y, top_angle);
        path.moveTo(first[0], first[1]);
        Float[] second = calculationCoordinate(VIEW_WIDE / 2, top - dip2px(1.6), VIEW_WIDE / 2, Y, top_angle);
        path.lineTo(second[0], second[1]);
        Float[] third = calculationCoordinate(VIEW_WIDE / 2, top + dip2px(1.8), VIEW_WIDE / 2, Y, top_angle);
        path.lineTo(third[0], third[1]);
        path.close();
        canvas.drawPath(path, paintArrow1);
    }

    private void write(Canvas canvas) {
        Paint.FontMetricsInt fm = paintWrite.getFontMetricsInt();
        // Drops the text four fifths of the circle diameter below the circle center; subtracting
        // both font metrics shifts the baseline so that the glyphs sit below that point.
        float baseline = Y - fm.bottom - fm.top + (circular_size / 5) * 4;//文本基线
        paintWrite.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, VIEW_WIDE / 2, baseline, paintWrite);
    }

    private void right(Canvas canvas) {
        paintRight.setAlpha(255);
        Path path = new Path();
        // The three check-mark points are placed about the circle center and rotated by
        // rightAngle, so the mark is upright once rightAngle reaches 0.
        Float[] first = calculationCoordinate(VIEW_WIDE / 2 - circular_size / 5, Y, VIEW_WIDE / 2, Y, rightAngle);
        path.moveTo(first[0], first[1]);
        Float[] second = calculationCoordinate(VIEW_WIDE / 2, Y + circular_size / 6, VIEW_WIDE / 2, Y, rightAngle);
        path.lineTo(second[0], second[1]);
        Float[] third = calculationCoordinate(VIEW_WIDE / 2 + circular_size / 4, Y - circular_size / 6, VIEW_WIDE / 2, Y, rightAngle);
        path.lineTo(third[0], third[1]);
        canvas.drawPath(path, paintRight);
    }

    /**
     * 获取自身的中心位置
     * 用于绘画
     */
    private void getCoreLocation() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // The listener removes itself, so only the first measured size is kept.
                getViewTreeObserver().removeOnPreDrawListener(this);
                VIEW_HEIGHT = getMeasuredHeight();
                VIEW_WIDE = getMeasuredWidth();
                return true;
            }
        });
    }

    /**
     * dp转px
     */
    private float dip2px(double dpValue) {
        double scale = getResources().getDisplayMetrics().density;
        // The 0.5 is added but the result is not truncated: 1.5 dp at density 2 gives 3.5 px.
        return (float) (dpValue * scale + 0.5);
    }

    /**
     * 三角函数计算
     * 传入父坐标，子坐标以及旋转幅度 返回新的子坐标
     *
     * @param px
     * @param py
     * @param sx
     * @param sy
     * @param Angle
     * @return
     */
    private Float[] calculationCoordinate(float px, float py, float sx, float sy, float Angle) {
        // Rotates the point (px, py) about (sx, sy). For example, an offset of (10, 0) at 90°
        // comes out at (sx, sy - 10).
        Angle = (float) Math.toRadians(Angle);
        Angle = new Float(Angle);            //根据角度计算相应的弧度
        float x = new Float((px - sx) * Math.cos(Angle) + (py - sy) * Math.sin(Angle) + sx);
        float y = new Float(-(px - sx) * Math.sin(Angle) + (py - sy) * Math.cos(Angle) + sy);
        return new Float[]{x, y};
    }
}

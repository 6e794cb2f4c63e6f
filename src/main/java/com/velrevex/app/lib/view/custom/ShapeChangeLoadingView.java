/*
 * Draws a looping loading animation: a circle, then a triangle, then a square. Each shape rises
 * from near the bottom of the view, falls back and then gives way to the next, with an elliptical
 * shadow below that widens as the shape climbs. Each onDraw draws the current shape, and that
 * shape's method first advances the shared motion state through setMoveDistance. onDraw then draws
 * the shadow and posts a runnable that invalidates the view after VIEW_REFRESH_TIME milliseconds,
 * so the loop keeps running while the view is drawn. A pre-draw listener set up in init captures
 * the view size and travel height once; shape sizes are kept in pixels.
 */
package com.velrevex.app.lib.view.custom;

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

import java.util.ArrayList;
import java.util.List;

/**
 * CircularDiameter(圆形直径)|| setShapeSize(设置进度条大小)
 * triangleLength(三角形线长)
 * squareLength(四边形线长)
 */

public class ShapeChangeLoadingView extends View {

    //进度条基本直径===================||可变||===================
    private int circularDiameter = 25;
    //图形三角长度
    private int triangleLength;
    //图形正方形长度
    private int squareLength;
    //循环更新频率(毫秒)===================||可变||===================
    private int VIEW_REFRESH_TIME = 20;
    //最大移动距离
    private int maxMoveDistance = 0;
    //当前移动距离
    private int currentMoveDistance = 0;
    //当前角度
    private float angle = 0;
    //移动速度===================||可变||===================
    private int movingSpeed = 12;
    //进度环初始颜色===================||可变||===================
    private int circularColor = Color.rgb(113, 140, 225);
    //三角形颜色===================||可变||===================
    private int triangleColor = Color.rgb(204, 0, 204);
    //正方形颜色===================||可变||===================
    private int squareColor = Color.rgb(234, 77, 57);
    //影子的颜色===================||可变||===================
    private int shadowColor = Color.rgb(155, 155, 155);

    //画笔
    private Paint paint;

    /**
     * Measured width in pixels, set once by the pre-draw listener and zero until then.
     */
    private int VIEW_WIDE;

    private int VIEW_HEIGHT;

    //位置
    private List<Integer> position = new ArrayList<>();

    /**
     * Selects what onDraw draws: 1 circle, 2 triangle, 3 square. setMoveDistance moves it on after
     * each landing, using the position list as a stack of rise steps.
     */
    private int graphicalpos = 1;

    /**
     * True while the shape rises, false while it falls back.
     */
    private boolean isUpMove = true;

    public ShapeChangeLoadingView(Context context) {
        super(context);
        init();
    }

    public ShapeChangeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            // getIdentifier returns 0 when no color named title_color exists, and getColor then
            // throws, so the catch keeps the default circle color.
            int id= getResources().getIdentifier("title_color","color",BaseApplication.appContext.getPackageName());
            circularColor = getResources().getColor(id);
        }catch (Exception e){}
        // Converts the 25 dp default to pixels, e.g. density 2 gives 50.
        circularDiameter = dip2px(circularDiameter);
        // The side is the diameter divided by sin 60°, truncated, then four fifths with integer
        // division. A diameter of 50 gives (int)57.7 = 57, then 57/5 = 11, then 11*4 = 44. The
        // square works the same way: 50/5*4 = 40.
        triangleLength = (int) ((circularDiameter) / Math.sin(Math.PI / 3)) / 5 * 4;
        squareLength = circularDiameter / 5 * 4;
        getCoreLocation();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * 设置图形大小
     *
     * @param ShapeSize 大小
     */
    public void setShapeSize(int ShapeSize){
        // Non-positive sizes are ignored. The new size is taken in dp, and the redraw loop picks
        // it up on the next frame.
        if(ShapeSize <= 0){
            return;
        }
        this.circularDiameter = ShapeSize ;
        this.circularDiameter = dip2px(this.circularDiameter);
        triangleLength = (int) ((circularDiameter) / Math.sin(Math.PI / 3)) / 5 * 4;
        squareLength = this.circularDiameter / 5 * 4;
    }

    /**
     *  设置移动的速度
     *
     * @param movingSpeed 速度
     */
    public void setMovingSpeed(int movingSpeed) {
        // Used as a divisor in setMoveDistance, so zero throws ArithmeticException. Larger values
        // give smaller steps and a slower climb.
        this.movingSpeed = movingSpeed;
    }

    /**
     * 圆形环的颜色
     *
     * @param circularColor 颜色rgb(xxx,xxx,xxx)255，255，255
     */
    public void setCircularColor(int circularColor) {
        this.circularColor = circularColor;
    }

    /**
     *三角形的颜色
     *
     * @param triangleColor 颜色rgb(xxx,xxx,xxx)255，255，255
     */
    public void setTriangleColor(int triangleColor) {
        this.triangleColor = triangleColor;
    }

    /**
     * 正方形的颜色
     *
     * @param squareColor 颜色rgb(xxx,xxx,xxx)255，255，255
     */
    public void setSquareColor(int squareColor) {
        this.squareColor = squareColor;
    }

    /**
     * 影子的颜色
     *
     * @param color 颜色rgb(xxx,xxx,xxx)255，255，255
     */
    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setMoveDistance wraps 4 back to 1, so graphicalpos stays within these three cases.
        switch (graphicalpos) {
            case 1:
                circular(canvas);
                break;
            case 2:
                triangle(canvas);
                break;
            case 3:
                square(canvas);
                break;
        }
        shadow(canvas);
        super.onDraw(canvas);
        // Re-posting from onDraw drives the animation: each frame schedules the next invalidate
        // about 20 ms later.
        handler.postDelayed(runnable, VIEW_REFRESH_TIME);
    }

    /**
     * 影子部分
     *
     * @param canvas
     */
    private void shadow(Canvas canvas) {
        paint.setColor(shadowColor);
        RectF rectF = new RectF();
        rectF.top = VIEW_HEIGHT - dip2px(6);
        rectF.bottom = VIEW_HEIGHT;
        // The shadow is 20 px wide plus a quarter of the current rise, centred and kept in the
        // bottom 6 dp. A rise of 160 gives 60 px.
        rectF.left = (VIEW_WIDE - 20 - currentMoveDistance / 4) / 2;
        rectF.right = rectF.left + 20 + currentMoveDistance / 4;
        canvas.drawArc(rectF, 0, 360, false, paint);
    }

    /**
     * 旋转圆
     *
     * @param canvas
     */
    private void circular(Canvas canvas) {
        paint.setColor(circularColor);
        RectF rectF = new RectF();
        setMoveDistance();
        // Integer math: the top moves up by the rise, then the result is scaled to four fifths.
        // Height 280, diameter 50 and rise 0 give (280-50)/5*4 = 184.
        rectF.top = (VIEW_HEIGHT - circularDiameter - currentMoveDistance) / 5 * 4;
        rectF.left = (VIEW_WIDE - circularDiameter) / 2;
        rectF.right = rectF.left + circularDiameter;
        rectF.bottom = rectF.top + circularDiameter;
        canvas.drawArc(rectF, 0, 360, false, paint);
    }

    /**
     * 旋转三角形
     *
     * @param canvas
     */
    private void triangle(Canvas canvas) {
        paint.setColor(triangleColor);
        Path path = new Path();
        setMoveDistance();
        // Rotation grows with the rise, reaching 255 degrees at the top and unwinding as the shape
        // falls.
        angle = ((float)currentMoveDistance / (float)maxMoveDistance) * 255;
        // Puts the triangle's base where the circle's bottom edge would be for the same rise.
        int setbaseY = (VIEW_HEIGHT - circularDiameter - currentMoveDistance) / 5 * 4 + circularDiameter;
        // Each vertex is rotated about the point half a side above the centre of the base.
        Float[] xy = calculationCoordinate(
                (VIEW_WIDE - triangleLength) / 2, setbaseY,
                VIEW_WIDE / 2, setbaseY - triangleLength / 2, angle);
        path.moveTo(xy[0], xy[1]);

        xy = calculationCoordinate(
                (VIEW_WIDE - triangleLength) / 2 + triangleLength, setbaseY,
                VIEW_WIDE / 2, setbaseY - triangleLength / 2, angle);

        path.lineTo(xy[0], xy[1]);
        xy = calculationCoordinate(
                VIEW_WIDE / 2, setbaseY - triangleLength,
                VIEW_WIDE / 2, setbaseY - triangleLength / 2, angle);
        path.lineTo(xy[0], xy[1]);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 旋转正方形
     *
     * @param canvas
     */
    private void square(Canvas canvas) {
        paint.setColor(squareColor);
        Path path = new Path();
        setMoveDistance();
        // Negative, so the square turns the opposite way to the triangle, up to 285 degrees at the
        // top.
        angle = ((float)currentMoveDistance / (float)maxMoveDistance) * -285;
        int setbaseY = (VIEW_HEIGHT - circularDiameter - currentMoveDistance) / 5 * 4 + circularDiameter;
        Float[] xy = calculationCoordinate((VIEW_WIDE - squareLength) / 2, setbaseY, VIEW_WIDE / 2, setbaseY - squareLength / 2, angle);
        path.moveTo(xy[0], xy[1]);
        xy = calculationCoordinate((VIEW_WIDE - squareLength) / 2 + squareLength, setbaseY, VIEW_WIDE / 2, setbaseY - squareLength / 2, angle);
        path.lineTo(xy[0], xy[1]);
        xy = calculationCoordinate((VIEW_WIDE - squareLength) / 2 + squareLength, setbaseY - squareLength, VIEW_WIDE / 2, setbaseY - squareLength / 2, angle);
        path.lineTo(xy[0], xy[1]);
        xy = calculationCoordinate((VIEW_WIDE - squareLength) / 2, setbaseY - squareLength, VIEW_WIDE / 2, setbaseY - squareLength / 2, angle);
        path.lineTo(xy[0], xy[1]);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 更新当前移动距离，落回原位后切换到下一个图形
     */
    private void setMoveDistance() {
        if (isUpMove) {
            // On the way up each step is the remaining distance divided by movingSpeed, plus 3, so
            // steps shrink near the top. With max 160 and speed 12 the steps are 16, then 144/12+3
            // = 15. Each step is pushed onto position.
            position.add((maxMoveDistance - currentMoveDistance) / movingSpeed + 3);
            currentMoveDistance += position.get(position.size() - 1);
            // The last step may overshoot the maximum; the descent starts from there.
            if (currentMoveDistance >= maxMoveDistance) {
                angle = 0;
                isUpMove = false;
            }
        } else {
            // Falling pops the steps in reverse order, so the shape retraces its climb with
            // growing steps and lands exactly at 0.
            currentMoveDistance -= position.get(position.size() - 1);
            position.remove(position.size() - 1);
            // An empty stack means the shape has landed, so the next shape takes over, wrapping 3
            // back to 1.
            if (position.size() == 0) {
                graphicalpos++;
                currentMoveDistance = 0;
                isUpMove = true;
                if (graphicalpos == 4) {
                    graphicalpos = 1;
                }
            }
        }
    }

    /**
     * ==============!!!!获得绘制中心位置和layout中的View布局高度.!!!!==========================
     */
    private void getCoreLocation() {
        ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first means sizes are read only at the first pre-draw;
                // later layout changes are not picked up.
                getViewTreeObserver().removeOnPreDrawListener(this);
                //获得控件的高度
                VIEW_HEIGHT = getMeasuredHeight();
                //获得控件的宽度
                VIEW_WIDE = getMeasuredWidth();
                // Travel height is four sevenths of the view height, dividing first: 280 gives
                // 280/7*4 = 160.
                maxMoveDistance = VIEW_HEIGHT / 7 * 4;
                return true;
            }
        });
    }

    /**
     * dip转为PX
     */
    private int dip2px(float dipValue) {
        float fontScale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (dipValue * fontScale + 0.5f);
    }

    /**
     * 射线旋转  中心点求解
     *
     * @param x        要变换的顶点的坐标
     * @param y
     * @param centreX  中心点坐标
     * @param centreY
     * @param rotation 旋转角度
     * @return
     */
    private Float[] calculationCoordinate(float x, float y, float centreX, float centreY, float rotation) {
        float tem1;
        // Rotates (x, y) about the centre by the angle in degrees. On screen, where y grows
        // downward, positive angles turn counterclockwise: a point one unit right of centre moves
        // at 90 degrees to one unit above it.
        rotation = (float) Math.toRadians(rotation);
        Float rotationF = new Float(rotation);

        tem1 = new Float(((x - centreX) * Math.cos(rotationF) + (y - centreY) * Math.sin(rotationF) + centreX));
        y = new Float((-(x - centreX) * Math.sin(rotationF) + (y - centreY) * Math.cos(rotationF) + centreY));
        x = tem1;
        return new Float[]{x, y};
    }

    /**
     * Created on the constructing thread's Looper, so invalidate runs on the UI thread when the
     * view is built there.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
}

/*
 * FragmentActivity base that applies a translucent theme and closes the page when the window is
 * dragged right past one third of the screen. setContentView(int) does the setup: it adds the
 * activity to ActivityUtil, stores the decor view and screen size, and creates the random aid. The
 * touch handler depends on that call. EventUtils registration is opt-in through the BindEventBus
 * annotation, registered in onStart and unregistered in onDestroy.
 */
package com.velrevex.app.lib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.EventUtils;

public class CommonFragmentActivity extends FragmentActivity {
    public String aid;
    View decorView;
    float downX;
    float screenWidth, screenHeight, downY;
    /**
     * Swipe-to-close is on by default.
     */
    private boolean isSideslipFinish = true;

    /**
     * 设置父布局
     */
    @Override
    public void setContentView(int layoutResID) {
        setTheme(R.style.translucent);
        super.setContentView(layoutResID);
        // The activity is added to ActivityUtil at layout time rather than in onStart, and removed
        // in onDestroy.
        ActivityUtil.getInstance().addActivity(this);
        decorView = getWindow().getDecorView();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Unlike the other base classes, aid is created here. On recreation onRestoreInstanceState
        // runs later and replaces it with the saved value.
        aid = AmountUtils.getRandomId();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventUtils.register(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("aid", aid);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aid = savedInstanceState.getString("aid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventUtils.unregister(this);
        }
        ActivityUtil.getInstance().removeActivity(this);
        
    }

    /**
     * 设置是否启用侧滑返回上一个页面
     * 
     * @param isSideslip 是否启用
     */
    public void setIsSideslipFinish(boolean isSideslip) {
        this.isSideslipFinish = isSideslip;
    }

    /** 监听触摸动作，关键方法 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only touches that no child view consumed reach this handler.
        if (isSideslipFinish) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The offset is clamped at 0, so a leftward drag keeps the window in place.
                float old_x = event.getX() - downX;
                if (old_x > 0) {
                    decorView.setX(old_x);
                } else {
                    decorView.setX(0);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float old_x = event.getX() - downX;
                if (old_x > 0) {
                    // Example: with screenWidth 720 the threshold is 240. A release at +300 slides
                    // out; a release at +150 returns to 0.
                    if (old_x > screenWidth / 3f) {
                        continueMove(old_x);
                    } else {
                        rebackToLeft(old_x);
                    }
                }
            }
        }
        // Every event is passed to the superclass, and its return value is returned, whether or
        // not swiping is enabled.
        return super.onTouchEvent(event);

    }

    /**
     * Animates the decor view from the release offset to screenWidth over 300 ms, then finishes
     * the activity when the animation ends.
     */
    private void continueMove(float old_x) {
        ValueAnimator animator = ValueAnimator.ofFloat(old_x, screenWidth);
        animator.setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cvalue = (float) animation.getAnimatedValue();
                decorView.setX(cvalue);
            }

        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                CommonFragmentActivity.this.finish();
            }

        });

    }

    private void rebackToLeft(float old_x) {
        // Animates the decor view's X property from the release offset back to 0 over 300 ms,
        // leaving the activity open.
        ObjectAnimator.ofFloat(decorView, "X", old_x, 0).setDuration(300).start();
    }

}

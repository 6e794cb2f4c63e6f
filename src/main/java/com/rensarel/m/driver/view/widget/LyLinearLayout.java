/*
 * Records where each touch gesture starts and withholds from its children any gesture that begins
 * within 30 px of its left edge and then moves right by more than 30 px. Such a move returns false
 * without calling the superclass, and the following up does the same, so children never see the
 * end of that gesture and no click fires. Coordinates are in pixels relative to this layout.
 */
package com.rensarel.m.driver.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 自定义linearlayout重写dispatchTouchEvent方法，使其只拦截左划右的事件，
 * 不管上下滑
 */

public class LyLinearLayout extends LinearLayout{
    float x1=0;

    float x2=0;

    float y1=0;

    float y2=0;
    boolean isMoveRight = false;

    boolean enableMoveRight = false;
    public LyLinearLayout(Context context) {
        super(context);
    }

    public LyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * dispatchTouchEvent -> onInterceptTouchEvent -> onTouchEvent
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //如果是按下，则记录按下的坐标
            x1 = ev.getX();
            y1 = ev.getY();
            enableMoveRight = false;
            if(x1<30){
                enableMoveRight = true;
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE){
            //如果是移动，都记录坐标，然后比较移动前后的坐标
            x2 = ev.getX();
            y2 = ev.getY();
            // Vertical movement over 50 px is checked first, then leftward movement over 50 px;
            // these branches do nothing except skip the rightward check, so such events fall
            // through to normal dispatch.
            if (y1-y2>50) {//上滑
            } else if (y2-y1>50){//下滑
            } else if (x1-x2>50) {//左滑
            }else if(enableMoveRight){//右滑
                if(x2-x1>30){//右滑这里要小于所有的
                    isMoveRight = true;
                    return false;
                }
            }
        }
        if (ev.getAction()==MotionEvent.ACTION_UP&&isMoveRight){
            isMoveRight = false;
            enableMoveRight = false;
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Shows a full-screen offer for one waiting task, with its destination, goods, size, charge and a
 * live countdown to its expiry. The constructor stores the task, then runs initLayout and
 * initData. initData fills the texts and starts the countdown, which reschedules itself on the
 * handler each second until the expiry time passes. Accepting calls the OnCurrentlyConfirmListener
 * and closes the window; cancelling only closes it.
 */
package com.rensarel.m.driver.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.QueryWaitingTasks;
import com.rensarel.m.driver.util.LongToTime;

import java.util.Date;

/**
 *  查询待确认订单
 */

public class CurrentlyConfirmPopupWindow extends PopupWindow {

    @Bind(R.id.tv_count_down)
    TextView tv_count_down;
    @Bind(R.id.btn_grab_a_single)
    Button btn_grab_a_single;
    @Bind(R.id.tv_cost)
    TextView tv_cost;
    @Bind(R.id.tv_endAreaName)
    TextView tv_endAreaName;
    @Bind(R.id.tv_goods_name)
    TextView tv_goods_name;
    @Bind(R.id.tv_guige)
    TextView tv_guige;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private QueryWaitingTasks data;
    private Context context;

    private LayoutInflater inflater;
    private View view;
    private OnCurrentlyConfirmListener listener;

    /**
     * The context is used only to get the inflater. handler and runnable are field initializers,
     * so they already exist when init starts the countdown.
     */
    public CurrentlyConfirmPopupWindow(Context context,QueryWaitingTasks data){
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        initLayout();
        initData();
    }

    private void initLayout() {
        view = inflater.inflate(R.layout.pop_currebtly_confirm, null, false);

        ButterKnife.bind(this, view);

        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Toast);    //设置动画
        setBackgroundDrawable(new BitmapDrawable());   //设置背景
    }

    private void initData() {
       upDataTime();
        // TextUtils.equals accepts null, so a null pushWay takes the else branch; only "0" gets
        // the grab wording.
        if(TextUtils.equals( data.pushWay, "0")){
            tv_title.setText("待抢任务");
            btn_grab_a_single.setText("抢单");
        } else{
            tv_title.setText("待接任务");
            btn_grab_a_single.setText("接单");
        }

        tv_endAreaName.setText(data.endAreaName);
        tv_goods_name.setText(data.goodsName);
        // Example: weight 10, length 9.6, width 2.4 and height 2.5 give "10吨,9.6x2.4x2.5米".
        tv_guige.setText( data.totalWeight + "吨," + data.length + "x" + data.width + "x" + data.height + "米" );
        tv_cost.setText(data.charge + "元");
    }


    @OnClick(R.id.btn_cancel)
    public void onCancelClick(){
        dismiss();
    }
    @OnClick(R.id.btn_grab_a_single)
    public void btn_grab_a_single(){
        if(listener!=null){
            listener.grabASingle();
        }
        // The window closes after a tap whether or not a listener is set.
        dismiss();
    }

    /**
     * 更新时间
     */
    public void upDataTime(){
        long l = new Date().getTime();
        // expireTime must be a decimal string of epoch milliseconds, or parseLong throws
        // NumberFormatException.
        Date date = new Date(Long.parseLong(data.expireTime));
        long expireTime = date.getTime();
        long time = expireTime - l;

        // Integer division truncates toward zero, so up to 999 ms past expiry still gives 0 and
        // one more tick. For example, 90,500 ms left shows 90 seconds, while -1,500 ms gives -1
        // and the timeout text.
        long seconds = time / 1000;
        if(seconds >= 0){
            tv_count_down.setText("(" + LongToTime.secToTime(seconds) + ")");
            // Each call schedules exactly one further call, so the countdown repeats about once a
            // second until seconds turns negative.
            handler.postDelayed(runnable, 1000);
        }else{
            tv_count_down.setText("已超时");
            btn_grab_a_single.setTextColor(Color.parseColor("#8b8b8b"));
            tv_cost.setTextColor(Color.parseColor("#8b8b8b"));
        }
    }
    /**
     * new Handler() binds to the Looper of the thread that runs the constructor, so the window
     * must be built on a thread with a Looper, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            upDataTime();
        }
    };

    public void showWindow() {
        //判断是否已经被添加到该PopupWindow了，如果不是则添加
        if(!this.isShowing()){
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }else{
            // Calling again while the window is visible closes it instead of showing it twice.
            this.dismiss();
        }
    }

    public void setOnCurrentlyConfirmListener(OnCurrentlyConfirmListener listener){
        this.listener = listener;
    }

    public interface OnCurrentlyConfirmListener{
        void grabASingle();
    }

}

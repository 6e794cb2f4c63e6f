/*
 * Draws the pull-to-refresh header as a container whose height the caller sets from 0 upward. The
 * container holds a PercentHeaderView that shows hint text and progress. Callers drive it in
 * order: setVisiableHeight as the pull grows, then setState to move between normal, ready and
 * refreshing, then setComplete. Setting a height of 0 through the one-argument setter resets the
 * inner view. The stored state only decides whether setState changes anything.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrevex.app.lib.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: UIListViewHeader
 * 头视图
 */
public class UIListViewHeader extends LinearLayout {

    // 3个状态
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    /**
     * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns early and leaves whatever
     * text the inflated layout had.
     */
    private int mState = STATE_NORMAL;
    private LinearLayout mContainer;
    private String lastFreshDateTimeStr;
    private PercentHeaderView mPercentHeaderView;

    public UIListViewHeader(Context context) {
        super(context);
        lastFreshDateTimeStr = dateToString(new Date(), "MEDIUM");
        initView(context);
    }

    public UIListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastFreshDateTimeStr = dateToString(new Date(), "MEDIUM");
        initView(context);
    }

    /**
     * initialize headerview layout item
     * 初始化 header
     */
    private void initView(final Context context) {
        // Height 0 makes the header start fully collapsed; the container is inflated with a null
        // root, so these params size it rather than the XML root's.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.w_listview_pull_refresh_header_temp, null);
        addView(mContainer, lp);
        // Bottom gravity keeps the container against the header's lower edge while its height
        // changes.
        setGravity(Gravity.BOTTOM);
        // findViewById searches the container just added, so header_view must live in that
        // inflated layout.
        mPercentHeaderView = (PercentHeaderView) findViewById(R.id.header_view);
        mPercentHeaderView.recovery();
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(int state) {
        // Repeating the current state is ignored, so staying in STATE_REFRESHING keeps the first
        // time stamp and rotate call instead of redoing them.
        if (state == this.mState) return;

        switch (state) {
            case STATE_NORMAL:
                mPercentHeaderView.setText(getResources().getString(R.string.xlistview_header_hint_normal));     // 下拉刷新
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mPercentHeaderView.setText(getResources().getString(R.string.xlistview_header_hint_ready));    // 释放刷新
                }
                break;
            case STATE_REFRESHING:
                mPercentHeaderView.setText(getResources().getString(R.string.xlistview_header_hint_loading));      // 正在刷新...
                mPercentHeaderView.setRotate(true);
                // Records a locale-dependent medium date, without time of day, each time
                // refreshing begins.
                lastFreshDateTimeStr = dateToString(new Date(), "MEDIUM");
                break;
            default:
        }
        // Any int is stored, including values that no case handles.
        mState = state;
    }

    /**
     * 加载完成
     */
    public void setComplete() {
        mPercentHeaderView.setText("加载完成");
        mPercentHeaderView.setComplete(true);
    }

    /**
     * 重置
     */
    public void reset() {
        mPercentHeaderView.recovery();
    }

    /**
     * 设置可见高度
     *
     * @param height
     */
    public void setVisiableHeight(int height, int progress) {
        // A negative height, for example a pull distance of -15, is clamped to 0 so the layout
        // never gets a negative size.
        if (height < 0) height = 0;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);

        // Progress is passed through unchanged; unlike the one-argument setter, a height of 0 here
        // does not reset the inner view.
        mPercentHeaderView.setProgress(progress);
    }

    /**
     * 设置可见高度
     *
     * @param height
     */
    public void setVisiableHeight(int height) {
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);

        if (height == 0) {    // 隐藏时 重置
            reset();
        }
    }

    /**
     * get visiable height
     */
    public int getVisiableHeight() {
        // Returns the laid-out height, which can lag behind a height just set until the next
        // layout pass.
        return mContainer.getHeight();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors only the container, leaving the header's own background as it is.
        mContainer.setBackgroundColor(color);
    }

    /**
     * 日期转换为字符串
     *
     * @param today
     * @param style
     * @return
     */
    public static String dateToString(Date today, String style) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Chooses a java.text date style by exact name; any other string, including lowercase
        // "medium", yields null.
        return style.equals("SHORT") ? DateFormat.getDateInstance(
                DateFormat.SHORT).format(today) : style.equals("MEDIUM") ? DateFormat
                .getDateInstance(DateFormat.MEDIUM).format(today) : style
                .equals("FULL") ? DateFormat.getDateInstance(DateFormat.FULL)
                .format(today) : null;
    }
}

// Stand-in for com.wx.wheelview (not served): a vertical scroll picker; the row that settles in the middle is the selected item.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends FrameLayout {

    /**
     * Holo is the only skin in this stub, while the library's Skin enum also has Common and None.
     */
    public enum Skin { Holo }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final ListView mList;
    private final int mRowHeight;
    private final Paint mLinePaint = new Paint();
    private ArrayWheelAdapter<T> mAdapter;
    private List<T> mData = new ArrayList<>();
    private int mWheelSize = 3;
    private int mSelection;
    private Skin mSkin;
    private OnWheelItemSelectedListener<T> mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        mLinePaint.setColor(Color.parseColor("#83CDE6"));
        mLinePaint.setStrokeWidth(Math.max(1, mRowHeight / 20));
        mList = new ListView(context);
        mList.setDividerHeight(0);
        mList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mList.setVerticalScrollBarEnabled(false);
        mList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) snap();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
            }
        });
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        mList.setAdapter(adapter);
        refresh();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    /** Number of rows shown; made odd so that one row is in the middle. */
    public void setWheelSize(int wheelSize) {
        mWheelSize = Math.max(1, wheelSize | 1);
        refresh();
        requestLayout();
    }

    public void setWheelData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        refresh();
    }

    /** Moves the wheel to item index (kept within the data) and reports it. */
    public void setSelection(int index) {
        mSelection = index;
        if (mAdapter == null || mData.isEmpty()) return;
        mSelection = Math.max(0, Math.min(index, mData.size() - 1));
        // With wheelSize / 2 blank rows on top, list row i at the top puts item i in the middle.
        mList.setSelectionFromTop(mSelection, 0);
        select(mSelection);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    private void refresh() {
        if (mAdapter == null) return;
        mAdapter.setWheelData(mData, mWheelSize / 2, mRowHeight);
        setSelection(mSelection);
    }

    /** After a fling or drag: the row nearest the middle is pulled into it and selected. */
    private void snap() {
        View first = mList.getChildAt(0);
        if (first == null || mData.isEmpty()) return;
        int pos = mList.getFirstVisiblePosition();
        if (-first.getTop() > mRowHeight / 2) pos++;
        pos = Math.max(0, Math.min(pos, mData.size() - 1));
        mList.setSelectionFromTop(pos, 0);
        select(pos);
    }

    private void select(int index) {
        mSelection = index;
        mAdapter.setSelected(index);
        if (mListener != null) mListener.onItemSelected(index, mData.get(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mWheelSize * mRowHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo) {
            float top = (mWheelSize / 2) * mRowHeight;
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, top + mRowHeight, getWidth(), top + mRowHeight, mLinePaint);
        }
    }
}

// Stand-in for com.wx.wheelview (not served): the adapter of a WheelView, one centred text row per item.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mData = new ArrayList<>();
    private int mBlankRows;
    private int mRowHeight;
    private int mSelected = -1;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /** Used by WheelView: the items, the blank rows above and below them (so that every item can sit in the middle), and the row height. */
    public void setWheelData(List<T> data, int blankRows, int rowHeight) {
        mData = data == null ? new ArrayList<T>() : data;
        mBlankRows = blankRows;
        mRowHeight = rowHeight;
        notifyDataSetChanged();
    }

    /** Used by WheelView: the item drawn as selected. */
    public void setSelected(int index) {
        mSelected = index;
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return mData.size();
    }

    @Override
    public int getCount() {
        return mData.size() + 2 * mBlankRows;
    }

    @Override
    public T getItem(int position) {
        int index = position - mBlankRows;
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
        }
        T item = getItem(position);
        boolean selected = position - mBlankRows == mSelected;
        tv.setText(item == null ? "" : item.toString());
        tv.setTextSize(selected ? 18 : 16);
        tv.setTextColor(selected ? Color.BLACK : Color.GRAY);
        return tv;
    }
}

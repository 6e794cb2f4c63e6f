/*
 * Base BaseAdapter for lists whose rows all use one layout. getView gets a row holder from
 * CommonViewHolder.get, which inflates a new row or reuses a recycled one, then passes the holder
 * and the row's item to the subclass's convert. The data list is never null: a null argument is
 * replaced by an empty list.
 */
package com.velrevex.app.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行用 layoutId 布局，由子类的 convert 填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;

    /**
     * @param flag 调用方都传 false，没有用到
     */
    public CommonAdapter(Context context, List<T> data, int layoutId, boolean flag) {
        this.mContext = context;
        // The caller's list is kept as is, not copied, so later changes to it appear after
        // notifyDataSetChanged.
        this.mDatas = data == null ? new ArrayList<T>() : data;
        this.mLayoutId = layoutId;
    }

    public abstract void convert(CommonViewHolder holder, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public void refreshAdapter(List<T> data) {
        // Replaces the list reference itself and leaves the old list unchanged.
        mDatas = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void updateData(List<T> data) {
        refreshAdapter(data);
    }

    public void clear() {
        // Clears the list in place, which also empties the caller's list if that list was passed
        // in.
        mDatas.clear();
        notifyDataSetChanged();
    }
}

package com.velrevex.app.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrevex.app.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器，行内容交给 OnConvertListener 填充；行的侧滑菜单里有删除按钮（rl_delete）时，
 * 点击交给 OnItemMenuOperateListener.onItemDel。
 */
public class CommonListAdaptrer<T> extends BaseAdapter {

    public interface OnConvertListener<T> {
        void onConvert(CommonViewHolder holder, T item);
    }

    public interface OnItemMenuOperateListener<T> {
        void onItemEdit(View view, T item);

        void onItemDel(View view, T item);

        void onItemDelCompleted();
    }

    private Context mContext;
    private List<T> mDatas;
    private int mLayoutId;
    private OnConvertListener<T> onConvertListener;
    private OnItemMenuOperateListener<T> onItemMenuOperateListener;

    public CommonListAdaptrer(Context context, List<T> data, int layoutId, OnConvertListener<T> onConvertListener,
                              OnItemMenuOperateListener<T> onItemMenuOperateListener) {
        this.mContext = context;
        this.mDatas = data == null ? new ArrayList<T>() : data;
        this.mLayoutId = layoutId;
        this.onConvertListener = onConvertListener;
        this.onItemMenuOperateListener = onItemMenuOperateListener;
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        final T item = getItem(position);
        if (onConvertListener != null) {
            onConvertListener.onConvert(holder, item);
        }
        View delView = holder.getView(R.id.rl_delete);
        if (delView != null) {
            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemMenuOperateListener != null) {
                        onItemMenuOperateListener.onItemDel(v, item);
                    }
                }
            });
        }
        return holder.getConvertView();
    }

    /**
     * 刷新：清空并填入构造时给的同一个列表（调用方按下标从该列表取行）
     */
    public void refreshAdapter(List<T> data) {
        if (data != mDatas) {
            mDatas.clear();
            if (data != null) {
                mDatas.addAll(data);
            }
        }
        notifyDataSetChanged();
    }
}

/*
 * Concrete CommonAdapter that hands each row to an OnConvertListener and, when the row layout
 * contains R.id.rl_delete, sends that view's clicks to onItemDel with the row's item.
 * refreshAdapter overrides the base to copy into the existing list instead of swapping the
 * reference. Of the menu listener's methods, this adapter calls only onItemDel.
 */
package com.velrevex.app.lib.adapter;

import android.content.Context;
import android.view.View;

import com.velrevex.app.lib.R;

import java.util.List;

/**
 * 通用列表适配器，行内容交给 OnConvertListener 填充；行的侧滑菜单里有删除按钮（rl_delete）时，
 * 点击交给 OnItemMenuOperateListener.onItemDel。
 */
public class CommonListAdaptrer<T> extends CommonAdapter<T> {

    public interface OnConvertListener<T> {
        void onConvert(CommonViewHolder holder, T item);
    }

    public interface OnItemMenuOperateListener<T> {
        void onItemEdit(View view, T item);

        void onItemDel(View view, T item);

        void onItemDelCompleted();
    }

    private OnConvertListener<T> onConvertListener;
    private OnItemMenuOperateListener<T> onItemMenuOperateListener;

    public CommonListAdaptrer(Context context, List<T> data, int layoutId, OnConvertListener<T> onConvertListener,
                              OnItemMenuOperateListener<T> onItemMenuOperateListener) {
        super(context, data, layoutId, false);
        this.onConvertListener = onConvertListener;
        this.onItemMenuOperateListener = onItemMenuOperateListener;
    }

    @Override
    public void convert(CommonViewHolder holder, final T item) {
        if (onConvertListener != null) {
            onConvertListener.onConvert(holder, item);
        }
        // getView returns null when the layout has no rl_delete view, and then the delete wiring
        // is skipped.
        View delView = holder.getView(R.id.rl_delete);
        if (delView != null) {
            // The listener is set again on each bind because a recycled row shows a different
            // item; the captured item belongs to this bind.
            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemMenuOperateListener != null) {
                        onItemMenuOperateListener.onItemDel(v, item);
                    }
                }
            });
        }
    }

    /**
     * 刷新：清空并填入构造时给的同一个列表（调用方按下标从该列表取行）
     */
    @Override
    public void refreshAdapter(List<T> data) {
        // If the list already held is passed in, the clear is skipped; otherwise it would empty
        // the list before addAll copies from it.
        if (data != mDatas) {
            mDatas.clear();
            if (data != null) {
                mDatas.addAll(data);
            }
        }
        notifyDataSetChanged();
    }
}

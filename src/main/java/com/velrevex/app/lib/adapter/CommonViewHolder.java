/*
 * Holder attached to each list row's view through its tag. get inflates a new row and holder when
 * no recycled view is given, otherwise takes the holder back from the recycled view's tag, and in
 * both cases records the row's position. Child views are found by id and cached, and all the
 * setter helpers go through that cache.
 */
package com.velrevex.app.lib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的 ViewHolder，缓存行内按 id 找到的控件
 */
public class CommonViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        // The row is inflated with the parent for its layout params but not attached; the list
        // adds it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled.
        mConvertView.setTag(this);
    }

    static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled convertView must have been created by this class, or the cast from its tag
        // fails.
        CommonViewHolder holder = convertView == null
                ? new CommonViewHolder(context, parent, layoutId) : (CommonViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not in the layout gives null; because a stored null reads the same as
            // an absent entry, such ids are searched again on every call.
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getViewById(int viewId) {
        return getView(viewId);
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take up no space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}

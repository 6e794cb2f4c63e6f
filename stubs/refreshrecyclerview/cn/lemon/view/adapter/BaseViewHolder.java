// Stand-in for cn.lemon RefreshRecyclerView (not served): a row holder that inflates its layout and keeps its item.
package cn.lemon.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private T mItem;

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        // A tap on the row reports the item bound at tap time. onInitializeView runs after this
        // (from the adapter), so a listener the subclass puts on the root view replaces this one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(mItem);
            }
        });
    }

    BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Called once by the adapter right after the holder is built: look up the row's views here. */
    public void onInitializeView() {
    }

    public void setData(T data) {
        mItem = data;
    }

    public void onItemViewClick(T data) {
    }

    public T getData() {
        return mItem;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}

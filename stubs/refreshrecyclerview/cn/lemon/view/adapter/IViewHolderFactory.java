// Stand-in for cn.lemon RefreshRecyclerView (not served): makes the holder for a view type of CustomMultiTypeAdapter.
package cn.lemon.view.adapter;

import android.view.ViewGroup;

public interface IViewHolderFactory {
    <V extends BaseViewHolder> V getViewHolder(ViewGroup parent, int viewType);
}

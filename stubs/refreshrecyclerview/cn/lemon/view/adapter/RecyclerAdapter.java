// Stand-in for cn.lemon RefreshRecyclerView (not served): a list adapter with a load-more / no-more / error footer.
package cn.lemon.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    static final int FOOTER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_NONE = 0, FOOTER_LOADING = 1, FOOTER_NO_MORE = 2, FOOTER_ERROR = 3;

    protected List<T> mData = new ArrayList<>();
    protected Context mContext;
    private int mFooter = FOOTER_NONE;
    private Action mRetryAction;

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    public void addAll(List<T> data) {
        mData.addAll(data);
        dataChanged();
    }

    /** New rows end a load-more in progress: the footer goes until the next one. */
    void dataChanged() {
        mFooter = FOOTER_NONE;
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        dataChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /** Footer "no more": the end of the list is reached, no further load-more. */
    public void showNoMore() {
        setFooter(FOOTER_NO_MORE);
    }

    /** Footer "load failed": a tap on it retries (see RefreshRecyclerView). */
    public void showLoadMoreError() {
        setFooter(FOOTER_ERROR);
    }

    /** Used by RefreshRecyclerView: shows the loading footer; false when a load-more may not start now. */
    public boolean beginLoadMore() {
        if (mFooter != FOOTER_NONE || mData.isEmpty()) return false;
        setFooter(FOOTER_LOADING);
        return true;
    }

    /** Used by RefreshRecyclerView: what a tap on the error footer runs. */
    public void setRetryAction(Action retry) {
        mRetryAction = retry;
    }

    private void setFooter(int state) {
        mFooter = state;
        notifyDataSetChanged();
    }

    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mFooter == FOOTER_NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? getDataViewType(position) : FOOTER_TYPE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            TextView footer = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    parent.getResources().getDisplayMetrics());
            footer.setPadding(pad, pad, pad, pad);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder<Object>(footer);
        }
        BaseViewHolder<T> holder = onCreateBaseViewHolder(parent, viewType);
        holder.onInitializeView();
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < mData.size()) {
            holder.setData(mData.get(position));
            return;
        }
        TextView footer = (TextView) holder.itemView;
        if (mFooter == FOOTER_ERROR) {
            footer.setText("加载失败，点击重试");
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFooter != FOOTER_ERROR) return;
                    mFooter = FOOTER_NONE;
                    notifyDataSetChanged();
                    if (mRetryAction != null) mRetryAction.onAction();
                }
            });
        } else {
            footer.setText(mFooter == FOOTER_NO_MORE ? "没有更多了" : "正在加载…");
            footer.setOnClickListener(null);
        }
    }
}

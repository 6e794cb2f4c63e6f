// Stand-in for cn.lemon RefreshRecyclerView (not served): a pull-to-refresh list, a SwipeRefreshLayout around a RecyclerView with load-more at the end.
package cn.lemon.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lemon.view.adapter.Action;
import cn.lemon.view.adapter.RecyclerAdapter;

public class RefreshRecyclerView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    private final SwipeRefreshLayout mSwipeRefresh;
    private final RecyclerView mRecyclerView;
    private RecyclerAdapter<?> mAdapter;
    private Action mRefreshAction;
    private Action mLoadMoreAction;
    private Action mLoadMoreErrorAction;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefresh = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefresh.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) checkLoadMore();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Also catches a drag on a list too short to scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) checkLoadMore();
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.setRetryAction(new Action() {
            @Override
            public void onAction() {
                if (mLoadMoreErrorAction != null) mLoadMoreErrorAction.onAction();
                loadMore();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void addRefreshAction(Action action) {
        mRefreshAction = action;
    }

    public void addLoadMoreAction(Action action) {
        mLoadMoreAction = action;
    }

    public void addLoadMoreErrorAction(Action action) {
        mLoadMoreErrorAction = action;
    }

    public void showSwipeRefresh() {
        mSwipeRefresh.setRefreshing(true);
    }

    public void dismissSwipeRefresh() {
        mSwipeRefresh.setRefreshing(false);
    }

    public void setSwipeRefreshColors(int... colors) {
        mSwipeRefresh.setColorSchemeColors(colors);
    }

    /** The pull gesture ends here; callers may also call it to refresh by hand. */
    @Override
    public void onRefresh() {
        if (mRefreshAction != null) mRefreshAction.onAction();
    }

    /** Load-more when the last row is on screen. */
    private void checkLoadMore() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (mAdapter == null || lm == null || lm.getChildCount() == 0) return;
        View last = lm.getChildAt(lm.getChildCount() - 1);
        if (mRecyclerView.getChildAdapterPosition(last) >= mAdapter.getItemCount() - 1) {
            // Posted: the adapter may not change while the RecyclerView is scrolling.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            });
        }
    }

    private void loadMore() {
        if (mLoadMoreAction != null && mAdapter != null && mAdapter.beginLoadMore()) {
            mLoadMoreAction.onAction();
        }
    }
}

// Stand-in for cn.lemon RefreshRecyclerView (not served): the callback for refresh / load-more / load-more-error.
package cn.lemon.view.adapter;

public interface Action {
    void onAction();
}

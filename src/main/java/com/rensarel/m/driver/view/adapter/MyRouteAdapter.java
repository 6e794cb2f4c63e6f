/*
 * Recycler adapter for Route items that builds one RouteHolder per row and hands it the fragment
 * when it was created from one.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.rensarel.m.driver.entity.Route;
import com.rensarel.m.driver.view.RouteHolder;
import com.rensarel.m.driver.view.base.BaseFragment;

public class MyRouteAdapter extends RecyclerAdapter<Route> {

    BaseFragment baseFragment;

    public MyRouteAdapter(Context _context) {
        super(_context);
    }

    public MyRouteAdapter(BaseFragment fragment) {
        super(fragment.context);
        this.baseFragment = fragment;
    }

    @Override
    public BaseViewHolder<Route> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        if (baseFragment != null) {
            return new RouteHolder(parent, baseFragment);
        }
        return new RouteHolder(parent);
    }

    /**
     * Sets the delete-button flag on every route and redraws all rows so each holder can show or
     * hide its button; unlike getCount, this needs mData to be non-null.
     */
    public void openDeleteMenu(boolean open) {
        for (Route route : mData) {
            route.showDeleteBtn = open;
        }
        notifyItemRangeChanged(0, mData.size());
        notifyDataSetChanged();
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
}

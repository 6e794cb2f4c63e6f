/*
 * Recycler adapter for TruckResponse items, with one TruckHolder per row.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.TruckHolder;

public class MyTrucksAdapter extends RecyclerAdapter<TruckResponse> {

    public MyTrucksAdapter(Context _context) {
        super(_context);
    }

    @Override
    public BaseViewHolder<TruckResponse> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new TruckHolder(parent);
    }

    /**
     * Sets showMenu on every truck and rebinds rows 0 to size-1 so each holder can show or hide
     * its edit menu; mData must be non-null here.
     */
    public void openEditMenu(boolean open) {
        for (TruckResponse truckResponse : mData) {
            truckResponse.showMenu = open;
        }
        notifyItemRangeChanged(0, mData.size());
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
}

/*
 * Recycler adapter for TruckResponse items. Every row holder is a TruckPlateSelectHolder sharing
 * the one check listener given at construction.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.TruckPlateSelectHolder;
import com.rensarel.m.driver.view.pop.TruckPlateSelectPopup;

/**
 * Function: 车牌适配器
 */
public class TruckPlatesAdapter extends RecyclerAdapter<TruckResponse> {
    TruckPlateSelectPopup.OnItemCheckedListener onItemCheckedListener;

    public TruckPlatesAdapter(Context context, TruckPlateSelectPopup.OnItemCheckedListener onItemCheckedListener) {
        super(context);
        this.onItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public BaseViewHolder<TruckResponse> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new TruckPlateSelectHolder(parent, onItemCheckedListener);
    }


    public int getCount() {
        // Counts the superclass's mData, giving 0 when it is null.
        return mData == null ? 0 : mData.size();
    }
}

/*
 * Recycler adapter for WaybillBean rows, each built as a WaybillHolder that is given the owning
 * WaybillFragment.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.rensarel.m.driver.entity.WaybillBean;
import com.rensarel.m.driver.view.WaybillHolder;
import com.rensarel.m.driver.view.fragment.WaybillFragment;

public class RefreshWaybillAdapter extends RecyclerAdapter<WaybillBean> {

    Context context;
    WaybillFragment fragment;

    public RefreshWaybillAdapter(Context _context) {
        super(_context);
        context = _context;
    }

    /**
     * Uses the fragment's activity at construction time as the context. The one-argument
     * constructor leaves fragment null, and holders then receive null.
     */
    public RefreshWaybillAdapter(WaybillFragment fragment) {
        this(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder<WaybillBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new WaybillHolder(parent, fragment);
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
}

/*
 * View holder for String items that inflates item_banner_layout; each override only delegates to
 * BaseViewHolder, so no data is bound to the banner view here.
 */
package com.rensarel.m.driver.view;

import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;

import com.rensarel.m.driver.R;

public class MainBannerHolder extends BaseViewHolder<String> {


    public MainBannerHolder(ViewGroup parent) {
        super(parent, R.layout.item_banner_layout);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void setData(String itemData) {
        super.setData(itemData);
    }

    @Override
    public void onItemViewClick(String data) {
        super.onItemViewClick(data);
    }

}

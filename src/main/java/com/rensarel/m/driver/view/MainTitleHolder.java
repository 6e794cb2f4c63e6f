/*
 * Title row that shows its String item in tv_title; onInitializeView must run before setData,
 * because setData writes to the TextView that onInitializeView looks up.
 */
package com.rensarel.m.driver.view;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.rensarel.m.driver.R;

public class MainTitleHolder extends BaseViewHolder<String> {

    TextView mTitleView;

    public MainTitleHolder(ViewGroup parent) {
        super(parent, R.layout.item_title_layout);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        mTitleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void setData(String itemData) {
        super.setData(itemData);
        mTitleView.setText(itemData);
    }

    @Override
    public void onItemViewClick(String data) {
        super.onItemViewClick(data);
    }
}

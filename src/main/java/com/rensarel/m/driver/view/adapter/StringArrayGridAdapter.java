/*
 * Grid adapter that shows each string as a text cell and highlights at most one cell, the position
 * last passed to changeCheckedBackground. View holders bind their text view through ButterKnife.
 * getView sets the text size and background on every bind.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.m.driver.R;

import java.util.List;

/**
 * Function:  区域图标适配器
 */
public class StringArrayGridAdapter extends BaseAdapter {

    private List<String> data;
    private LayoutInflater inflater;
    /**
     * -1 means no cell is highlighted.
     */
    private int clickTemp = -1;

    public StringArrayGridAdapter(Context context, List<String> regionData) {
        this.inflater = LayoutInflater.from(context);
        this.data = regionData;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_area, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String item = data.get(position);
        // Strings longer than 5 characters get the smaller size: a 6-character name shows at 11, a
        // 5-character one at 15. Both branches set the size, so a recycled view never keeps the
        // old one.
        if (item.length() > 5) {
            viewHolder.areaNameTv.setTextSize(11);
        } else {
            viewHolder.areaNameTv.setTextSize(15);
        }
        viewHolder.areaNameTv.setText(item);
        if (clickTemp == position) {
            viewHolder.areaNameTv.setBackgroundResource(R.drawable.area_item_selected);
        } else {
            viewHolder.areaNameTv.setBackgroundResource(R.drawable.area_item_selected_normal);
        }
        return view;
    }

    /**
     * Clears and refills the list passed to the constructor, so the caller's list changes too.
     * regionData must not be that same list, since clearing it first would leave the grid empty.
     */
    public void update(List regionData) {
        this.data.clear();
        this.data.addAll(regionData);
        notifyDataSetChanged();
    }

    public void changeCheckedBackground(int position) {
        // Only stores the position and redraws; a position past the end highlights nothing.
        clickTemp = position;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.area_tv)
        TextView areaNameTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists Province, City or District entries as text cells, taking each name from the class passed
 * as type. One position, set by changeCheckedBackground, is drawn with the selected background and
 * every other position with the normal one. update swaps the data in place and redraws.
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
import com.rensarel.m.driver.entity.City;
import com.rensarel.m.driver.entity.District;
import com.rensarel.m.driver.entity.Province;

import java.util.List;

public class AreaGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List data;
	/**
	 * Chooses which entity class each item in the raw data list is cast to in getView.
	 */
	private Class type;
	/**
	 * Highlighted position; -1 matches no index, so nothing is highlighted.
	 */
	private int clickTemp = -1;
	
	/**
	 * The data list is kept rather than copied, so update also changes the caller's list.
	 */
	public <T>AreaGridAdapter(Context context,Class type, List<T> data) {
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_area, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		String name = "";
		if(type.equals(Province.class)){
			Province item = ((Province)data.get(position));
			name = item.getName();
			// Names longer than 4 characters use 12sp and shorter ones 15sp: "Hebei" (5) gets 12
			// and "Anhui"... any 4-character name gets 15.
			if(name.length() > 4){
				holder.areaNameTv.setTextSize(12);
			}else{
				holder.areaNameTv.setTextSize(15);
			}
			
			holder.areaNameTv.setText(name);
		}else if(type.equals(City.class)){
			City item = ((City)data.get(position));
			name = item.getName();
			if(name.length() > 4){
				holder.areaNameTv.setTextSize(12);
			}else{
				holder.areaNameTv.setTextSize(15);
			}
			holder.areaNameTv.setText(name);
		}else if(type.equals(District.class)){
			District item = ((District)data.get(position));
			name = item.getName();
			if(name.length() > 4){
				holder.areaNameTv.setTextSize(12);
			}else{
				holder.areaNameTv.setTextSize(15);
			}
			holder.areaNameTv.setText(name);
		}
		
		// Both backgrounds are set on every bind so that recycled views drop an earlier highlight.
		if(clickTemp == position){
			holder.areaNameTv.setBackgroundResource(R.drawable.area_item_selected);
        }else{
        	holder.areaNameTv.setBackgroundResource(R.drawable.area_item_selected_normal);
        }
		return convertView;
	}
	
	/**
	 * Replaces the contents of the shared list, then redraws.
	 */
	public void update(List lists) {
		data.clear();					
		data.addAll(lists);
		notifyDataSetChanged();
	}
	
	/**
	 * Passing -1 clears the highlight.
	 */
	public void changeCheckedBackground(int clickTemp){
        this.clickTemp = clickTemp;
        notifyDataSetChanged();
    }
	
	/**
	 * The constructor binds areaNameTv through ButterKnife, so the view must contain area_tv.
	 */
	static class ViewHolder{
		@Bind(R.id.area_tv)
		TextView areaNameTv;
		public ViewHolder(View convertView){
			ButterKnife.bind(this, convertView);
		}
	}
}

/*
 * Backs a grid of picked image paths capped at MAX_COUNT, with one cell per path and, while below
 * the cap, a trailing add cell. Tapping the add cell opens the picker with the current path and
 * model lists. Tapping an image opens the large-image viewer, and tapping a remove icon drops that
 * index from both lists. update() and removeImage() change the lists, resize the attached GridView
 * through setGridViewHeightBasedOnChildren, then notify the grid. The path list and the model list
 * are read by index as a pair, so they must keep the same length and order.
 */
package com.rensarel.m.driver.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.SingleImageModel;
import com.rensarel.m.driver.view.activity.PickBigImagesActivity;
import com.rensarel.m.driver.view.activity.PickOrTakeImageActivity;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageGridAdapter extends BaseAdapter {

	/**
	 * getCount, continueChooseImage and clickImage all read this cap.
	 */
	public static final int MAX_COUNT = 3;
	private Context context;
	/**
	 * Each instance holds the list passed to its own constructor. update() and removeImage()
	 * change that caller's list in place.
	 */
	private ArrayList<String> fileNameList; // 记录以选择的选项
	private LayoutInflater inflater;
	/**
	 * Paired by index with fileNameList and assigned only in update(), so update() must run before
	 * removeImage or the click handlers use it.
	 */
	private ArrayList<SingleImageModel> imageModelList;
	/**
	 * -1 selects the default item layout; any other id must name a layout holding iv_gv_item and
	 * iv_remove_icon views.
	 */
	private int customLayoutId = -1;
	private OnItemClickListener onItemClickListener;
	/**
	 * When null, list changes skip the height recalculation.
	 */
	private GridView mGridView;
	/**
	 * Null from the two shorter constructors, in which case the picker is started from the context
	 * instead.
	 */
	private Fragment fragment;

	public interface OnItemClickListener{

		/**
		 * 添加图片点击
		 */
		public void onAddItemClick();

		public void onImageItemnClick();

		/**
		 * Called after the path and the model at index have already been removed.
		 */
		public void onImageRemoved(int index);

	}

	public class ViewHolder {
		ImageView image;
		ImageView removeImage;
	}

	public SimpleImageGridAdapter(Context context, GridView gridView, Fragment fragment,ArrayList<String> gridFileNameList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		fileNameList = gridFileNameList;
		this.fragment = fragment;
		this.mGridView = gridView;
	}

	public SimpleImageGridAdapter(Context context, GridView gridView,ArrayList<String> gridFileNameList) {
		this(context, gridView, null, gridFileNameList);
	}

	public SimpleImageGridAdapter(Context context, GridView gridView,ArrayList<String> gridFileNameList, int customLayoutId) {
		this(context, gridView, null, gridFileNameList);
		this.customLayoutId = customLayoutId;
	}
	
	@Override
	public int getCount() {
		if (fileNameList.size() >= MAX_COUNT) {
			return MAX_COUNT;
		}
		return fileNameList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return fileNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// -1 marks the add cell, which sits at position == size; with an empty list, position 0 is
		// the add cell. getView branches on this value.
		if (position == fileNameList.size() || fileNameList.size() == 0) {
			return -1;
		}
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(customLayoutId != -1){
			//设置自定义布局
			if (convertView == null) {
				convertView = inflater.inflate(customLayoutId, null);
				ViewHolder holder = new ViewHolder();
				holder.image = (ImageView)convertView.findViewById(R.id.iv_gv_item);
				holder.removeImage = (ImageView)convertView.findViewById(R.id.iv_remove_icon);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder)convertView.getTag();
			if (getItemId(position) == -1) {
				// The remove icon is INVISIBLE on the add cell here, so it keeps its space in the
				// custom layout; the default layout uses GONE.
				holder.removeImage.setVisibility(View.INVISIBLE);
				// if fileNameList contains 3 item then hide addButton
				if (fileNameList.size() == MAX_COUNT) {
					holder.image.setVisibility(View.GONE);
				}
				else {
					ImageLoaderHelper.getInstance().displayImageByDrawable(holder.image, R.mipmap.add_image, R.drawable.default_error);
					// Tagging with the resource id means a view recycled from this cell never
					// matches a path tag, so an image cell that reuses it reloads and rebinds.
					holder.image.setTag(R.mipmap.add_image);
					
					holder.image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onItemClickListener != null){
								onItemClickListener.onAddItemClick();
							}
							continueChooseImage();
						}
					});
				}
			}
			else {
				holder.removeImage.setVisibility(View.VISIBLE);
				String path = fileNameList.get(position);
				// The tag holds the path already shown, so when a recycled view shows the same
				// path, loading and listener binding are skipped.
				if(!path.equals(holder.image.getTag())) {
					holder.image.setTag(path);
					ImageLoaderHelper.getInstance().displayImageBySD(holder.image, path, R.drawable.default_error);
					holder.image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onItemClickListener != null){
								onItemClickListener.onImageItemnClick();
							}
							clickImage(position);
						}
					});
					holder.removeImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removal comes before the callback, so the listener already sees the
							// shortened lists.
							removeImage(position);
							if(onItemClickListener != null){
								onItemClickListener.onImageRemoved(position);
							}
						}
					});
				}
			}
		}else {
			// Default layout: same flow as above, but a different add drawable is used.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_selected_photo_layout, null);
				ViewHolder holder = new ViewHolder();
				holder.image = (ImageView)convertView.findViewById(R.id.iv_gv_item);
				holder.removeImage = (ImageView)convertView.findViewById(R.id.iv_remove_icon);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder)convertView.getTag();
			if (getItemId(position) == -1) {
				holder.removeImage.setVisibility(View.GONE);
				// if fileNameList contains 3 item then hide addButton
				if (fileNameList.size() == MAX_COUNT) {
					holder.image.setVisibility(View.GONE);
				}
				else {
					ImageLoaderHelper.getInstance().displayImageByDrawable(holder.image, R.mipmap.add_pic_1, R.drawable.default_error);
					holder.image.setTag(R.mipmap.add_pic_1);

					holder.image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onItemClickListener != null){
								onItemClickListener.onAddItemClick();
							}
							continueChooseImage();
						}
					});
				}
			}
			else {
				holder.removeImage.setVisibility(View.VISIBLE);
				String path = fileNameList.get(position);
				if(!path.equals(holder.image.getTag())) {
					holder.image.setTag(path);
					ImageLoaderHelper.getInstance().displayImageBySD(holder.image, path, R.drawable.default_error);
					holder.image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onItemClickListener != null){
								onItemClickListener.onImageItemnClick();
							}
							clickImage(position);
						}
					});
					holder.removeImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeImage(position);
							if(onItemClickListener != null){
								onItemClickListener.onImageRemoved(position);
							}
						}
					});
				}
			}
		}


		return convertView;
	}

	/**
	 * 更新列表数据
	 * @param picPathList
     * @param imageModelList
     */
	public void update(List<String> picPathList, ArrayList<SingleImageModel> imageModelList){
		this.imageModelList = imageModelList;
		// Clearing and refilling keeps the caller's list object.
		ArrayList<String> newPaths = new ArrayList<>(picPathList);
		this.fileNameList.clear();
		this.fileNameList.addAll(newPaths);
		LogUtil.d("pathList.size==" + this.fileNameList.size());
		if(mGridView != null){
			// Runs before notifyDataSetChanged, yet the measurement sees the new count because
			// getCount reads fileNameList directly.
			setGridViewHeightBasedOnChildren(mGridView);
		}
		notifyDataSetChanged();
	}


	private void removeImage(int position) {
		// The same index is removed from both lists to keep them paired.
		this.fileNameList.remove(position);
		this.imageModelList.remove(position);
		if(mGridView != null){
			setGridViewHeightBasedOnChildren(mGridView);
		}
		LogUtil.d("pathList.size==" + this.fileNameList.size() + ",imageModelList.size=" + this.imageModelList.size());
		notifyDataSetChanged();
	}

	private void continueChooseImage(){
		if (this.fileNameList.size() < MAX_COUNT) {
			Intent intent = new Intent(this.context, PickOrTakeImageActivity.class);
			intent.putExtra("choose_type" , 2);
			intent.putExtra("extra_nums" , 3); // 最大选择3张照片
			intent.putExtra("PATH_LIST", this.fileNameList);
			intent.putExtra("MODEL_LIST", this.imageModelList);
			// A fragment, when given, starts the picker so that its own onActivityResult receives
			// request 10001; otherwise only an Activity context can start it, and any other
			// context does nothing.
			if(this.fragment != null){
				this.fragment.startActivityForResult(intent, 10001);
			}else if(this.context instanceof Activity){
				((Activity)this.context).startActivityForResult(intent, 10001);
			}
		}
		else {
            ToastUtils.toastShort(context, "您选择的照片数不能超过3张");
		}
	}

	private void clickImage(int position){

		Intent intent = new Intent();
		intent.setClass(context, PickBigImagesActivity.class);
		intent.putExtra("extra_data", imageModelList);
		intent.putExtra("extra_pick_data", fileNameList);
		intent.putExtra("extra_current_pic", position);
		intent.putExtra("extra_watch_type", 1);
		// Slots left to fill: with 2 paths and a MAX_COUNT of 3, this is 1.
		intent.putExtra("extra_last_pic", MAX_COUNT - fileNameList.size());
		intent.putExtra("extra_total_pic", fileNameList.size());
		// The viewer opens only from an Activity context.
		if(this.context instanceof Activity){
			((Activity)this.context).startActivity(intent);
		}
	}

	public GridView getmGridView() {
		return mGridView;
	}

	public void setmGridView(GridView mGridView) {
		this.mGridView = mGridView;
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		onItemClickListener = listener;
	}

	/**
	 * Static, so it can resize any GridView. It returns early when the grid has no adapter yet.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView mGridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = mGridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int itemHeight = 0;
		// 每4个子项按一行计算高度
		for (int i = 0; i < listAdapter.getCount(); i+=4) {
			View listItem = listAdapter.getView(i, null, mGridView);
			// measure(0, 0) passes UNSPECIFIED for both sides, giving the view's natural height.
			listItem.measure(0, 0);
			// 计算子项View 的高度
			itemHeight = listItem.getMeasuredHeight();
			totalHeight += itemHeight;
		}
		ViewGroup.LayoutParams params = mGridView.getLayoutParams();
		// Adds half the last measured row height: one 200px row gives 200 + 100 = 300.
		params.height = totalHeight + ((int)(0.5 * itemHeight));
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		mGridView.setLayoutParams(params);
	}

}

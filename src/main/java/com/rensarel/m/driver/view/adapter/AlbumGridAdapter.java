/*
 * Shows a list of local image paths in a GridView as photo cells plus a trailing add cell, never
 * more than MAX_COUNT cells in all. getView loads each path into a cell and wires three clicks:
 * the add cell starts image selection through AlbumUtils, a photo cell opens a preview at its
 * position, and the remove icon deletes that path. pathList is shared with whoever built the
 * adapter. update and removeImage change it in place, resize the grid, then call
 * notifyDataSetChanged, in that order. A static helper joins uploaded file names into one
 * semicolon-separated string.
 */
package com.rensarel.m.driver.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.util.AlbumUtils;
import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

	/**
	 * Upper bound on cells and on selected photos; it is public and not final, so getCount,
	 * getView and continueChooseImage each read whatever value it holds at call time.
	 */
	public int MAX_COUNT = 3;
	/**
	 * Request codes handed to AlbumUtils, 100 for selecting and 101 for previewing, so the two
	 * results can be told apart.
	 */
	public static final int ACTIVITY_REQUEST_PREVIEW_PHOTO = 101;
	public int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
	private LayoutInflater inflater;
	private OnItemClickListener onItemClickListener;
	private GridView mGridView;
	private static final int GRIDVIEW_MARGIN_LEFT = 0;
	private static final int GRIDVIEW_MARGIN_TOP = 0;
	private static final int GRIDVIEW_MARGIN_RIGHT = 0;
	private static final int GRIDVIEW_MARGIN_BOTTOM = 0;
	/**
	 * -1 means the default item_selected_photo_layout is inflated; any other id is inflated
	 * instead and must contain iv_gv_item and iv_remove_icon for the ViewHolder.
	 */
	private int customLayoutId = -1;
	private Activity context;
	private Fragment fragment;
	/**
	 * Owned by the caller, not copied: edits made here show up in the caller's list and the other
	 * way round.
	 */
	private ArrayList<String> pathList;

	public interface OnItemClickListener {
		public void onImageRemoved(int position);
		public void onAddItemClick();
		public void onImageItemnClick();
	}
	/**
	 * gridView may be null; update and removeImage then skip resizing and only notify.
	 */
	public AlbumGridAdapter(Activity context, GridView gridView, Fragment fragment, ArrayList<String> pathList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.pathList = pathList;
		this.fragment = fragment;
		this.mGridView = gridView;
	}
	
	/**
	 * Passes a null fragment and keeps the default layout.
	 */
	public AlbumGridAdapter(Activity activity, GridView gridView, ArrayList<String> pathlist) {
		this(activity,gridView,null,pathlist);
	}

	public AlbumGridAdapter(Activity activity, GridView gridView, ArrayList<String> pathlist,int customLayoutId) {
		this(activity,gridView,null,pathlist);
		this.customLayoutId = customLayoutId;
	}
	
	@Override
	public int getCount() {
		// With MAX_COUNT 3: 2 paths give 3 cells (2 photos and the add cell), while 3 or more
		// paths give 3 cells and no add cell.
		if(pathList.size() >= MAX_COUNT){
			return MAX_COUNT;
		}
		return pathList.size() +1;
	}

	@Override
	public Object getItem(int position) {
		return pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// -1 marks the add cell, which sits at index pathList.size(); with an empty list, position
		// 0 is that cell.
		if(position == pathList.size() || pathList.size() == 0){
			return -1;
		}
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The two branches differ only in the add icon, in whether an empty remove icon still
		// takes up space (INVISIBLE) or not (GONE), and in the null check on the path.
		if(customLayoutId != -1){
			if (convertView == null) {
				convertView = inflater.inflate(customLayoutId, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_gv_item);
				viewHolder.removeImage = (ImageView) convertView.findViewById(R.id.iv_remove_icon);
				convertView.setTag(viewHolder);
			}
			
			ViewHolder holder = ((ViewHolder) convertView.getTag());
			// Add cell: the listener is notified first, then selection starts.
			if (getItemId(position) == -1) { // 圆形图片添加按钮
				holder.removeImage.setVisibility(View.INVISIBLE);
				// A full list hides the add image rather than showing the icon.
				if (pathList.size() == MAX_COUNT) {
					holder.image.setVisibility(View.GONE);
				} else {
					ImageLoaderHelper.getInstance().displayImageByDrawable(holder.image, R.mipmap.add_pic, R.drawable.default_error);
					// The tag becomes an Integer, so when this view is recycled for a photo, the
					// String compare below fails and the photo is loaded.
					holder.image.setTag(R.mipmap.add_pic);
					holder.image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != onItemClickListener) {
								onItemClickListener.onAddItemClick();
							}
							continueChooseImage();
						}
					});
				}
			} else {
				holder.removeImage.setVisibility(View.VISIBLE);
				final String item = pathList.get(position);
				
				// When the recycled view already shows this path, loading and listener wiring are
				// skipped, and the listeners set on the earlier bind stay in place.
				if (!item.equals(holder.image.getTag())) {
					holder.image.setTag(item);
					ImageLoaderHelper.getInstance().displayImageBySD(holder.image, item, R.drawable.default_error);
					holder.image.setOnClickListener(new View.OnClickListener() { // 点击大图
						@Override
						public void onClick(View v) {
							if (null != onItemClickListener) {
								onItemClickListener.onImageItemnClick();
							}
							clickImage(position);
						}
					});
					// The path is removed before onImageRemoved runs, so that callback gets an
					// index that no longer points at the removed path.
					holder.removeImage.setOnClickListener(new View.OnClickListener() { // 删除图片
						@Override
						public void onClick(View v) {
							removeImage(position);
							if (null != onItemClickListener) {
								onItemClickListener.onImageRemoved(position);
							}
						}
					});
				}
			}
		}else{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_selected_photo_layout, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_gv_item);
				viewHolder.removeImage = (ImageView) convertView.findViewById(R.id.iv_remove_icon);
				convertView.setTag(viewHolder);
			}
			
			ViewHolder holder = ((ViewHolder) convertView.getTag());
			if (getItemId(position) == -1) { // 圆形图片添加按钮
				holder.removeImage.setVisibility(View.GONE);
				if (pathList.size() == MAX_COUNT) {
					holder.image.setVisibility(View.GONE);
				} else {
					ImageLoaderHelper.getInstance().displayImageByDrawable(holder.image, R.drawable.ic_add_photo, R.drawable.default_error);
					holder.image.setTag(R.drawable.ic_add_photo);
					holder.image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != onItemClickListener) {
								onItemClickListener.onAddItemClick();
							}
							continueChooseImage();
						}
					});
				}
			} else {
				holder.removeImage.setVisibility(View.VISIBLE);
				final String item = pathList.get(position);
				// A null path gets no image and no listeners on this bind.
				if (item != null && !item.equals(holder.image.getTag())) {
					holder.image.setTag(item);
					ImageLoaderHelper.getInstance().displayImageBySD(holder.image, item, R.drawable.default_error);
					holder.image.setOnClickListener(new View.OnClickListener() { // 点击大图
						@Override
						public void onClick(View v) {
							if (null != onItemClickListener) {
								onItemClickListener.onImageItemnClick();
							}
							clickImage(position);
						}
					});
					holder.removeImage.setOnClickListener(new View.OnClickListener() { // 删除图片
						@Override
						public void onClick(View v) {
							removeImage(position);
							if (null != onItemClickListener) {
								onItemClickListener.onImageRemoved(position);
							}
						}
					});
				}
			}
		}
		
		return convertView;
	}

	public void update(List<String> lists) {
		// The list from the constructor is emptied and refilled in place, so the caller's list
		// changes too.
		ArrayList<String> newPaths = new ArrayList<>(lists);
		// Copying into newPaths before clear keeps this correct when lists is pathList itself;
		// clearing first would also empty the source.
		pathList.clear();
		pathList.addAll(newPaths);
		LogUtil.d("pathList.size=="+pathList.size());
		// The resize reads getCount, which already reflects the new list, and runs before the grid
		// redraws.
		if (mGridView != null) {
			setGridViewHeightBasedOnChildren(mGridView);
		}
		notifyDataSetChanged();
	}

	private void removeImage(int position) {
		// remove(int) shifts later paths down by one.
		pathList.remove(position);
		if (mGridView != null) {
			setGridViewHeightBasedOnChildren(mGridView);
		}
		LogUtil.d("---removeImage-->pathList.size=="+pathList.size());
		notifyDataSetChanged();
	}

	private void continueChooseImage() {
		// The path list is passed to the selector together with MAX_COUNT; at or above the limit,
		// a toast naming MAX_COUNT is shown instead.
		if(pathList.size() < MAX_COUNT){
			AlbumUtils.selectImage(context, ACTIVITY_REQUEST_SELECT_PHOTO, MAX_COUNT, pathList);
		}else{
			ToastUtils.toastShort(context, "您选择的照片数不能超过" + MAX_COUNT + "张");
		}
	}

	private void clickImage(int position) {
		previewImage(position);
	}

	private void previewImage(int position) {
		// Opens the preview at the tapped index over the whole path list.
		AlbumUtils.gallery(context, ACTIVITY_REQUEST_PREVIEW_PHOTO, position,pathList);
	}

	public GridView getmGridView() {
		return mGridView;
	}

	public void setmGridView(GridView mGridView) {
		this.mGridView = mGridView;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public class ViewHolder {
		ImageView image;
		ImageView removeImage;
	}

	
	/** 
     * 根据子项的个数确定GridView的高度 并且设置GridView的外边距
     *  
     * @param mGridView 
     */  
    public static void setGridViewHeightBasedOnChildren(GridView mGridView) {  
        // Without an adapter there is nothing to measure, so the height is left as it is.
        ListAdapter listAdapter = mGridView.getAdapter();  
        if (listAdapter == null) {  
            return;  
        }  
        int totalHeight = 0;  
        // 按每行4个子项计算，每行取一个子项的高度
        for (int i = 0; i < listAdapter.getCount(); i += 4) {  
            View listItem = listAdapter.getView(i, null, mGridView);  
            // Both specs 0 are MeasureSpec UNSPECIFIED, so the cell reports its natural height.
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }  
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();  
        params.height = totalHeight;
        // The grid's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;  
        mlp.setMargins(GRIDVIEW_MARGIN_LEFT, GRIDVIEW_MARGIN_TOP, GRIDVIEW_MARGIN_RIGHT, GRIDVIEW_MARGIN_BOTTOM);  
        mGridView.setLayoutParams(params);  
    }  
    
    /**
     * 获取拼接图片的字符串
     */
	public static String getPhotoListString(List<UploadFileResponse> photoList) {
    	// photoList must not be null; a null entry becomes an empty string, keeping its slot in
    	// the output.
    	List<String> originalPhotoList = new ArrayList<String>();
    	for(int i = 0;i < photoList.size(); i++) {
    		UploadFileResponse uploadFileResponse = photoList.get(i);
    		if (uploadFileResponse != null) {
    			originalPhotoList.add(photoList.get(i).fileName);
    		} else {
    			originalPhotoList.add("");
    		}
    		
    	}
    	// 拼接图片字符串
		StringBuffer photoStr = new StringBuffer("");
		// Items are joined with ";" and no trailing separator: [a, null, b] gives "a;;b", and an
		// empty list gives "".
		if (originalPhotoList.size() > 0) {
			int endIndex = 0;
			for(String item : originalPhotoList) {
				if (endIndex == originalPhotoList.size() - 1) {
					photoStr.append(item);
				} else {
					photoStr.append(item);
					photoStr.append(";");
				}
				endIndex++;
			}
		}
		return photoStr.toString();
    }
}

/*
 * Shows picked photo paths as a grid of at most MAX_COUNT cells, with a trailing "add" tile while
 * there is room. getCount and getItemId decide which cell is the add tile, and getView binds each
 * cell as either a photo with a remove icon or the add tile, using a recycled ViewHolder. Tapping
 * the add tile starts the picker for a result, tapping a photo opens the large-image viewer, and
 * removing a photo edits pathList and imageModelList in place by index. Each change to the list
 * resizes the GridView through setGridViewHeightBasedOnChildren before notifyDataSetChanged runs.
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
import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄或照片选择器适配器
 */
public class MyImageGridAdapter extends BaseAdapter {

    /**
     * ImageGridView的左外边距
     */
    private final static int GRIDVIEW_MARGIN_LEFT = 0;
    /**
     * ImageGridView的右外边距
     */
    private final static int GRIDVIEW_MARGIN_RIGHT = 0;
    /**
     * ImageGridView的头外边距
     */
    private final static int GRIDVIEW_MARGIN_TOP = 0;
    /**
     * ImageGridView的底外边距
     */
    private final static int GRIDVIEW_MARGIN_BOTTOM = 0;
    /**
     * Picker models kept index-aligned with pathList; null before any two-argument update or after
     * update(List), and then the picker and viewer receive only paths.
     */
    private ArrayList<SingleImageModel> imageModelList;

    /**
     * 支持限制最大数量
     */
    public static final int MAX_COUNT = 3;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Each adapter instance keeps the list that was passed to its own constructor.
     */
    private ArrayList<String> pathList;// 存储要发布的图片
    private Fragment fragment;
    /**
     * Grid whose height is recomputed after each list change; when null, only notifyDataSetChanged
     * runs.
     */
    private GridView mGridView;
    private OnItemClickListener onItemClickListener;

    /**
     * -1 means the default item_selected_photo_layout is used; any other id must name a layout
     * that contains iv_gv_item and iv_remove_icon.
     */
    private int customLayoutId = -1;//自定义布局文件

    /**
     * No fragment is kept, so the picker result goes to the context when it is an Activity.
     */
    public MyImageGridAdapter(Context context, GridView mGridView,
                              ArrayList<String> pathList) {
        this(context, mGridView, null, pathList);
    }

    /**
     * Delegates first and sets the layout afterwards, because the delegated constructor leaves
     * customLayoutId at -1.
     */
    public MyImageGridAdapter(Context context, GridView mGridView,
                              ArrayList<String> pathList, int customLayoutId) {
        this(context, mGridView, null, pathList);
        this.customLayoutId = customLayoutId;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so update and removeImage change the
     * caller's list as well.
     */
    public MyImageGridAdapter(Context context, GridView mGridView,
                              Fragment fragment, ArrayList<String> pathList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pathList = pathList;
        this.fragment = fragment;
        this.mGridView = mGridView;
    }

    /**
     * One extra cell for the add tile until the cap: 0 paths give 1 cell, 2 paths give 3 cells,
     * and 3 or more paths give exactly 3.
     */
    @Override
    public int getCount() {

        if (pathList.size() >= MAX_COUNT) {
            return MAX_COUNT;
        } else {
            return pathList.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {

        return pathList.get(position);
    }

    /**
     * Returns -1 for the add tile, which sits at position pathList.size(); with an empty list the
     * single cell is treated the same way. Example: with 2 paths, positions 0 and 1 return their
     * index and position 2 returns -1.
     */
    @Override
    public long getItemId(int position) {

        if (position == pathList.size() || pathList.size() == 0) {
            return -1;
        } else {
            return position;
        }
    }

    /**
     * Both branches bind the same way and differ only in the inflated layout, the add icon, and
     * whether the hidden remove icon keeps its space (INVISIBLE) or not (GONE).
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (customLayoutId != -1) {
            // The ViewHolder is stored as the view's tag, so a recycled convertView skips the
            // findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(customLayoutId, null);
                ViewHolder holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.iv_gv_item);
                holder.removeImage = (ImageView) convertView
                        .findViewById(R.id.iv_remove_icon);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (getItemId(position) == -1) {
                holder.removeImage.setVisibility(View.INVISIBLE);
                if (pathList.size() == MAX_COUNT) {
                    holder.image.setVisibility(View.GONE);
                } else {
                    ImageLoaderHelper.getInstance().displayImageByDrawable(holder.image,
                            R.mipmap.add_pic, R.drawable.default_error);
                    // Tagging the image with the drawable id means a photo later bound into this
                    // recycled view never matches the tag, so that photo is always loaded.
                    holder.image.setTag(R.mipmap.add_pic);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onAddItemClick();
                            }
                            continueChooseImage();
                        }
                    });
                }
            } else {
                holder.removeImage.setVisibility(View.VISIBLE);
                final String path = pathList.get(position);
                // The image tag holds the path last loaded into this view; when it already
                // matches, both the image load and the listener setup are skipped.
                if (!path.equals(holder.image.getTag())) {
                    holder.image.setTag(path);
                    ImageLoaderHelper.getInstance().displayImageBySD(holder.image, path,
                            R.drawable.default_error);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is told first and then the viewer opens; on removal the
                            // order is reversed, so the listener sees the list already shortened.
                            if (onItemClickListener != null) {
                                onItemClickListener.onImageItemnClick();
                            }
                            clickImage(position);
                        }

                    });
                    holder.removeImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            removeImage(position);
                            if (onItemClickListener != null) {
                                onItemClickListener.onImageRemoved(position);
                            }
                        }
                    });
                }
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_selected_photo_layout, null);
                ViewHolder holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.iv_gv_item);
                holder.removeImage = (ImageView) convertView
                        .findViewById(R.id.iv_remove_icon);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Same binding as the custom-layout branch, with add_pic_1 as the add icon and a GONE
            // remove icon.
            if (getItemId(position) == -1) {
                holder.removeImage.setVisibility(View.GONE);
                if (pathList.size() == MAX_COUNT) {
                    holder.image.setVisibility(View.GONE);
                } else {
                    ImageLoaderHelper.getInstance().displayImageByDrawable(holder.image,
                            R.mipmap.add_pic_1, R.drawable.default_error);
                    holder.image.setTag(R.mipmap.add_pic_1);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onAddItemClick();
                            }
                            continueChooseImage();
                        }
                    });
                }
            } else {
                holder.removeImage.setVisibility(View.VISIBLE);
                final String path = pathList.get(position);
                if (!path.equals(holder.image.getTag())) {
                    holder.image.setTag(path);
                    ImageLoaderHelper.getInstance().displayImageBySD(holder.image, path,
                            R.drawable.default_error);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onImageItemnClick();
                            }
                            clickImage(position);
                        }

                    });
                    holder.removeImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            removeImage(position);
                            if (onItemClickListener != null) {
                                onItemClickListener.onImageRemoved(position);
                            }
                        }
                    });
                }

            }
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView image;
        ImageView removeImage;
    }

    /**
     * Copies the new paths before clearing because the caller may pass this adapter's own
     * pathList, which clear() would otherwise empty before addAll. The grid height is measured
     * after the list changes, so getCount already reflects the new size.
     */
    public void update(List<String> pathList, ArrayList<SingleImageModel> modelList) {
        imageModelList = modelList;
        ArrayList<String> newPaths = new ArrayList<>(pathList);
        this.pathList.clear();
        this.pathList.addAll(newPaths);
        LogUtil.d("pathList.size==" + this.pathList.size());
        if (mGridView != null) {
            MyImageGridAdapter.setGridViewHeightBasedOnChildren(mGridView);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as the two-argument update, except that the models are dropped.
     */
    public void update(List<String> pathList) {
        imageModelList = null;
        ArrayList<String> newPaths = new ArrayList<>(pathList);
        this.pathList.clear();
        this.pathList.addAll(newPaths);
        LogUtil.d("pathList.size==" + this.pathList.size());
        if (mGridView != null) {
            MyImageGridAdapter.setGridViewHeightBasedOnChildren(mGridView);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除图片
     */
    private void removeImage(int position) {
        // Removing at the same index in both lists keeps them aligned, so a non-null
        // imageModelList must be at least as long as pathList.
        pathList.remove(position);
        if (imageModelList != null) {
            imageModelList.remove(position);
        }
        if (mGridView != null) {
            MyImageGridAdapter.setGridViewHeightBasedOnChildren(mGridView);
        }
        notifyDataSetChanged();
    }

    // 选择图片
    private void continueChooseImage() {
        // The caller's onActivityResult must check request code 10001. The fragment is preferred
        // so that it receives the result; with no fragment and a context that is not an Activity,
        // nothing starts.
        if (pathList.size() < MAX_COUNT) {
            Intent intent = new Intent(context, PickOrTakeImageActivity.class);
            intent.putExtra("choose_type", 2);
            intent.putExtra("extra_nums", MAX_COUNT);
            intent.putExtra("PATH_LIST", pathList);
            intent.putExtra("MODEL_LIST", imageModelList);
            if (fragment != null) {
                fragment.startActivityForResult(intent, 10001);

            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 10001);
            }
        } else {
            ToastUtils.toastShort(context, "您选择的照片" + "数不能超过" + MAX_COUNT + "张");
        }
    }

    private void clickImage(int position) {
        Intent intent = new Intent();
        intent.setClass(context, PickBigImagesActivity.class);
        intent.putExtra("extra_data", imageModelList);
        intent.putExtra("extra_pick_data", pathList);
        intent.putExtra("extra_current_pic", position);
        intent.putExtra("extra_watch_type", 1);
        // Free slots left: with 2 paths, MAX_COUNT - 2 = 1.
        intent.putExtra("extra_last_pic", MAX_COUNT - pathList.size());
        intent.putExtra("extra_total_pic", pathList.size());
        // Only an Activity context can start the viewer; otherwise the tap does nothing.
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        }

    }

    public GridView getmGridView() {
        return mGridView;
    }

    public void setmGridView(GridView mGridView) {
        this.mGridView = mGridView;
    }

    public interface OnItemClickListener {
        void onImageItemnClick();

        void onImageRemoved(int position);

        void onAddItemClick();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        onItemClickListener = itemClickListener;
    }

    /**
     * Sums the height of the first item in each row, stepping four positions at a time. With 3
     * cells only position 0 is measured; with 5 cells, positions 0 and 4. measure(0, 0) passes
     * UNSPECIFIED in both directions, so items report their natural size. The cast requires the
     * grid's layout params to be MarginLayoutParams, and all four margins are reset to 0.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // 每行4个，取每行第一个条目的高度累加
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i += 4) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(GRIDVIEW_MARGIN_LEFT,
                GRIDVIEW_MARGIN_TOP, GRIDVIEW_MARGIN_RIGHT,
                GRIDVIEW_MARGIN_BOTTOM);
        gridView.setLayoutParams(params);
    }

    /**
     * Joins each upload's fileId with commas in list order; a null entry adds an empty id, so [a,
     * null, c] gives "a,,c", and an empty list gives "".
     */
    public static String getPhotoListString(List<UploadFileResponse> result) {

        List<String> tmpList = new ArrayList<>();
        for (int h = 0; h < result.size(); h++) {
            UploadFileResponse upLoadFileBean = result.get(h);
            String path = "";
            if (upLoadFileBean != null) {
                path = result.get(h).fileId;
            }
            tmpList.add(path);
        }
        StringBuffer photIds = new StringBuffer("");
        if (tmpList.size() > 0) {
            int i = 0;
            for (String id : tmpList) {
                if (i == tmpList.size() - 1) {
                    photIds.append(id);
                } else {
                    photIds.append(id);
                    photIds.append(",");
                }
                i++;
            }
        }
        return photIds.toString();
    }
}

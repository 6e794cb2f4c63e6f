/*
 * Lets the user pick gallery images up to a limit and returns the picked paths and models.
 * bindData reads the limit and any already-picked paths, then loads every image from MediaStore
 * newest first and marks those already picked. Taps toggle a model's isPicked flag and the
 * pickedPaths list together. The confirm button returns both in the result Intent. PATH_LIST keeps
 * the caller's order followed by tap order, while MODEL_LIST follows gallery order.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.SingleImageModel;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 从相册选择图片。
 * 传入：extra_nums 最多可选张数，PATH_LIST 已选图片路径；
 * 返回：RESULT_OK，PATH_LIST 选中的图片路径，MODEL_LIST 选中的图片
 */
public class PickOrTakeImageActivity extends BaseActivity {

    private GridView gv_images;
    private TextView tv_confirm;
    /**
     * Every gallery image in the query's newest-first order; grid positions index into this list.
     */
    private final ArrayList<SingleImageModel> allImages = new ArrayList<>();
    /**
     * Picked paths in selection order, kept in step with each model's isPicked flag.
     */
    private ArrayList<String> pickedPaths;
    private int maxCount;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_or_take_image);
        setTitleView(true, "选择图片", false);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        gv_images = (GridView) findViewById(R.id.gv_images);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // Defaults to one image when the caller gives no limit.
        maxCount = getIntent().getIntExtra("extra_nums", 1);
        pickedPaths = getIntent().getStringArrayListExtra("PATH_LIST");
        if (pickedPaths == null) {
            pickedPaths = new ArrayList<>();
        }
        // Images are loaded after pickedPaths is set because each model's picked flag is read from
        // it.
        loadImages();
        adapter = new ImageAdapter();
        gv_images.setAdapter(adapter);
        updateConfirmText();
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SingleImageModel model = allImages.get(position);
                if (model.isPicked) {
                    model.isPicked = false;
                    // remove(Object) removes by path, not by position.
                    pickedPaths.remove(model.path);
                } else if (pickedPaths.size() >= maxCount) {
                    ToastUtils.toastShort(context, "最多只能选择" + maxCount + "张照片");
                    return;
                } else {
                    model.isPicked = true;
                    pickedPaths.add(model.path);
                }
                adapter.notifyDataSetChanged();
                updateConfirmText();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the flags, so the models come in gallery order and leave out
                // passed-in paths that are not in the gallery.
                ArrayList<SingleImageModel> pickedModels = new ArrayList<>();
                for (SingleImageModel model : allImages) {
                    if (model.isPicked) {
                        pickedModels.add(model);
                    }
                }
                Intent data = new Intent();
                data.putExtra("PATH_LIST", pickedPaths);
                data.putExtra("MODEL_LIST", pickedModels);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 读取相册中的图片，按时间倒序
     */
    private void loadImages() {
        // Requests DATA and DATE_ADDED, read below by index 0 and 1, sorted newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty and the grid blank.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                allImages.add(new SingleImageModel(path, pickedPaths.contains(path), cursor.getLong(1)));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
    }

    private void updateConfirmText() {
        tv_confirm.setText("完成(" + pickedPaths.size() + "/" + maxCount + ")");
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allImages.size();
        }

        @Override
        public Object getItem(int position) {
            return allImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cell height is the grid width divided by the column count, e.g. 1080 px over 4
                // columns gives 270 px. Math.max keeps the divisor at least 1. This runs only for
                // new views; recycled views keep their size.
                int size = parent.getWidth() / Math.max(1, gv_images.getNumColumns());
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            SingleImageModel model = allImages.get(position);
            ImageLoaderHelper.getInstance().displayImageBySD(imageView, model.path);
            // 选中的图片变暗
            imageView.setAlpha(model.isPicked ? 0.5f : 1f);
            return imageView;
        }
    }
}

/*
 * Binds road exception reports into list rows: time, reason text, truck number, plate number, and
 * up to three photo thumbnails. Because row views are recycled, each bind first clears all three
 * thumbnails and their click listeners and hides the photo strip. It then fills only the slots
 * this report has. Tapping a thumbnail opens SeeImageViewActivity with that single photo URL.
 */
package com.rensarel.m.driver.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.QueryException;
import com.rensarel.m.driver.view.activity.SeeImageViewActivity;
import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.view.uilistview.UIListView;

import java.util.ArrayList;
import java.util.List;

public class RoadExceptionListAdapter extends CommonAdapter<QueryException> {

    private Animation mDelAnim;
    private UIListView mListView;
    private Activity mCurAct;
    private View currentDeleteItem;

    public RoadExceptionListAdapter(Activity context, UIListView listView, List<QueryException> data) {
        super(context, data, R.layout.item_road_exception, false);
        this.mListView = listView;
        this.mCurAct = context;
    }


    @Override
    public void convert(CommonViewHolder holder, QueryException info) {
        holder.getPosition();
        // The reset runs first so that a recycled row does not keep thumbnails or listeners from
        // another report.
        holder.setVisible(R.id.ll_images, false);
        for (int id : new int[]{R.id.iv_image1, R.id.iv_image2, R.id.iv_image3}) {
            ((ImageView) holder.getViewById(id)).setImageDrawable(null);
            holder.getViewById(id).setOnClickListener(null);
        }
        // Only indexes 0 to 2 have a slot, so further URLs are read but not shown; with 2 URLs,
        // iv_image3 stays empty and unclickable.
        if (info.photo_urls != null && info.photo_urls.size() > 0) {
            holder.setVisible(R.id.ll_images, true);
            for (int i = 0; i < info.photo_urls.size(); i++) {
                String url = info.photo_urls.get(i);
                // A fresh list is made for each URL, so each listener captures only its own photo.
                final ArrayList<String> data = new ArrayList<>();
                data.clear();
                data.add(url);
                if (i == 0) {
                    ImageLoaderHelper.getInstance().displayImage((ImageView) holder.getViewById(R.id.iv_image1), url);
                    holder.setOnClickListener(R.id.iv_image1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCurAct.startActivity(new Intent(mCurAct, SeeImageViewActivity.class)
                                    .putStringArrayListExtra("data", data));
                        }
                    });
                } else if (i == 1) {
                    ImageLoaderHelper.getInstance().displayImage((ImageView) holder.getViewById(R.id.iv_image2), url);
                    holder.setOnClickListener(R.id.iv_image2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCurAct.startActivity(new Intent(mCurAct, SeeImageViewActivity.class)
                                    .putStringArrayListExtra("data", data));
                        }
                    });
                } else if (i == 2) {
                    ImageLoaderHelper.getInstance().displayImage((ImageView) holder.getViewById(R.id.iv_image3), url);
                    holder.setOnClickListener(R.id.iv_image3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCurAct.startActivity(new Intent(mCurAct, SeeImageViewActivity.class)
                                    .putStringArrayListExtra("data", data));
                        }
                    });
                }
            }
        }
        // create_time is unboxed here, so it has to be non-null.
        holder.setText(R.id.tv_time, DateTimeUtils.getStringDate(info.create_time.longValue()));
        // For example, a title "X" with content "Y" is shown as 原因:X。Y.
        holder.setText(R.id.tv_content, "原因:" + info.title + "。" + info.content);
        holder.setText(R.id.tv_no, info.send_truck_no);
        holder.setText(R.id.tv_number, info.plate_number);
    }

}

/*
 * Shows the on-the-way events of a QueryTaskDetail as a list, and shows a message view instead
 * when there are none. setData stores the detail and calls bindData. bindData reverses the event
 * list and installs a new adapter. The inner adapter reads the same data field, so its rows follow
 * whatever detail is currently held. Each row shows the time, address and comment, plus up to
 * three thumbnails; tapping one opens the full image viewer at that image.
 */
package com.rensarel.m.driver.view.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.OrderOnWayEvents;
import com.rensarel.m.driver.entity.QueryTaskDetail;
import com.rensarel.m.driver.view.activity.SeeImageViewActivity;
import com.rensarel.m.driver.view.base.BaseFragment;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.DateTimeUtils;

import java.util.Collections;
import java.util.Date;

public class AccidentFragment extends BaseFragment {
    @Bind(R.id.lv_content) ListView lv_content;
    @Bind(R.id.tv_no) TextView tv_no;
    /**
     * Set only through setData. While it is null, bindData does nothing and no adapter is
     * installed.
     */
    private QueryTaskDetail data;

    @Override
    public int initView() {
        return R.layout.fragment_accident;
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void bindData() {
        if(data!=null){
            if(data.orderOnWayEvents!=null&&data.orderOnWayEvents.size()>0){
                tv_no.setVisibility(View.GONE);
                // Reverses the list in place, so the caller's QueryTaskDetail is changed too, and
                // adapter positions follow the reversed order.
                Collections.reverse(data.orderOnWayEvents);
            }else{
                tv_no.setVisibility(View.VISIBLE);
            }
            // Installed even when the list is empty. getCount then returns 0, and only tv_no is
            // visible.
            lv_content.setAdapter(new adaper());
        }
    }

    /**
     * Binds at once, so the fragment's views must already be bound when this is called.
     */
    public void setData(QueryTaskDetail data) {
        this.data = data;
        bindData();
    }

    public class adaper extends BaseAdapter {

        @Override
        public int getCount() {
            // A null event list gives an empty list rather than an exception in getCount.
            if (data.orderOnWayEvents == null) {
                return 0;
            }
            return data.orderOnWayEvents.size();
        }

        @Override
        public OrderOnWayEvents getItem(int position) {
            return data.orderOnWayEvents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Declared final so the click listeners below can capture the row's item.
            final OrderOnWayEvents item = getItem(position);
            // Each call inflates a new row view, so no image or listener from an earlier row
            // carries over. createTime is parsed as epoch milliseconds, and a non-numeric value
            // throws NumberFormatException.
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.item_order_accident,null,false);
            ((TextView)view.findViewById(R.id.tv_time)).setText(DateTimeUtils.dateToString(new Date(Long.parseLong(item.createTime)), DateTimeUtils.EnumDateFmt.MMddHHmm));
            ((TextView)view.findViewById(R.id.tv_address)).setText(item.address);
            ((TextView)view.findViewById(R.id.tv_comment)).setText(item.comment);
            // Sets the default and error placeholder on the shared loader before this row's
            // displayImage calls.
            ImageLoaderHelper.getInstance().setCustomOptions(R.mipmap.default_error, R.mipmap.default_error);
            ImageView iv_image1 = (ImageView)view.findViewById(R.id.iv_image1);
            ImageView iv_image2 = (ImageView)view.findViewById(R.id.iv_image2);
            ImageView iv_image3 = (ImageView)view.findViewById(R.id.iv_image3);
            LinearLayout ll_images = (LinearLayout)view.findViewById(R.id.ll_images);
            // Images fill up to three fixed slots in order. Names past the third get no thumbnail,
            // but they still reach the viewer through the full list.
            if(item.getImgNames()!=null&&item.getImgNames().size()>0){
                ll_images.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().displayImage(iv_image1,item.getImgNames().get(0),3);
                iv_image1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the whole name list and this slot's index, so the viewer
                                // can open at the tapped image and page through the rest.
                                startActivity(new Intent(getActivity(),SeeImageViewActivity.class).putStringArrayListExtra("data",item.getImgNames()).putExtra("index",0));
                            }
                        }
                );
                // Example: with two names, slots one and two are filled, and iv_image3 keeps its
                // layout default with no click listener.
                if(item.getImgNames().size()>=2){
                    ImageLoaderHelper.getInstance().displayImage(iv_image2,item.getImgNames().get(1),3);
                    iv_image2.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(),SeeImageViewActivity.class).putStringArrayListExtra("data",item.getImgNames()).putExtra("index",1));
                                }
                            }
                    );
                }
                if(item.getImgNames().size()>=3){
                    ImageLoaderHelper.getInstance().displayImage(iv_image3,item.getImgNames().get(2),3);
                    iv_image3.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(),SeeImageViewActivity.class).putStringArrayListExtra("data",item.getImgNames()).putExtra("index",2));
                                }
                            }
                    );
                }
            }else {
                // With a null or empty name list, the whole image row is hidden.
                ll_images.setVisibility(View.GONE);
            }
            return view;
        }
    }
}

/*
 * Binds Route rows of a swipe-menu list to their start and end area codes and handles the menu's
 * edit and delete actions. Edit opens AddRouteActivity for a result. Delete stores the row view
 * and prepares a slide-out animation, which plays only when deleteCompleted is called later, so
 * onItemDelete has to come first.
 */
package com.rensarel.m.driver.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.Route;
import com.rensarel.m.driver.view.activity.AddRouteActivity;
import com.rensarel.m.driver.view.activity.MyRouteActivity;
import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.app.lib.view.uilistview.UIListView;

import java.util.List;

/**
 * 线路list适配器
 */
public class MyRouteListAdapter extends CommonAdapter<Route> {


    /**
     * Row view and animation set by removeListItem and used by deleteCompleted; both stay null
     * until a delete is made with a non-null view.
     */
    private View currentDeleteItem;
    private Animation mDelAnim;
    private Activity mCurAct;
    private UIListView mListView;

    public MyRouteListAdapter(Activity context, UIListView listView, List<Route> data) {
        super(context, data, R.layout.item_choose_route, false);
        this.mListView = listView;
        this.mCurAct = context;
    }

    @Override
    public void convert(CommonViewHolder holder, Route info) {
        holder.getPosition();
        holder.setText(R.id.tv_start_area, info.start_area_code);
        holder.setText(R.id.tv_end_area, info.end_area_code);
    }

    public void onItemEdit(View itemView, int position) {
        // The activity's onActivityResult must match request code 1000; the swipe menu is closed
        // after the launch.
        Intent intent = new Intent(mContext, AddRouteActivity.class);
        intent.putExtra("data", mDatas.get(position));
        mCurAct.startActivityForResult(intent, 1000);
        mListView.hideMenu();
    }

    public void onItemDelete(View itemView, final int position) {
        removeListItem(itemView, position);
        if (mCurAct instanceof MyRouteActivity) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = String.valueOf(((Route) getItem(position)).id);
        }
    }


    /**
     * 准备列表条目的移除动画
     */
    protected void removeListItem(View itemView, final int position) {
        // A null view leaves the previously stored row and animation in place.
        if (itemView == null) {
            return;
        }
        currentDeleteItem = itemView;
        // The animation is only loaded and stored here; it is not started.
        mDelAnim = AnimationUtils.loadAnimation(itemView.getContext(),
                R.anim.item_right_anim);
        mDelAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();

                if (mCurAct instanceof MyRouteActivity) {
                    Message msg = new Message();
                    msg.what = 1002;
                }
            }
        });
    }

    /**
     * Plays the prepared animation on the stored row; called before any delete that had a non-null
     * view, currentDeleteItem is still null.
     */
    public void deleteCompleted() {
        currentDeleteItem.startAnimation(mDelAnim);
    }
}

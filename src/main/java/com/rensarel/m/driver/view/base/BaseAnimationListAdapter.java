/*
 * List adapter base that plays a bottom-in animation on item views as their positions rise.
 */
package com.rensarel.m.driver.view.base;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

/**
 * 列表动画播放基类
 */
public abstract class BaseAnimationListAdapter extends BaseAdapter {

    private Context context;
    private Animation animation;
    private UILoadListView listView;
    private int lodPos = -1;

    protected void setInParameter(Context context, UILoadListView listView) {
        this.context = context;
        this.listView = listView;
        animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in_anim);
    }

    protected void setInAnimation(View view, int position) {
        // Only rising positions animate: after 0, 1, 2, showing 1 again does not animate, but 2
        // then does. setInParameter must run first to load the animation.
        if(lodPos < position) {
            view.startAnimation(animation);
        }
        lodPos = position;
    }

}

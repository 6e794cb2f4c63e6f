/*
 * FragmentTabHost that keeps the FragmentManager passed to setup, so it can look up the current
 * tab's fragment by its tab tag. getCurrentDisplayFragment returns null before setup runs or while
 * no tab is current.
 */
package com.rensarel.m.driver.view.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * FragmentTabHost，可取得当前显示的 Fragment
 */
public class TabFragmentHost extends FragmentTabHost {

    private FragmentManager mFragmentManager;

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        // The manager is stored after super.setup; until setup runs, the lookup has no manager to
        // use.
        mFragmentManager = manager;
    }

    /**
     * 当前标签对应的 Fragment（FragmentTabHost 以标签 tag 作 Fragment 的 tag），尚未创建时返回 null
     */
    public Fragment getCurrentDisplayFragment() {
        if (mFragmentManager == null || getCurrentTabTag() == null) {
            return null;
        }
        try {
            // 切换标签时提交的事务可能还未执行
            mFragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // A failure to flush is only logged, and the lookup below still runs against whatever
            // has already been committed.
            e.printStackTrace();
        }
        return mFragmentManager.findFragmentByTag(getCurrentTabTag());
    }
}

/*
 * Shortens TabLayout indicator lines by giving every tab view equal width and fixed side margins.
 */
package com.rensarel.m.driver.util;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * TabLayout 指示线宽度调整
 */
public class IndicatorLineUtil {

    /**
     * 给每个 tab 加左右外边距，使指示线变短
     *
     * @param leftDip  左边距（dp）
     * @param rightDip 右边距（dp）
     */
    public static void setIndicator2(TabLayout tabs, int leftDip, int rightDip) {
        // TabLayout 唯一的子 View 是放各个 tab 的 LinearLayout
        if (tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof LinearLayout)) {
            // Leaves the layout unchanged if it has no children or its first child is not a
            // LinearLayout.
            return;
        }
        LinearLayout tabStrip = (LinearLayout) tabs.getChildAt(0);
        // Converts dp to pixels using the screen density and truncates; for example, 10 dp at
        // density 3.0 gives 30 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            // Padding is cleared so that only the margins set below shape each tab.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's remaining width equally among the tabs
            // after margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            // Requests a redraw with the new layout.
            child.invalidate();
        }
    }
}

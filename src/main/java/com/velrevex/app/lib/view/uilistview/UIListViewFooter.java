/*
 * Footer row for the list. It inflates a layout and switches between a progress row
 * (loading_more_layout with load_text) and a single text (load_complete). The bottom margin of the
 * inner load_more_footer view is the stretch that UIListView drags and animates back to 0. hide
 * and show change only that inner view's visibility.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.app.lib.R;

/**
 * 默认自加载组件
 */
public class UIListViewFooter extends LinearLayout {
	/**
	 * State codes passed in by UIListView; setState handles 1 to 3 specially.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_COMPLETE = 3;

	private Context mContext;

	private View load_more_footer;
    private View loading_more_layout;
	private TextView load_text;
    private TextView load_complete;
    /**
     * Filled from string resources in initView.
     */
    private String load_completeString = "";
    private String load_moreString = "";

	public UIListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public UIListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * set footer view state.
	 */
	public void setState(int state) {
		// READY and LOADING show the progress row with different text. COMPLETE shows the
		// completed text. Any other value, including STATE_NORMAL, shows the "load more" text.
		if (state == STATE_READY) {
            loading_more_layout.setVisibility(View.VISIBLE);
            load_text.setText(R.string.xlistview_footer_hint_normal);
            load_complete.setVisibility(View.GONE);
		} else if (state == STATE_LOADING) {
            loading_more_layout.setVisibility(View.VISIBLE);
            load_text.setText(R.string.xlistview_header_hint_loading);
            load_complete.setVisibility(View.GONE);
		} else if (state == STATE_COMPLETE) {
            loading_more_layout.setVisibility(View.GONE);
            load_complete.setText(load_completeString);
            load_complete.setVisibility(View.VISIBLE);
		} else {
            load_complete.setText(load_moreString);
            loading_more_layout.setVisibility(View.GONE);
            load_complete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Negative heights are ignored, so the margin never goes below 0 and scroll-backs end at 0.
	 */
	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) load_more_footer.getLayoutParams();
		lp.bottomMargin = height;
		load_more_footer.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) load_more_footer.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * loading status
	 */
	public void loading() {
		loading_more_layout.setVisibility(View.VISIBLE);
		load_text.setText(R.string.xlistview_header_hint_loading);
        load_complete.setVisibility(View.GONE);
	}

	/**
	 * 隐藏 footer view
	 */
	public void hide() {
		// INVISIBLE keeps the footer's space in the list.
		load_more_footer.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示 footer view
	 */
	public void show() {
		load_more_footer.setVisibility(View.VISIBLE);
	}

	/**
	 * The layout is inflated without a parent, so its layout params are set explicitly after
	 * adding. The ids looked up here must exist in w_listview_load_more_footer.
	 */
	private void initView(Context context) {
		mContext = context;

		RelativeLayout footerLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.w_listview_load_more_footer, null);

		addView(footerLayout);
		footerLayout.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		load_more_footer = footerLayout.findViewById(R.id.load_more_footer);
        loading_more_layout = footerLayout.findViewById(R.id.loading_more_layout);
        load_text = (TextView) footerLayout.findViewById(R.id.load_text);
        load_complete = (TextView) footerLayout.findViewById(R.id.load_complete);
        load_completeString = mContext.getResources().getString(R.string.xlistview_footer_hint_complete);
        load_moreString = mContext.getResources().getString(R.string.xlistview_footer_hint_normal);
	}
}

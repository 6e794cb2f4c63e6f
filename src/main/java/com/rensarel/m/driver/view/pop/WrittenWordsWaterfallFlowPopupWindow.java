/*
 * Shows a full-screen popup that lays out a list of strings as a grid of tappable labels and
 * reports the one tapped. Words come in through the constructor or setWrittenWords. The appearance
 * setters store values that the adapter reads whenever it builds a cell, so they show on the next
 * redraw. Tapping a cell records it as selected, redraws the grid so it gets the select colours,
 * notifies the listener and dismisses. showWindow toggles visibility, but refuses with a toast
 * when there are no words.
 */
package com.rensarel.m.driver.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import java.util.List;

public class WrittenWordsWaterfallFlowPopupWindow extends PopupWindow{

	@Bind(R.id.ll_content) LinearLayout ll_content;
	@Bind(R.id.gv_content) GridView gv_content;
	private List<String> writtenWords;
	private Context context;
	private View view;
	private OnClickItemListener listener;
	private adapter adapter;
	private float text_size = 0;
	private int paddingLR = 0;
	private boolean isBold = false;
	private int defaultTextColor = Color.parseColor("#1A1A1A");
	private int selectTextColor = Color.WHITE;
	private int defaultTextBg = R.drawable.bg_item_waterfall_flow;
	private int selectTextBg = R.drawable.bg_item_select_waterfall_flow;
	private LayoutInflater inflater;
	/**
	 * Compared with each word through TextUtils.equals, so it stays null until the first tap and
	 * no cell is highlighted; equal duplicate words would all be highlighted.
	 */
	private String selectText;

	public WrittenWordsWaterfallFlowPopupWindow(Context context) {
		// The no-argument super constructor is used, so inflation relies on the stored context and
		// inflater.
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Binds gv_content before any initData call. With only this constructor the adapter does
		// not exist until setWrittenWords runs.
		init();
	}

	public WrittenWordsWaterfallFlowPopupWindow(Context context, List<String> writtenWordsList) {
		this(context);
		this.writtenWords = writtenWordsList;
		initData();
	}

	private void init() {
		initLayout();
	}

	private void initLayout() {
		view = inflater.inflate(R.layout.pop_waterfall_flow, null,false);
		ButterKnife.bind(this,view);
		setContentView(view);

		//全屏显示
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置是否可以获得焦点
		setFocusable(true);
		//设置弹出窗口是否可点击
		setTouchable(true);
		//设置点击其它区域是否消失
		setOutsideTouchable(true);
		//设置动画效果
		setAnimationStyle(android.R.style.Animation_Toast);
		setBackgroundDrawable(new BitmapDrawable());
	}

	private void initData()
	{
		// The first call creates and attaches the adapter; later calls only notify it, since it
		// reads the writtenWords field live and sees a replaced list.
		if(adapter==null)
		{
			adapter = new adapter();
			gv_content.setAdapter(adapter);
			// setVerticalSpacing takes pixels, so the gap is 8 px regardless of screen density.
			gv_content.setVerticalSpacing(8);
		}else {
			adapter.notifyDataSetChanged();
		}
	}

	public void setOnClickItemListener(OnClickItemListener listener)
	{
		this.listener = listener;
	}

	public void setWrittenWords(List<String> writtenWordsList)
	{
		this.writtenWords = writtenWordsList;
		initData();
	}

	public void setNumColumns(int numColumns)
	{
		gv_content.setNumColumns(numColumns);
	}

	public void setTextSize(float textSize)
	{
		// A value of 0 keeps the layout's own text size, because getView calls setTextSize only
		// for a nonzero value.
		this.text_size = textSize;
	}

	public void setBold(boolean isBold)
	{
		this.isBold = isBold;
	}

	public void setPaddingLR(int paddingLR)
	{
		// The converted value is stored, and getView applies it as left and right padding only
		// when it is nonzero.
		this.paddingLR = DensityUtil.dip2px(context,paddingLR);
	}

	public void setSelectTextColor(int textColor)
	{
		this.selectTextColor = textColor;
	}

	public void setDefaultTextBg(int bg)
	{
		this.defaultTextBg = bg;
	}

	public void setSelectTextBg(int bg)
	{
		this.selectTextBg = bg;
	}

	public void setDefaultTextColor(int textColor)
	{
		this.defaultTextColor = textColor;
	}

	public boolean showWindow()
	{
		// Returns false with a toast for a null or empty list; otherwise returns true whether this
		// call opened or closed the popup.
		if(writtenWords!=null&&writtenWords.size()!=0)
		{
			if(!isShowing())
			{
				showAtLocation(view,Gravity.BOTTOM,0,0);
			}else{
				dismiss();
			}
		}else {
			ToastUtils.toastShort(context,"暂无可选择项");
			return false;
		}

		return true;
	}

	public class adapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return writtenWords.size();
		}

		@Override
		public String getItem(int position) {
			return writtenWords.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids follow list order rather than word identity.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call and convertView is ignored, so each cell gets
			// its own listener holding its own position.
			View view = inflater.inflate(R.layout.item_pop_warerfall,null,false);
			TextView textView = (TextView) view.findViewById(R.id.tv_name);

			if(TextUtils.equals(selectText,getItem(position)))
			{
				textView.setBackgroundResource(selectTextBg);
				textView.setTextColor(selectTextColor);
			}else {
				textView.setBackgroundResource(defaultTextBg);
				textView.setTextColor(defaultTextColor);
			}

			// Applied only when setTextSize stored a nonzero value; TextView.setTextSize(float)
			// treats it as scaled pixels.
			if(text_size != 0)
				textView.setTextSize(text_size);
			textView.getPaint().setFakeBoldText(isBold);
			textView.setText(getItem(position));
			// When horizontal padding is set, vertical padding is forced to the dip2px result for
			// 5; otherwise the layout's padding stays.
			if(paddingLR!=0)
				textView.setPadding(paddingLR,DensityUtil.dip2px(context,5),paddingLR,DensityUtil.dip2px(context,5));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The selection is stored before the redraw so the tapped cell is drawn
					// highlighted; the listener then receives the same word.
					selectText = getItem(position);
					adapter.this.notifyDataSetChanged();

					if(listener != null)
						listener.onClickItemListener(position,selectText);

					dismiss();
				}
			});
			return view;
		}
	}

	/**
	 * position is the word's index in the current list, and writtenWord is the word at that index.
	 */
	public interface OnClickItemListener
	{
		void onClickItemListener(int position,String writtenWord);
	}
}

/*
 * Shows a bottom popup that lists trucks, lets the user pick one, and then asks for confirmation
 * of that plate. setOutData supplies the truck list and the MessageEvent that confirm fills and
 * posts, so it must run before confirm is tapped. One showWindow overload takes task ids and sends
 * the choice as a SparseArray. The other takes a caller map and sends that map with the truck
 * added. init and initData rebuild or reset the view, adapter and paramsMap, and the order of
 * those calls decides which payload confirm sends.
 */
package com.rensarel.m.driver.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lemon.view.RefreshRecyclerView;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.adapter.TruckPlatesAdapter;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TruckPlateSelectPopup extends PopupWindow {

	View view;
	TruckPlatesAdapter adapter;
	Context context;
	static final String TAG = "TruckPlateSelectPopup";
	private MessageEvent outMessageEve;
	/**
	 * Replaced by the caller's list in setOutData; the adapter is filled from this same list, so
	 * an adapter position indexes it directly.
	 */
	private List<TruckResponse> truckList = new ArrayList<TruckResponse>();

	@Bind(R.id.recycler_view) RefreshRecyclerView recycler_view;
	@Bind(R.id.tv_pop_title) TextView tv_pop_title;
	@Bind(R.id.tv_pop_message) TextView tv_pop_message;
	@Bind(R.id.ll_confirm_buttons) LinearLayout ll_confirm_buttons;
	private TruckResponse selectTruck;//当前选中的车辆

	private String bidInfoId;
	private String publishWay;
	private String taskId;

	/**
	 * Selects the payload in onClickConfirm: initData resets it to an empty map (SparseArray
	 * payload), and the map showWindow replaces it with the caller's map.
	 */
	private Map<String, Object> paramsMap;

	public TruckPlateSelectPopup(Context context) {
		super(context);
		this.context=context;
		init();
	}

	private void init() {
		// Tapping a row records the matching truck and swaps the list for the confirm buttons and
		// a prompt naming the plate.
		adapter = new TruckPlatesAdapter(context, new OnItemCheckedListener() {
			@Override
			public void onItemChecked(int position, String plateNumber) {
				LogUtil.i("onItemChecked:position->" + position);
				// The position must be valid in truckList; both come from the list held when init
				// last ran.
				selectTruck = truckList.get(position);
				recycler_view.setVisibility(View.GONE);
				ll_confirm_buttons.setVisibility(View.VISIBLE);
				// Hiding the list changes the content height, and the popup uses WRAP_CONTENT, so
				// it is re-laid-out and redrawn.
				getContentView().requestLayout();
				getContentView().invalidate();
				// Wraps the plate in an HTML font tag so Html.fromHtml renders it in blue inside
				// the prompt.
				plateNumber = "<font color=\"#3474ED\">" + plateNumber + "</font>";
				String temp = "请确认车辆" + plateNumber + "是否接单";
				tv_pop_message.setVisibility(View.VISIBLE);
				tv_pop_message.setText(Html.fromHtml(temp));
			}
		});

		// init runs again from setOutData and from the map showWindow while the popup is hidden.
		// Each run builds a new adapter and inflates and binds a new view.
		adapter.addAll(truckList);
		// Views must be inflated and bound before initData, which reads the bound fields; the
		// adapter built above is attached there.
		initLayout();
		initData();
	}

	private void initLayout() {
		view = LayoutInflater.from(context).inflate(R.layout.pop_truckplates, null);
		// Each call overwrites the four bound fields with views from the new layout, replacing
		// those of any earlier inflation.
		ButterKnife.bind(this,view);
	}

	private void initData()
	{
		// Resets the popup to its list state: list visible, confirm buttons hidden, and a fresh
		// empty paramsMap.
		recycler_view.setLayoutManager(new LinearLayoutManager(context));
		recycler_view.setAdapter(adapter);
		recycler_view.setVisibility(View.VISIBLE);
		ll_confirm_buttons.setVisibility(View.GONE);
		setContentView(view);
		//宽度铺满
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置是否可以获得焦点
		setFocusable(true);
		//设置弹出窗口是否可点击
		setTouchable(true);
		//设置点击其它区域是否消失
		setOutsideTouchable(true);
		//设置动画效果
		setAnimationStyle(R.style.PopupAnimation);
		// A non-null background lets outside touches dismiss the popup as configured above.
		setBackgroundDrawable(new BitmapDrawable());
		//设置输入法模式
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//初始化
		paramsMap = new HashMap<>();
	}

	@OnClick(R.id.btn_confirm) public void onClickConfirm()
	{
		// outMessageEve is the object passed to setOutData; the same instance is updated and
		// posted on every confirm.
		outMessageEve.what = 87;

		// Map path: the chosen truck is added under "selectTruck" and the whole caller map is
		// sent. Otherwise keys 1 to 4 hold the truck, publishWay, bidInfoId and taskId.
		if(paramsMap!=null&&paramsMap.size()>0)
		{
			paramsMap.put("selectTruck", selectTruck);
			// The map must contain a non-null "fid" entry, because its toString becomes the
			// event's fromId.
			outMessageEve.fromId = paramsMap.get("fid").toString();
			outMessageEve.data = paramsMap;
			EventUtils.post(outMessageEve);
		}else {
			SparseArray<Object> data = new SparseArray<>();
			data.put(1, selectTruck);
			data.put(2, publishWay);
			data.put(3, bidInfoId);
			data.put(4, taskId);
			outMessageEve.data = data;
			EventUtils.post(outMessageEve);
		}

		// Dismisses after posting on either path.
		dismiss();
	}

	@OnClick(R.id.btn_cancel) public void onClickCancel()
	{
		dismiss();
	}


	public void showWindow(View view, String taskId, String publishWay, String bidInfoId) {

		// The ids are stored even while the popup is showing, so a second call updates what
		// confirm sends without re-rendering.
		if(context!=null) {
			this.taskId = taskId;
			this.publishWay = publishWay;
			this.bidInfoId = bidInfoId;

			// Uses initData, not init, so the existing view and adapter are reused but paramsMap
			// is emptied, which forces the SparseArray payload.
			if (!isShowing()) {
				initData();
				// A publishWay of "1" shows the grab-order texts; any other value, including null,
				// shows the accept-order texts.
				if ("1".equals(publishWay)) {
					tv_pop_title.setText("抢单");
					tv_pop_message.setText("请选择抢单车辆");
				} else {
					tv_pop_title.setText("接单");
					tv_pop_message.setText("请选择接单车辆");
				}
				showAtLocation(view, Gravity.BOTTOM,0,0);
			}
		}
	}

	//通用弹框,用于处理需要选择车牌的操作
	public void showWindow(View view, Map<String, Object> params) {

		// init rebuilds the view and, through initData, empties paramsMap, so the caller's map
		// must be assigned after it, as the next line does.
		if(context!=null) {

			if (!isShowing()) {
				init();
			}

			// An empty params map sends confirm down the SparseArray branch, using whatever ids an
			// earlier task showWindow left behind.
			this.paramsMap = params;

			if (!isShowing()) {
				// params needs non-null "title" and "message" values; their toString becomes the
				// title and prompt.
				tv_pop_title.setText(params.get("title").toString());
				tv_pop_message.setText(params.get("message").toString());
				showAtLocation(view, Gravity.BOTTOM,0,0);
			}
		}
	}

	public void setOutData(List<TruckResponse> list, MessageEvent messageEve)
	{
		// The event is stored even while showing, but a new list is adopted and the view rebuilt
		// only when the popup is hidden.
		this.outMessageEve = messageEve;
		if (!isShowing()) {
			this.truckList = list;
			init();
		}
	}

	/**
	 * position indexes the adapter's rows and truckList; plateNumber is the text shown in the
	 * confirm prompt.
	 */
	public interface OnItemCheckedListener
	{
		void onItemChecked(int position,String plateNumber);
	}
}

/*
 * Shows the message center as a paged list loaded through Pagin, whose request callback calls
 * UserBizManager.queryMessages and whose data callback fills the inner adapter. The adapter and
 * the activity share the data field: the adapter reads it for counts and rows and replaces it in
 * updata. An empty placeholder is shown until the first data arrives, and tapping it or delivering
 * a new intent to the activity starts the load again.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.QueryMessages;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.view.uilistview.Pagin;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {


	@Bind(R.id.uil_content)
	UILoadListView uil_content;
	@Bind(R.id.ll_empty)
	LinearLayout ll_empty;
	private List<QueryMessages> data;
	private MessageListAdapter adapter;
	private Pagin<QueryMessages> pagin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setTranslucentStatusColor(R.color.white);
		setTitleView(true, "消息中心", false);

		bindData();
		bindEvents();
	}

	/**
	 * When the running activity receives a new intent, the list is reloaded instead of a new
	 * screen being created.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pagin.start();
	}

	@Override
	protected void bindData() {
		adapter = new MessageListAdapter();
		pagin = new Pagin<>(uil_content);
		// The placeholder is visible from the start and is hidden only when onAllData runs.
		ll_empty.setVisibility(View.VISIBLE);

		pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<QueryMessages>() {

			@Override
			public void OnNetWorkRequest() {
				UserBizManager.getInstance().queryMessages(pagin);
			}

			// The placeholder is hidden on every data callback, whatever the size of the list.
			@Override
			public void onAllData(List<QueryMessages> data) {
				ll_empty.setVisibility(View.GONE);
				adapter.updata(data);
			}
		});

		uil_content.setAdapter(adapter);
		pagin.start();
	}

	@Override
	protected void bindEvents() {
		uil_content.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	public class MessageListAdapter extends BaseAdapter {

		/**
		 * The constructor gives the shared field an empty list, so getCount returns 0 before the
		 * first load instead of failing on a null list.
		 */
		public MessageListAdapter() {
			data = new ArrayList<>();
		}

		/**
		 * The activity's field is set to the passed list itself, and the list view redraws from
		 * it.
		 */
		public void updata(List<QueryMessages> datas) {
			MessageActivity.this.data = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public QueryMessages getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QueryMessages msg = getItem(position);
			// A new row is inflated on each call; the time shown is create_time read as epoch
			// milliseconds, and Long.parseLong throws NumberFormatException if it is not a decimal
			// number.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null, false);
			((TextView) convertView.findViewById(R.id.tv_message_title)).setText(msg.title);
			((TextView) convertView.findViewById(R.id.tv_message_detail)).setText(msg.content);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(DateTimeUtils.dateToString(new Date(Long.parseLong(msg.create_time)), DateTimeUtils.EnumDateFmt.yyyyMMddHHmm));
			return convertView;
		}
	}

	@OnClick(R.id.ll_empty)
	public void onClickEmptyLayout() {
		// The null check protects a tap that arrives before bindData has created the pager.
		if (pagin != null) {
			pagin.start();
		}
	}
}

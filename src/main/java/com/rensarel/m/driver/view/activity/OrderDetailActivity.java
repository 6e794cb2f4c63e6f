/*
 * Shows one waybill's details in a two-tab pager and loads them with a single request. bindData
 * builds both fragments, attaches the pager and tab strip, shows a loading dialog and asks
 * UserBizManager for the task detail using the intent's "orderId" and "id" extras. The shared
 * callback either pushes the result into both fragments or reveals tv_error, and a click on
 * tv_error repeats the same request. The adapter keeps the fragment list and the two fragment
 * fields pointing at the instances the pager actually displays.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.HttpMessageCallback;
import com.rensarel.m.driver.entity.QueryTaskDetail;
import com.rensarel.m.driver.view.base.BaseFragmentActivity;
import com.rensarel.m.driver.view.fragment.AccidentFragment;
import com.rensarel.m.driver.view.fragment.OrderDetailFragment;
import com.rensarel.m.driver.view.widget.NoScrollViewPager;
import com.rensarel.m.driver.view.widget.SlidingTabLayout;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:运单详情
 */
public class OrderDetailActivity extends BaseFragmentActivity {

    @Bind(R.id.stl_tab) SlidingTabLayout  stl_tab;
    @Bind(R.id.vp_content) NoScrollViewPager vp_content;

    private OrderDetailFragment orderDetailedFragment;
    private AccidentFragment accidentFragment;
    public String mSendTruckRecordId;
    /**
     * getCount returns this array's length, so it must equal the number of fragments added in
     * bindData (two here).
     */
    private String[] titles = {"运单信息", "在途事件"};
    private List<Fragment> fragments = new ArrayList<Fragment>();
    @Bind(R.id.tv_error) TextView tv_error;
    private QueryTaskDetail data;
    private LoadingDialog dialog;

    /**
     * Shared by the first load and every retry; both paths show the dialog first, and each outcome
     * dismisses it.
     */
    private HttpMessageCallback<QueryTaskDetail> callback = new HttpMessageCallback<QueryTaskDetail>() {
        @Override
        public void onSuccess(QueryTaskDetail bean) {

            dialog.dismiss();
            tv_error.setVisibility(View.GONE);
            data = bean;
            //绑定UI数据
            bindUiData();
        }

        @Override
        public void onFailure(String errorMsg) {

            dialog.dismiss();
            tv_error.setVisibility(View.VISIBLE);
            // Appends a retry prompt to the server message, because the same label is the retry
            // button.
            tv_error.setText(errorMsg+"，点击重试");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detailed);
        setTitleView(true, "运单详情", false);
    }

    protected void bindEvents() {

    }

    @Override
    protected void bindData() {

        orderDetailedFragment = new OrderDetailFragment();
        accidentFragment = new AccidentFragment();
        fragments.add(orderDetailedFragment);
        fragments.add(accidentFragment);

        vp_content.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        stl_tab.setViewPager(vp_content);

        // Created before the request is sent, so the callback can dismiss it without a null check.
        dialog = new LoadingDialog(this.context, "请求中...");
        dialog.show();

        mSendTruckRecordId=getIntent().getStringExtra("id");
        UserBizManager.getInstance().httpQueryTaskDetail(getIntent().getStringExtra("orderId"), mSendTruckRecordId, callback);
    }

    @OnClick(R.id.tv_error)
    public void tv_error() {

        dialog.show();
        UserBizManager.getInstance().httpQueryTaskDetail(getIntent().getStringExtra("orderId"), getIntent().getStringExtra("id"), callback);
    }

    private void bindUiData() {

        // Both fragments receive the same object, through the references that instantiateItem
        // keeps current.
        orderDetailedFragment.setData(data);
        accidentFragment.setData(data);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter implements SlidingTabLayout.TabItemName {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The FragmentManager may return a fragment it already holds instead of calling
            // getItem (for example after the activity is recreated). Replacing the list entry and
            // the matching field lets bindUiData reach the fragments on screen rather than the
            // unused ones built in bindData.
            fragments.set(position, fragment);
            if (fragment instanceof OrderDetailFragment) {
                orderDetailedFragment = (OrderDetailFragment) fragment;
            } else if (fragment instanceof AccidentFragment) {
                accidentFragment = (AccidentFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public String getTabName(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

}

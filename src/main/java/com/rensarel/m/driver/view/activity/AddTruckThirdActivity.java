/*
 * Shows the success screen at the end of adding a truck. Both its back-home button and the system
 * back key open the truck list with a refresh flag and close this screen.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.bean.MessageEvent;

/**
 * 添加车辆成功
 *
 */
public class AddTruckThirdActivity extends BaseActivity
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_m_truck_third);
		setTranslucentStatusColor(R.color.white);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				);
		bindData();
		bindEvents();
	}
	
	@Override
	public void onMessageEvent(MessageEvent event)
	{
		super.onMessageEvent(event);
	}
	
	@Override
	protected void bindData()
	{
		super.bindData();
		
	}
	
	@Override
	protected void bindEvents()
	{
		super.bindEvents();
		
	}
	
	@OnClick(R.id.btn_back_home)
	public void onClickBack(){
		//添加直接返回车辆界面，这个activity不需要再持有
		Intent intent = new Intent(context, MyTrucksActivity.class);
		// Passes refresh=true to MyTrucksActivity; CLEAR_TOP removes any activities stacked above
		// an existing instance of it.
		intent.putExtra("refresh", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super already finishes this screen, and onClickBack then still opens the truck list.
		onClickBack();
	}
	
}

/*
 * Callback contract for location results and for failure messages with a severity.
 */
package com.rensarel.m.driver.location;

import com.rensarel.m.driver.entity.LocationEntity;

public interface CommonLocationListener {
	
	public static final int CODE_TYPE_DIALOG = 1; //弹窗提示
	public static final int CODE_TYPE_TOAST = 2;//toast提示
	public static final int CODE_TYPE_IGNOR = 3;//可忽略
	
	public void onLocationSuccess(LocationEntity locationEntity);
	
	/**
	 * type is a CODE_TYPE_* value or -99, as BaiduLocation sends.
	 */
	public void onLocationFailure(int type,String error);

}

/*
 * Common base for location sources that can be started, stopped and asked for the last fix.
 */
package com.rensarel.m.driver.location;

import com.rensarel.m.driver.entity.LocationEntity;

public abstract class BaseLocation {
	
	/**
	 * Null until a subclass stores a fix.
	 */
	protected LocationEntity currentLocation;


	public abstract void start();

	public abstract void stop();

	/**
	 * 返回当前位置
	 *
	 * @return
	 */
	public abstract LocationEntity getCurrentLocation();

}

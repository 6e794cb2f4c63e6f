/*
 * A broadcast receiver whose onReceive accepts every intent and does nothing with it.
 */
package com.velrevex.app.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}

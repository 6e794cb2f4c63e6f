/*
 * Receives the click and delete broadcasts for push notifications posted by CustomPushReceiver.
 * Either broadcast first cancels the notification whose id travels in the TYPE extra. A click then
 * parses the custom-content JSON and, when isClick is "0", opens HomeActivity on a tab chosen by
 * the entity's code.
 */
package com.rensarel.m.driver.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.entity.CustomContentEntity;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "NotBroadcastReceiver";
    /**
     * This extra key holds the notification id to cancel; when it is absent, the default -1 means
     * nothing is cancelled.
     */
    public static final String TYPE = "NotificationBroadcastReceiver_Type";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        int type = intent.getIntExtra(TYPE, -1);
        //点击后清除掉通知
        if (type != -1) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(type);
        }

        if (action.equals("notification_clicked")) {
            String notifyTitle = intent.getStringExtra("title");
            //获取自定义参数
            CustomContentEntity customContentEntity = JsonUtil.parseObject(intent.getStringExtra("content"),CustomContentEntity.class);
            LogUtil.i(TAG, intent.getStringExtra("content"));
            //点击跳转，参数介绍
            //userBadge，isClick，0跳转,1不跳转
            if (customContentEntity == null)return;
            // Only the string "0" opens a screen. The title, url and displayType are passed along,
            // but the routing uses only the entity's code.
            if (TextUtils.equals(customContentEntity.isClick,"0")){//0跳转
                clickNotificatOpenUrl(context,notifyTitle,customContentEntity.url,customContentEntity.displayType,customContentEntity);
            }
        }
        if (action.equals("notification_cancelled")) {

        }
    }

    private void clickNotificatOpenUrl(Context context, String title,String url,String displayType,CustomContentEntity contentEntity) {
        // Code 0 does nothing, any code below 4 opens tab index 1, and any code of 4 or more opens
        // index 3. For example, code 2 opens index 1 and code 5 opens index 3.
        if (contentEntity==null||contentEntity.code==0)return;
            if(contentEntity.code<4){
                LogUtil.i("推送到货源页");
                //to货源首页
                Intent intent = new Intent(context,HomeActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("INDEX", 1);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, outside any activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DriverApplication.mAppContext.startActivity(intent);
            }else{
                LogUtil.i("推送到我的页");
                //to我的
                Intent intent = new Intent(context,HomeActivity.class);
                intent.putExtra("index", 3);
                intent.putExtra("INDEX", 3);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DriverApplication.mAppContext.startActivity(intent);
            }

    }
}

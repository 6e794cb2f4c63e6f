/*
 * Handles callbacks from the Tencent XG push SDK. Registration, unregistration, tag, shown and
 * clicked results are only logged, while pass-through text messages can become a local
 * notification. onTextMessage parses the message's custom content as JSON into a
 * CustomContentEntity. When isDisplay is "0", showNotification posts notification id 10016, whose
 * click and delete events are broadcast to NotificationBroadcastReceiver. That receiver reads the
 * same custom content and title from the click intent's extras and decides where to navigate.
 */
package com.rensarel.m.driver.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.CustomContentEntity;
import com.rensarel.m.driver.entity.XGNotification;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushReceiver extends XGPushBaseReceiver {

    /**
     * This is the log tag for every LogUtil call in this receiver.
     */
    public static String TAG = "CustomPushReceiver";

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        if (context == null || message == null) {
            return;
        }
        // The shown message's id, title, content, action type and activity are copied into an
        // XGNotification and stamped with the current local time in the pattern yyyy-MM-dd
        // HH:mm:ss.
        XGNotification notification = new XGNotification();
        notification.setMsg_id(message.getMsgId());
        notification.setTitle(message.getTitle());
        notification.setContent(message.getContent());
        notification.setNotificationActionType(message.getNotificationActionType());
        notification.setActivity(message.getActivity());
        notification.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(Calendar.getInstance().getTime()));
        LogUtil.d(TAG, "[onNotifactionShowedResult]接收到推送:" + message.toString());
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {

        String text = "";
        if (context == null || message == null) {
            return;
        }
        // On SUCCESS, the device token can be read from the result with getToken. Either way, the
        // log text starts with the result object's toString.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        LogUtil.d(TAG, text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Any non-SUCCESS code is appended to the failure text so it appears in the log.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        LogUtil.d(TAG, text);
    }

    // 推送消息&自定义消息的监听
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        LogUtil.i(TAG, "[onTextMessage]" + message.toString());
        if (context == null || message == null) {
            return;
        }

        // entity stays null when the custom content is null or empty, and in that case no
        // notification is shown.
        CustomContentEntity entity = null;
        String content = message.getCustomContent();
        if(!TextUtils.isEmpty(content))
        entity = JsonUtil.parseObject(content, CustomContentEntity.class);
        //显示判断方法userBadge，isDisplay，0显示,1不显示
        if (entity != null) {
            // Only the exact string "0" shows a notification; "1", null or any other value leaves
            // the message silent.
            if (TextUtils.equals(entity.isDisplay, "0"))
                showNotification(context, message);
        }
    }

    /**
     * 设置标签的回调
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            // The tag name is wrapped in quotes in the log, so an empty name is still visible as
            // "".
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        LogUtil.d(TAG, text);

    }

    /**
     * Deleting a tag produces no handling or log here.
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    // 通知点击回调 actionType=1为该消息被清除，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // The action type is compared with the clicked and deleted constants; any other type
        // leaves text empty, and that empty text is still logged.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // The custom content is parsed as a JSON object only to log its "key" entry. Malformed
        // JSON is printed and ignored, and isNull skips a missing or JSON-null key.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    LogUtil.d(TAG, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d(TAG, text);
    }

    public void showNotification(Context context, XGPushTextMessage message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The click intent goes explicitly to NotificationBroadcastReceiver. It carries type
        // 10016, the same id later passed to notify, so that receiver can cancel this
        // notification. It also carries the raw custom content and the title for routing.
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra(NotificationBroadcastReceiver.TYPE, 10016);
        intent.putExtra("content", message.getCustomContent());
        intent.putExtra("title", message.getTitle());
        // PendingIntent：当用户点击通知栏的通知时，会发送该广播
        PendingIntent pendingClickIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Intent intent2 = new Intent(context, NotificationBroadcastReceiver.class);
        intent2.setAction("notification_cancelled");
        intent2.putExtra(NotificationBroadcastReceiver.TYPE, 10016);
        // PendingIntent：当通知被清除时，会发送该广播
        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_ONE_SHOT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, a notification must name a channel. Here the channel id is
            // the package name, and creating a channel whose id already exists does not add a
            // second one.
            Notification notification = new Notification.Builder(context, DriverApplication.appContext.getPackageName())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getContent())
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingClickIntent)
                    .setDeleteIntent(pendingCancelIntent)
                    .setWhen(System.currentTimeMillis())
                    .build();
            NotificationChannel channel = new NotificationChannel(DriverApplication.appContext.getPackageName(), "船帮帮通知消息", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            // Because the id is fixed at 10016, each new push replaces the notification already
            // shown instead of adding another.
            notificationManager.notify(10016, notification);
        } else {
            // Below Android 8.0, the default notification sound is set explicitly. Auto-cancel,
            // the large icon and the timestamp are set only on the 8.0-and-later path.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getContent())
                    .setSound(uri)
                    .setContentIntent(pendingClickIntent)
                    .setDeleteIntent(pendingCancelIntent);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.notify(10016, mBuilder.build());
        }

    }
}

// Stand-in for Tencent XG push (com.tencent.android.tpush, not served): registering with a made-up local token; no push channel, no network.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static final Handler sMain = new Handler(Looper.getMainLooper());

    /** Registers the device under account: the callback gets the token, and the app's receiver a register result. */
    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String token = token(app);
        app.getSharedPreferences("xg_push_standin", Context.MODE_PRIVATE).edit()
                .putString("account", account).apply();
        sMain.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(token, XGPushBaseReceiver.SUCCESS);
                app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT)
                        .setPackage(app.getPackageName())
                        .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS)
                        .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token)
                        .putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account));
            }
        });
    }

    /** Binds the account to this device's token. */
    public static void bindAccount(Context context, String account) {
        registerPush(context, account, null);
    }

    /** Made up once per install and kept. */
    private static synchronized String token(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}

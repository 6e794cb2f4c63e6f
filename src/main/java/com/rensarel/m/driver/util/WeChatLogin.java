/*
 * Starts a WeChat OAuth login and turns the result broadcast into listener calls. The constructor
 * creates and registers the IWXAPI, and lodin sends a SendAuth request with scope snsapi_userinfo.
 * The outcome arrives later as an intent with action ACTION, which Receiver maps from errCode to
 * onSuccess with the code or to onFail with a message. setWeChatLoginListener must be called
 * before lodin and before any broadcast arrives, since both call the listener without a null
 * check. registerReceiver must run before the request for the result to be received.
 */
package com.rensarel.m.driver.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLogin {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";  //微信appid

    private Context context ;
    private IWXAPI api ;
    private Receiver receiver ;
    private WeChatLoginListener listener ;

    public static final String ACTION = "com.velrevex.wechatlogin" ;

    public void  setWeChatLoginListener(WeChatLoginListener listener){
        this.listener = listener ;
    }

    public WeChatLogin(Context context){
        this.context = context ;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static boolean checkWeChat(Context context, IWXAPI api) {
        // Passes only when the reported supported API level is at least the fixed minimum.
        return api.getWXAppSupportAPI() >= 0x22000001;
    }

    public void lodin(){
        if(!checkWeChat(context,api)){
            listener.onFail("未安装微信或微信未运行");
            return ;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        boolean sendReq = api.sendReq(req);
        Log.i("ac3",sendReq + "         0000000000000000000000");
    }

    public void registerReceiver(){
        // The Receiver instance is kept and reused, so registering again after unregisterReceiver
        // attaches the same object.
        if(receiver == null){
            receiver = new Receiver() ;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION) ;
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver,intentFilter, Context.RECEIVER_NOT_EXPORTED) ;
        } else {
            context.registerReceiver(receiver,intentFilter) ;
        }
    }

    public void unregisterReceiver(){
        if(receiver != null){
            // The receiver field is left set, so this must follow a matching registerReceiver
            // call.
            context.unregisterReceiver(receiver);
        }
    }


    public class Receiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ACTION)){
                // A missing errCode extra defaults to 0 and is handled as success, with code
                // possibly null.
                int errCode = intent.getIntExtra("errCode", 0);
                String code = intent.getStringExtra("code");
                switch (errCode) {//-4：用户拒绝，-2：用户取消，0：成功
                    case 0:
                        listener.onSuccess(code);
                        break;
                    case -2:
                        listener.onFail("用户取消");
                        break;
                    case -4:
                        listener.onFail("用户拒绝");
                        break;
                    default:
                        listener.onFail("失败");
                        break ;
                }

            }
        }
    }


    public interface WeChatLoginListener{
        void onFail(String msg);
        void onSuccess(String code);
    }

}

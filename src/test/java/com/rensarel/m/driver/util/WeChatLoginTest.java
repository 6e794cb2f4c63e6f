/*
 * Runs WeChatLogin in a Robolectric app where WeChat is absent and records every listener callback
 * as text, in order. Starting the login gives the not-installed failure, and a broadcast carrying
 * errCode -2 then gives the cancel failure, so both must arrive through onFail in that order.
 */
package com.rensarel.m.driver.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.rensarel.m.driver.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat login through the WeChat SDK, on a phone without WeChat, and the answer broadcast it waits for. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    /**
     * The final assert compares this whole list's string form, so both the order and the number of
     * callbacks matter.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void withoutWeChatTheLoginFailsAndACancelledAnswerIsReported() {
        WeChatLogin login = new WeChatLogin(RuntimeEnvironment.getApplication());
        login.setWeChatLoginListener(new WeChatLogin.WeChatLoginListener() {
            @Override
            public void onFail(String msg) {
                answers.add(msg);
            }

            @Override
            public void onSuccess(String code) {
                answers.add("code " + code);
            }
        });
        // The receiver has to be registered before the broadcast is sent, or the -2 answer is
        // never delivered to the listener.
        login.registerReceiver();
        login.lodin();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WeChatLogin.ACTION).putExtra("errCode", -2));
        // Lets the main looper deliver the broadcast before the receiver is removed.
        AppRun.idle();
        login.unregisterReceiver();
        assertEquals("[未安装微信或微信未运行, 用户取消]", answers.toString());
    }
}

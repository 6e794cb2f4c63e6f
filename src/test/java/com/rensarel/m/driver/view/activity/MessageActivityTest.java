/*
 * Opens the message list from the My tab as the checked driver and checks that it shows the
 * waybill, fee and welcome messages.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void listsMyMessagesFromTheMyTab() {
        DriverRun.login("13800000002", "abc12345");
        HomeActivity home = DriverRun.myTab();
        DriverRun.tap(home.findViewById(R.id.ll_my_message));
        Activity messages = AppRun.next();

        // The list fills asynchronously, so this waits for the first message; the two plain checks
        // after it then read the same screen.
        AppRun.await(() -> AppRun.screen(messages).contains("运单YD202400005001已派车，请按时发车。"));
        assertTrue(AppRun.screen(messages).contains("费用消息"));
        assertTrue(AppRun.screen(messages).contains("欢迎使用司机端，请完成实名认证后接单。"));
    }
}

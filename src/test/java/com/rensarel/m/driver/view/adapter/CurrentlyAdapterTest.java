/*
 * Robolectric tests of CurrentlyAdapter's refuse button, run against a StandinServer restarted and
 * logged into before each test. refuse hosts the adapter in a bare Activity, gives it a
 * main-looper Handler that copies each Message into answers, builds one task, renders row 0, taps
 * its cancel button and confirms. The tests then read the message codes: the first expected as
 * 12121, the second carrying the server's result, 200 for a refusable task and 400 with a reason
 * for one already underway.
 */
package com.rensarel.m.driver.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.QueryWaitingTasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandinServer;

/** The waiting-task list: a task is refused from its row (nothing in the app hosts the list yet). */
@RunWith(RobolectricTestRunner.class)
public class CurrentlyAdapterTest {
    /**
     * Filled by the handler in arrival order and never cleared; JUnit builds a new instance for
     * each test, so each test starts with an empty list.
     */
    private final List<Message> answers = new ArrayList<>();

    @Before
    public void freshServer() {
        StandinServer.stop();
        StandinServer.start();
        DriverRun.login("13800000002", "abc12345");
    }

    /** Taps the row's refuse button for the task and confirms. */
    private void refuse(String sendTruckId, String orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CurrentlyAdapter adapter = new CurrentlyAdapter(host, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the original Message after
                // handleMessage returns, which would clear its what and obj.
                answers.add(Message.obtain(msg));
            }
        });
        QueryWaitingTasks task = new QueryWaitingTasks();
        task.id = sendTruckId;
        task.orderId = orderId;
        task.pushWay = "1";
        // Expiry is set one hour ahead, 3600000 ms, and push time to now.
        task.expireTime = String.valueOf(System.currentTimeMillis() + 3600000);
        task.pushTime = String.valueOf(System.currentTimeMillis());
        task.width = task.length = task.height = "0";
        List<QueryWaitingTasks> tasks = new ArrayList<>();
        tasks.add(task);
        adapter.upData(tasks);
        // getView with a null convertView inflates a fresh row, whose cancel button is then
        // clicked directly.
        adapter.getView(0, null, new ListView(host)).findViewById(R.id.btn_cancel).performClick();
        DriverRun.tapInDialog("确认");
        // The wait needs at least two messages and a last one other than 12121, so it ends on the
        // server's answer rather than on the first code.
        AppRun.await(() -> answers.size() > 1 && answers.get(answers.size() - 1).what != 12121);
    }

    @Test
    public void refusingAWaitingTaskIsAnswered() {
        refuse("7005", "5005");
        assertEquals(12121, answers.get(0).what);
        assertEquals(200, answers.get(1).what);
    }

    @Test
    public void aTaskAlreadyUnderwayCannotBeRefused() {
        // Task 7002 with order 5002 is expected to be refused by the server with code 400 and a
        // message containing 已在运输中.
        refuse("7002", "5002");
        assertEquals(400, answers.get(1).what);
        assertTrue(String.valueOf(answers.get(1).obj).contains("已在运输中"));
    }
}

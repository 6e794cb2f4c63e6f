/*
 * Feeds JsonResponseHttpHandler raw response bytes through answer and records which callback
 * fires. recorder adds the parsed value on success, or "failure:code:msg" on failure, to a shared
 * list, in synchronous mode so the list is filled when answer returns. The cases are: code 0 gives
 * parsed data, null included; code 1 gives its message and starts nothing; codes 200, 300 and 500
 * start the login activity set in setUp and make no callback; data that does not parse gives
 * failure 10000. recorder and answer are package-level so FileHttpResponseHandlerTest can reuse
 * answer.
 */
package com.velrevex.app.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.bean.BaseEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Feeds JsonResponseHttpHandler the bytes a server sends and checks which callback it makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JsonResponseHttpHandlerTest {

    /**
     * The test reads the parsed plate both as a field and through BaseEntity's get, so parsing
     * must fill both.
     */
    public static class Truck extends BaseEntity {
        public String id;
        public String plate_number;
    }

    /** Records every callback as "success:<value>" or "failure:<code>:<msg>". */
    static <T> JsonResponseHttpHandler<T> recorder(TypeReference<T> type, final List<Object> calls) {
        // Success adds the value itself, not a string, so a null data field shows up as a null
        // entry.
        JsonResponseHttpHandler<T> handler = new JsonResponseHttpHandler<T>(type) {
            @Override
            public void onSuccess(T t, String msg) {
                calls.add(t);
            }

            @Override
            public void onFailure(int code, String msg) {
                calls.add("failure:" + code + ":" + msg);
            }
        };
        handler.setUseSynchronousMode(true);
        return handler;
    }

    /**
     * Sends status 200 with no headers; typed as the loopj interface so any handler, file handler
     * included, can be fed.
     */
    static void answer(com.loopj.android.http.ResponseHandlerInterface handler, String body) {
        handler.sendSuccessMessage(200, null, body.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() {
        // Login target set to plain Activity so the redirect intent can be checked without a real
        // login screen.
        BaseApplication.loginActivity = Activity.class.getName();
    }

    @Test
    public void codeZeroHandsOverTheParsedData() {
        List<Object> calls = new ArrayList<Object>();
        answer(recorder(new TypeReference<Truck>() {}, calls),
                "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"7\",\"plate_number\":\"A12345\"}}");
        Truck truck = (Truck) calls.get(0);
        assertEquals("7", truck.id);
        assertEquals("A12345", truck.get("plate_number"));

        calls.clear();
        answer(recorder(new TypeReference<String>() {}, calls), "{\"code\":0,\"msg\":\"ok\",\"data\":\"saved\"}");
        // A null data field on code 0 is still a success, delivered as null.
        answer(recorder(new TypeReference<String>() {}, calls), "{\"code\":0,\"msg\":\"ok\",\"data\":null}");
        assertEquals("saved", calls.get(0));
        assertNull(calls.get(1));
        assertEquals(2, calls.size());
    }

    @Test
    public void businessCodeReportsItsMessage() {
        List<Object> calls = new ArrayList<Object>();
        answer(recorder(new TypeReference<String>() {}, calls), "{\"code\":1,\"msg\":\"旧密码错误\",\"data\":null}");
        assertEquals("[failure:1:旧密码错误]", calls.toString());
        // A business failure must not start any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void lostLoginCodesOpenTheLoginScreen() {
        for (int code : new int[]{200, 300, 500}) {
            List<Object> calls = new ArrayList<Object>();
            answer(recorder(new TypeReference<String>() {}, calls), "{\"code\":" + code + ",\"msg\":\"expired\"}");
            // These codes make no callback at all; the only effect is the started login activity.
            assertTrue(calls.isEmpty());
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("key_need_clearpassword", false));
            // The login activity is started with the task cleared.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
    }

    @Test
    public void dataThatDoesNotParseIsAFailure() {
        List<Object> calls = new ArrayList<Object>();
        // An array where an object is expected must not throw; it becomes failure 10000 with the
        // parse message.
        answer(recorder(new TypeReference<Truck>() {}, calls), "{\"code\":0,\"msg\":\"ok\",\"data\":[1,2]}");
        assertEquals("[failure:10000:数据解析异常]", calls.toString());

        calls.clear();
        answer(recorder(new TypeReference<Truck>() {}, calls), "<html>502 Bad Gateway</html>");
        // A body that is not JSON makes exactly one callback, a failure with code 10000, whatever
        // its message.
        assertEquals(1, calls.size());
        for (Object call : calls) {
            assertTrue(String.valueOf(call).startsWith("failure:10000:"));
        }
    }
}

/*
 * Checks FileHttpResponseHandler by feeding it JSON bodies through
 * JsonResponseHttpHandlerTest.answer and recording each callback as a string. recorder builds a
 * handler bound to an optional file and sets it to synchronous mode, so callbacks run before
 * answer returns and the list can be asserted at once. The cases cover success with the file
 * deleted afterwards, a business code with its message, and code 300 reporting failure while also
 * starting the login activity.
 */
package com.velrevex.app.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.velrevex.app.lib.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The upload handler: typed data on code 0, the message on a business code, the login screen on
 * a lost login, and the uploaded file removed once the answer is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FileHttpResponseHandlerTest {

    /**
     * The file may be null when a case does not check removal; the list is shared with the test
     * and filled in callback order.
     */
    private static FileHttpResponseHandler<String> recorder(File file, final List<String> calls) {
        FileHttpResponseHandler<String> handler = new FileHttpResponseHandler<String>(
                RuntimeEnvironment.getApplication(), new TypeReference<String>() {}, file) {
            @Override
            public void onSuccess(String data, String message) {
                calls.add("success:" + data);
            }

            @Override
            public void onFailure(int code, String error) {
                calls.add("failure:" + code + ":" + error);
            }
        };
        // In synchronous mode the loopj handler calls back on the calling thread instead of
        // posting to a looper, so the test needs no waiting.
        handler.setUseSynchronousMode(true);
        return handler;
    }

    @Test
    public void uploadAnswers() throws Exception {
        // The file is created before the answer, so its absence afterwards shows the handler
        // removed it once the success was handled.
        File photo = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        List<String> calls = new ArrayList<String>();
        JsonResponseHttpHandlerTest.answer(recorder(photo, calls), "{\"code\":0,\"msg\":\"ok\",\"data\":\"ok\"}");
        assertEquals("[success:ok]", calls.toString());
        assertFalse(photo.exists());

        calls.clear();
        // Code 3 with no data field still reaches onFailure with the message unchanged.
        JsonResponseHttpHandlerTest.answer(recorder(null, calls), "{\"code\":3,\"msg\":\"识别失败\"}");
        assertEquals("[failure:3:识别失败]", calls.toString());
    }

    @Test
    public void lostLoginOpensTheLoginScreen() {
        // The login target is set to plain Activity so the started intent can be checked without
        // opening a real login screen.
        BaseApplication.loginActivity = Activity.class.getName();
        List<String> calls = new ArrayList<String>();
        JsonResponseHttpHandlerTest.answer(recorder(null, calls), "{\"code\":300,\"msg\":\"expired\"}");
        // This handler still calls onFailure on code 300, while the intent check below shows it
        // also starts the login screen.
        assertEquals("[failure:300:expired]", calls.toString());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        // The started intent must carry this extra set to true; the false default makes a missing
        // extra fail the test.
        assertTrue(intent.getBooleanExtra("key_need_clearpassword", false));
    }
}

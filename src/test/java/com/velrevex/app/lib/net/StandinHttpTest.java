/*
 * Runs the library's HttpUtil with the app's URL constants, covering signed login, multipart
 * upload with download of the stored file, and a token the server rejects. Before each test the
 * static TokenConfig held by both HttpConfig and TokenBizManager is cleared, as a new process
 * would start. Handlers add answers to a shared list and tests wait on its size through
 * AppRun.await, so answers are taken in request order within a test.
 */
package com.velrevex.app.lib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.entity.MLoginResponse;
import com.rensarel.m.driver.view.activity.LoginActivity;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.app.lib.utils.MD5Utils;

import com.velrevex.app.lib.biz.TokenBizManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The library's HttpUtil and handlers against the stand-in backend, as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class StandinHttpTest {
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void newProcess() {
        // Both classes cache a TokenConfig; clearing only one would leave the other holding a
        // token from an earlier test.
        ReflectionHelpers.setStaticField(HttpConfig.class, "mTokenConfig", null);
        ReflectionHelpers.setStaticField(TokenBizManager.class, "mTokenConfig", null);
    }

    private Map<String, Object> login(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", "13800000002");
        // The password is sent as a lowercase MD5 hex string, never as plain text.
        params.put("password", MD5Utils.MD5(password).toLowerCase());
        return params;
    }

    private JsonResponseHttpHandler<MLoginResponse> loginHandler() {
        return new JsonResponseHttpHandler<MLoginResponse>(new TypeReference<MLoginResponse>() {
        }) {
            @Override
            public void onSuccess(MLoginResponse response, String message) {
                answers.add(response);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                // Failures are recorded as "code:message" so they compare against a plain string.
                answers.add(failCode + ":" + failSource);
            }
        };
    }

    @Test
    public void signedLoginReturnsTheDriverAndAWrongPasswordItsMessage() {
        HttpUtil.post(RuntimeEnvironment.getApplication(), URL.URL_LOGIN, login("abc12345"), loginHandler());
        AppRun.await(() -> answers.size() == 1);
        assertEquals("13800000002", ((MLoginResponse) answers.get(0)).username);

        HttpUtil.post(RuntimeEnvironment.getApplication(), URL.URL_LOGIN, login("wrong"), loginHandler());
        AppRun.await(() -> answers.size() == 2);
        // A wrong password arrives as business failure code 1 with the server's message, not as a
        // lost login.
        assertEquals("1:密码错误", answers.get(1));
    }

    @Test
    public void multipartUploadReachesTheFileHostWithItsFilePart() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // Eight known bytes let the download be compared exactly with what was uploaded.
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7, 8};
        Files.write(photo.toPath(), bytes);
        Map<String, Object> files = new HashMap<>();
        files.put("file", photo.getAbsolutePath());
        Map<String, Object> params = new HashMap<>();
        params.put("folder", "test");
        HttpUtil.uploadFiles(URL.URL_FILE_UPLOAD, files, params,
                new FileHttpResponseHandler<List<JSONObject>>(new TypeReference<List<JSONObject>>() {
                }) {
                    @Override
                    public void onSuccess(List<JSONObject> response, String message) {
                        // The success data is a list of objects; only the first one's url is kept.
                        answers.add(response.get(0).getString("url"));
                    }
                });
        AppRun.await(() -> answers.size() == 1);

        // The returned url is fetched with plain HttpURLConnection; matching bytes show the file
        // part reached storage unchanged.
        HttpURLConnection shown = (HttpURLConnection) new java.net.URL((String) answers.get(0)).openConnection();
        try (InputStream in = shown.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aTokenTheServerNeverIssuedOpensTheLoginScreen() {
        TokenConfig token = new TokenConfig(BaseApplication.appContext);
        token.setToken("never-issued");
        // The time is set to now so the token looks freshly issued and is sent as it is.
        token.setTime(System.currentTimeMillis());
        token.setOuttime(7200);
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", "1002");
        // The login handler is reused only as a receiver; the test watches the started activity,
        // not the callbacks.
        HttpUtil.get(URL.URL_QUERY_DRIVER_INFO, params, loginHandler());
        // peek leaves the intent queued so the next call can take it and check its target.
        AppRun.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }
}

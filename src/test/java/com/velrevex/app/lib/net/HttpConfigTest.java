/*
 * Checks the request strings HttpConfig builds for post, get and upload. The post result is read
 * like a query string through form(), and assertSigned recomputes the sign with AppSignUtil from
 * the request's own timestamp, body and token, so no fixed clock is needed. setUp clears
 * HttpConfig's static TokenConfig and stores a known token, which every request here must carry
 * unless isToken is given. form and assertSigned are also used by HttpUtilTest.
 */
package com.velrevex.app.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.base.TokenConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed request HttpConfig builds: appId, timestamp, the JSON body, the token unless
 * "isToken" is given, and a sign that AppSignUtil computes over exactly those fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpConfigTest {
    /**
     * No request is sent in this class; the url only goes into the sign and, for get and upload,
     * the prefix of the result.
     */
    private static final String URL = "https://api.example/otms/mobile/driver/login";

    @Before
    public void setUp() throws Exception {
        // HttpConfig keeps the TokenConfig of the first application it saw
        Field field = HttpConfig.class.getDeclaredField("mTokenConfig");
        field.setAccessible(true);
        // Cleared so HttpConfig takes up the TokenConfig of this test's application on its next
        // use.
        field.set(null, null);
        new TokenConfig(BaseApplication.appContext).setToken("tok-1");
    }

    static Uri form(String encoded) {
        // Scheme and host are arbitrary; only the query part is read, so Uri decodes the
        // form-encoded body as it would a query string.
        return Uri.parse("http://x/?" + encoded);
    }

    /**
     * getQueryParameter gives null for an absent parameter, so a request without a token must
     * carry the sign computed with a null token.
     */
    static void assertSigned(Uri request, String url, String appId, String key) {
        String sign = AppSignUtil.getSign(url, appId, request.getQueryParameter("timestamp"),
                request.getQueryParameter("body"), key, request.getQueryParameter("token"));
        assertEquals(appId, request.getQueryParameter("appId"));
        assertEquals(sign, request.getQueryParameter("sign"));
    }

    @Test
    public void postBodyIsSigned() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", "13800000000");
        params.put("password", "e14fcd72fc01736928c70c08a0328de5");
        Uri request = form(HttpConfig.getPostRequest(URL, params));
        // Both sides are parsed into JSONObjects so the order of HashMap keys in the body cannot
        // affect the comparison.
        assertEquals(JSON.parseObject(JSON.toJSONString(params)), JSON.parseObject(request.getQueryParameter("body")));
        assertEquals("tok-1", request.getQueryParameter("token"));
        assertSigned(request, URL, HttpConfig.SERVER_ID, HttpConfig.SERVER_KEY);

        // With isToken set to false the request must leave the token out, and the sign must still
        // match the recomputed one.
        params.put("isToken", "false");
        request = form(HttpConfig.getPostRequest(URL, params));
        assertFalse(request.getQueryParameterNames().contains("token"));
        assertSigned(request, URL, HttpConfig.SERVER_ID, HttpConfig.SERVER_KEY);
        assertEquals("application/x-www-form-urlencoded", HttpConfig.getContentType());
    }

    @Test
    public void getAndUploadUrlsAreSigned() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        String url = HttpConfig.getGetUrl(URL, params);
        assertTrue(url.startsWith(URL + "?"));
        Uri request = Uri.parse(url);
        // A single key keeps the JSON text fixed, so the body can be compared as a string.
        assertEquals("{\"page\":\"1\"}", request.getQueryParameter("body"));
        assertEquals("tok-1", request.getQueryParameter("token"));
        assertSigned(request, URL, HttpConfig.SERVER_ID, HttpConfig.SERVER_KEY);

        request = Uri.parse(HttpConfig.getUploadUrl(URL, params));
        // Same url, but upload signs with the file server's id and key instead of the main
        // server's.
        assertSigned(request, URL, HttpConfig.FILE_SERVER_ID, HttpConfig.FILE_SERVER_KEY);
    }
}

/*
 * Runs HttpUtil's post and upload against a JDK HttpServer on a free local port and checks both
 * what arrives and what reaches the handler. The server records each request as method and uri,
 * content type, and body on three lines, then answers with a fixed success JSON; tests split the
 * record back into those three parts. Calls are asynchronous, so each test waits through
 * AppRun.await for its handler before reading the record. setUp resets HttpConfig's static
 * TokenConfig, clears BaseApplication.updataTokenURL and stores a known token before each test,
 * and tearDown stops the server.
 */
package com.velrevex.app.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.driver.AppRun;
import com.sun.net.httpserver.HttpServer;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.base.TokenConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpUtil against a local server: what goes on the wire and that the answer reaches the handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpUtilTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server's threads and read on the test thread, so additions go through
     * synchronized.
     */
    private final List<String> received = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Field field = HttpConfig.class.getDeclaredField("mTokenConfig");
        field.setAccessible(true);
        field.set(null, null);
        BaseApplication.updataTokenURL = "";
        new TokenConfig(BaseApplication.appContext).setToken("tok-2");
        // Port 0 asks the system for any free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is read in full before answering so the record holds the whole request,
            // multipart content included.
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            synchronized (received) {
                // Only the first Content-Type header is kept; the three parts are joined with line
                // breaks that the tests split on.
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                        + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8"));
            }
            byte[] answer = "{\"code\":0,\"msg\":\"ok\",\"data\":\"done\"}".getBytes(StandardCharsets.UTF_8);
            // The exact length is sent so the client sees a fixed-length answer rather than a
            // chunked one.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The port is read back after start because it was chosen by the system; the context at
        // "/" takes every path under the base.
        base = "http://localhost:" + server.getAddress().getPort() + "/otms";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void postSendsTheSignedFormAndDeliversTheAnswer() throws Exception {
        final List<String> results = new ArrayList<String>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", "13800000000");
        HttpUtil.post(BaseApplication.appContext, base + "/mobile/driver/login", params,
                new JsonResponseHttpHandler<String>(new TypeReference<String>() {}) {
                    @Override
                    public void onSuccess(String data, String msg) {
                        results.add(data);
                    }
                });
        AppRun.await(() -> !results.isEmpty());
        assertEquals("[done]", results.toString());
        // A limit of 3 keeps any line breaks inside the body in the last part.
        String[] request = received.get(0).split("\n", 3);
        assertEquals("POST /otms/mobile/driver/login", request[0]);
        assertTrue(request[1].startsWith("application/x-www-form-urlencoded"));
        // The form-encoded body is read with the same helper HttpConfigTest uses for request
        // strings.
        Uri form = HttpConfigTest.form(request[2]);
        assertEquals("{\"username\":\"13800000000\"}", form.getQueryParameter("body"));
        assertEquals("tok-2", form.getQueryParameter("token"));
        // The sign is checked over the full url including the local port, since that is the url
        // the request was built from.
        HttpConfigTest.assertSigned(form, base + "/mobile/driver/login", HttpConfig.SERVER_ID, HttpConfig.SERVER_KEY);
    }

    @Test
    public void uploadSendsEachFileUnderItsField() throws Exception {
        File photo = new File(BaseApplication.appContext.getCacheDir(), "bank.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> files = new HashMap<String, Object>();
        files.put("bank_photo", photo.getPath());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("driver_id", "12");
        final List<String> results = new ArrayList<String>();
        HttpUtil.uploadFiles(base + "/mobile/bank/recognizeBankPhoto", files, params,
                new FileHttpResponseHandler<String>(new TypeReference<String>() {}) {
                    @Override
                    public void onSuccess(String data, String message) {
                        results.add(data);
                    }
                });
        AppRun.await(() -> !results.isEmpty());
        assertEquals("[done]", results.toString());
        String[] request = received.get(0).split("\n", 3);
        // Upload puts the signed fields in the query string of the url, while the body carries the
        // multipart parts, so the url is parsed from the request line.
        Uri url = Uri.parse(request[0].substring("POST ".length()));
        assertEquals("/otms/mobile/bank/recognizeBankPhoto", url.getPath());
        assertEquals("{\"driver_id\":\"12\"}", url.getQueryParameter("body"));
        HttpConfigTest.assertSigned(url, base + "/mobile/bank/recognizeBankPhoto", HttpConfig.FILE_SERVER_ID, HttpConfig.FILE_SERVER_KEY);
        assertTrue(request[1].startsWith("multipart/form-data"));
        // The file goes under its map key as the field name, with the file's own name as filename.
        assertTrue(request[2].contains("name=\"bank_photo\"; filename=\"bank.jpg\""));
        assertTrue(request[2].contains("JPEGDATA"));
        // Plain params travel as a separate multipart field as well as inside the signed body.
        assertTrue(request[2].contains("name=\"driver_id\""));
    }
}

/*
 * Holds one asynchronous and one synchronous android-async-http client, created on first use with
 * a 30 s connect timeout and a 60 s response timeout, and sends every get, post and upload through
 * withToken. withToken asks TokenBizManager to check or refresh the token, and only then runs a
 * Sender that builds the request, so URLs, bodies and signs come from HttpConfig at the moment of
 * sending. A failed refresh, or an IOException while the request is built, becomes the handler's
 * failure callback. Headers live on the shared client, so setAsyncHttpHeaders affects every later
 * request on it.
 */
package com.velrevex.app.lib.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.app.lib.biz.TokenBizManager;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the requests HttpConfig builds through android-async-http. The token is refreshed first
 * through TokenBizManager unless params hold "isToken". Callbacks arrive on the looper of the
 * calling thread (on the calling thread itself for the *Sync methods).
 */
public class HttpUtil {
    /**
     * A public switch for both logD methods; logging is on unless a caller sets it to false.
     */
    public static boolean ENABLE_LOG = true;
    private static final String TAG = "HttpUtil";
    private static AsyncHttpClient asyncClient;
    private static SyncHttpClient syncClient;
    /**
     * Every send and every download overwrites this handle, so cancelRequest reaches only the
     * request sent most recently.
     */
    private static RequestHandle lastRequest;

    /**
     * Synchronized so that two threads asking at the same time can't each create a client.
     */
    public static synchronized AsyncHttpClient getInstance(boolean isAsync) {
        if (isAsync) {
            if (asyncClient == null) {
                asyncClient = init(new AsyncHttpClient() {
                    // Each request gets its own context over the shared one; in the shared one,
                    // requests running at once read each other's connection.
                    @Override
                    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                            Context context) {
                        // The shared context becomes the parent of a fresh per-request context:
                        // attributes a request sets stay local to it, while lookups still fall
                        // back to the shared one.
                        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                                contentType, responseHandler, context);
                    }
                });
            }
            return asyncClient;
        }
        if (syncClient == null) {
            // A SyncHttpClient runs the request on the calling thread and calls the handler back
            // there.
            syncClient = init(new SyncHttpClient());
        }
        return syncClient;
    }

    private static <C extends AsyncHttpClient> C init(C client) {
        // Both values are in milliseconds: 30 s to connect and 60 s to wait for the response.
        client.setConnectTimeout(30 * 1000);
        client.setResponseTimeout(60 * 1000);
        return client;
    }

    /**
     * Sends the stored token as a header unless params hold "isToken".
     */
    public static void setAsyncHttpHeaders(boolean isAsync, Map params) {
        AsyncHttpClient client = getInstance(isAsync);
        // Removes every header on the shared client, including any that other code added, before
        // deciding whether to add the token.
        client.removeAllHeaders();
        // Null params send no token. Only the presence of the key "isToken" matters, not its
        // value.
        if (HttpConfig.ENABLE_TOKEN && params != null && !params.containsKey("isToken")) {
            String token = new TokenConfig(BaseApplication.appContext).getToken();
            if (token != null) {
                client.addHeader("token", token);
            }
        }
    }

    /**
     * The token stays valid for this many seconds after it is fetched.
     */
    public static void setTokenOuttime(long seconds) {
        // Stored in seconds; TokenConfig.getTime multiplies it by 1000 to get the expiry in
        // milliseconds.
        new TokenConfig(BaseApplication.appContext).setOuttime(seconds);
    }

    /**
     * Cancels the request sent last, if it is still running.
     */
    public static void cancelRequest() {
        if (lastRequest != null) {
            // Passing true lets a request that is already running be interrupted, not just one
            // that is still queued.
            lastRequest.cancel(true);
        }
    }

    public static void get(String url, Map params, ResponseHandlerInterface handler) {
        get(true, url, params, handler);
    }

    public static void getSync(String url, Map params, ResponseHandlerInterface handler) {
        get(false, url, params, handler);
    }

    private static void get(final boolean isAsync, final String url, final Map params, final ResponseHandlerInterface handler) {
        withToken(isAsync, params, handler, new Sender() {
            public RequestHandle send(RequestParams reParams) {
                // The URL and its query are built by HttpConfig.getGetUrl from the caller's params
                // at send time. Requests are registered under the application context, not the
                // caller's.
                return getInstance(isAsync).get(BaseApplication.mAppContext, HttpConfig.getGetUrl(url, params), handler);
            }
        });
    }

    public static void post(final Context context, final String url, final Map params, final ResponseHandlerInterface handler) {
        // A post always goes through the asynchronous client.
        withToken(true, params, handler, new Sender() {
            public RequestHandle send(RequestParams reParams) {
                // The body text comes from HttpConfig.getPostRequest and is encoded as UTF-8. The
                // content type comes from HttpConfig.getContentType.
                StringEntity entity = new StringEntity(HttpConfig.getPostRequest(url, params), "UTF-8");
                return getInstance(true).post(context, url, entity, HttpConfig.getContentType(), handler);
            }
        });
    }

    public static void uploadFiles(String url, Map<String, Object> files, Map params, FileHttpResponseHandler handler) {
        uploadFiles(BaseApplication.mAppContext, url, files, params, handler);
    }

    /**
     * Multipart POST: the text params as fields and each file under its key in files (value = local
     * path), to the URL signed by HttpConfig.getUploadUrl.
     */
    public static void uploadFiles(Context context, String url, Map<String, Object> files, Map params, FileHttpResponseHandler handler) {
        Map<String, File[]> parts = new HashMap<String, File[]>();
        for (Map.Entry<String, Object> entry : files.entrySet()) {
            // Each value is turned into a path with String.valueOf, so a File value works as well
            // as a String: new File("/a/b.jpg") gives the path "/a/b.jpg".
            parts.put(entry.getKey(), new File[]{new File(String.valueOf(entry.getValue()))});
        }
        upload(true, context, url, parts, params, handler);
    }

    /**
     * Sends one file, as the field "file", on the calling thread.
     */
    public static void uploadFileSync(Context context, String url, String filePath, Map<String, Object> params, FileHttpResponseHandler handler) {
        // A null filePath throws NullPointerException in the File constructor before anything is
        // sent.
        uploadFilesSync(context, url, new File[]{new File(filePath)}, params, handler);
    }

    /**
     * Sends the files, each as a field "file", on the calling thread; null entries are skipped.
     */
    public static void uploadFilesSync(Context context, String url, File[] files, Map<String, Object> params, FileHttpResponseHandler handler) {
        List<File> list = new ArrayList<File>();
        for (File file : files) {
            if (file != null) {
                list.add(file);
            }
        }
        Map<String, File[]> parts = new HashMap<String, File[]>();
        // All files go under the single key "file" as an array. If every entry was null the array
        // is empty.
        parts.put("file", list.toArray(new File[0]));
        upload(false, context, url, parts, params, handler);
    }

    private static void upload(final boolean isAsync, final Context context, final String url, final Map<String, File[]> parts,
                               final Map params, final FileHttpResponseHandler handler) {
        withToken(isAsync, params, handler, new Sender() {
            public RequestHandle send(RequestParams reParams) throws IOException {
                for (Map.Entry<String, File[]> part : parts.entrySet()) {
                    // RequestParams.put with a File array throws FileNotFoundException for a
                    // missing file. That exception reaches withToken's send and ends as failure
                    // code 10000.
                    reParams.put(part.getKey(), part.getValue());
                }
                return getInstance(isAsync).post(context, HttpConfig.getUploadUrl(url, params), reParams, handler);
            }
        });
    }

    public static void download(String url, FileAsyncHttpResponseHandler handler) {
        // Downloads skip the token check and reset no headers: the request goes out at once
        // through the asynchronous client.
        lastRequest = getInstance(true).get(BaseApplication.mAppContext, url, handler);
    }

    private interface Sender {
        RequestHandle send(RequestParams reParams) throws IOException;
    }

    /**
     * Runs sender once the token is fresh; a failed refresh goes to the handler as a failure.
     */
    private static void withToken(boolean isAsync, Map params, final ResponseHandlerInterface handler, final Sender sender) {
        TokenBizManager.SimplerTokenListener listener = new TokenBizManager.SimplerTokenListener() {
            public void onNotUpdate(RequestParams reParams) {
                // Taken when no refresh was needed, so the request goes out with the current
                // token.
                send(reParams);
            }

            public void onUpdateSuccess(RequestParams reParams, boolean isTokenTime) {
                send(reParams);
            }

            public void onUpdateFail(int code, String message) {
                fail(handler, code, message);
            }

            private void send(RequestParams reParams) {
                try {
                    // The handle is stored only after the Sender has built and started the
                    // request, so cancelRequest can't reach a request still waiting on a token
                    // refresh.
                    lastRequest = sender.send(reParams);
                } catch (IOException e) {
                    // Any IOException while building the request, such as a missing upload file,
                    // is reported as code 10000 with the exception's message.
                    fail(handler, 10000, e.getLocalizedMessage());
                }
            }
        };
        // TokenBizManager always receives a map, empty when the caller passed null.
        Map tokenParams = params != null ? params : new HashMap();
        if (isAsync) {
            // Uses TokenBizManager's asynchronous or synchronous check to match the client that
            // the Sender will use.
            TokenBizManager.getInstance().hanlerSimpleToken(BaseApplication.mAppContext, true, tokenParams, listener);
        } else {
            TokenBizManager.getInstance().hanlerSimpleTokenSync(BaseApplication.mAppContext, tokenParams, listener);
        }
    }

    private static void fail(ResponseHandlerInterface handler, int code, String message) {
        // The library's own handler types get onFailure with the code and message. Any other
        // handler gets a failure message whose status is the code, with no headers, no body and an
        // IOException carrying the message.
        if (handler instanceof BaseResponseHandler) {
            ((BaseResponseHandler) handler).onFailure(code, message);
        } else if (handler instanceof CommonHttpResponseHandler) {
            ((CommonHttpResponseHandler) handler).onFailure(code, message);
        } else {
            handler.sendFailureMessage(code, null, null, new IOException(message));
        }
    }

    public static void logD(String tag, String msg) {
        if (ENABLE_LOG) {
            // Both overloads log under the tag "HttpUtil" with the caller's tag at the start of
            // the message: logD("get", "ok") logs "get ok".
            Log.d(TAG, tag + " " + msg);
        }
    }

    public static void logD(String tag, String url, String params) {
        if (ENABLE_LOG) {
            // For example, logD("post", "/u", "{}") logs "post url=/u params={}".
            Log.d(TAG, tag + " url=" + url + " params=" + params);
        }
    }
}

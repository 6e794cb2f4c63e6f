// Stand-in for AgentWeb (com.just.agentweb, not served): the page client; http(s) loads in the WebView, other schemes go to an app.
package com.just.agentweb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb mAgentWeb;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    /** http(s), file, about, data and javascript stay in the WebView; any other scheme is handed to an app. */
    private boolean handleUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        final Activity activity = mAgentWeb == null ? null : mAgentWeb.mActivity;
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean handled = activity != null
                && intent.resolveActivity(activity.getPackageManager()) != null;
        if (!handled) {
            // No app takes it: with interceptUnkownUrl the page does not try to load it either.
            return mAgentWeb != null && mAgentWeb.mInterceptUnknownUrl;
        }
        if (mAgentWeb.mOpenOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否打开其他应用？")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startApp(activity, intent);
                        }
                    })
                    .show();
        } else {
            startApp(activity, intent);
        }
        return true;
    }

    private static void startApp(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && mAgentWeb != null) mAgentWeb.showErrorView();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mAgentWeb != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) mAgentWeb.showErrorView();
    }
}

// Stand-in for AgentWeb (com.just.agentweb, not served): the chrome client; it also drives the progress indicator.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {

    AgentWeb mAgentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mAgentWeb != null) mAgentWeb.setProgress(newProgress);
    }
}

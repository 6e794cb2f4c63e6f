// Stand-in for AgentWeb (com.just.agentweb, not served): puts an android.webkit.WebView into the given parent and loads the URL.
package com.just.agentweb;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType { STRICT_CHECK }

    final Activity mActivity;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mLayoutParams;
    private boolean mUseIndicator;
    private WebChromeClient mWebChromeClient;
    private WebViewClient mWebViewClient;
    private int mErrorLayout = -1;
    private int mErrorClickId = -1;
    private SecurityType mSecurityType;
    DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
    boolean mInterceptUnknownUrl;

    private FrameLayout mFrame;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private View mErrorView;

    private AgentWeb(Activity activity) {
        mActivity = activity;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(new AgentWeb(activity));
    }

    public static class AgentBuilder {
        private final AgentWeb mAgentWeb;

        AgentBuilder(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mAgentWeb.mParent = parent;
            mAgentWeb.mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mAgentWeb.mUseIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            mAgentWeb.mWebChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mAgentWeb.mWebViewClient = client;
            return this;
        }

        /** layout shown instead of the page when the main frame fails; a tap on clickId (-1: anywhere) reloads. */
        public AgentBuilder setMainFrameErrorView(int layout, int clickId) {
            mAgentWeb.mErrorLayout = layout;
            mAgentWeb.mErrorClickId = clickId;
            return this;
        }

        /** Kept only: no JavaScript interface is added, so there is nothing to check. */
        public AgentBuilder setSecurityType(SecurityType type) {
            mAgentWeb.mSecurityType = type;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            mAgentWeb.mOpenOtherPageWays = ways;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            mAgentWeb.mInterceptUnknownUrl = true;
            return this;
        }

        /**
         * Builds the views at once and returns the AgentWeb itself, whereas in the AgentWeb
         * library createAgentWeb returns a PreAgentWeb, whose ready and go lead on to the
         * AgentWeb.
         */
        public AgentWeb createAgentWeb() {
            mAgentWeb.create();
            return mAgentWeb;
        }
    }

    private void create() {
        mFrame = new FrameLayout(mActivity);
        mWebView = new WebView(mActivity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (mUseIndicator) {
            mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(100);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    mActivity.getResources().getDisplayMetrics());
            mFrame.addView(mProgressBar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        }
        WebViewClient client = mWebViewClient != null ? mWebViewClient : new WebViewClient();
        client.mAgentWeb = this;
        mWebView.setWebViewClient(client);
        WebChromeClient chrome = mWebChromeClient != null ? mWebChromeClient : new WebChromeClient();
        chrome.mAgentWeb = this;
        mWebView.setWebChromeClient(chrome);
        if (mLayoutParams != null) mParent.addView(mFrame, mLayoutParams);
        else mParent.addView(mFrame);
    }

    /** The WebView settings a page of this app needs: scripts, DOM storage and geolocation. */
    public AgentWeb ready() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        return this;
    }

    public AgentWeb go(String url) {
        hideErrorView();
        mWebView.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return mWebView;
            }
        };
    }

    /** One step back in the page history; false when there is none. */
    public boolean back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onPause() {
                if (mWebView != null) mWebView.onPause();
            }

            @Override
            public void onResume() {
                if (mWebView != null) mWebView.onResume();
            }

            @Override
            public void onDestroy() {
                if (mWebView == null) return;
                if (mFrame.getParent() != null) ((ViewGroup) mFrame.getParent()).removeView(mFrame);
                mFrame.removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
        };
    }

    void setProgress(int progress) {
        if (mProgressBar == null) return;
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    void showErrorView() {
        if (mErrorLayout == -1 || mErrorLayout == 0 || mWebView == null) return;
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mFrame, false);
            View clickView = mErrorClickId == -1 ? mErrorView : mErrorView.findViewById(mErrorClickId);
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorView();
                        if (mWebView != null) mWebView.reload();
                    }
                });
            }
            mFrame.addView(mErrorView);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        if (mErrorView != null) mErrorView.setVisibility(View.GONE);
    }
}

// Stand-in for AgentWeb (com.just.agentweb, not served): passes the activity's pause/resume/destroy to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}

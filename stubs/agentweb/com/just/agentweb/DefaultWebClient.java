// Stand-in for AgentWeb (com.just.agentweb, not served): how a link to another app is opened.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays { ASK }
}

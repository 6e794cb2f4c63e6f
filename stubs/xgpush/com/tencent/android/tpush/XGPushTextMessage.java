// Stand-in for Tencent XG push (com.tencent.android.tpush, not served): a pass-through (text) message.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String mTitle;
    private final String mContent;
    private final String mCustomContent;

    XGPushTextMessage(String title, String content, String customContent) {
        mTitle = title;
        mContent = content;
        mCustomContent = customContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + mTitle + ", content=" + mContent
                + ", customContent=" + mCustomContent + "]";
    }
}

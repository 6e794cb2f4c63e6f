// Stand-in for Tencent XG push (com.tencent.android.tpush, not served): a notification the push service has shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final long mMsgId;
    private final String mTitle;
    private final String mContent;
    private final int mNotificationActionType;
    private final String mActivity;

    XGPushShowedResult(long msgId, String title, String content, int notificationActionType, String activity) {
        mMsgId = msgId;
        mTitle = title;
        mContent = content;
        mNotificationActionType = notificationActionType;
        mActivity = activity;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public int getNotificationActionType() {
        return mNotificationActionType;
    }

    public String getActivity() {
        return mActivity;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [msgId=" + mMsgId + ", title=" + mTitle + ", content=" + mContent
                + ", notificationActionType=" + mNotificationActionType + ", activity=" + mActivity + "]";
    }
}

// Stand-in for Tencent XG push (com.tencent.android.tpush, not served): a shown notification that was tapped or cleared.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 1;

    private final int mActionType;
    private final String mCustomContent;

    XGPushClickedResult(int actionType, String customContent) {
        mActionType = actionType;
        mCustomContent = customContent;
    }

    public int getActionType() {
        return mActionType;
    }

    public String getCustomContent() {
        return mCustomContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + mActionType + ", customContent=" + mCustomContent + "]";
    }
}

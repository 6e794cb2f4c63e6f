// Stand-in for Tencent XG push (com.tencent.android.tpush, not served): the result of registering, with the device token.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String mToken;
    private final String mAccount;

    XGPushRegisterResult(String token, String account) {
        mToken = token;
        mAccount = account;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + mToken + ", account=" + mAccount + "]";
    }
}

// Stand-in for the freight tracking SDK com.hdgq.locationlib (not served): the answer to auth / start / stop / pause.
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

public interface OnResultListener {
    void onSuccess(List<ShippingNoteInfo> list);

    void onFailure(String code, String msg);
}

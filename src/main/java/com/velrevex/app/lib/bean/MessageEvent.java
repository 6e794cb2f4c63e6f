/*
 * Event message carrying an integer what, a text message, two int args, an entity or an arbitrary
 * data payload, tagged with fromId, an activity's aid. Every constructor except the two that take
 * only a fromId (and optionally a context) ends by calling initFromId. When no fromId was given,
 * initFromId copies the aid of the activity that ActivityUtil reports as current. A receiver can
 * then use isValid to accept only events whose fromId matches its own id. logMessageInfo writes
 * every field to the log.
 */
package com.velrevex.app.lib.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velrevex.app.lib.activity.CommonActivity;
import com.velrevex.app.lib.activity.CommonCompatActivity;
import com.velrevex.app.lib.activity.CommonFragmentActivity;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.LogUtil;

public class MessageEvent extends BaseEvent {
    public int what;
    public String message;
    public int arg1;
    public int arg2;
    public String fromId;
    public BaseEntity object;
    public Context context;

    public MessageEvent() {
        super();
        initFromId();
    }

    public MessageEvent(String fromId) {
        this(null, fromId);
    }

    /**
     * Skips initFromId, so a null or empty fromId stays as given rather than falling back to the
     * current activity.
     */
    public MessageEvent(Context context, String fromId) {
        this.context = context;
        this.fromId = fromId;
    }

    public MessageEvent(int what) {
        this.what = what;
        initFromId();
    }

    public MessageEvent(int what, BaseEntity object) {
        this(what, object, null);
    }

    public MessageEvent(int what, BaseEntity object, String fromId) {
        this.what = what;
        this.object = object;
        this.fromId = fromId;
        initFromId();
    }

    /**
     * BaseEvent is extended without a type argument, so data here is a plain Object.
     */
    public MessageEvent(int what, Object data) {
        this.what = what;
        this.data = data;
        initFromId();
    }

    /**
     * what defaults to 0.
     */
    public MessageEvent(Object data) {
        this(0, data);
    }

    /**
     * The string becomes message, not object.
     */
    public MessageEvent(int what, String objectString) {
        this(what, objectString, null);
    }

    public MessageEvent(int what, String message, String fromId) {
        super();
        this.what = what;
        this.message = message;
        this.fromId = fromId;
        initFromId();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an event with no fromId matches a null cid.
     */
    public boolean isValid(String cid) {
        LogUtil.i("fromId=" + fromId + ",cid=" + cid);
        return TextUtils.equals(cid, fromId);
    }

    private void initFromId() {
        // Runs after the constructor has set fields, so an explicit non-empty fromId is kept; e.g.
        // MessageEvent(1, entity, "a") keeps "a".
        if (TextUtils.isEmpty(fromId)) {//避免重复传
            Activity currActivity = ActivityUtil.getInstance().currentActivity();
            if (currActivity != null) {
                // Only these three activity types supply an aid; any other current activity leaves
                // fromId unset.
                if (currActivity instanceof CommonActivity) {
                    fromId = ((CommonActivity) currActivity).aid;
                } else if (currActivity instanceof CommonCompatActivity) {
                    fromId = ((CommonCompatActivity) currActivity).aid;
                } else if (currActivity instanceof CommonFragmentActivity) {
                    fromId = ((CommonFragmentActivity) currActivity).aid;
                } else {
                    LogUtil.w("messageEvent formId is null");
                }
            } else {
                LogUtil.w("messageEvent context is null");
            }
        }
    }

    public void logMessageInfo() {
        String messageBody = null;
        if (data != null) {
            messageBody = data.toString();
        }
        String objectBody = null;
        if (object != null) {
            objectBody = object.toString();
        }
        LogUtil.i("messageEvent->[what=" + what + ",type=" + type + ",fromId = " + fromId + ",message=" + message + ",object=" + objectBody + ",data=" + messageBody + ",arg1=" + arg1 + ",arg2=" + arg2 + "]");
    }
}

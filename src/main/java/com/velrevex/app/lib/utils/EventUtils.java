/*
 * Wraps the default EventBus with guarded register and unregister calls and a set of postMessage
 * overloads. Some overloads build a new MessageEvent from what, message, entity and sender id.
 * Others overwrite fields on an event the caller passes in and post that same object. Sticky
 * lookup and removal go through the same bus.
 */
package com.velrevex.app.lib.utils;

import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts MessageEvents on the default EventBus.
 */
public class EventUtils {

    /**
     * Registers once; later calls for the same subscriber do nothing.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * The check lets this run for a subscriber that was never registered or was already removed.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postMessage(MessageEvent event) {
        post(event);
    }

    public static void postMessage(int what) {
        post(new MessageEvent(what));
    }

    public static void postMessage(int what, String message) {
        post(new MessageEvent(what, message));
    }

    public static void postMessage(int what, String message, String fromId) {
        post(new MessageEvent(what, message, fromId));
    }

    public static void postMessage(int what, BaseEntity object, String fromId) {
        post(new MessageEvent(what, object, fromId));
    }

    /**
     * Changes the passed event in place, so the caller's object keeps the new what after posting;
     * fields not set here keep their old values.
     */
    public static void postMessage(int what, MessageEvent event) {
        event.what = what;
        post(event);
    }

    public static void postMessage(int what, String message, MessageEvent event) {
        event.what = what;
        event.message = message;
        post(event);
    }

    public static void postMessage(int what, BaseEntity object, MessageEvent event) {
        event.what = what;
        event.object = object;
        post(event);
    }

    /**
     * Sets three fields on the given event; the entity and any other fields stay as they were.
     */
    public static void postMessage(int what, String message, int arg1, MessageEvent event) {
        event.what = what;
        event.message = message;
        event.arg1 = arg1;
        post(event);
    }

    /**
     * Returns the latest sticky event of exactly this class, or null when none is held.
     */
    public static <T> T getStickyEntity(Class<T> clazz) {
        return EventBus.getDefault().getStickyEvent(clazz);
    }

    public static void removeStickyEntity(Object entity) {
        // Null is skipped; a non-null entity is removed only if it is the sticky event currently
        // held.
        if (entity != null) {
            EventBus.getDefault().removeStickyEvent(entity);
        }
    }
}

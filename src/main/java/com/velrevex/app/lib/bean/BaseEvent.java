/*
 * Generic event base adding a type (default -1), a code and a typed payload.
 */
package com.velrevex.app.lib.bean;

public abstract class BaseEvent<T> extends BaseEntity{
    public int type = -1;
    public int code;
    public T data;
}

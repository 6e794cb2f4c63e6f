/*
 * Callback pair for an HTTP call: a typed result on success, or a failure message.
 */
package com.rensarel.m.driver.entity;

public interface HttpMessageCallback<T> {
    public void onSuccess(T response);
    public void onFailure(String failureInfo);
}

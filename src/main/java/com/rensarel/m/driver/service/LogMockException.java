/*
 * An unchecked exception; the no-argument form supplies a fixed default message.
 */
package com.rensarel.m.driver.service;

/**
 * 日志上传模拟异常
 */

public class LogMockException extends RuntimeException {

    public LogMockException() {
        this("非崩溃异常-日志上传");
    }

    public LogMockException(String message) {
        super(message);
    }
}

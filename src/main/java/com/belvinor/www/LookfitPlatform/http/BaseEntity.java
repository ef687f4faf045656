/*
 * Holds a service reply as a code, a message and a typed payload, with getters only. isSuccess is
 * true for code 200 alone, so any other code, including 0 when the field was never set, counts as
 * failure.
 */
package com.belvinor.www.LookfitPlatform.http;

/**
 * Common wrapper of the watch service replies: a code, a message and the data itself.
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

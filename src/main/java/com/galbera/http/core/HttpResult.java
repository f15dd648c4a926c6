package com.galbera.http.core;

/**
 * The envelope of every web answer: code 0 is success, msg the reason otherwise, data the payload.
 */
public class HttpResult<T> {

    public int code = 0;

    public String msg = "";

    public T data;

    public HttpResult() {
    }

    public HttpResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

package com.galbera.http.core;

/**
 * A failed web call, with the envelope's (or the transport's) error code.
 */
public class HttpExecption extends Exception {
    public final int code;

    public HttpExecption(String msg, int code) {
        super(msg);
        this.code = code;
    }
}

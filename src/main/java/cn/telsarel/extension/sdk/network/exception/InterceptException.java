package cn.telsarel.extension.sdk.network.exception;

/** A request stopped by a request interceptor before it was sent. */
public class InterceptException extends RequestException {
    public InterceptException(String message) {
        super(message);
    }
}

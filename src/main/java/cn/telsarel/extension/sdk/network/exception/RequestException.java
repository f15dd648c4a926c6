package cn.telsarel.extension.sdk.network.exception;

/** A failed SDK request: HTTP code (-1 when there was no answer), log type and the body. */
public class RequestException extends Exception {
    private int responseCode = -1;
    private String exceptionType;
    private String response;

    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, int responseCode) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}

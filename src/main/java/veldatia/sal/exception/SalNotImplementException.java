package veldatia.sal.exception;

/**
 * Thrown by the Base* modules for a call the platform does not implement; unchecked, so a
 * combined module can fall through to the next platform.
 */
public class SalNotImplementException extends RuntimeException {
    public SalNotImplementException() {
        super("SAL method not implemented on this platform");
    }

    public SalNotImplementException(String message) {
        super(message);
    }
}

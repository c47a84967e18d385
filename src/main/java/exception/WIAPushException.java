package exception;

/**
 * Thrown by WIAPush calls made before the SDK is opted in or out.
 */
public class WIAPushException extends Exception {
    public WIAPushException(String message) {
        super(message);
    }
}

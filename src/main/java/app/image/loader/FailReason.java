/*
 * Records why an operation failed, as a failure category plus the Throwable behind it; both fields
 * are final and set only by the constructor.
 */
package app.image.loader;

public class FailReason {

    /**
     * Failed operation type
     */
    public enum FailType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }
}

/*
 * A checked exception that carries only a message.
 */
package exception;

public class NullArgumentException extends Exception {
    public NullArgumentException(String message) {
        super(message);
    }
}

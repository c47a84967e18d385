package exception;

/**
 * Server data that can't be read into a model.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}

package functions;

/**
 * One-value callback run for its effect; may throw checked exceptions.
 */
public interface Consumer<T> {

    /**
     * Consume the given value.
     * @param t the value
     * @throws Exception on error
     */
    void accept(T t) throws Exception;
}

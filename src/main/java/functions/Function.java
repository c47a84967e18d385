package functions;

/**
 * One-argument function whose apply may throw checked exceptions.
 */
public interface Function<T, R> {
    /**
     * Applies a function on the given argument and returns an R value.
     *
     * @param t The parameter
     * @throws Exception on error
     */
    R apply(T t) throws Exception;
}

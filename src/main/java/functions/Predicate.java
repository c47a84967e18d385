package functions;

/**
 * One-value test that may throw checked exceptions.
 */
public interface Predicate<T> {
    /**
     * Apply the test returns true or false.
     *
     * @param v the value to test
     * @return true or false from a test
     * @throws Exception on error
     */
    boolean test(T v) throws Exception;
}

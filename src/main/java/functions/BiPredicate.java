package functions;

/**
 * Two-argument test that, unlike java.util.function, may throw checked exceptions.
 */
public interface BiPredicate<T1, T2> {

    /**
     * Test the 2 parameters and return a boolean.
     * @param t1 parameter 1
     * @param t2 parameter 2
     * @return the boolean value by the function
     * @throws Exception allowed to throw
     */
    boolean test(T1 t1, T2 t2) throws Exception;
}

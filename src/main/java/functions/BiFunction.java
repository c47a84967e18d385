/*
 * Two-argument function type whose apply may throw any Exception.
 */
package functions;

public interface BiFunction<T1, T2, R> {

    /** 2 arguments. */
    R apply(T1 t1, T2 t2) throws Exception;
}

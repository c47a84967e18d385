/*
 * Generic type over three argument types and a result; it declares no methods.
 */
package functions;

public interface Function3<T1, T2, T3, R> {
    
}

/*
 * Generic type over six argument types and a result; it declares no methods.
 */
package functions;

public interface Function6<T1, T2, T3, T4, T5, T6, R> {

}

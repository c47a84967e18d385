package app.callback;

/**
 * Callback accepting a pair of numbers.
 */
public interface NumberPairConsumer {
  /**
   * Receives both numbers in a single call, first a then b.
   */
  void accept(Number a, Number b);
}

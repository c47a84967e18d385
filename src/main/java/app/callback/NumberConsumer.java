package app.callback;

/**
 * Callback accepting a single number.
 */
public interface NumberConsumer {
  /**
   * Receives one number per call; any Number subtype is accepted.
   */
  void accept(Number a);
}

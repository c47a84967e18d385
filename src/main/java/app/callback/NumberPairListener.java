/*
 * Listener interface that receives a pair of numbers through onNumberPair.
 */
package app.callback;

public interface NumberPairListener {
  void onNumberPair(Number a, Number b);
}

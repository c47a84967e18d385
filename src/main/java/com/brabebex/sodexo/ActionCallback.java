/*
 * Callback interface whose single method signals that an action was confirmed.
 */
package com.brabebex.sodexo;

public interface ActionCallback {
    void onConfirmed();
}

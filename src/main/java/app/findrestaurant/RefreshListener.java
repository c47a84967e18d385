/*
 * Callback with a single no-argument method, onRefresh, for triggering a refresh.
 */
package app.findrestaurant;

public interface RefreshListener {
    void onRefresh();
}

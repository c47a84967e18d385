package app.listeners;

/**
 * Told that the pass pager's "next" arrow was tapped on the page at position.
 */
public interface StatusListener {
    void onStatus(int position);
}

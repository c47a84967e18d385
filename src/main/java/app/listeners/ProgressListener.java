package app.listeners;

/**
 * Told that the pass pager's "previous" arrow was tapped on the page at position.
 */
public interface ProgressListener {
    void onProgress(int position);
}

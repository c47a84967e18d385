/*
 * Stand-in for the deferred deep-link SDK the start calls (an ad-attribution service that can't
 * be had here). It answers at once that no deferred link is waiting; the app ignores the result.
 */
package datafetch;

import android.content.Context;

public class FetchedData {

    public interface CompletionCallback {
        void onCompleted(FetchedData result);
    }

    public static void fetch(Context context, CompletionCallback callback) {
        callback.onCompleted(null);
    }
}

/*
 * Bundles the JSON parameters of one call, the listener that gets its outcome and a flag that
 * chooses whether transport failures are retried. ConnectionManager reads these through the
 * getters and writes a "token" entry into the same params object before sending.
 */
package com.garvaren.wiapush.core.connection;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import retrofit2.Response;

public class ApiRequest {

    private Context context;
    private JSONObject params = null;
    private ResponseListener callback = null;
    private boolean retryOnExpiry = false;

    public ApiRequest(Context context, JSONObject params, ResponseListener callback, boolean retryOnExpiry) {
        initialize(context, params, callback, retryOnExpiry);
    }

    private void initialize(Context context, JSONObject params, ResponseListener callback, boolean retryOnExpiry) {
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.retryOnExpiry = retryOnExpiry;
    }

    public JSONObject getParams() {
        return params;
    }

    public ResponseListener getCallback() {
        return callback;
    }

    public boolean isRetryOnExpiry() {
        return retryOnExpiry;
    }

    /**
     * onResponseReceived fires only when the server reports status true; onFailed gets -1 for
     * network or login failures, or the server's status code and detail message otherwise.
     */
    public interface ResponseListener {
        void onResponseReceived(Response response, ResponseObject<JSONObject> responseObject);
        void onFailed(int error, String description);
    }
}

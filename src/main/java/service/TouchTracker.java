/*
 * Keeps one process-wide instance holding a map from class name to alias and a pending list of
 * touch events, both guarded by the instance lock. Touches accumulate through addTouch until
 * sendTouches takes them all as one batch, empties the list and posts the batch as JSON through
 * the WIAPush connection manager. The result of the send is only logged.
 */
package service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvaren.wiapush.core.connection.ApiCommands;
import com.garvaren.wiapush.core.connection.ApiRequest;
import com.garvaren.wiapush.core.connection.ConnectionManager;
import com.garvaren.wiapush.core.connection.ResponseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.Constants;
import app.core.Logger;
import app.metadata.SdkStorage;
import retrofit2.Response;
import touch.TouchEvent;

/**
 * Collects the heat-map touches and the screen aliases, and sends the touches to the panel in
 * batches.
 */
public class TouchTracker {
    private static TouchTracker instance;
    private final Map<String, String> aliases = new HashMap<>();
    private final List<TouchEvent> touches = new ArrayList<>();

    /**
     * Creating the instance lazily inside a synchronized static method keeps two threads from
     * building separate instances.
     */
    public static synchronized TouchTracker getInstance() {
        if (instance == null) {
            instance = new TouchTracker();
        }
        return instance;
    }

    public synchronized String getAlias(String className) {
        return aliases.get(className);
    }

    public synchronized void setAlias(String className, String alias) {
        aliases.put(className, alias);
    }

    public synchronized void addTouch(TouchEvent touchEvent) {
        touches.add(touchEvent);
    }

    /**
     * Sends the touches recorded so far (heatMap.sendTouchLocation) and starts a new batch.
     */
    public void sendTouches(Context context) {
        List<TouchEvent> batch;
        // Copying and clearing under the lock means touches added during a send go to the next
        // batch, and no touch is sent twice.
        synchronized (this) {
            if (touches.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(touches);
            touches.clear();
        }
        JSONObject input = new JSONObject();
        input.put("command", ApiCommands.sendTouchLocationCommand);
        input.put("token", SdkStorage.getToken(context));
        input.put("version", Constants.apiVersion);
        // The batch copy, not the live list, is serialised, so the JSON and network work run
        // outside the lock.
        input.put("touches", JSON.toJSON(batch));
        ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, input, new ApiRequest.ResponseListener() {
            @Override
            public void onResponseReceived(Response response, ResponseObject<JSONObject> responseObject) {
                Logger.logWithLevel(Logger.levelDebug, "touches sent: " + batch.size());
            }

            @Override
            public void onFailed(int error, String description) {
                // A failed send is only logged; the batch was already cleared, so those touches
                // are not sent again.
                Logger.logWithLevel(Logger.levelError, "touches not sent: " + description);
            }
        }, true));
    }
}

/*
 * Implements HeartBeatInfo on top of the shared HeartBeatStorage, and describes it as a firebase
 * component that requires a Context.
 */
package app.heartbeat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class HeartBeatInfoImpl implements HeartBeatInfo {
    private HeartBeatStorage storage;
    HeartBeatInfoImpl(final Context context){
        storage = HeartBeatStorage.getInstance(context);
    }

    @NonNull
    public static Component<HeartBeatInfo> getComponent(){
        // The Context dependency declared here is the one HeartBeatFactory.create fetches from the
        // container.
        return Component
                .builder(HeartBeatInfo.class)
                .add(Dependency.required(Context.class))
                .factory(HeartBeatFactory.getInstance())
                .build();
    }

    @NonNull
    @Override
    public HeartBeatResult checkHeartBeat(@NonNull String userAgent) {
        long now = System.currentTimeMillis();
        // Both storage calls always run, so the per-agent and global timestamps are each recorded
        // whenever they are due. A single short-circuit condition would skip the global update. If
        // both are due the result is COMBINED; if only the global one is due it is GLOBAL.
        boolean sdkDue = this.storage.tryRecordHeartBeat(userAgent, now);
        boolean globalDue = this.storage.isGlobalHeartBeatDue(now);
        if (sdkDue && globalDue) {
            return HeartBeatResult.COMBINED;
        }
        if (globalDue) {
            return HeartBeatResult.GLOBAL;
        }
        if (sdkDue) {
            return HeartBeatResult.SDK;
        }
        return HeartBeatResult.NONE;
    }
}

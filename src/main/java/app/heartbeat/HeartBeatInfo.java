/*
 * Contract for checking which heartbeats are due for a user agent. COMBINED's value 3 equals SDK's
 * 1 plus GLOBAL's 2.
 */
package app.heartbeat;

import androidx.annotation.NonNull;

public interface HeartBeatInfo {
    @NonNull
    HeartBeatResult checkHeartBeat(@NonNull String userAgent);

    public enum HeartBeatResult {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        private final int value;

        HeartBeatResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}

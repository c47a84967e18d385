/*
 * Keeps a last-recorded timestamp per key in private SharedPreferences and reports whether a new
 * heartbeat is due for that key.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

class HeartBeatStorage {
    private static HeartBeatStorage instance;
    private final SharedPreferences preferences;

    private HeartBeatStorage(final Context context){
        preferences = context.getSharedPreferences("FirebaseAppHeartBeat", 0);
    }

    /**
     * Process-wide singleton; the Context from the first call is the one kept.
     */
    static synchronized HeartBeatStorage getInstance(final Context context){
        if (instance == null){
            instance = new HeartBeatStorage(context);
        }
        return instance;
    }

    synchronized boolean isGlobalHeartBeatDue(long millis){
        // The global heartbeat is tracked under its own fixed key in the same preferences.
        return this.tryRecordHeartBeat("fire-global", millis);
    }

    /**
     * A missing key counts as due. Otherwise the key is due only once 86,400,000 ms (24 hours)
     * have passed: stored 1,000 and now 86,401,000 is due and overwrites the stamp, while
     * 86,400,999 is not. synchronized keeps the read and write together.
     */
    synchronized boolean tryRecordHeartBeat(String key, long millis){
        if (this.preferences.contains(key)){
            long currentLong = this.preferences.getLong(key, -1L);
            if (millis - currentLong >= 86400000L){
                this.preferences.edit().putLong(key, millis).apply();
                return true;
            } else {
                return false;
            }
        }

        this.preferences.edit().putLong(key, millis).apply();
        return true;
    }
}

package app.core;

import android.util.Log;

/**
 * Writes to logcat the messages whose level is at least currentLevel; levelSilent and levelOff
 * messages are never written.
 */
public class Logger {
    public static int levelVerbose = Log.VERBOSE;
    public static int levelDebug = Log.DEBUG;
    public static int levelError = Log.ERROR;
    public static int levelFatal = Log.ASSERT;
    public static int levelSilent = 8;
    public static int levelOff = 9;
    public static int currentLevel = levelDebug;

    public static void logWithLevel(int level, String message) {
        if (level >= currentLevel && level < levelSilent) {
            Log.println(level, "WIAPush", String.valueOf(message));
        }
    }

    public static void log(int level, String message) {
        logWithLevel(level, message);
    }

    /**
     * Logcat cuts long lines, so the message goes out in pieces.
     */
    public static void printLong(String message) {
        for (int i = 0; i < message.length(); i += 4000) {
            logWithLevel(levelDebug, message.substring(i, Math.min(message.length(), i + 4000)));
        }
    }
}

package app.util;

/**
 * Drops repeated taps: a call within one second of the last accepted one, for the same key, is a
 * duplicate.
 */
public class DuplicateGuard {
    private static final long INTERVAL = 1000;
    private static long lastTime;
    private static int lastId;

    public static boolean isDuplicate() {
        return isDuplicate(0);
    }

    public static synchronized boolean isDuplicate(int viewId) {
        long now = System.currentTimeMillis();
        // Both the key and the time must match. Switching keys lets the next tap through at once.
        if (viewId == lastId && now - lastTime < INTERVAL) {
            return true;
        }
        // A duplicate does not move lastTime. Taps on one key at 0, 900 and 1800 ms are accepted,
        // dropped and accepted.
        lastId = viewId;
        lastTime = now;
        return false;
    }
}

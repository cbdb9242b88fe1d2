/*
 * Holds one shared instance with no state, created eagerly; no other instance can be made.
 */
package app.util;

public final class Singleton {
    public static final Singleton instance = new Singleton();

    private Singleton() {
    }
}

/*
 * Wraps a runnable in a new thread that carries the given name.
 */
package app.util;

/**
 * 后台线程, 调用方自己 start()
 */
public class BackgroundTask {
    public static Thread create(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }
}

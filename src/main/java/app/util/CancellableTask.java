package app.util;

/**
 * A running timer or job that can be stopped.
 */
public interface CancellableTask {
    void cancel();
}

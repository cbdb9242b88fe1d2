/*
 * Keeps one process-wide list of listeners that are told about start, pause and stop events. Every
 * add, remove and dispatch is posted to the main looper. They therefore run on the main thread in
 * the order they were called, and a listener added just before a dispatch still receives it. Calls
 * return before the posted work runs. The state is a static int that is stored and returned
 * unchanged.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher {
    private static LifecycleDispatcher instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final byte[] lock = new byte[0];
    private static int state = 0;
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Creates the instance lazily with double-checked locking on a private lock object.
     */
    public static LifecycleDispatcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * A null listener is ignored. Adding the same listener twice registers it twice, because the
     * list keeps duplicates.
     */
    public void addListener(final Listener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    synchronized (listeners) {
                        listeners.add(listener);
                    }
                }
            }
        });
    }

    public void removeListener(final Listener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    synchronized (listeners) {
                        // List.remove takes out only the first matching entry.
                        listeners.remove(listener);
                    }
                }
            }
        });
    }

    /**
     * Listeners are called in the order they were registered, and only those whose add was posted
     * before this dispatch.
     */
    public void dispatchStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                }
            }
        });
    }

    public void dispatchPause() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onPause();
                        }
                    }
                }
            }
        });
    }

    public void dispatchStop() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onStop();
                        }
                    }
                }
            }
        });
    }


    /**
     * The value is written to a static field, so every caller shares it.
     */
    public void setState(int state) {
        LifecycleDispatcher.state = state;
    }

    public int getState() {
        return state;
    }

    public interface Listener {
        void onStart();
        void onPause();
        void onStop();
    }
}

/*
 * Messages posted to it run on the main thread and reach the callback only while the callback is
 * still reachable elsewhere.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler, 只弱引用回调方, 不会让 Activity 泄漏
 */
public class WeakMessageHandler extends Handler {
    /**
     * The caller must keep its own strong reference to the callback; once the callback is
     * collected, messages are dropped.
     */
    private final WeakReference<MessageHandleCallback> callback;

    public WeakMessageHandler(MessageHandleCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandleCallback target = callback.get();
        // After collection, messages that are still queued are delivered but ignored.
        if (target != null) {
            target.handleMsg(msg);
        }
    }

    public interface MessageHandleCallback {
        void handleMsg(Message msg);
    }
}

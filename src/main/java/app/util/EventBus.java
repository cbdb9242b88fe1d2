package app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内唯一的事件总线. MessageBus, util.MessageBus, EventCenter 和 bvy 都是它的别名.
 * A posted event goes to every registered method annotated with {@link Subscribe} or
 * {@link EventSubscriber} whose single parameter accepts it; MAIN and MAIN_ORDERED run on the
 * main thread, the other modes on the posting thread.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private static final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected EventBus() {
    }

    public static EventBus getDefault() {
        return instance;
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getParameterTypes().length == 1 && threadMode(method) != null) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        synchronized (subscribers) {
            subscribers.put(subscriber, methods);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(final Object event) {
        List<Map.Entry<Object, List<Method>>> entries;
        synchronized (subscribers) {
            entries = new ArrayList<>(subscribers.entrySet());
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Map.Entry<Object, List<Method>> entry : entries) {
            for (final Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                ThreadMode mode = threadMode(method);
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        invoke(entry.getKey(), method, event);
                    }
                };
                if (mode == ThreadMode.MAIN_ORDERED || (mode == ThreadMode.MAIN && !onMain)) {
                    mainHandler.post(call);
                } else {
                    call.run();
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        synchronized (subscribers) {
            // Unregistered while the event was waiting for the main thread
            if (!subscribers.containsKey(subscriber)) {
                return;
            }
        }
        try {
            method.invoke(subscriber, event);
        } catch (Exception e) {
            // Like greenrobot's bus: a failing subscriber is logged, the poster goes on
            Log.e("EventBus", "Could not dispatch " + event + " to " + method, e);
        }
    }

    private static ThreadMode threadMode(Method method) {
        Subscribe subscribe = method.getAnnotation(Subscribe.class);
        if (subscribe != null) {
            return subscribe.threadMode();
        }
        EventSubscriber eventSubscriber = method.getAnnotation(EventSubscriber.class);
        return eventSubscriber == null ? null : eventSubscriber.threadMode();
    }
}

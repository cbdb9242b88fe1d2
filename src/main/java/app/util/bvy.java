package app.util;

/**
 * Another name of {@link EventBus} in its short form: a() is the bus, d(event) posts.
 */
public class bvy extends EventBus {
    private static final bvy instance = new bvy();

    public static bvy a() {
        return instance;
    }

    public void d(Object event) {
        post(event);
    }
}

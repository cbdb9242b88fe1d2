package app.util;

/**
 * Another name of {@link EventBus}: the same bus, reached through getDefault()/getInstance().
 */
public class MessageBus extends EventBus {
}

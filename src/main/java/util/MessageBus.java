package util;

import app.util.EventBus;

/**
 * Another name of {@link app.util.EventBus}: the same bus, reached through getDefault()/getInstance().
 */
public class MessageBus extends EventBus {
}

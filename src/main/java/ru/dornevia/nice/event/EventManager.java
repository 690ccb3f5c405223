/*
 * Static facade over the default greenrobot EventBus: subscribers are registered and unregistered
 * through it, and events are posted to it.
 */
package ru.dornevia.nice.event;

import de.greenrobot.event.EventBus;

public class EventManager {

    private EventManager() {
    }

    public static void start(Object subscriber) {
        // The registration check turns repeated start or stop calls for the same subscriber into
        // no-ops.
        if (!isRegistered(subscriber)) {
            get().register(subscriber);
        }
    }

    public static void stop(Object subscriber) {
        if (isRegistered(subscriber)) {
            get().unregister(subscriber);
        }
    }

    public static void post(Event<?> event) {
        get().post(event);
    }

    public static boolean isRegistered(Object subscriber) {
        return get().isRegistered(subscriber);
    }

    private static EventBus get() {
        return EventBus.getDefault();
    }
}

/*
 * Callback for EventHub.dispatch. Events arrive as untyped objects that the receiver must inspect.
 */
package com.lorvono.master.events;

public interface EventListener {
    void onEvent(Object event);
}

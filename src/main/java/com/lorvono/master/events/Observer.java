/*
 * Callback for ObserverHub.notifyObservers, receiving each broadcast event as an untyped object.
 */
package com.lorvono.master.events;

public interface Observer {
    void onNotify(Object event);
}

/*
 * Static broadcaster for the scheduler screens, with three fixed slots. Each slot belongs to one
 * screen type and is filled by its own setter, and notifyObservers delivers an event to every
 * filled slot. A new registration replaces the old one. Because the array is static, a registered
 * screen stays referenced until it is replaced or its slot is set to null.
 */
package com.lorvono.master.events;

import com.lorvono.master.actions.autoactions.actions.scheduler.SchedulerEditActivity;
import com.lorvono.master.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import com.lorvono.master.actions.autoactions.actions.scheduler.SchedulerSettingsPanel;

public final class ObserverHub {
    private static Observer[] listeners = new Observer[3];

    /**
     * Calls every set slot in order 0, 1, 2; a screen that has not registered yet is skipped.
     */
    public static void notifyObservers(Object event) {
        for (Observer listener : listeners) {
            if (listener != null) listener.onNotify(event);
        }
    }

    public static void setSchedulerObserver(SchedulerSettingsPanel observer) {
        listeners[0] = observer;
    }

    public static void setSchedulerManagerObserver(SchedulerManagerActivity observer) {
        listeners[1] = observer;
    }

    public static void setSchedulerEditObserver(SchedulerEditActivity observer) {
        listeners[2] = observer;
    }
}

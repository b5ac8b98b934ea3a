/*
 * Static broadcaster with two fixed slots. dispatch hands each event to the InfoPresenter slot
 * first, then to the DashboardPresenter slot, skipping empty ones. Registering replaces the
 * previous occupant of that slot, and passing null clears it.
 */
package com.lorvono.master.events;

import com.lorvono.master.main.dashboard.DashboardPresenter;
import com.lorvono.master.main.dashboard.InfoPresenter;

public final class EventHub {
    private static EventListener listeners[] = new EventListener[2];

    public static void dispatch(Object event) {
        if (listeners[0] != null) listeners[0].onEvent(event);
        if (listeners[1] != null) listeners[1].onEvent(event);
    }

    public static void setMainListener(InfoPresenter presenter) {
        listeners[0] = presenter;
    }

    public static void setSecondaryListener(DashboardPresenter presenter) {
        listeners[1] = presenter;
    }
}

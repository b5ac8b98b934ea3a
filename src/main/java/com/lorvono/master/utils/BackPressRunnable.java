/*
 * Delayed task that triggers the back action on the listener's activity, doing nothing when that
 * activity is null.
 */
package com.lorvono.master.utils;

final class BackPressRunnable implements Runnable {
    final ClickDelayListener host;

    BackPressRunnable(ClickDelayListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.activity != null) {
            host.activity.onBackPressed();
        }
    }
}

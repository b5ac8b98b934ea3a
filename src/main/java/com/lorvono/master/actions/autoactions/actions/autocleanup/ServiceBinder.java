/*
 * Binder returned by AutoCleanService.onBind, holding a reference to that service instance.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final AutoCleanService service;

    public ServiceBinder(AutoCleanService service) {
        this.service = service;
    }
}

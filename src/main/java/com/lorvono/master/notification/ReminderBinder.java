/*
 * Binder returned from ReminderService.onBind, holding the service that created it.
 */
package com.lorvono.master.notification;

import android.os.Binder;

public final class ReminderBinder extends Binder
{
    final ReminderService service;

    public ReminderBinder(ReminderService service)
    {
        this.service = service;
    }
}

/*
 * Checks whether one package is still installed and, if not, adds its name once to the
 * removed-packages list kept by AutoStartScheduler, then saves that list together with the given
 * AppInfo item.
 */
package com.lorvono.master.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorvono.master.actions.appmanager.AppInfo;
import com.lorvono.master.data.AutoStartScheduler;

import java.util.ArrayList;

final class UninstalledPackageRunnable implements Runnable {
    final Context context;
    final String packageName;
    final AppInfo item;

    UninstalledPackageRunnable(Context context, String packageName, AppInfo item) {
        this.context = context;
        this.packageName = packageName;
        this.item = item;
    }

    @Override
    public void run() {
        ArrayList removed = AutoStartScheduler.getRemovedPackages(context);
        try {
            // Flags 0 request no extra data; only whether the lookup throws matters.
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The package is no longer installed.
            if (!removed.contains(packageName)) {
                removed.add(packageName);
            }
        }
        // The save runs whether or not the package was found, with a one-element list holding the
        // item.
        ArrayList list = new ArrayList();
        list.add(item);
        AutoStartScheduler.saveRemovedPackages(removed, context, list);
    }
}

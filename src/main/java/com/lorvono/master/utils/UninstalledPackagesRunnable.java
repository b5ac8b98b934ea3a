/*
 * Batch form of the uninstall check: loads the removed-packages list once, appends each given
 * package that PackageManager no longer finds and that is not yet listed, then saves the list with
 * the caller's result list.
 */
package com.lorvono.master.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorvono.master.data.AutoStartScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UninstalledPackagesRunnable implements Runnable {
    final Context context;
    final ArrayList packageNames;
    final List resultList;

    UninstalledPackagesRunnable(Context context, ArrayList packageNames, List resultList) {
        this.context = context;
        this.packageNames = packageNames;
        this.resultList = resultList;
    }

    @Override
    public void run() {
        ArrayList removed = AutoStartScheduler.getRemovedPackages(context);
        PackageManager pm = context.getPackageManager();
        Iterator it = packageNames.iterator();
        // For example, with stored ["a"] and names ["a", "b", "c"] where only a and b are
        // uninstalled, the saved list is ["a", "b"]: a is skipped as a duplicate and c is still
        // installed.
        while (it.hasNext()) {
            String pkg = (String) it.next();
            try {
                pm.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The package is no longer installed.
                if (!removed.contains(pkg)) {
                    removed.add(pkg);
                }
            }
        }
        AutoStartScheduler.saveRemovedPackages(removed, context, resultList);
    }
}

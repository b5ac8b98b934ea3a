/*
 * Loads a scaled icon for each entry of the activity's installedPackages and stores it in the
 * shared iconCache by package name. It is a Runnable, so the caller decides the thread.
 */
package com.lorvono.master.actions.junkfinder;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.lorvono.master.utils.AppIconLoader;

import java.util.Iterator;

final class PackageInfoLoader implements Runnable
{
    final JunkFinderActivity activity;

    PackageInfoLoader(JunkFinderActivity a)
    {
        activity = a;
    }

    @Override
    public final void run()
    {
        PackageInfo packageinfo;
        Iterator<PackageInfo> iterator = activity.installedPackages.iterator();
        while (iterator.hasNext())
        {
            packageinfo = iterator.next();
            Drawable drawable = AppIconLoader.loadScaledAppIcon(packageinfo, activity.getBaseContext(), activity.getPackageManager());
            // iconCache is static and keyed by packageName, so a package met again overwrites its
            // earlier icon.
            JunkFinderActivity.iconCache.put(packageinfo.packageName, drawable);
        }
    }
}

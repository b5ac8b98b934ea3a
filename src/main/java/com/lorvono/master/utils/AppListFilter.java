/*
 * Sorts and filters lists of AppInfo for the app manager, and sums the on-disk size of junk items
 * into a formatted string. sortAppList copies the input into a new list and sorts it with one of
 * this package's comparators, reversing the order for every key except the label so larger values
 * come first. filterAppList builds a new list of the entries that pass a chosen test. Both methods
 * return the input list itself for some option values, so callers cannot count on getting a fresh
 * copy.
 */
package com.lorvono.master.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lorvono.master.actions.appmanager.AppInfo;
import com.lorvono.master.actions.junkfinder.JunkGroup;
import com.lorvono.master.actions.junkfinder.JunkItem;
import com.lorvono.master.data.WhitelistStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AppListFilter {
    /**
     * Option 0 sorts by label, ascending. Options 1 to 4 sort ascending by data size, update time,
     * install time or matched-permission count and then reverse the result. Option -1 returns the
     * input list unchanged, and any other value returns an empty list.
     */
    public static List<AppInfo> sortAppList(List<AppInfo> list, int sortOption) {
        List arrayList = new ArrayList();
        Iterator it;
        AppInfo aInfo;
        switch (sortOption) {
            case 0:
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    aInfo.getLabel();
                    arrayList.add(aInfo);
                }
                Collections.sort(arrayList, new NameComparator());
                break;
            case 1:
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    aInfo.getLabel();
                    arrayList.add(aInfo);
                }
                Collections.sort(arrayList, new SizeComparator());
                // Reversing the ascending result puts the largest value first: data sizes 10, 30,
                // 20 sort to 10, 20, 30 and end as 30, 20, 10. The sort is stable, so equal values
                // also end up in the reverse of their input order.
                Collections.reverse(arrayList);
                break;
            case 2:
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    aInfo.getLabel();
                    arrayList.add(aInfo);
                }
                Collections.sort(arrayList, new CacheSizeComparator());
                Collections.reverse(arrayList);
                break;
            case 3:
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    aInfo.getLabel();
                    arrayList.add(aInfo);
                }
                Collections.sort(arrayList, new DataSizeComparator());
                Collections.reverse(arrayList);
                break;
            case 4:
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    aInfo.getLabel();
                    arrayList.add(aInfo);
                }
                Collections.sort(arrayList, new ServiceCountComparator());
                Collections.reverse(arrayList);
                break;
            case -1:
                return list;
            default:
                return arrayList;
        }
        return arrayList;
    }

    /**
     * Returns a new list for filters 1 to 7, and the input list itself for any other value,
     * including 0.
     */
    public static List<AppInfo> filterAppList(Context context, List<AppInfo> list, int filter) {
        long systemInstallTime = 0;
        try {
            systemInstallTime = context.getPackageManager().getPackageInfo("com.android.systemui", 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Iterator it;
        AppInfo aInfo;
        List arrayList2;

        switch (filter) {
            // Filter 1 keeps apps whose isSystem is false, and filter 2 keeps those where it is
            // true.
            case 1:
                arrayList2 = new ArrayList();
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    if (!aInfo.isSystem()) {
                        arrayList2.add(aInfo);
                    }
                }
                return arrayList2;
            case 2:
                arrayList2 = new ArrayList();
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    if (aInfo.isSystem()) {
                        arrayList2.add(aInfo);
                    }
                }
                return arrayList2;
            case 3:
                // Filter 3 keeps apps whose package name exactly equals a running process name, so
                // a process named like package:remote does not match its app.
                context.getSystemService(Context.ACTIVITY_SERVICE);
                ArrayList<String> runningProcesses = AppCleaner.getRunningProcesses(context);
                ArrayList runningNames = new ArrayList();
                Iterator it2 = runningProcesses.iterator();
                while (it2.hasNext()) {
                    runningNames.add((String) it2.next());
                }
                arrayList2 = new ArrayList();
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    if (runningNames.contains(aInfo.getPackageName())) {
                        arrayList2.add(aInfo);
                    }
                }
                return arrayList2;
            case 4:
                // Filter 4 keeps apps whose package name appears in the stored whitelist.
                ArrayList whitelist = WhitelistStore.getWhitelist(context);
                arrayList2 = new ArrayList();
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    if (whitelist.contains(aInfo.getPackageName())) {
                        arrayList2.add(aInfo);
                    }
                }
                return arrayList2;
            // 5 keeps preinstalled apps (outside /data), 6 keeps apps installed in /data, and 7 keeps
            // disabled apps.
            case 5:
                arrayList2 = new ArrayList();
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    if (aInfo.isPreinstalled()) {
                        arrayList2.add(aInfo);
                    }
                }
                return arrayList2;
            case 6:
                arrayList2 = new ArrayList();
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    if (!aInfo.isPreinstalled()) {
                        arrayList2.add(aInfo);
                    }
                }
                return arrayList2;
            case 7:
                arrayList2 = new ArrayList();
                it = list.iterator();
                while (it.hasNext()) {
                    aInfo = (AppInfo) it.next();
                    // Each entry triggers its own AppCleaner.isAppDisabled lookup against the
                    // package manager state.
                    if (AppCleaner.isAppDisabled(context, aInfo.getPackageName())) {
                        arrayList2.add(aInfo);
                    }
                }
                return arrayList2;
            default:
                return list;
        }
    }

    /**
     * An updated system app carries FLAG_UPDATED_SYSTEM_APP, and it counts as a system app too, so
     * the result is true when either flag bit is set.
     */
    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Sums File.length over each item's path, which counts 0 for a path that does not exist, and
     * passes the byte total to StorageUtils.formatSize.
     */
    public static String formatJunkFilesSize(ArrayList<JunkItem> junkItems) {
        long totalBytes = 0;
        Iterator it = junkItems.iterator();
        while (it.hasNext()) {
            totalBytes += new File(((JunkItem) it.next()).getPath()).length();
        }
        return StorageUtils.formatSize(totalBytes);
    }

    /**
     * Gives the same total as formatJunkFilesSize but over every item of every group, so an item
     * listed in two groups is counted twice.
     */
    public static String formatJunkGroupsSize(ArrayList<JunkGroup> groups) {
        long totalBytes = 0;
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            Iterator it2 = ((JunkGroup) it.next()).getItems().iterator();
            while (it2.hasNext()) {
                totalBytes += new File(((JunkItem) it2.next()).getPath()).length();
            }
        }
        return StorageUtils.formatSize(totalBytes);
    }
}

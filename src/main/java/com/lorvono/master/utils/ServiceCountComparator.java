package com.lorvono.master.utils;

import com.lorvono.master.actions.appmanager.AppInfo;

import java.util.Comparator;

/**
 * Orders ascending by the number of matched permissions. sortAppList reverses the result.
 */
final class ServiceCountComparator implements Comparator {
    ServiceCountComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo appInfo = (AppInfo) obj;
        AppInfo appInfo2 = (AppInfo) obj2;
        return Integer.valueOf(appInfo.getMatchedPermissions().size()).compareTo(Integer.valueOf(appInfo2.getMatchedPermissions().size()));
    }
}

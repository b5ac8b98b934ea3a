package com.lorvono.master.utils;

import com.lorvono.master.actions.appmanager.AppInfo;

import java.util.Comparator;

/**
 * Orders ascending by getUpdateTime. sortAppList reverses the result.
 */
final class CacheSizeComparator implements Comparator {
    CacheSizeComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo appInfo = (AppInfo) obj;
        AppInfo appInfo2 = (AppInfo) obj2;
        return Long.valueOf(appInfo.getUpdateTime()).compareTo(Long.valueOf(appInfo2.getUpdateTime()));
    }
}

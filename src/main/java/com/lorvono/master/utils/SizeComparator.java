package com.lorvono.master.utils;

import com.lorvono.master.actions.appmanager.AppInfo;

import java.util.Comparator;

/**
 * Orders ascending by getDataSize. sortAppList reverses the result.
 */
final class SizeComparator implements Comparator {
    SizeComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo appInfo = (AppInfo) obj;
        AppInfo appInfo2 = (AppInfo) obj2;
        return Long.valueOf(appInfo.getDataSize()).compareTo(Long.valueOf(appInfo2.getDataSize()));
    }
}

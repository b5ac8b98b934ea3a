/*
 * Orders AppInfo by getInstallTime ascending through Long.compareTo; sortAppList option 3 reverses
 * it so the largest install time comes first.
 */
package com.lorvono.master.utils;

import com.lorvono.master.actions.appmanager.AppInfo;

import java.util.Comparator;

final class DataSizeComparator implements Comparator<AppInfo> {
    DataSizeComparator() {
    }

    @Override
    public final int compare(AppInfo appInfo, AppInfo appInfo2) {
        return Long.valueOf(appInfo.getInstallTime()).compareTo(Long.valueOf(appInfo2.getInstallTime()));
    }
}

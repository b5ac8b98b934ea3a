/*
 * Orders AppInfo by getDataSize ascending with Long.compareTo; sortAppList option 1 reverses it so
 * the largest data size leads.
 */
package com.lorvono.master.utils;

import com.lorvono.master.actions.appmanager.AppInfo;

import java.util.Comparator;

final class SizeComparator implements Comparator<AppInfo> {
    SizeComparator() {
    }

    @Override
    public final int compare(AppInfo appInfo, AppInfo appInfo2) {
        return Long.valueOf(appInfo.getDataSize()).compareTo(Long.valueOf(appInfo2.getDataSize()));
    }
}

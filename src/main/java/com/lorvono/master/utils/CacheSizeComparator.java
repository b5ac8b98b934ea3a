/*
 * Orders AppInfo by getUpdateTime ascending, using Long.compareTo so that no subtraction can
 * overflow; sortAppList option 2 then reverses it.
 */
package com.lorvono.master.utils;

import com.lorvono.master.actions.appmanager.AppInfo;

import java.util.Comparator;

final class CacheSizeComparator implements Comparator<AppInfo> {
    CacheSizeComparator() {
    }

    @Override
    public final int compare(AppInfo appInfo, AppInfo appInfo2) {
        return Long.valueOf(appInfo.getUpdateTime()).compareTo(Long.valueOf(appInfo2.getUpdateTime()));
    }
}

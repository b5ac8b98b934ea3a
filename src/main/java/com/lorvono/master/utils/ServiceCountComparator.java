/*
 * Orders AppInfo by how many entries getMatchedPermissions returns, ascending; sortAppList option
 * 4 reverses it so apps with the most matches lead.
 */
package com.lorvono.master.utils;

import com.lorvono.master.actions.appmanager.AppInfo;

import java.util.Comparator;

final class ServiceCountComparator implements Comparator<AppInfo> {
    ServiceCountComparator() {
    }

    @Override
    public final int compare(AppInfo appInfo, AppInfo appInfo2) {
        return Integer.valueOf(appInfo.getMatchedPermissions().size()).compareTo(Integer.valueOf(appInfo2.getMatchedPermissions().size()));
    }
}

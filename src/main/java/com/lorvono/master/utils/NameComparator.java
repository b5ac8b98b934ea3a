/*
 * Orders AppInfo by label with String.compareTo, which is case-sensitive: "Zoom" sorts before
 * "alarm" because uppercase code points are lower.
 */
package com.lorvono.master.utils;

import com.lorvono.master.actions.appmanager.AppInfo;

import java.util.Comparator;

final class NameComparator implements Comparator<AppInfo> {
    NameComparator() {
    }

    @Override
    public final int compare(AppInfo appInfo, AppInfo appInfo2) {
        String label = String.valueOf(appInfo.getLabel());
        return label.compareTo(appInfo2.getLabel());
    }
}

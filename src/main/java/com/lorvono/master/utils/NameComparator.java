package com.lorvono.master.utils;

import com.lorvono.master.actions.appmanager.AppInfo;

import java.util.Comparator;

/**
 * Uses String.compareTo, which orders by character code, so "Zoo" sorts before "apple".
 */
final class NameComparator implements Comparator {
    NameComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo appInfo = (AppInfo) obj;
        AppInfo appInfo2 = (AppInfo) obj2;
        String label = String.valueOf(appInfo.getLabel());
        return label.compareTo(appInfo2.getLabel());
    }
}

/*
 * Maps the app to one of six category constants and returns branding for a category: a name
 * string, a launcher icon resource and a relative store details path. getAppCategory derives the
 * category from the running package name, and the other three methods take such a category as
 * input.
 */
package com.lorvono.master.utils;

import android.content.Context;

import com.lorvono.master.R;

public final class AppBranding {

    public static final int APP_OPTIMIZER = 0;
    public static final int AUTO_APPS_MANAGER = 1;
    public static final int AUTO_JUNK_CLEANER = 2;
    public static final int AUTO_OPTIMIZERS = 3;
    public static final int AUTO_SCHEDULER = 4;
    public static final int PRIVACY_GUARD = 5;

    /**
     * Every category, including values outside the six constants, resolves to the same app_name
     * string, so the result depends only on the context's resources.
     */
    public static String getAppName(Context context, int category) {
        switch (category) {
            case APP_OPTIMIZER:
            case AUTO_APPS_MANAGER:
            case AUTO_JUNK_CLEANER:
            case AUTO_OPTIMIZERS:
            case AUTO_SCHEDULER:
            case PRIVACY_GUARD:
            default:
                return context.getString(R.string.app_name);
        }
    }

    /**
     * Only APP_OPTIMIZER gets ic_launcher_small; every other value, including out-of-range ones,
     * falls to ic_launcher_2.
     */
    public static int getIconResource(int category) {
        switch (category) {
            case APP_OPTIMIZER:
                return R.drawable.ic_launcher_small;
            default:
                return R.drawable.ic_launcher_2;
        }
    }

    public static String getDetailsUrl(int category) {
        switch (category) {
            case APP_OPTIMIZER:
            default:
                return "details?id=com.lorvono.master";
        }
    }

    // The category is derived from keywords in the package name.
    public static int getAppCategory(Context context) {
        // Checks run in this order, the first match wins and matching is case-sensitive: a name
        // containing both "auto" and "junk" yields AUTO_JUNK_CLEANER, one containing
        // "autoscheduler" yields AUTO_OPTIMIZERS because "auto" is tested before "scheduler", and
        // one with none of the keywords falls through to APP_OPTIMIZER.
        String pkg = context.getPackageName();
        if (pkg.contains("optimizer")) {
            return APP_OPTIMIZER;
        }
        if (pkg.contains("manager")) {
            return AUTO_APPS_MANAGER;
        }
        if (pkg.contains("junk")) {
            return AUTO_JUNK_CLEANER;
        }
        if (pkg.contains("auto")) {
            return AUTO_OPTIMIZERS;
        }
        if (pkg.contains("scheduler")) {
            return AUTO_SCHEDULER;
        }
        if (pkg.contains("privacy")) {
            return PRIVACY_GUARD;
        }
        return APP_OPTIMIZER;
    }
}

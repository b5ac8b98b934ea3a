/*
 * Toggles one app's package in a whitelist list shared by reference: a click removes the package
 * if present or adds it if absent, swaps the button icon to match, and saves the whole list
 * through WhitelistStore.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageButton;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;

import java.util.ArrayList;

final class WhitelistToggleListener implements View.OnClickListener {
    /**
     * Holds the caller's list object, so each toggle also changes the list every other holder
     * sees.
     */
    final ArrayList whitelist;
    final ApplicationInfo appInfo;
    final ImageButton whitelistToggle;
    final Context context;

    WhitelistToggleListener(ArrayList whitelist, ApplicationInfo appInfo, ImageButton whitelistToggle, Context context) {
        this.whitelist = whitelist;
        this.appInfo = appInfo;
        this.whitelistToggle = whitelistToggle;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Checking contains first keeps this listener from adding the same package twice.
        if (whitelist.contains(appInfo.packageName)) {
            whitelist.remove(appInfo.packageName);
            whitelistToggle.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_add));
            WhitelistStore.saveWhitelist(whitelist, context);
        } else {
            whitelist.add(appInfo.packageName);
            whitelistToggle.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_remove));
            WhitelistStore.saveWhitelist(whitelist, context);
        }

    }
}

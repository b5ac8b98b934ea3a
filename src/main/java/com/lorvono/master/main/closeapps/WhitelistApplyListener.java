/*
 * Applies the whitelist on click: it loads the saved whitelist, kills every app shown in the
 * whitelist grid or the recently-used grid whose package is not on it, then hides the clicked
 * button and broadcasts "update" through EventHub.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.events.EventHub;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.utils.ViewAnimations;
import com.lorvono.master.views.FlowLayout;

import java.util.ArrayList;

final class WhitelistApplyListener implements View.OnClickListener {
    final Context context;
    final FlowLayout whitelistView;
    final FlowLayout recentlyUsedView;
    final RelativeLayout headerView;
    final LinearLayout containerLayout;
    final TextView txtListedApps;

    WhitelistApplyListener(Context context, FlowLayout whitelistView, FlowLayout recentlyUsedView, RelativeLayout headerView, LinearLayout containerLayout, TextView txtListedApps) {
        this.context = context;
        this.whitelistView = whitelistView;
        this.recentlyUsedView = recentlyUsedView;
        this.headerView = headerView;
        this.containerLayout = containerLayout;
        this.txtListedApps = txtListedApps;
    }

    // Kills every app in the view that is not whitelisted; returns how many were whitelisted.
    private int countListed(FlowLayout view, ArrayList<String> trustedApps) {
        int listed = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            // Each child's tag must be its package name as a String for this cast to succeed.
            String pkg = (String) v.getTag();
            if (trustedApps.contains(pkg)) {
                listed++;
            } else {
                AppCleaner.killProcess(context, pkg);
            }

        }

        return listed;
    }

    @Override
    public void onClick(View view) {

        // Read fresh on each click, so toggles saved before the click take effect.
        ArrayList<String> whitelist = WhitelistStore.getWhitelist(context);
        StorageUtils.getAvailableMemoryPercent(context);

        // The whitelist grid is handled before the recently-used grid; a package shown in both
        // gets one kill request per grid.
        countListed(whitelistView, whitelist);
        countListed(recentlyUsedView, whitelist);

        ViewAnimations.fadeInOutWithVisibility(context, view, false, View.INVISIBLE);
        ViewAnimations.fadeAlphaIfIdle(context, view, false);

        // Dispatched last, so receivers of "update" run after every kill request was issued.
        EventHub.dispatch("update");
    }
}

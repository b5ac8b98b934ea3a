/*
 * Handles the kill button of one app panel: it asks AppCleaner to kill the package, then checks
 * the running-process list to decide whether the kill held. On success it posts three steps on a
 * new Handler in order, the count text at 200 ms, the panel hide at 500 ms and the stats record at
 * 1200 ms, and those tasks read this listener's fields. On failure it spins the title icon and
 * shows a toast.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.utils.ViewAnimations;

import java.util.ArrayList;

final class KillAppListener implements View.OnClickListener {
    final Context context;
    final ApplicationInfo appInfo;
    /**
     * Kill count shown before this click; a success displays one more, e.g. 2 becomes "3x".
     */
    final int currentKillCount;
    final TextView txtKillCount;
    final RelativeLayout appItemPanel;
    final ImageView appIcon;

    KillAppListener(Context context, ApplicationInfo appInfo, int currentKillCount, TextView txtKillCount, RelativeLayout appItemPanel, ImageView appIcon) {
        this.context = context;
        this.appInfo = appInfo;
        this.currentKillCount = currentKillCount;
        this.txtKillCount = txtKillCount;
        this.appItemPanel = appItemPanel;
        this.appIcon = appIcon;
    }

    @Override
    public void onClick(View view) {
        ViewAnimations.fadeAlphaOnly(context, view, true);

        StorageUtils.getAvailableMemoryBytes(context);

        boolean isKilledProcess = AppCleaner.killProcess(context, appInfo.packageName);
        boolean isKillPermanent = false;

        ArrayList<String> runningProcesses = AppCleaner.getRunningProcesses(context);
        if (isKilledProcess) {
            // The kill counts only if the package no longer appears among running processes and is
            // not the literal "com.lorvono.master" package, which never counts as killed.
            if (!(AppCleaner.containsString(appInfo.packageName, runningProcesses) || appInfo.packageName.equals("com.lorvono.master"))) {
                isKillPermanent = true;
            }
        }


        if (isKillPermanent) {
            KillCountUpdateTask killCountUpdateTask = new KillCountUpdateTask(this, currentKillCount + 1);
            Handler handler = new Handler();
            KillAppHidePanelTask closeAppItemPanelTask = new KillAppHidePanelTask(this);
            KillAppRecordTask finalizeKillProcessTask = new KillAppRecordTask(this);
            // The delays order the steps so the count updates first, the panel hides next and the
            // stats are recorded last.
            handler.postDelayed(killCountUpdateTask, 200);
            handler.postDelayed(closeAppItemPanelTask, 500);
            handler.postDelayed(finalizeKillProcessTask, 1200);
        } else {
            RelativeLayout root = (RelativeLayout) appItemPanel.getParent();
            // This local appIcon is the title icon found in the panel's parent, not the appIcon
            // field that the record task later hides.
            View appIcon = root.findViewById(R.id.ivRamTitleAppIcon);
            ViewAnimations.rotateView(context, appIcon);
            Toast.makeText(context, context.getString(R.string.not_killed), Toast.LENGTH_LONG).show();


        }

    }
}

/*
 * Dialog button handler that force-uninstalls each selected package through AppActions, reports
 * progress with toasts, and schedules a refresh of the app list through AppCleaner when at least
 * one removal succeeded.
 */
package com.lorvono.master.utils;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.actions.appmanager.AppActions;
import com.lorvono.master.actions.appmanager.AppManagerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DeleteAppsClickListener implements DialogInterface.OnClickListener {
    final ArrayList selectedApps;
    final AppManagerActivity activity;
    final List appList;

    DeleteAppsClickListener(ArrayList selectedApps, AppManagerActivity activity, List appList) {
        this.selectedApps = selectedApps;
        this.activity = activity;
        this.appList = appList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int deleted = 0;
        // Elements of selectedApps are cast to String, so the list must hold package names only.
        Iterator it = selectedApps.iterator();
        while (it.hasNext()) {
            String pkg = (String) it.next();
            boolean result = AppActions.forceUninstall(activity, pkg);
            if (result) {
                deleted++;
                // The toast shows the running count, not the total: with three packages where the
                // second fails, the user sees 1, a failure toast, then 2.
                String msg = activity.getString(R.string.deleted_apps) + ": " + deleted;
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
        }
        if (deleted > 0) {
            String msg = activity.getString(R.string.total_deleted_apps) + ": " + deleted;
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            // The whole selection, including packages that failed, is passed on to the refresh.
            AppCleaner.scheduleRefresh(selectedApps, activity, appList);
        } else {
            String msg;
            // An empty selection also lands here and gets the plural could_not_delete message,
            // since its size is 0.
            if (selectedApps.size() == 1) {
                msg = activity.getString(R.string.could_not_delete_one);
            } else {
                msg = activity.getString(R.string.could_not_delete);
            }
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }
}

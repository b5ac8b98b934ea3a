/*
 * Handles the delete-all button in whitelist mode, reaching the activity through the load task
 * that attached it. It disables the button and passes the selected packages, whitelist and app
 * list to AppActions.applyBatchAction with action code 0. It then asks the activity to refresh.
 */
package com.lorvono.master.actions.appmanager;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class DeleteAllClickListener
    implements android.view.View.OnClickListener
{

    final AppLoadTask task;

    DeleteAllClickListener(AppLoadTask apploadtask)
    {
        task = apploadtask;
    }

    public final void onClick(View view)
    {
        ViewAnimations.fadeAlphaOnly(task.activity, view, true);
        task.activity.deleteAllButton.setEnabled(false);
        AppActions.applyBatchAction(task.activity.adapter.getSelectedPackages(), task.activity, task.activity.whitelist, task.activity.adapter.getApps(), 0);
        task.activity.refreshApps();
    }
}

/*
 * Last step of a successful kill, run 1200 ms after the click: hides the row's icon, adds one to
 * the stored closed-apps total, broadcasts "update" through EventHub, and adds one to this
 * package's close count kept by AutoStartScheduler.
 */
package com.lorvono.master.main.closeapps;

import android.view.View;

import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.events.EventHub;
import com.lorvono.master.utils.ViewAnimations;

import java.util.HashMap;

final class KillAppRecordTask implements Runnable {
    final KillAppListener listener;

    KillAppRecordTask(KillAppListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ViewAnimations.fadeInOutWithVisibility(listener.context, listener.appIcon, false, View.GONE);

        AchievementModel data = new AchievementModel(listener.context);
        data.setClosedAppsCount(data.getClosedAppsCount() + 1L);
        data.save(true);

        EventHub.dispatch("update");

        // Load, increment and save run in that order so the new count is persisted together with
        // every other package's count.
        HashMap<String, Integer> autoStartPackages = AutoStartScheduler.loadCloseCounts(listener.context);
        AutoStartScheduler.incrementCloseCount(autoStartPackages, listener.appInfo.packageName);
        AutoStartScheduler.saveCloseCounts(autoStartPackages, listener.context);
    }
}

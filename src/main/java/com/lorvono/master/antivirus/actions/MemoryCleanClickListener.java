/*
 * Handles the end-apps button of CleanUpActivity by hiding any result panel that is showing,
 * ending background processes through AppCleaner and reporting how many closed and how much
 * available memory changed. It then refreshes the running-process count and adds the change to the
 * total kept by AchievementModel.
 */
package com.lorvono.master.antivirus.actions;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.actions.HideEndAppsResultListener;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.utils.ViewAnimations;

final class MemoryCleanClickListener implements View.OnClickListener {
    final CleanUpActivity activity;

    MemoryCleanClickListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.endAppsResultLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeInOutWithVisibility(activity.context, activity.endAppsResultLayout, false, View.GONE);
        }

        if (activity.cacheResultLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeInOutWithVisibility(activity.context, activity.cacheResultLayout, false, View.GONE);
        }

        if (activity.historyResultLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeInOutWithVisibility(activity.context, activity.historyResultLayout, false, View.GONE);
        }

        // Free memory is sampled before and after killSelectedProcesses, and the difference is
        // reported. For example, 800 before and 950 after reports 150. The difference can be zero
        // or negative.
        long memoryBefore = StorageUtils.getAvailableMemoryBytes(activity.getBaseContext());
        // Only the number of entries in the returned collection is used.
        int closedCount = AppCleaner.killSelectedProcesses(activity.getBaseContext(), false, null).size();
        long freedMemory = StorageUtils.getAvailableMemoryBytes(activity.getBaseContext()) - memoryBefore;
        String freedText = StorageUtils.formatSize(freedMemory);
        // Recounted after the kill so the header matches the new process list.
        activity.backgroundProcessesText.setText(activity.getString(R.string.running_background_processes) + ": " + AppCleaner.getRunningProcessCount(activity.getBaseContext()));
        // With nothing closed the memory change is not shown, even if it is not zero.
        if (closedCount == 0) {
            activity.endAppsResultText.setText(activity.getString(R.string.all_done));
        } else {
            activity.endAppsResultText.setText(closedCount + " " + activity.getString(R.string.apps_closed) + "\n" + activity.getString(R.string.new_free_memory) + ": " + freedText + ".");
        }

        // Tapping the panel later hides it again through HideEndAppsResultListener.
        activity.endAppsResultLayout.setOnClickListener(new HideEndAppsResultListener(activity.context, activity.endAppsResultLayout));
        ViewAnimations.fadeInOutWithVisibility(activity.context, activity.endAppsResultLayout, true, View.GONE);
        // Adds this run's gain to the stored total and saves it.
        AchievementModel achievements = new AchievementModel(activity);
        // A negative change lowers the total; for example, a stored 1000 with a change of -50
        // saves 950.
        freedMemory += achievements.getFreedMemory();
        achievements.setFreedMemory(freedMemory);
        achievements.save(false);
    }
}

package com.lorvono.master.antivirus.actions;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.antivirus.data.MemoryReleaseTask;
import com.lorvono.master.antivirus.utils.AntivirusThemeUtils;
import com.lorvono.master.antivirus.utils.CacheUtils;
import com.lorvono.master.antivirus.utils.MemoryUtils;

/**
 * Closes background apps and reports how much free memory rose.
 */
final class MemoryCleanClickListener implements View.OnClickListener {
    final CleanUpActivity activity;

    MemoryCleanClickListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.endAppsResultLayout.getVisibility() == View.VISIBLE) {
            AntivirusThemeUtils.animateVisibility(activity.context, activity.endAppsResultLayout, false, View.GONE);
        }

        if (activity.cacheResultLayout.getVisibility() == View.VISIBLE) {
            AntivirusThemeUtils.animateVisibility(activity.context, activity.cacheResultLayout, false, View.GONE);
        }

        if (activity.historyResultLayout.getVisibility() == View.VISIBLE) {
            AntivirusThemeUtils.animateVisibility(activity.context, activity.historyResultLayout, false, View.GONE);
        }

        // Free memory is sampled before and after killBackgroundApps, and the difference is
        // reported. For example, 800 before and 950 after reports 150. The difference can be zero
        // or negative.
        long memoryBefore = MemoryUtils.getFreeMemory(activity.getBaseContext());
        int closedCount = CacheUtils.killBackgroundApps(activity.getBaseContext(), false, null).size();
        long freedMemory = MemoryUtils.getFreeMemory(activity.getBaseContext()) - memoryBefore;
        String freedText = MemoryUtils.formatSize(freedMemory);
        activity.backgroundProcessesText.setText(activity.getString(R.string.running_background_processes) + ": " + CacheUtils.getRunningProcessCount(activity.getBaseContext()));
        // When no app was closed, the all-done text is shown whatever the measured change.
        if (closedCount == 0) {
            activity.endAppsResultText.setText(activity.getString(R.string.all_done));
        } else {
            activity.endAppsResultText.setText(closedCount + " " + activity.getString(R.string.apps_closed) + "\n" + activity.getString(R.string.new_free_memory) + ": " + freedText + ".");
        }

        activity.endAppsResultLayout.setOnClickListener(new EndAppsResultClickListener(this));
        AntivirusThemeUtils.animateVisibility(activity.context, activity.endAppsResultLayout, true, View.GONE);
        // Adds this run's gain to the total held by MemoryReleaseTask and stores it.
        MemoryReleaseTask releaseTask = new MemoryReleaseTask(activity);
        freedMemory += releaseTask.getReleasedMemory();
        releaseTask.setReleasedMemory(freedMemory);
        releaseTask.save(false);
    }
}

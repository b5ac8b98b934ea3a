/*
 * Handles the end-apps button. After hiding any visible result panel, it samples available memory,
 * asks AppCleaner to kill background processes, samples memory again and reports the difference
 * along with the number of closed apps. It then refreshes the running process count on screen,
 * shows the end-apps panel, and adds the difference to the freed-memory total kept by
 * AchievementModel.
 */
package com.lorvono.master.actions;

import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.utils.ViewAnimations;

final class EndAppsClickListener implements View.OnClickListener {
	EndAppsClickListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// hide other info layouts
		if (activity.endAppsResultLayout.getVisibility() == View.VISIBLE) {
			ViewAnimations.fadeInOutWithVisibility(activity.context, activity.endAppsResultLayout, false, View.GONE);
		}

		if (activity.cacheResultLayout.getVisibility() == View.VISIBLE) {
			ViewAnimations.fadeInOutWithVisibility(activity.context, activity.cacheResultLayout, false, View.GONE);
		}

		if (activity.historyResultLayout.getVisibility() == View.VISIBLE) {
			ViewAnimations.fadeInOutWithVisibility(activity.context, activity.historyResultLayout, false, View.GONE);
		}

		// Sampling before and after the kill gives the gain. For example, 900 MB free before and
		// 1,000 MB after gives 100 MB, which is shown as saved and added to the total.
		long freeMemoryBefore = StorageUtils.getAvailableMemoryBytes(activity.getBaseContext());

		java.util.List<?> killedApps = AppCleaner.killSelectedProcesses(activity.getBaseContext(), false, null);

		// close apps
		int closedCount = killedApps.size();

		long freeMemoryAfter = StorageUtils.getAvailableMemoryBytes(activity.getBaseContext());

		long freeMemoryDiff = freeMemoryAfter - freeMemoryBefore;

		String saved = StorageUtils.formatSize(freeMemoryDiff);

		// show number of background processes again
		activity.runningProcessesText.setText(activity.getString(R.string.running_background_processes) + ": " + AppCleaner.getRunningProcessCount(activity.getBaseContext()));

		// closedCount is the size of the list the kill call returned. Zero shows all_done instead of
		// a count.
		if (closedCount == 0) {
			activity.endAppsResultText.setText(activity.getString(R.string.all_done));
		} else {
			activity.endAppsResultText.setText(closedCount + " " + activity.getString(R.string.apps_closed) + "\n" + activity.getString(R.string.new_free_memory) + ": " + saved + ".");
		}

		activity.endAppsResultLayout.setOnClickListener(new HideEndAppsResultListener(activity.context, activity.endAppsResultLayout));

		ViewAnimations.fadeInOutWithVisibility(activity.context, activity.endAppsResultLayout, true, View.GONE);
		
		// save data for achievements
    	com.lorvono.master.data.AchievementModel achievements = new com.lorvono.master.data.AchievementModel(activity);
    	// The stored total is read, increased and written back with save(false), so each tap adds
    	// to the total instead of replacing it.
    	achievements.setFreedMemory(freeMemoryDiff + achievements.getFreedMemory());
		achievements.save(false);
	}

	final CleanUpActivity activity;
}

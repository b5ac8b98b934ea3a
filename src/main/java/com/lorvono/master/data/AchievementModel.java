package com.lorvono.master.data;

import android.content.Context;

import java.util.HashMap;

/**
 * The app's statistics, kept in stats.s in the app's data folder. The constructor loads them;
 * setters change this instance only until save is called.
 */
public class AchievementModel {

	private final Context context;
	private HashMap<String, Long> values;
	private final boolean stored;

	public AchievementModel(Context context) {
		this.context = context;
		HashMap<String, Long> saved = (HashMap<String, Long>) WhitelistStore.read(context, "stats.s");
		stored = saved != null;
		values = stored ? saved : new HashMap<String, Long>();
	}

	/**
	 * Writes the statistics; markAction also stamps now as the last action time.
	 */
	public void save(boolean markAction) {
		if (markAction) {
			values.put("lastActionTime", System.currentTimeMillis());
		}
		WhitelistStore.write(context, "stats.s", values);
	}

	/**
	 * The loaded values, or null when nothing was saved yet.
	 */
	public Object getStatistics() {
		return stored ? values : null;
	}

	private long get(String key) {
		Long value = values.get(key);
		return value != null ? value : 0;
	}

	/** Memory freed in total, in bytes. */
	public long getFreedMemory() {
		return get("freedMemory");
	}

	public void setFreedMemory(long bytes) {
		values.put("freedMemory", bytes);
	}

	/** Apps closed in total. */
	public long getClosedAppsCount() {
		return get("closedApps");
	}

	public void setClosedAppsCount(long count) {
		values.put("closedApps", count);
	}

	/** Auto clean-up runs. */
	public long getAutoCleanRuns() {
		return get("autoCleanRuns");
	}

	public void setAutoCleanRuns(long count) {
		values.put("autoCleanRuns", count);
	}

	/** Time the scheduler ran in total, in milliseconds. */
	public long getTotalTime() {
		return get("schedulerTime");
	}

	public void setTotalTime(long millis) {
		values.put("schedulerTime", millis);
	}

	public long getCleanedMb() {
		return get("cleanedMb");
	}

	public void setCleanedMb(long mb) {
		values.put("cleanedMb", mb);
	}

	/** The highest memory percentage a one-click clean-up reached. */
	public int getMemoryRecord() {
		return (int) get("memoryRecord");
	}

	public void setMemoryRecord(int percent) {
		values.put("memoryRecord", (long) percent);
	}

	public long getLastChargedTime() {
		return get("lastChargedTime");
	}

	public void setLastChargedTime(long time) {
		values.put("lastChargedTime", time);
	}

	public long getLikeDialogState() {
		return get("likeDialogState");
	}

	public void setLikeDialogState(long state) {
		values.put("likeDialogState", state);
	}

	public long getLastActionTime() {
		return get("lastActionTime");
	}

	/** Counts the installed apps. */
	public void updateAppCount() {
		values.put("appCount", (long) context.getPackageManager().getInstalledPackages(0).size());
	}
}

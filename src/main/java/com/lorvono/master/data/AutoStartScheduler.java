package com.lorvono.master.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * How often each package was closed (a package name to count map in stpdapps.s) and the
 * packages found uninstalled (removedapps.s).
 */
public final class AutoStartScheduler {

	public static HashMap<String, Integer> loadCloseCounts(Context context) {
		HashMap<String, Integer> counts = (HashMap<String, Integer>) WhitelistStore.read(context, "stpdapps.s");
		return counts != null ? counts : new HashMap<String, Integer>();
	}

	public static void incrementCloseCount(HashMap<String, Integer> counts, String packageName) {
		counts.put(packageName, getCloseCount(counts, packageName) + 1);
	}

	public static void addPackages(HashMap<String, Integer> counts, ArrayList<String> packageNames) {
		for (String packageName : packageNames) {
			incrementCloseCount(counts, packageName);
		}
	}

	public static void saveCloseCounts(HashMap<String, Integer> counts, Context context) {
		WhitelistStore.write(context, "stpdapps.s", counts);
	}

	/**
	 * 0 for a package that was never closed.
	 */
	public static int getCloseCount(HashMap<String, Integer> counts, String packageName) {
		Integer count = counts.get(packageName);
		return count != null ? count : 0;
	}

	public static ArrayList getRemovedPackages(Context context) {
		ArrayList removed = (ArrayList) WhitelistStore.read(context, "removedapps.s");
		return removed != null ? removed : new ArrayList();
	}

	/**
	 * Stores the uninstalled packages. appList holds the app manager's entries they were checked
	 * for; the app manager drops uninstalled packages itself when it reloads.
	 */
	public static void saveRemovedPackages(ArrayList removed, Context context, List appList) {
		WhitelistStore.write(context, "removedapps.s", removed);
	}
}

package com.lorvono.master.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The app's settings (one-click, auto clean-up, autostart and widget) and its lists: the package
 * whitelist, the apps the privacy advisor ignores and the junk finder's path whitelist. Everything
 * is kept as serialized files in the app's data folder.
 */
public class WhitelistStore {

	private HashMap<String, Long> values = new HashMap<String, Long>();

	public static void init(Context context) {
		// Writes the defaults on the very first start.
		if (!new File(getStorageDir(context), "settings.s").exists()) {
			new WhitelistStore().save(context);
		}
	}

	public static String getStorageDir(Context context) {
		return context.getApplicationInfo().dataDir;
	}

	static Object read(Context context, String name) {
		File file = new File(getStorageDir(context), name);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object res = in.readObject();
			in.close();
			return res;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	static void write(Context context, String name, Object object) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(new File(getStorageDir(context), name)));
			out.writeObject(object);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The package names on the whitelist; empty, never null, when none were saved.
	 */
	public static ArrayList<String> getWhitelist(Context context) {
		ArrayList<String> list = (ArrayList<String>) read(context, "whitelist.s");
		return list != null ? list : new ArrayList<String>();
	}

	public static void saveWhitelist(ArrayList<String> packages, Context context) {
		write(context, "whitelist.s", packages);
	}

	/**
	 * The apps the privacy advisor was told are not suspicious, or null when none were saved.
	 */
	public static ArrayList<String> loadExcludedPackages(Context context) {
		return (ArrayList<String>) read(context, "ignoredapps.s");
	}

	public static void saveIgnoredApps(ArrayList<String> packages, Context context) {
		write(context, "ignoredapps.s", packages);
	}

	/**
	 * Stores the junk finder's whitelisted file paths.
	 */
	public static void saveJunkWhitelist(HashSet<String> paths, Context context) {
		write(context, "junkwhitelist.s", paths);
	}

	public static HashSet<String> loadJunkWhitelist(Context context) {
		HashSet<String> paths = (HashSet<String>) read(context, "junkwhitelist.s");
		return paths != null ? paths : new HashSet<String>();
	}

	/**
	 * Reads the autostartlist.txt AutoStartManagerActivity writes, one package a line; null when
	 * the list was never saved.
	 */
	public static ArrayList<String> getAutoStartPackages(Context context) {
		File file = new File(getStorageDir(context), "autostartlist.txt");
		if (!file.exists()) {
			return null;
		}
		ArrayList<String> packages = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0) {
					packages.add(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return packages;
	}

	public void load(Context context) {
		HashMap<String, Long> stored = (HashMap<String, Long>) read(context, "settings.s");
		values = stored != null ? stored : new HashMap<String, Long>();
	}

	public void save(Context context) {
		write(context, "settings.s", values);
	}

	/**
	 * Puts the auto clean-up back to its defaults: every hour, end apps and clear cache with the
	 * whitelist, no browser files, notification on.
	 */
	public void reset() {
		String[] keys = {"hour", "minute", "endApps", "cleanCache", "deleteBrowser", "useWhitelist", "toast"};
		for (String key : keys) {
			values.remove(key);
		}
	}

	private long get(String key, long def) {
		Long value = values.get(key);
		return value != null ? value : def;
	}

	private boolean is(String key, boolean def) {
		return get(key, def ? 1 : 0) == 1;
	}

	private void set(String key, boolean value) {
		values.put(key, value ? 1L : 0L);
	}

	// One-click speed-up

	public boolean isCleanCacheEnabled() {
		return is("oneClickCleanCache", true);
	}

	public void setCleanCacheEnabled(boolean enabled) {
		set("oneClickCleanCache", enabled);
	}

	public boolean isEndAppsEnabled() {
		return is("oneClickEndApps", true);
	}

	public void setEndAppsEnabled(boolean enabled) {
		set("oneClickEndApps", enabled);
	}

	public boolean isWhitelistEnabled() {
		return is("oneClickWhitelist", true);
	}

	public void setWhitelistEnabled(boolean enabled) {
		set("oneClickWhitelist", enabled);
	}

	// Auto clean-up

	public boolean isActive() {
		return is("active", false);
	}

	public void setActive(boolean active) {
		set("active", active);
	}

	/** Position in the hours spinner. */
	public int getHour() {
		return (int) get("hour", 1);
	}

	public void setHour(int position) {
		values.put("hour", (long) position);
	}

	/** Position in the minutes spinner. */
	public int getMinute() {
		return (int) get("minute", 0);
	}

	public void setMinute(int position) {
		values.put("minute", (long) position);
	}

	public boolean isEndApps() {
		return is("endApps", true);
	}

	public void setEndApps(boolean endApps) {
		set("endApps", endApps);
	}

	public boolean isCleanCache() {
		return is("cleanCache", true);
	}

	public void setCleanCache(boolean cleanCache) {
		set("cleanCache", cleanCache);
	}

	public boolean isDeleteBrowser() {
		return is("deleteBrowser", false);
	}

	public void setDeleteBrowser(boolean deleteBrowser) {
		set("deleteBrowser", deleteBrowser);
	}

	public boolean isUseWhitelist() {
		return is("useWhitelist", true);
	}

	public void setUseWhitelist(boolean useWhitelist) {
		set("useWhitelist", useWhitelist);
	}

	public boolean isToastEnabled() {
		return is("toast", true);
	}

	public void setToast(boolean toast) {
		set("toast", toast);
	}

	public long getLastRunTime() {
		return get("lastRunTime", 0);
	}

	public void setLastRunTime(long time) {
		values.put("lastRunTime", time);
	}

	// Autostart manager

	public boolean isEndEverythingEnabled() {
		return is("endEverything", false);
	}

	public void setEndEverythingEnabled(boolean enabled) {
		set("endEverything", enabled);
	}

	// Widget

	/** Position in the widget interval spinner. */
	public int getWidgetInterval() {
		return (int) get("widgetInterval", 0);
	}

	public void setWidgetInterval(int position) {
		values.put("widgetInterval", (long) position);
	}
}

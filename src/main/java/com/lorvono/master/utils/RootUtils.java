/*
 * Detects root and runs su commands, and also holds small package and display helpers. The rooted
 * result is cached as a boolean under "rooted" in the AshPreferences SharedPreferences. isRooted
 * checks that flag first, then looks for su binaries, then launches su, and the outcome of that
 * launch rewrites the flag. ConnectivityToggles reads the same flag to choose its root paths.
 */
package com.lorvono.master.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;

import com.lorvono.master.R;
import com.lorvono.master.dialogs.DialogFactory;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class RootUtils {
	
	public static void ensureShortcut(Context context) {
		// Only app category 0 requests the launcher shortcut permission, passing a ShortcutCreator
		// to PermissionUtils as the action.
		if (AppBranding.getAppCategory(context) == 0) {
			PermissionUtils.requestPermissionIfNeeded(context, "com.android.launcher.permission.INSTALL_SHORTCUT", new ShortcutCreator(context));
		}
	}

	public static String findSnapPackage(Context context) {
		Iterator<PackageInfo> it = AppCleaner.getInstalledPackages(context).iterator();
		while (it.hasNext()) {
			PackageInfo packageInfo = it.next();
			// Returns the first installed package whose name contains both literal substrings;
			// "1.0" means none was found.
			if (packageInfo.packageName.contains("ashampoo") && packageInfo.packageName.contains("snap")) {
				return packageInfo.packageName;
			}
		}
		return "1.0";
	}
	

	public static float dpToPx(Context context, int dp) {
		// Converts with the display density, so 16 dp at density 2.0 gives 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static ArrayList<ApplicationInfo> getApplicationInfos(Context context, ArrayList<String> packageNames) {
		ArrayList<ApplicationInfo> applicationInfos = new ArrayList();
		for (String packageName : packageNames) {
			try {
				// Names that are not installed are skipped with a printed trace, so the result
				// keeps input order but can be shorter than the input.
				applicationInfos.add(context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return applicationInfos;
	}

	/**
	 * Keeps input order and drops names found in excludedNames as well as names that are not
	 * installed.
	 */
	public static ArrayList<String> filterInstalledPackages(Context context, ArrayList<String> packageNames, ArrayList<String> excludedNames) {
		ArrayList<String> installedNames = new ArrayList();
		for (String packageName : packageNames) {
			if (!excludedNames.contains(packageName)) {
				try {
					installedNames.add(context.getPackageManager().getPackageInfo(packageName, 0).packageName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return installedNames;
	}

	public static boolean isRooted(Context context) {
		// A stored false returns false at once without probing, so detection here runs only after
		// the flag has already been set true.
		if (!getRootedFlag(context)) {
			return false;
		}
		if (hasSuBinary()) {
			return true;
		}
		// With the flag set but no su file found, su itself is launched, and a failure there
		// resets the flag to false.
		return requestRootAndNotify(context);
	}

	public static boolean hasSuBinary() {
		String[] suPaths = new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
		// A build tagged test-keys counts as rooted without any file check. Otherwise the first
		// existing path returns true.
		boolean testKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");
		if (!testKeys) {
			int i = 0;
			while (i < suPaths.length) {
				boolean exists = new File(suPaths[i]).exists();
				if (exists) {
					return exists;
				}
				i++;
			}
			return false;
		}
		return testKeys;
	}

	public static boolean getRootedFlag(Context context) {
		return context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE).getBoolean("rooted", false);
	}

	public static void setRootedFlag(Context context, boolean rooted) {
		SharedPreferences.Editor edit = context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE).edit();
		edit.putBoolean("rooted", rooted);
		// commit writes synchronously, so getRootedFlag sees the new value as soon as this method
		// returns.
		edit.commit();
	}

	public static boolean requestRootAndNotify(Context context) {
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream dataOutputStream = new DataOutputStream(process.getOutputStream());
			// The shell is given an echo into a file followed by exit, so its exit status reflects
			// that session.
			dataOutputStream.writeBytes("echo \"root?\" >/system/sd/temporary.txt\n");
			dataOutputStream.writeBytes("exit\n");
			dataOutputStream.flush();
			try {
				process.waitFor();
				process.destroy();
				// Only status 255 counts as refusal. Any other status sets the flag and shows a
				// dialog listing root options with a close button; exitValue is readable here
				// because waitFor has already returned.
				if (process.exitValue() != 255) {
					setRootedFlag(context, true);
					AlertDialog.Builder builder = DialogFactory.createBuilder(context, context.getString(R.string.congratulations), context.getString(R.string.root_possibilities) + "\n\n1. " + context.getString(R.string.root_possibilities_2) + "\n2. " + context.getString(R.string.root_possibilities_3));
					builder.setCancelable(true);
					builder.setIcon(AppBranding.getIconResource(AppBranding.getAppCategory(context)));
					builder.setInverseBackgroundForced(true);
					builder.setPositiveButton(context.getString(R.string.close_btn_txt), new DismissClickListener());
					builder.show();
					return true;
				}
			} catch (InterruptedException e) {
			}
		} catch (IOException e2) {
		}
		// A failure to start su, an interrupted wait, or status 255 all store false.
		setRootedFlag(context, false);
		return false;
	}

	public static void runSuCommands(String option, String command) {
		String[] suPaths = new String[3];
		suPaths[0] = "su";
		suPaths[1] = "/system/xbin/su";
		suPaths[2] = "/system/bin/su";
		// Each of the three su paths is tried in turn without stopping after one works, so the
		// command can run more than once. Start failures and interruptions are ignored.
		for (int i = 0; i < 3; i++) {
			try {
				Process process = Runtime.getRuntime().exec(new String[]{suPaths[i], option, command});
				process.waitFor();
				process.destroy();
			} catch (IOException e) {
			} catch (InterruptedException e) {
			}
		}
	}


}

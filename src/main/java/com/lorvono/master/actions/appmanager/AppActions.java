/*
 * Static helpers that act on installed apps. Three of them hand a package URI or launch intent to
 * the system, one updates in-memory entries and saves a package list through WhitelistStore, and
 * one uninstalls through a root shell. None of them keeps state between calls.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AppActions {

	// Uninstall an App
	public static void uninstallApp(Context context, String packageName) {

		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
		uninstallIntent.setData(Uri.parse("package:" + packageName));
		context.startActivity(uninstallIntent);
	}

	// Open App Settings
	public static void openAppSettings(Context context, String packageName) {

		Intent appSettingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		appSettingsIntent.setData(Uri.parse("package:" + packageName));
		context.startActivity(appSettingsIntent);
	}

	// Launch an App
	public static void launchApp(Context context, String packageName) {

		// Any exception thrown while resolving or starting the launch intent is caught and
		// reported with the cannot_launch_app toast, so the screen does not crash.
		try {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(launchIntent);
		} catch (Exception e) {
			Toast.makeText(context, context.getResources().getString(R.string.cannot_launch_app), Toast.LENGTH_LONG).show();
		}
	}

	// mode == 0 white list action
	// mode == 1 discard from privacy scan
	public static void applyBatchAction(ArrayList<String> mSelectedPackages, Context context, ArrayList<String> excludedPackages, List<AppInfo> currentApps, int mode) {
		// Each selected package is appended to excludedPackages once, and packages already
		// excluded are skipped entirely. Matching entries in currentApps are whitelisted in mode 0
		// or highlighted in mode 1, and are then deselected.
		for (String p : mSelectedPackages) {
			if (!excludedPackages.contains(p)) {
				excludedPackages.add(p);
				for (AppInfo mApp : currentApps) {
					if (mApp.getPackageName().equals(p)) {
						if (mode == 0)
							mApp.setWhitelisted(true);

						if (mode == 1)
							mApp.markHighlighted();

						mApp.setSelected(false);
					}
				}
			}
		}

		// The whole excludedPackages list is saved, not just the newly added packages. A mode
		// other than 0 or 1 changes the in-memory list but saves nothing.
		switch (mode) {
		case 0: // whitelist app
			WhitelistStore.saveWhitelist(excludedPackages, context);
			break;
		case 1: // discard from privacy scan
			WhitelistStore.saveIgnoredApps(excludedPackages, context);
			break;
		}
	}

	// uninstall an app through a root shell
	public static boolean forceUninstall(Context context, String packageName) {
		boolean uninstalled = false;
		try {
			// Sends pm uninstall and exit to a su shell and waits for it to finish. Success is
			// judged by PackageManager no longer finding the package, not by the shell's exit
			// status, and an I/O or interrupt failure leaves the result false.
			Process su = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(su.getOutputStream());
			os.writeBytes("pm uninstall " + packageName + "\n");
			os.writeBytes("exit\n");
			os.flush();
			su.waitFor();
			su.destroy();

			uninstalled = !isInstalled(context, packageName);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return uninstalled;
	}

	private static boolean isInstalled(Context context, String packageName) {
		boolean isInstalled = false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return isInstalled;
	}
}

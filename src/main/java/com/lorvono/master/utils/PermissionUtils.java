/*
 * Checks and requests Android runtime permissions on API 23 and up. checkAndRequestPermissions
 * finds missing storage permissions, records them in the static pendingPermissions list and shows
 * a PermissionDialog. requestPermissionIfNeeded runs an action at once when the permission is held
 * and otherwise asks the Activity with request code 16. onRequestPermissionsResult then creates
 * the shortcut on a grant.
 */
package com.lorvono.master.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.dialogs.PermissionDialog;

import java.util.ArrayList;

/**
 * Class holding utility methods for checking and requesting permissions on Android M or greater.
 */
public final class PermissionUtils {
	
	public static final String[] EMPTY_PERMISSIONS = new String[0];

	/**
	 * Set to true when checkAndRequestPermissions opens the dialog; this class never resets it.
	 */
	public static boolean permissionDialogShown = false;

	/**
	 * Returns true only when a storage permission is missing and the dialog was opened, and false
	 * below API 23 or when everything is granted. Any dialog passed in is dismissed first. The new
	 * dialog is held only in the parameter, so the caller's reference does not change.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean checkAndRequestPermissions(Context context, PermissionDialog dialog) {
		Log.d("%%%", "Perm check Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
		boolean needed = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

		if (dialog != null && dialog.isShowing()) dialog.dismiss();

		for (String p : WRITE_STORAGE_PERMISSIONS) {
			if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				needed = true;
				// Created on first need and appended to on every call, so a permission still
				// missing on a later call is added again.
				if (pendingPermissions == null) pendingPermissions = new ArrayList<>();
				pendingPermissions.add(p);
			}
		}

		if (needed) {
			dialog = new PermissionDialog(context);
			permissionDialogShown = true;
			if (!dialog.isShowing()) dialog.show();
		} else {
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
			return false;
		}

		return true;
	}


	public static boolean requestPermissionIfNeeded(Context activity, String permission, Runnable action) {
		// Above LOLLIPOP_MR1 means API 23 and up, where permissions are granted at runtime; older
		// releases run the action directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				action.run();
				return false;
			} else {
				int code = 16;
				String[] permissions = { permission };
				((Activity)activity).requestPermissions(permissions, code);
				return true;
			}
		} else {
			action.run();
			return false;
		}
	}

	public static void onRequestPermissionsResult(Context activity, int requestCode, int[] grantResults) {
		Log.d("%%%", "handleRequestPermissionsResult");
		switch (requestCode) {
			// Code 16 matches requestPermissionIfNeeded; only the first grantResults entry is
			// read, since that request asks for one permission.
			case 16:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.d("%%%", "granted");
					RootUtils.ensureShortcut(activity);
					break;
				}
				Log.d("%%%", "denied");
				Toast.makeText(activity, activity.getString(R.string.permission_denied) + " com.android.launcher.action.INSTALL_SHORTCUT", Toast.LENGTH_SHORT).show();
				// falls through
			case 666:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.d("%%%", "granted");
				} else {
					Log.d("%%%", "denied");
				}
				break;
		}
	}


	public static ArrayList<String> pendingPermissions;

	
	/*
	 * Constants
	 */
	
	/**
	 * Permissions that have to be granted at runtime on Android M or greater
	 */
	public static final String[] WRITE_STORAGE_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static final String[] ALL_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			"android.permission.CLEAR_APP_CACHE", "android.permission.KILL_BACKGROUND_PROCESSES",
			"android.permission.WAKE_LOCK","android.permission.EXPAND_STATUS_BAR",
			"android.permission.WRITE_SETTINGS", "android.permission.CHANGE_WIFI_STATE",
			"android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE",
			"android.permission.CHANGE_NETWORK_STATE", "android.permission.WRITE_SYNC_SETTINGS",
			"android.permission.READ_SYNC_SETTINGS", "android.permission.BLUETOOTH",
			"android.permission.BLUETOOTH_ADMIN", "com.android.launcher.permission.INSTALL_SHORTCUT",
			"android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.INTERNET",
			"android.permission.GET_TASKS",};

}

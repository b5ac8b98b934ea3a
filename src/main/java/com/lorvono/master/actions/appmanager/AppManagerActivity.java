/*
 * Shows installed apps in an expandable list for managing them, in a normal, privacy or whitelist
 * mode chosen by the launching intent. onCreate wires the buttons and starts AppLoadTask. On its
 * first call, refreshApps builds the AppInfo list; later calls keep only entries for packages
 * still installed, and every call rebuilds AppListAdapter. The spinner and button listeners read
 * and write this activity's package-private fields. onPause saves the list position, and
 * refreshApps restores it.
 */
package com.lorvono.master.actions.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.AppIconLoader;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.ViewAnimations;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppManagerActivity extends Activity {

	TextView loadedAppsText;
	ImageView loadedAppsIcon, loadedAppsIconBig;
	Context context;

	// "kill selected" button
	LinearLayout selectedAppsButtons;

	// class fields
	public int savedListPosition = 0;
	/**
	 * This offset and savedListPosition are captured from the adapter in onPause and given to
	 * setSelectionFromTop at the end of refreshApps, so the screen keeps its scroll place when it
	 * returns.
	 */
	public int savedListOffset = 0;
	int defaultSortPosition = 0;
	/**
	 * sortMode and filterMode hold the last spinner positions and are reused whenever the adapter
	 * is rebuilt outside privacy mode.
	 */
	int sortMode = 0;
	int filterMode = 0;
	private boolean firstResume = true;
	public int groupCount = 0;
	private int pendingCounter = 0;
	/**
	 * Counts apps that have matched permissions and are not excluded or highlighted. refreshApps
	 * and createAppEntry reset and recount it in privacy mode, and updatePermissionCount displays
	 * it.
	 */
	int permissionCount = 0;
	boolean privacyMode = false;
	boolean advancedMode = false;
	private com.lorvono.master.data.AchievementModel achievements;
	/**
	 * whitelist is loaded from WhitelistStore on the first refresh and falls back to an empty
	 * list. excludedPackages is the list UninstallClickListener extends and saves as ignored apps,
	 * and createAppEntry checks it for null.
	 */
	ArrayList<String> whitelist, excludedPackages;
	Spinner sorterSpinner, filterSpinner;

	private TextView disableAllText;

	CheckBox checkAllBox;

	/**
	 * The field is static, so it is shared across instances. onCreate resets it to false before
	 * reading the intent, so an earlier whitelist launch does not carry over.
	 */
	public static boolean whitelistMode = false;

	protected ExpandableListView installedAppsList;
	protected AppListAdapter adapter;

	List<AppInfo> apps;
	ImageButton deleteAllButton;

	// map all apps by package name
	HashMap<String, AppInfo> appsByPackage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);

		setContentView(R.layout.app_manager);

		context = this;

		achievements = new com.lorvono.master.data.AchievementModel(this);

		// Root access turns on the disable-all action and the per-app disabled-state lookup in
		// createAppEntry.
		advancedMode = RootUtils.isRooted(this.context);

		selectedAppsButtons = (LinearLayout) findViewById(R.id.liLaButtonsForSelectedApps);
		loadedAppsIcon = (ImageView) findViewById(R.id.ivLoadedApps);
		loadedAppsIconBig = (ImageView) findViewById(R.id.ivLoadedAppsBig);
		loadedAppsText = (TextView) findViewById(R.id.tvLoadedApps);

		sorterSpinner = (Spinner) findViewById(R.id.spinnerSorter);
		filterSpinner = (Spinner) findViewById(R.id.spinnerFilter);

		if (advancedMode) {
			disableAllText = (TextView) findViewById(R.id.tvDisableAll);
			disableAllText.setVisibility(View.VISIBLE);
		}

		ImageButton killAllButton = (ImageButton) selectedAppsButtons.findViewById(R.id.btnStopAll);
		killAllButton.setEnabled(true);
		killAllButton.setOnClickListener(new StopAllClickListener(this));

		if (advancedMode) {
			disableAllText.setOnClickListener(new DisableAllClickListener(this));
		}

		checkAllBox = (CheckBox) findViewById(R.id.chkboxCheckAll);
		checkAllBox.setOnCheckedChangeListener(new CheckAllChangeListener(this));

		installedAppsList = (ExpandableListView) findViewById(R.id.listInstalledApps);

		whitelistMode = false;

		// Privacy takes precedence: an intent that carries both extras opens in privacy mode and
		// leaves whitelistMode false.
		if (getIntent().hasExtra("privacy")) {
			privacyMode = true;
		} else if (getIntent().hasExtra("whitelist")) {
			whitelistMode = true;
		}

		new AppLoadTask(this).execute();
	}

	@Override
	protected void onResume() {

		super.onResume();

		ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.light_blue_dark));

		// adapter stays null while AppLoadTask is still filling apps; its onPostExecute shows the list.
		if (!firstResume && adapter != null) {
			refreshApps();
		}
	}

	@Override
	protected void onPause() {
		// save the current position on the list
		if (adapter != null) {
			// Saved only when an adapter exists. If the screen pauses before loading finishes, the
			// earlier values, at first 0, are kept.
			savedListPosition = adapter.getGroupPosition();
			savedListOffset = adapter.getGroupTop();
			groupCount = adapter.getGroupCount();
		}

		super.onPause();

		// Cleared after the first pause, so every later onResume reloads the list.
		firstResume = false;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// fill the sort and filter spinners and attach their listeners
	final void setUpSpinners(List apps) {
		// Adapters and listeners are attached before setSelection, so selecting 4 and 1 can reach
		// SortSelectedListener and FilterSelectedListener, which store the modes and rebuild the
		// adapter.
		ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_sort_by, android.R.layout.simple_spinner_dropdown_item);
		sortAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
		sorterSpinner.setAdapter(sortAdapter);

		ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_show, android.R.layout.simple_spinner_dropdown_item);
		filterAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
		filterSpinner.setAdapter(filterAdapter);

		sorterSpinner.setOnItemSelectedListener(new SortSelectedListener(this, apps));
		filterSpinner.setOnItemSelectedListener(new FilterSelectedListener(this, apps));

		if (privacyMode) {
			sorterSpinner.setSelection(4);
		}

		filterSpinner.setSelection(1);
	}

	// switch the screen to the privacy advisor view
	final void showPrivacyAdvisor() {
		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.privacy_advisor));

		// This button's UninstallClickListener moves the selected apps into excludedPackages and
		// saves them as ignored, so they stop counting toward permissionCount on the next refresh.
		ImageView notSuspiciousButton = (ImageView) findViewById(R.id.btnNotSuspiciousApp);
		notSuspiciousButton.setVisibility(View.VISIBLE);

		updatePermissionCount();

		notSuspiciousButton.setOnClickListener(new UninstallClickListener(this));

		refreshApps();
	}

	/**
	 * Function to refresh all running and installed Apps
	 */
	public final void refreshApps() {

		long startTime = System.currentTimeMillis();

		// if loading the app list for the first time
		if (apps == null) {
			// First load: every installed package goes through createAppEntry, which counts
			// permissions. Outside privacy mode, the app-count achievement is also updated.
			apps = new ArrayList<AppInfo>();
			appsByPackage = new HashMap<String, AppInfo>();

			PackageManager pm = getPackageManager();

			// Get all installed packages
			List<PackageInfo> packages = AppCleaner.getInstalledPackages(this);

			whitelist = WhitelistStore.getWhitelist(this);

			if (whitelist == null) {
				whitelist = new ArrayList<String>();
			}

			permissionCount = 0;

			for (PackageInfo packageInfo : packages) {
				createAppEntry(packageInfo, pm);
			}

			if (privacyMode == false) {
				achievements.updateAppCount();
				achievements.save(false);
			}

		} else {
			// Get all installed packages
			List<PackageInfo> packages = AppCleaner.getInstalledPackages(this);
			// Later loads reuse the existing AppInfo objects, keep their selection and flags, and
			// carry over only packages already present in appsByPackage.
			List<AppInfo> newList = new ArrayList<AppInfo>();

			// recreate map
			HashMap<String, AppInfo> newAppsByPackage = new HashMap<String, AppInfo>();

			// Join new package list with the previous current list
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);

				if (appsByPackage.containsKey(packageInfo.packageName)) {
					newList.add(appsByPackage.get(packageInfo.packageName));
					newAppsByPackage.put(packageInfo.packageName, appsByPackage.get(packageInfo.packageName));
				}

				File appFile = new File(packageInfo.applicationInfo.publicSourceDir);
				appFile.length();
			}

			// permissions
			if (privacyMode) {
				// Recounts from zero on each refresh. Excluded apps are re-marked as highlighted,
				// so apps moved out of the scan no longer count.
				permissionCount = 0;

				for (AppInfo app : newList) {

					if (excludedPackages.contains(app.getPackageName())) {
						app.markHighlighted();
					}

					if (app.getMatchedPermissions() != null && app.getMatchedPermissions().size() > 0 && !app.isHighlighted()) {
						permissionCount++;
					}
				}

				updatePermissionCount();
			}

			// update map
			appsByPackage = newAppsByPackage;

			// new current list
			apps = newList;
			
			// On every later refresh the achievement app count is updated even in privacy mode,
			// unlike on the first load.
			com.lorvono.master.data.AchievementModel model = new com.lorvono.master.data.AchievementModel(this);
			model.updateAppCount();			
			model.save(false);
		}

		// sort and filter __ONCE__ and then build adapter for this fixed list
		if (privacyMode) {
			// Privacy mode fixes sort 4 and filter 1 and ignores the stored spinner modes.
			adapter = new AppListAdapter(this, apps, 4, 1, whitelist, selectedAppsButtons);
		} else {
			adapter = new AppListAdapter(this, apps, sortMode, filterMode, whitelist, selectedAppsButtons);
		}
		
		// attach adapter to list
		installedAppsList.setAdapter(adapter);

        // restore list position
		installedAppsList.scrollTo(0, savedListPosition);
		installedAppsList.setSelectionFromTop(savedListPosition, savedListOffset);
	}

	public final Context getAppContext() {
		return this.context;
	}

	/**
	 * Builds one AppInfo from a PackageInfo and records it in both apps and appsByPackage. In
	 * privacy mode, packages flagged system or updated-system get no entry, though their icon is
	 * still loaded and returned. Matched permissions are computed only in privacy mode. An app
	 * adds to permissionCount only when it has at least one match and is not excluded.
	 */
	final Drawable createAppEntry(PackageInfo packageInfo, PackageManager pm) {
		Drawable icon = AppIconLoader.loadScaledAppIcon(packageInfo, this.getBaseContext(), this.getPackageManager());

		String name = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
		String packageName = packageInfo.applicationInfo.packageName;
		long lastUpdateTime = packageInfo.lastUpdateTime;
		long firstInstallTime = packageInfo.firstInstallTime;
		String versionName = packageInfo.versionName;

		boolean excludeFromList = excludedPackages == null ? false : excludedPackages.contains(packageName);
		boolean whitelisted = whitelist.contains(packageName);
		// isPreinstalled comes from AppCleaner.isSystemApp, while isSystemApp below is built from
		// the two flags. Both are stored, but only the flag version decides the privacy skip.
		boolean isPreinstalled = com.lorvono.master.utils.AppCleaner.isSystemApp(packageInfo.applicationInfo);
		boolean isDisabled = false;

		if (advancedMode) {
			isDisabled = com.lorvono.master.utils.AppCleaner.isAppDisabled(context, packageName);
		}

		boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

		if (!(privacyMode && isSystemApp)) {
			File appFile = new File(packageInfo.applicationInfo.publicSourceDir);

			// file size
			long appFileSize = appFile.length();

			AppInfo app = new AppInfo(this.adapter, apps.size() - 1, icon, name, packageName, lastUpdateTime, firstInstallTime, versionName, appFileSize, whitelisted, isPreinstalled, isSystemApp, excludeFromList, isDisabled);

			apps.add(app);

			if (privacyMode) {
				if (packageInfo != null) {
					app.highlightPermissions(null, this);
				}

				if ((app.getMatchedPermissions() != null) && (app.getMatchedPermissions().size() > 0) && (!excludeFromList)) {
					permissionCount++;
				}
			}
			
			appsByPackage.put(packageName, app);
		}

		return icon;
	}

	/**
	 * Uses style_circle when any app is counted and style_circle_green at zero. The singular label
	 * is used only for exactly one: a count of 1 shows permission_count_singular, while 0 or 3
	 * show permission_count.
	 */
	final void updatePermissionCount() {
		TextView permCountText = (TextView) findViewById(R.id.tvPermissionCount);
		TextView permCountValue = (TextView) findViewById(R.id.tvPermissionCountValue);

		permCountValue.setText(Integer.toString(permissionCount));

		if (permissionCount > 0) {
			permCountValue.setBackgroundResource(R.drawable.style_circle);
		} else {
			permCountValue.setBackgroundResource(R.drawable.style_circle_green);
		}

		if (permissionCount == 1) {
			permCountText.setText(R.string.permission_count_singular);

		} else {
			permCountText.setText(R.string.permission_count);
		}

		permCountText.setVisibility(View.VISIBLE);
		permCountValue.setVisibility(View.VISIBLE);
	}
}

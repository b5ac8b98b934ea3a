/*
 * Robolectric tests for AppManagerActivity in its default mode and in the modes selected by the
 * boolean extras "privacy" and "whitelist". They read the activity's fields directly (the list,
 * its adapter and the spinners) and build group and child views from the adapter to click
 * checkboxes and buttons. They then check labels, toasts, dialogs, started intents, and what
 * WhitelistStore and AutoStartScheduler have stored. open waits until the list has loaded before
 * any test acts. Root is switched on with RootUtils, and procDir is reset after each test.
 */
package com.lorvono.master.actions.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.AppCleanerRulesTest;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.z_utils.ProcessManager_old;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow of this package manager is where packages are installed, removed and given intent
	 * resolutions.
	 */
	private final PackageManager pm = app.getPackageManager();

	@After
	public void restoreProcDir() {
		ProcessManager_old.procDir = "/proc";
	}

	/**
	 * A PackageInfo gets versionName "1.2", the given install and update times, and a source
	 * directory under /system/app/ or /data/app/ depending on the system flag. An empty perms
	 * leaves requestedPermissions null. The PackageInfo is returned so that a caller can change it
	 * and install it again.
	 */
	private PackageInfo install(String pkg, boolean system, long installed, long updated, String... perms) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionName = "1.2";
		p.firstInstallTime = installed;
		p.lastUpdateTime = updated;
		p.requestedPermissions = perms.length > 0 ? perms : null;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = pkg.substring(12);
		p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = (system ? "/system/app/" : "/data/app/") + pkg;
		shadowOf(pm).installPackage(p);
		return p;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * When mode is not null it is used as the key of a boolean extra. The loop polls at most 1000
	 * times, sleeping 10 ms of real time and advancing the looper by 10 ms each pass, so it waits
	 * up to about ten seconds for the list to become visible. The final idle then runs anything
	 * posted after that.
	 */
	private AppManagerActivity open(String mode) throws InterruptedException {
		Intent intent = new Intent(app, AppManagerActivity.class);
		if (mode != null) intent.putExtra(mode, true);
		AppManagerActivity a = Robolectric.buildActivity(AppManagerActivity.class, intent).setup().get();
		for (int i = 0; i < 1000 && a.installedAppsList.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			idle(10);
		}
		idle(1000);
		return a;
	}

	/**
	 * A negative position leaves that spinner unchanged. The short idle lets the selection
	 * listener run before the list is read.
	 */
	private static void pick(AppManagerActivity a, int sort, int filter) {
		if (sort >= 0) a.sorterSpinner.setSelection(sort);
		if (filter >= 0) a.filterSpinner.setSelection(filter);
		idle(100);
	}

	/**
	 * Labels are read from freshly built group views, so they show the adapter's current order.
	 */
	private static List<String> labels(AppManagerActivity a) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < a.adapter.getGroupCount(); i++) {
			labels.add(((TextView) group(a, i).findViewById(R.id.tvAppName)).getText().toString());
		}
		return labels;
	}

	/**
	 * A null convertView makes the adapter build a new view bound to row i, so clicks on it act on
	 * that row.
	 */
	private static View group(AppManagerActivity a, int i) {
		return a.adapter.getGroupView(i, false, null, a.installedAppsList);
	}

	/**
	 * Returns -1 when the package is not in the current filtered list, and any view lookup built
	 * on that result then fails.
	 */
	private static int row(AppManagerActivity a, String pkg) {
		for (int i = 0; i < a.adapter.getGroupCount(); i++) {
			if (a.adapter.getAppAt(i).getPackageName().equals(pkg)) return i;
		}
		return -1;
	}

	private static View child(AppManagerActivity a, String pkg) {
		// Returns the details view of the package's row, child 0, built as the last child.
		return a.adapter.getChildView(row(a, pkg), 0, true, null, a.installedAppsList);
	}

	/**
	 * Assumes the row background is a ColorDrawable and returns its colour.
	 */
	private static int tint(AppManagerActivity a, String pkg) {
		return ((ColorDrawable) group(a, row(a, pkg)).findViewById(R.id.reLa).getBackground()).getColor();
	}

	// Disabled apps are drawn with white names.
	private static boolean greyed(AppManagerActivity a, String pkg) {
		return ((TextView) group(a, row(a, pkg)).findViewById(R.id.tvAppName)).getCurrentTextColor() == 0xffffffff;
	}

	private static void select(AppManagerActivity a, String pkg) {
		group(a, row(a, pkg)).findViewById(R.id.chkbox).performClick();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	// Clicks a button of the shown dialog with this message; the dialog runs the click on the looper.
	private static void answer(Activity a, int message, int button) {
		// The loop keeps the last dialog whose message matches. If none matches, found stays null
		// and the click throws, which fails the test.
		AlertDialog found = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			// The shadow returns the message as a CharSequence, so it is turned into a String
			// before comparing.
			if (d instanceof AlertDialog && a.getString(message).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				found = (AlertDialog) d;
			}
		}
		found.getButton(button).performClick();
		idle(100);
	}

	private static void toast(Activity a, int message) {
		// Only the most recent toast is compared, so each check must follow the action that raised
		// it.
		assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
	}

	private static void root() {
		// The rooted flag is what makes the root-only actions, such as tvDisableAll, available.
		RootUtils.setRootedFlag(RuntimeEnvironment.getApplication(), true);
	}

	@Test
	public void loadsAndListsUserAppsWithProgress() throws Exception {
		install("com.example.notes", false, 1, 1);
		// The label is replaced by a SpannableString and the package is installed again, to check
		// that a styled label is listed as plain "Styled".
		PackageInfo styled = install("com.example.styled", false, 1, 1);
		styled.applicationInfo.nonLocalizedLabel = new SpannableString("Styled");
		shadowOf(pm).installPackage(styled);
		install("com.example.system", true, 1, 1);
		// The total is read from the package manager, so any packages already present count too.
		// The counter is expected to read "total / total" once loading ends.
		int total = pm.getInstalledPackages(0).size();

		AppManagerActivity a = open(null);

		assertEquals(total + " / " + total, text(a, R.id.tvLoadedApps));
		assertEquals(View.GONE, a.loadedAppsText.getVisibility());
		List<String> labels = labels(a);
		assertTrue(labels.containsAll(Arrays.asList("notes", "Styled")));
		assertFalse(labels.contains("system"));
	}

	@Test
	public void sortsByInstallTimeAndOpensBatteryUsage() throws Exception {
		// older was installed at 1000 and updated at 5000, newer was installed at 2000 and updated
		// at 3000. Sort 2 puts newer first, which matches ordering by install time, latest first,
		// rather than by update time.
		install("com.example.older", false, 1000, 5000);
		install("com.example.newer", false, 2000, 3000);
		ResolveInfo battery = new ResolveInfo();
		battery.activityInfo = new ActivityInfo();
		battery.activityInfo.packageName = "com.android.settings";
		battery.activityInfo.name = "PowerUsageSummary";
		// Gives the battery-usage intent something to resolve to, so sort position 5 can start it.
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), battery);
		AppManagerActivity a = open(null);

		pick(a, 2, -1);
		assertTrue(labels(a).indexOf("newer") < labels(a).indexOf("older"));

		// Position 5 opens battery usage and sets the spinner back to 0, while the list keeps the
		// order from the previous sort.
		pick(a, 5, -1);
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(a).getNextStartedActivity().getAction());
		assertEquals(0, a.sorterSpinner.getSelectedItemPosition());
		assertTrue(labels(a).indexOf("newer") < labels(a).indexOf("older"));
	}

	@Test
	public void sortsBySensitivePermissionsAtOnce() throws Exception {
		install("com.example.aaa", false, 1, 1, "android.permission.INTERNET");
		install("com.example.maps", false, 1, 1, "android.permission.ACCESS_FINE_LOCATION");
		install("com.example.spy", false, 1, 1, "android.permission.READ_CONTACTS", "android.permission.SEND_SMS");
		AppManagerActivity a = open(null);

		// spy asks for two of the tested permissions and maps for one, while aaa asks only for
		// INTERNET, so sort 4 ranks them spy, maps, aaa.
		pick(a, 4, -1);

		List<String> labels = labels(a);
		assertTrue(labels.indexOf("spy") < labels.indexOf("maps"));
		assertTrue(labels.indexOf("maps") < labels.indexOf("aaa"));
	}

	@Test
	public void filtersSystemWhitelistedAndEmptyAndDropsUninstalledApps() throws Exception {
		install("com.example.user", false, 1, 1);
		install("com.example.system", true, 1, 1);
		install("com.example.gone", true, 1, 1);
		AppManagerActivity a = open(null);
		View empty = a.findViewById(R.id.tvEmptyList);

		// Filter 2 lists only the two system apps, gone before system, and hides the empty-list
		// text.
		pick(a, -1, 2);
		assertEquals(Arrays.asList("gone", "system"), labels(a));
		assertEquals(View.GONE, empty.getVisibility());
		// Filter 4 shows the whitelist's own empty message, and filter 7 shows the generic one.
		pick(a, -1, 4);
		assertEquals(a.getString(R.string.empty_list_whitelist), text(a, R.id.tvEmptyList));
		pick(a, -1, 7);
		assertEquals(a.getString(R.string.empty_list), ((TextView) empty).getText().toString());

		// Back from another screen the list is reloaded; a later filter change keeps the reload.
		shadowOf(pm).removePackage("com.example.gone");
		// Simulates leaving and returning to the screen, which reloads the package list. The
		// filter picked next must then work on the reloaded data that no longer has gone.
		a.onPause();
		a.onResume();
		pick(a, -1, 2);
		assertEquals(Arrays.asList("system"), labels(a));
	}

	@Test
	public void selectsRowsAndAll() throws Exception {
		install("com.example.one", false, 1, 1);
		install("com.example.two", false, 1, 1);
		AppManagerActivity a = open(null);
		View delete = a.findViewById(R.id.btnDeleteAll);
		group(a, 0);
		assertFalse(delete.isEnabled());

		// A second click on the same checkbox clears it, and the delete button is enabled only
		// while something is selected.
		select(a, "com.example.one");
		assertTrue(delete.isEnabled());
		select(a, "com.example.one");
		assertFalse(delete.isEnabled());

		// The check-all box ticks every row, so every freshly built group view shows a ticked box.
		a.checkAllBox.performClick();
		for (int i = 0; i < a.adapter.getGroupCount(); i++) {
			assertTrue(((CheckBox) group(a, i).findViewById(R.id.chkbox)).isChecked());
		}
	}

	@Test
	public void stopsSelectedRunningApps() throws Exception {
		install("com.example.busy", false, 1, 1);
		AppCleanerRulesTest.running(folder, "com.example.busy");
		AppManagerActivity a = open(null);
		View stopAll = a.findViewById(R.id.btnStopAll);

		// Filter 3 lists running apps, and only that filter shows the stop-all button.
		pick(a, -1, 3);
		assertEquals(View.VISIBLE, stopAll.getVisibility());
		select(a, "com.example.busy");
		stopAll.performClick();

		toast(a, R.string.sent_stop_command);
		ActivityManager am = (ActivityManager) a.getSystemService(ActivityManager.class);
		// The shadow activity manager records the package passed to killBackgroundProcesses.
		assertEquals("com.example.busy", shadowOf(am).getBackgroundPackage());
		// Each stop adds one to the package's close count.
		assertEquals(1, AutoStartScheduler.getCloseCount(AutoStartScheduler.loadCloseCounts(a), "com.example.busy"));
		pick(a, -1, 0);
		assertEquals(View.GONE, stopAll.getVisibility());
	}

	@Test
	public void uninstallsSelectedAppsThroughTheSystemScreen() throws Exception {
		install("com.example.one", false, 1, 1);
		install("com.example.two", false, 1, 1);
		AppManagerActivity a = open(null);
		select(a, "com.example.one");
		select(a, "com.example.two");

		// Each selected app gets its own ACTION_DELETE intent. Their order is not fixed, so the
		// two data strings are checked as a set.
		a.findViewById(R.id.btnDeleteAll).performClick();

		Intent first = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, first.getAction());
		List<String> uris = Arrays.asList(first.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(uris.containsAll(Arrays.asList("package:com.example.one", "package:com.example.two")));
	}

	@Test
	public void rootUninstallsSelectedSystemAppAfterCaution() throws Exception {
		install("com.example.system", true, 1, 1);
		root();
		AppManagerActivity a = open(null);
		pick(a, -1, 2);
		select(a, "com.example.system");

		a.findViewById(R.id.btnDeleteAll).performClick();

		// For a system app on a rooted device, no system screen is started; a confirmation dialog
		// asks first.
		assertNull(shadowOf(a).getNextStartedActivity());
		answer(a, R.string.do_you_really_want_to_delete_root, AlertDialog.BUTTON_POSITIVE);
		// `su` runs `pm uninstall`; the result is read back from the package manager, which the
		// stand-in pm cannot change here, so the app is reported as not deleted.
		toast(a, R.string.could_not_delete_one);
	}

	@Test
	public void rootDisableSelectedSendsPmDisable() throws Exception {
		install("com.example.system", true, 1, 1);
		root();
		AppManagerActivity a = open(null);
		// With root the disable-all control is shown even before any app is selected.
		View disableAll = a.findViewById(R.id.tvDisableAll);
		assertEquals(View.VISIBLE, disableAll.getVisibility());
		pick(a, -1, 2);
		select(a, "com.example.system");

		disableAll.performClick();

		// As above, the package manager still reads the app as enabled after `pm disable`.
		toast(a, R.string.could_not_disable);
	}

	@Test
	public void showsDetails() throws Exception {
		install("com.example.notes", false, 1000, 2000);
		AppManagerActivity a = open(null);

		View details = child(a, "com.example.notes");

		assertEquals(a.getString(R.string.package_name) + ": com.example.notes", text(details, R.id.tvPackageName));
		// The install time is shown as Date.toString() of the firstInstallTime, here 1000 ms.
		assertEquals(a.getString(R.string.install_time) + ": " + new Date(1000), text(details, R.id.tvFirstInstallTime));
		assertEquals(a.getString(R.string.version) + ": 1.2", text(details, R.id.tvVersionName));
	}

	@Test
	public void togglesPermissionAndServiceLists() throws Exception {
		PackageInfo p = install("com.example.notes", false, 1, 1, "android.permission.INTERNET", "android.permission.CAMERA");
		ServiceInfo service = new ServiceInfo();
		service.name = "com.example.notes.SyncService";
		service.packageName = p.packageName;
		service.applicationInfo = p.applicationInfo;
		// One service is attached and the package is installed again so the details view can count
		// it.
		p.services = new ServiceInfo[] {service};
		shadowOf(pm).installPackage(p);
		AppManagerActivity a = open(null);
		View details = child(a, "com.example.notes");
		View permissions = details.findViewById(R.id.tvPermissions);
		View services = details.findViewById(R.id.tvServices);

		assertEquals(View.GONE, permissions.getVisibility());
		details.findViewById(R.id.btnPermissions).performClick();
		assertEquals(View.VISIBLE, permissions.getVisibility());
		// The button shows the count in brackets, and each permission is followed by one newline.
		assertEquals(a.getString(R.string.button_hide_permissions) + " (2)", text(details, R.id.btnPermissions));
		assertEquals("android.permission.INTERNET\nandroid.permission.CAMERA\n", text(details, R.id.tvPermissions));

		assertEquals(a.getString(R.string.button_show_services) + " (1)", text(details, R.id.btnServices));
		details.findViewById(R.id.btnServices).performClick();
		assertEquals(View.VISIBLE, services.getVisibility());
		// Each service name is followed by two newlines.
		assertEquals("com.example.notes.SyncService\n\n", text(details, R.id.tvServices));
	}

	@Test
	public void explainsCriticalPermissions() throws Exception {
		install("com.example.spy", false, 1, 1, "android.permission.READ_CONTACTS");
		AppManagerActivity a = open("privacy");
		View details = child(a, "com.example.spy");
		String[] names = a.getResources().getStringArray(R.array.array_critical_permissions);
		String[] explained = a.getResources().getStringArray(R.array.array_critical_permissions_explained);
		// For READ_CONTACTS the test expects entry 2 of array_critical_permissions in the critical
		// list, and the full permission name in the plain list.
		assertEquals(names[2] + "\n", text(details, R.id.tvPermissionsCritical));
		assertEquals("android.permission.READ_CONTACTS\n", text(details, R.id.tvPermissions));

		details.findViewById(R.id.btnWarning).performClick();

		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("spy", text(dialog, R.id.tvAppName));
		// The dialog pairs each critical name with "- " and its explanation, and ends each pair
		// with a blank line.
		assertEquals(names[2] + "\n- " + explained[2] + "\n\n", text(dialog, R.id.tvPermissions));
	}

	@Test
	public void uninstallsOneAppAndRecordsItOnceGone() throws Exception {
		install("com.example.notes", false, 1, 1);
		AppManagerActivity a = open(null);

		child(a, "com.example.notes").findViewById(R.id.btnUninstall).performClick();

		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:com.example.notes", intent.getDataString());
		// The package is removed only after the delete intent has been sent. The long idle gives
		// the activity time to notice that it is gone and record it among the removed packages.
		shadowOf(pm).removePackage("com.example.notes");
		idle(10000);
		assertTrue(AutoStartScheduler.getRemovedPackages(a).contains("com.example.notes"));
	}

	@Test
	public void rootUninstallOfSystemAppCautionsThenOffersDisable() throws Exception {
		install("com.example.system", true, 1, 1);
		root();
		AppManagerActivity a = open(null);
		pick(a, -1, 2);
		View uninstall = child(a, "com.example.system").findViewById(R.id.btnUninstall);

		uninstall.performClick();
		// Declining the caution dialog shows only the cancel toast and does nothing else.
		answer(a, R.string.do_you_really_want_to_delete_root, AlertDialog.BUTTON_NEGATIVE);
		toast(a, R.string.cancel);

		uninstall.performClick();
		// Confirming the caution dialog leads to a second dialog that offers to disable the app
		// instead. Accepting it ends in could_not_disable, and no activity is started.
		answer(a, R.string.do_you_really_want_to_delete_root, AlertDialog.BUTTON_POSITIVE);
		answer(a, R.string.could_not_delete_disabled_instead, AlertDialog.BUTTON_POSITIVE);
		toast(a, R.string.could_not_disable);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void opensAppInfo() throws Exception {
		install("com.example.notes", false, 1, 1);
		AppManagerActivity a = open(null);

		child(a, "com.example.notes").findViewById(R.id.btnMoreInfos).performClick();

		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		assertEquals("package:com.example.notes", intent.getDataString());
	}

	@Test
	public void launchesAppOrSaysItCannot() throws Exception {
		install("com.example.notes", false, 1, 1);
		install("com.example.service", false, 1, 1);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.notes";
		launcher.activityInfo.name = "com.example.notes.Main";
		// Only notes has a launcher activity, so starting the service package falls back to the
		// cannot_launch_app toast.
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), launcher);
		AppManagerActivity a = open(null);

		child(a, "com.example.notes").findViewById(R.id.btnStartApp).performClick();
		assertEquals("com.example.notes.Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		child(a, "com.example.service").findViewById(R.id.btnStartApp).performClick();
		toast(a, R.string.cannot_launch_app);
	}

	@Test
	public void stopsOneRunningApp() throws Exception {
		install("com.example.busy", false, 1, 1);
		AppCleanerRulesTest.running(folder, "com.example.busy");
		AppManagerActivity a = open(null);
		// The single stop button is shown on a row only while filter 3 lists running apps.
		pick(a, -1, 3);
		View stop = child(a, "com.example.busy").findViewById(R.id.btnStopApp);
		assertEquals(View.VISIBLE, stop.getVisibility());

		stop.performClick();

		toast(a, R.string.killed);
		assertEquals(1, AutoStartScheduler.getCloseCount(AutoStartScheduler.loadCloseCounts(a), "com.example.busy"));
	}

	@Test
	public void addsAndRemovesOneAppOnTheWhitelist() throws Exception {
		install("com.example.notes", false, 1, 1);
		AppManagerActivity a = open(null);
		View details = child(a, "com.example.notes");
		View toggle = details.findViewById(R.id.tvAddToWhitelist);

		// Each click flips the app's whitelist state, updating the stored list, the button text
		// and the row's whitelist icon together.
		toggle.performClick();
		assertEquals(a.getString(R.string.remove_from_whitelist), text(details, R.id.tvAddToWhitelist));
		assertEquals(Arrays.asList("com.example.notes"), WhitelistStore.getWhitelist(a));
		assertEquals(View.VISIBLE, group(a, row(a, "com.example.notes")).findViewById(R.id.ivOnWhitelist).getVisibility());

		toggle.performClick();
		assertEquals(a.getString(R.string.add_to_whitelist), text(details, R.id.tvAddToWhitelist));
		assertTrue(WhitelistStore.getWhitelist(a).isEmpty());
	}

	@Test
	public void rootDisablesAndEnablesOneApp() throws Exception {
		install("com.example.system", true, 1, 1);
		install("com.example.off", true, 1, 1);
		// com.example.off is disabled before the screen opens, so its row starts with a white
		// name.
		pm.setApplicationEnabledSetting("com.example.off", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		root();
		AppManagerActivity a = open(null);
		pick(a, -1, 2);
		assertTrue(greyed(a, "com.example.off"));

		View off = child(a, "com.example.off");
		assertEquals(a.getString(R.string.enable_this_app), text(off, R.id.tvDisableThisApp));
		// Enabling takes effect at once, while disabling first asks through disable_app_warning.
		off.findViewById(R.id.tvDisableThisApp).performClick();
		assertEquals(a.getString(R.string.disable_this_app), text(off, R.id.tvDisableThisApp));
		assertFalse(greyed(a, "com.example.off"));

		View on = child(a, "com.example.system");
		assertEquals(a.getString(R.string.disable_this_app), text(on, R.id.tvDisableThisApp));
		on.findViewById(R.id.tvDisableThisApp).performClick();
		answer(a, R.string.disable_app_warning, AlertDialog.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.enable_this_app), text(on, R.id.tvDisableThisApp));
		assertTrue(greyed(a, "com.example.system"));
		// A failed root command would leave a toast starting with "exit code err", so its absence
		// shows the commands were accepted.
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("exit code err"));
	}

	@Test
	public void whitelistPickerAddsSelectedApps() throws Exception {
		install("com.example.notes", false, 1, 1);
		// In whitelist mode the title and explanation change, the filter spinner is hidden, and
		// btnDeleteAll adds the selected apps to the whitelist.
		AppManagerActivity a = open("whitelist");
		assertEquals(a.getString(R.string.whitelist), text(a, R.id.tvTitle));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvWhiteListExplanation).getVisibility());
		assertEquals(View.INVISIBLE, a.filterSpinner.getVisibility());
		select(a, "com.example.notes");

		a.findViewById(R.id.btnDeleteAll).performClick();

		assertEquals(Arrays.asList("com.example.notes"), WhitelistStore.getWhitelist(a));
		assertEquals(View.VISIBLE, group(a, row(a, "com.example.notes")).findViewById(R.id.ivOnWhitelist).getVisibility());
	}

	@Test
	public void privacyAdvisorRanksUserAppsAndIgnoresThoseMarkedNotSuspicious() throws Exception {
		install("com.example.maps", false, 1, 1, "android.permission.ACCESS_FINE_LOCATION");
		install("com.example.spy", false, 1, 1, "android.permission.READ_CONTACTS", "android.permission.SEND_SMS");
		install("com.example.system", true, 1, 1, "android.permission.READ_CONTACTS");
		AppManagerActivity a = open("privacy");
		assertEquals(a.getString(R.string.privacy_advisor), text(a, R.id.tvTitle));
		// Only the two user apps are counted and ranked, spy before maps. The system app is left
		// out even though it requests READ_CONTACTS.
		assertEquals("2", text(a, R.id.tvPermissionCountValue));
		assertEquals("spy", labels(a).get(0));
		assertEquals("maps", labels(a).get(1));
		assertFalse(labels(a).contains("system"));
		assertEquals(a.getResources().getColor(R.color.critical_red_bg), tint(a, "com.example.spy"));

		select(a, "com.example.spy");
		// Marking spy as not suspicious stores it among the excluded packages, lowers the count to
		// 1 and tints its row light green. A newly opened screen keeps both changes.
		a.findViewById(R.id.btnNotSuspiciousApp).performClick();

		assertEquals(Arrays.asList("com.example.spy"), WhitelistStore.loadExcludedPackages(a));
		assertEquals("1", text(a, R.id.tvPermissionCountValue));
		AppManagerActivity again = open("privacy");
		assertEquals("1", text(again, R.id.tvPermissionCountValue));
		assertEquals(a.getResources().getColor(R.color.light_green), tint(again, "com.example.spy"));
	}
}

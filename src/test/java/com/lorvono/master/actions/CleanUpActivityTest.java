/*
 * Robolectric tests that drive the clean-up hub, the one-click settings screen and the auto-start
 * manager by clicking their views. Each test then checks the text shown, the next started
 * activity, or what WhitelistStore, AchievementModel and AppCleaner read back afterwards. Fake
 * packages go into the shadow package manager through install, and idle advances the main looper
 * so delayed work posted by a click runs. The static ProcessManager_old.procDir is shared by every
 * test and is reset after each one.
 */
package com.lorvono.master.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.actions.appmanager.AppManagerActivity;
import com.lorvono.master.actions.autostartmanager.AutoStartManagerActivity;
import com.lorvono.master.actions.junkfinder.JunkFinderActivity;
import com.lorvono.master.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.main.closeapps.ScanResult;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.AppCleanerRulesTest;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.z_utils.ProcessManager_old;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Both cache results and freed-memory results are expected to be 1 << 20 bytes (1,048,576), a
 * figure these tests rely on the listed AppCleanerRulesTest shadows to report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppCleanerRulesTest.FreeingActivityManager.class, AppCleanerRulesTest.CacheFreeingPackageManager.class})
public class CleanUpActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// This one application is used throughout, so packages installed through its shadow package
	// manager are the ones each activity lists.
	private final Application app = RuntimeEnvironment.getApplication();

	// procDir is static and survives between tests, so it is set back to "/proc" after each test.
	@After
	public void restoreProcDir() {
		ProcessManager_old.procDir = "/proc";
	}

	// Advances the main looper's clock by ms and runs every task that falls due. For example,
	// idle(1000) runs anything a click posted with a delay of up to one second.
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// The label is pkg.substring(12), which drops the 12 characters of "com.example.", so
	// "com.example.app0" is shown as "app0". perms is always stored as an array, even when it is
	// empty.
	private void install(String pkg, boolean system, String... perms) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.requestedPermissions = perms;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = pkg.substring(12);
		p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Reads the items from the adapter rather than from the laid-out rows, so rows that are off
	// screen are counted too.
	private static ArrayList<Object> shown(ListView list) {
		ArrayList<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(list.getAdapter().getItem(i));
		return shown;
	}

	// setup() takes the activity through create, start, resume and becoming visible, so its views
	// are laid out before any click.
	private CleanUpActivity hub() {
		return Robolectric.buildActivity(CleanUpActivity.class).setup().get();
	}

	@Test
	public void countsRunningProcesses() throws Exception {
		// Two app-like process names are registered, so the counter is expected to read ": 2".
		AppCleanerRulesTest.running(folder, "com.example.one", "com.example.two");

		CleanUpActivity a = hub();

		assertEquals(a.getString(R.string.running_background_processes) + ": 2", text(a, R.id.tvRunningBackgroundProcesses));
	}

	@Test
	public void cleansCacheAndHidesTheResultOnTap() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
		CleanUpActivity a = hub();
		View panel = a.findViewById(R.id.liLaResultCache);

		// The clean runs when the button is clicked, and the idle lets the posted result reach the
		// panel before it is checked.
		a.findViewById(R.id.btnCleanCache).performClick();
		idle(1000);

		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(a.getString(R.string.cleared_cache) + ": " + StorageUtils.formatSize(1 << 20), text(a, R.id.tvResultCache));
		// Tapping the result panel hides it; the idle is needed before the visibility drops to
		// GONE.
		panel.performClick();
		idle(1000);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void endsBackgroundAppsAndAddsTheFreedMemoryToTheStatistics() throws Exception {
		// Three entries are running, including this app's own package, yet the expected text
		// reports only 1 app closed, and the test holds the activity to that count.
		AppCleanerRulesTest.running(folder, "com.example.busy", "com.example.idle", "com.lorvono.master");
		CleanUpActivity a = hub();
		View panel = a.findViewById(R.id.liLaResultEndApps);

		a.findViewById(R.id.btnEndApps).performClick();
		idle(1000);

		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("1 " + a.getString(R.string.apps_closed) + "\n" + a.getString(R.string.new_free_memory) + ": "
				+ StorageUtils.formatSize(1 << 20) + ".", text(a, R.id.tvResultEndApps));
		// The memory freed by the end-apps action is added to the statistics kept in
		// AchievementModel.
		assertEquals(1 << 20, new AchievementModel(a).getFreedMemory());
		panel.performClick();
		idle(1000);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void opensJunkFinderWithTheColorAndTheAutoStartManager() {
		// The colour extra (7 here) must be passed on unchanged to the junk finder.
		Intent intent = new Intent(app, CleanUpActivity.class).putExtra("com.lorvono.master.color", 7);
		CleanUpActivity a = Robolectric.buildActivity(CleanUpActivity.class, intent).setup().get();

		a.findViewById(R.id.btnFindJunkFiles).performClick();
		Intent junk = shadowOf(a).getNextStartedActivity();
		assertEquals(JunkFinderActivity.class.getName(), junk.getComponent().getClassName());
		assertEquals(7, junk.getIntExtra("com.lorvono.master.color", 0));

		a.findViewById(R.id.btnAutoStartManager).performClick();
		assertEquals(AutoStartManagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void titleBarGoesBack() {
		CleanUpActivity a = hub();

		a.findViewById(R.id.reLaTitle).performClick();
		// The title bar's back action finishes only after posted work runs, so the looper is
		// advanced by two seconds first.
		idle(2000);

		assertTrue(a.isFinishing());
	}

	@Test
	public void oneClickTogglesAreSavedAndReadByTheOneClickClean() throws Exception {
		// No names are given, so nothing is running when the one-click clean is called below.
		AppCleanerRulesTest.running(folder);
		ActivityController<OneClickCleanUpSettingsActivity> settings = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup();
		// Each click flips its option. The activity is then paused, after which the clean closes
		// nothing and frees "0 B", and a reopened screen shows cbEndApps unticked.
		settings.get().findViewById(R.id.cbEndApps).performClick();
		settings.get().findViewById(R.id.cbCleanCache).performClick();
		settings.pause();

		WhitelistStore store = new WhitelistStore();
		store.load(app);
		// The clean reads its whitelist switch from the stored settings and is given one target
		// package.
		ScanResult result = AppCleaner.cleanAndCollect(app, store.isWhitelistEnabled(), new ArrayList<String>(Arrays.asList("com.example.busy")));
		assertTrue(result.closedPackages.isEmpty());
		assertEquals("0 B", result.freedCacheText);

		OneClickCleanUpSettingsActivity again = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.cbEndApps)).isChecked());
		// cbUseWhitelist was never clicked, so it keeps its ticked state across the save and the
		// reload.
		assertTrue(((CheckBox) again.findViewById(R.id.cbUseWhitelist)).isChecked());
	}

	@Test
	public void oneClickSettingsRemoveAnAppFromTheWhitelistWhichTheCleanThenEnds() throws Exception {
		ArrayList<String> whitelist = new ArrayList<String>();
		// Six user apps are installed and all of them are whitelisted, so the list is not empty
		// and its first row is "app0".
		for (int i = 0; i < 6; i++) {
			install("com.example.app" + i, false);
			whitelist.add("com.example.app" + i);
		}
		WhitelistStore.saveWhitelist(whitelist, app);
		ActivityController<OneClickCleanUpSettingsActivity> settings = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup();
		ListView list = (ListView) settings.get().findViewById(R.id.lvWhitelist);
		assertEquals(View.GONE, settings.get().findViewById(R.id.tvEmptyList).getVisibility());
		// getChildAt only works because setup() has already laid out the list rows.
		View first = list.getChildAt(0);
		assertEquals("app0", ((TextView) first.findViewById(R.id.tvAppName)).getText().toString());

		// On a row that is already whitelisted, this icon removes the app, which leaves app1 to
		// app5 in the stored whitelist after the pause.
		first.findViewById(R.id.ivAddToWhitelist).performClick();
		settings.pause();

		whitelist.remove("com.example.app0");
		assertEquals(whitelist, WhitelistStore.getWhitelist(app));
		AppCleanerRulesTest.running(folder);
		ArrayList<String> targets = new ArrayList<String>(Arrays.asList("com.example.app0", "com.example.app5"));
		// With the whitelist enabled and targets app0 and app5, only app0 is returned, because
		// app5 is still on the whitelist.
		assertEquals(Arrays.asList("com.example.app0"), AppCleaner.killSelectedProcesses(app, true, targets));
	}

	@Test
	public void addMoreAppsOpensTheWhitelistPicker() {
		OneClickCleanUpSettingsActivity a = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup().get();
		// Nothing is whitelisted yet, so the empty-list text is shown.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvEmptyList).getVisibility());

		a.findViewById(R.id.btnAddMoreApps).performClick();

		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(AppManagerActivity.class.getName(), picker.getComponent().getClassName());
		// The picker is the app manager opened with the boolean extra "whitelist" set to true.
		assertTrue(picker.getBooleanExtra("whitelist", false));
	}

	@Test
	public void autoStartManagerListsBootAppsAndShowsAllOnRequest() {
		// The boot app requests RECEIVE_BOOT_COMPLETED, the plain app only INTERNET, and the
		// system app WAKE_LOCK. By default only the boot app is listed, and the system app appears
		// once "show all" is ticked.
		install("com.example.boot", false, "android.permission.RECEIVE_BOOT_COMPLETED");
		install("com.example.plain", false, "android.permission.INTERNET");
		install("com.example.sysboot", true, "android.permission.WAKE_LOCK");
		AutoStartManagerActivity a = Robolectric.buildActivity(AutoStartManagerActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lvAutoStart);

		assertTrue(shown(list).contains("com.example.boot"));
		assertFalse(shown(list).contains("com.example.plain") || shown(list).contains("com.example.sysboot"));

		a.findViewById(R.id.cbShowAllApps).performClick();
		assertTrue(shown(list).contains("com.example.sysboot"));
	}

	@Test
	public void autoStartManagerSavesTickedAppsAndEndEverythingForTheBootReceiver() {
		install("com.example.boot", false, "android.permission.RECEIVE_BOOT_COMPLETED");
		ActivityController<AutoStartManagerActivity> manager = Robolectric.buildActivity(AutoStartManagerActivity.class).setup();
		ListView list = (ListView) manager.get().findViewById(R.id.lvAutoStart);
		// The row is matched by its label "boot", which install derives from "com.example.boot".
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.tvFileName)).getText().toString().equals("boot")) {
				row.findViewById(R.id.chkboxFile).performClick();
			}
		}
		// Both the ticked app and the end-everything switch are stored only when the activity
		// pauses.
		manager.get().findViewById(R.id.cbEndEverything).performClick();
		manager.pause();

		assertEquals(Arrays.asList("com.example.boot"), WhitelistStore.getAutoStartPackages(app));
		WhitelistStore store = new WhitelistStore();
		store.load(app);
		assertTrue(store.isEndEverythingEnabled());
	}
}

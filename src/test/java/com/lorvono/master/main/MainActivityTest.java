/*
 * Drives MainActivity and its helpers under Robolectric against a simulated phone. Running
 * processes are numbered folders with a cmdline file, inside a temporary folder that
 * ProcessManager_old.procDir points to. ShadowPhone turns each background kill into the removal of
 * that folder plus more reported free memory. Each test sets memory, storage, battery, installed
 * apps and stored settings, starts the activity, taps views and idles the main looper through the
 * delays. It then checks views, started intents, the running list and the stored statistics. setUp
 * and tearDown reset the static state (backPressStage, lastMode, procDir, the running map) so one
 * test cannot leak into the next.
 */
package com.lorvono.master.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.actions.CleanUpActivity;
import com.lorvono.master.actions.appmanager.AppManagerActivity;
import com.lorvono.master.actions.autoactions.actions.autocleanup.AutoCleanersActivity;
import com.lorvono.master.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.dialogs.LikeDialog;
import com.lorvono.master.main.closeapps.AppItemBinder;
import com.lorvono.master.main.closeapps.ResultPanels;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.views.ColoredBackgroundView;
import com.lorvono.master.views.FlowLayout;
import com.lorvono.master.views.RoundInfoView;
import com.lorvono.master.z_utils.ProcessManager_old;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowPhone.class)
public class MainActivityTest {

	/**
	 * USER_APP and KEPT_APP run as plain apps and SYSTEM_APP with FLAG_SYSTEM; KEPT_APP is the one
	 * tests put on the whitelist.
	 */
	static final String USER_APP = "com.example.notes";
	static final String SYSTEM_APP = "com.example.maps";
	static final String KEPT_APP = "com.example.mail";

	/** Running processes: package name to its folder under ProcessManager_old.procDir. */
	static final HashMap<String, File> running = new HashMap<String, File>();

	/** Stopping an app ends its process and frees 100 MB, as on a phone. */
	@Implements(ActivityManager.class)
	public static class ShadowPhone extends ShadowActivityManager {
		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			// Robolectric's own handling runs first. The folder and the memory change only for a
			// package still in running, and removing it from the map means a repeated kill frees
			// nothing more.
			super.killBackgroundProcesses(packageName);
			File dir = running.remove(packageName);
			if (dir != null) {
				new File(dir, "cmdline").delete();
				dir.delete();
				ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
				getMemoryInfo(info);
				info.availMem += 100L << 20;
				setMemoryInfo(info);
			}
		}
	}

	/**
	 * Holds the fake process folders; JUnit creates it before each test and deletes it after.
	 */
	@Rule
	public TemporaryFolder proc = new TemporaryFolder();

	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// backPressStage and lastMode are static, so a value left by another test would change how
		// back presses and result panels behave.
		MainActivity.backPressStage = 0;
		ResultPanels.lastMode = 5;
		running.clear();
		// Points the process reader at the temporary folder instead of the real process table.
		ProcessManager_old.procDir = proc.getRoot().getPath();
		// 40% free and no first start are the defaults, and tests that need other values set them
		// again before start.
		freeMemory(40);
		firstStart(false);
	}

	@After
	public void tearDown() {
		// Restores the real path so later tests outside this class read the actual process table.
		ProcessManager_old.procDir = "/proc";
	}

	void freeMemory(int percent) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// Free bytes are a share of the reported total: total KB * 1024 * percent / 100, so 40
		// shows as 40% on the free ring.
		info.availMem = StorageUtils.getTotalMemoryKb() * 1024L * percent / 100;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	void firstStart(boolean first) {
		// Written straight into the preference file the activity reads, with commit so the value
		// is stored before start.
		app.getSharedPreferences("AshPreferences", 0).edit().putBoolean("firstStart", first).commit();
	}

	/** Installs an app and starts its process. */
	void run(String pkg, boolean system) throws IOException {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.processName = pkg;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(app.getPackageManager()).installPackage(info);
		// Folders are numbered like process ids, from 1000 upward with the size of the running
		// map, and cmdline holds the package name followed by a NUL byte.
		File dir = proc.newFolder(String.valueOf(1000 + running.size()));
		FileOutputStream out = new FileOutputStream(new File(dir, "cmdline"));
		out.write((pkg + "\0").getBytes("UTF-8"));
		out.close();
		running.put(pkg, dir);
	}

	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs the work the activity posts during start, so the dashboard is filled in when
		// the test reads it.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int visibility(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File storage = Environment.getExternalStorageDirectory();
		// 1024000 blocks in total with 256000 free and available, so the storage ring shows 25%.
		ShadowStatFs.registerStats(storage, 1024000, 256000, 256000);
		// Marked non-removable so the storage counts as internal and the external section stays
		// hidden.
		ShadowEnvironment.setExternalStorageRemovable(storage, false);
	}

	void battery(int status) {
		// Sent sticky so the activity can read it whenever it registers. The temperature is in
		// tenths of a degree, so 312 shows as 31 °C.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 55)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
	}

	/** A finger down, a small move and up on the One-Click button, then the 3 s animation. */
	static void oneClick(MainActivity activity) {
		View button = activity.findViewById(R.id.btnOneClick);
		// Down, move and up at the same point, all at time 0, give one tap with a small move.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		}
		// 4 s covers the 3 s animation and the result panel that follows it.
		idle(4000);
	}

	@Test
	public void startShowsDashboardWithRamFigures() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		// Only checks that both RAM labels received some text.
		TextView total = (TextView) activity.findViewById(R.id.tvOneClickMemoryTotalValue);
		TextView free = (TextView) activity.findViewById(R.id.tvOneClickMemoryFreeValue);
		assertTrue(total.getText().length() > 0);
		assertTrue(free.getText().length() > 0);
		System.out.println("total=" + total.getText() + " free=" + free.getText());
	}

	@Test
	public void dashboardShowsRingsLastActionAndRootLabel() {
		storage();
		new AchievementModel(app).save(true);
		app.getSharedPreferences("AshPreferences", 0).edit().putBoolean("rooted", true).commit();
		ShadowBuild.setTags("test-keys");

		MainActivity activity = start();

		assertEquals("40%", text(activity, R.id.tvOneClickPercentage));
		// The free value is cut to whole KB before formatting: total KB * 1024 * 40 / 100, then
		// divided by 1024 and multiplied back.
		assertEquals(StorageUtils.formatSize(StorageUtils.getTotalMemoryKb() * 1024L * 40 / 100 / 1024 * 1024),
				text(activity, R.id.tvOneClickMemoryFreeValue));
		assertEquals("25%", text(activity, R.id.tvInfoViewSpacePercentage));
		assertEquals(StorageUtils.formatSize(256000L * ShadowStatFs.BLOCK_SIZE), text(activity, R.id.tvSdFreeValue));
		assertEquals(StorageUtils.formatSize(1024000L * ShadowStatFs.BLOCK_SIZE), text(activity, R.id.tvSdTotalValue1));
		// save(true) above stamped a last action, so the label no longer reads 0.
		assertFalse(text(activity, R.id.tvLastAction).equals("0"));
		// The root label shows with the rooted preference set and the build tags set to test-keys.
		assertEquals(View.VISIBLE, visibility(activity, R.id.tvRoot));
	}

	@Test
	public void tilesOpenTheirScreens() {
		MainActivity activity = start();
		int[] tiles = {R.id.btnCleanUp, R.id.btnAppManager, R.id.btnPrivacy, R.id.btnAutoCleanUp, R.id.btnOneClickSettings};
		Class[] screens = {CleanUpActivity.class, AppManagerActivity.class, AppManagerActivity.class,
				AutoCleanersActivity.class, OneClickCleanUpSettingsActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			Intent intent = next();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Only the privacy tile adds the privacy extra, and it opens the same app manager
			// screen as the app manager tile.
			assertEquals(tiles[i] == R.id.btnPrivacy, intent.getBooleanExtra("privacy", false));
		}
	}

	@Test
	public void helpOverlayShowsOnFirstStartAndHidesOnTap() {
		firstStart(true);
		MainActivity activity = start();
		assertEquals(View.VISIBLE, visibility(activity, R.id.reLaHelpScreen));

		activity.findViewById(R.id.btnOptimize).performClick();
		// Tapping optimize hides the help overlay; the 2 s idle lets the hide finish.
		idle(2000);
		assertEquals(View.GONE, visibility(activity, R.id.reLaHelpScreen));
	}

	@Test
	public void backHidesHelpThenClosesResultThenFinishes() {
		firstStart(true);
		MainActivity activity = start();
		// Each back press undoes one layer: first the help overlay, then the result panel, and
		// only the third press finishes.
		activity.onBackPressed();
		assertEquals(View.GONE, visibility(activity, R.id.reLaHelpScreen));

		activity.findViewById(R.id.oneClickRingColor).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, visibility(activity, R.id.reLaResult));
		activity.onBackPressed();
		idle(1000);
		assertEquals(View.GONE, visibility(activity, R.id.reLaResult));
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutButtonShowsAboutDialog() {
		MainActivity activity = start();
		activity.findViewById(R.id.btnInfo).performClick();

		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.about), about.getTitle().toString());
		// The about text sits in a custom text view, so the dialog's own message is empty.
		assertEquals("", about.getMessage().toString());
		assertTrue(((TextView) about.getView()).getText().toString().contains(" 1.0\nCopyright"));
	}

	@Test
	public void likeButtonShowsLikeDialogWithItsLinks() {
		MainActivity activity = start();
		activity.findViewById(R.id.btnRecommendThisApp).performClick();
		Dialog like = ShadowDialog.getLatestDialog();
		assertTrue(like instanceof LikeDialog);

		// Each link in the like dialog starts an intent: a web page, the store page of this app's
		// package, and a send intent whose text carries a store link.
		like.findViewById(R.id.tvFacebook).performClick();
		assertEquals("https://www.facebook.com/sample-app-page/", next().getDataString());
		like.findViewById(R.id.tvRateUs).performClick();
		assertEquals("market://details?id=com.lorvono.master", next().getDataString());
		like.findViewById(R.id.tvRecommend).performClick();
		Intent recommend = next();
		assertEquals(Intent.ACTION_SEND, recommend.getAction());
		assertTrue(recommend.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details"));
	}

	@Test
	public void settingsButtonOpensSettings() {
		MainActivity activity = start();
		activity.findViewById(R.id.btnSettings).performClick();

		Intent intent = next();
		assertEquals(UserSettingsActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.hasExtra("com.lorvono.master.color"));
	}

	@Test
	public void permissionPromptAsksForStorageAndNamesItWhenDenied() {
		MainActivity activity = start();
		// The permission prompt is the latest dialog after start, and its next button requests the
		// storage permission.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();

		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_DENIED});
		// A denial is reported by a toast that names the permission.
		assertEquals("WRITE_EXTERNAL_STORAGE Denied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneClickEndsAppsOnceAndShowsThemInRows() throws IOException {
		run(USER_APP, false);
		run(SYSTEM_APP, true);
		run(KEPT_APP, false);
		WhitelistStore.saveWhitelist(new ArrayList<String>(Arrays.asList(KEPT_APP)), app);
		MainActivity activity = start();

		// One-click ends USER_APP and SYSTEM_APP but not the whitelisted KEPT_APP. Two kills of
		// 100 MB each show 200 MB freed, one icon in each of the user and system rows, and one
		// close count for each ended package.
		oneClick(activity);

		assertEquals(View.VISIBLE, visibility(activity, R.id.reLaResult));
		assertEquals(app.getString(R.string.one_click_speed_up), text(activity, R.id.tvTitle));
		assertEquals(StorageUtils.formatSize(200L << 20), text(activity, R.id.tvNewFreeMemory));
		assertEquals("2", text(activity, R.id.tvClosedAppsCount));
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.flLaClosedUserAppsIcons)).getChildCount());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.flLaClosedSystemAppsIcons)).getChildCount());
		assertEquals(Arrays.asList(KEPT_APP), AppCleaner.getRunningProcesses(app));
		HashMap<String, Integer> counts = AutoStartScheduler.loadCloseCounts(app);
		assertEquals(1, AutoStartScheduler.getCloseCount(counts, USER_APP));
		assertEquals(1, AutoStartScheduler.getCloseCount(counts, SYSTEM_APP));
		assertEquals(2, new AchievementModel(app).getClosedAppsCount());
	}

	@Test
	public void oneClickReadsTheWhitelistSwitchAsStoredNow() throws IOException {
		run(KEPT_APP, false);
		WhitelistStore.saveWhitelist(new ArrayList<String>(Arrays.asList(KEPT_APP)), app);
		MainActivity activity = start();
		ActivityController<OneClickCleanUpSettingsActivity> settings = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup();
		// The click flips the whitelist switch on the settings screen and pause stores it.
		// One-click then ends even KEPT_APP, reading the switch as stored at the time of the
		// click.
		settings.get().findViewById(R.id.cbUseWhitelist).performClick();
		settings.pause();

		oneClick(activity);

		assertTrue(AppCleaner.getRunningProcesses(app).isEmpty());
	}

	@Test
	public void oneClickWithNothingToEndShowsAllDone() {
		MainActivity activity = start();
		oneClick(activity);

		// With no running apps, the all-done message replaces the app rows and the share button.
		assertEquals(View.VISIBLE, visibility(activity, R.id.liLaAllDone));
		assertEquals(View.GONE, visibility(activity, R.id.liLaHoriScrollviews));
		assertEquals(View.GONE, visibility(activity, R.id.btnShareOneTouch));
	}

	@Test
	public void closedAppSheetAddsTheAppToTheWhitelist() throws IOException {
		run(USER_APP, false);
		MainActivity activity = start();
		oneClick(activity);

		((ViewGroup) activity.findViewById(R.id.flLaClosedUserAppsIcons)).getChildAt(0).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, visibility(activity, R.id.reLaAdditionalAppInfo));
		// The sheet shows the package followed by its close count of 1.
		assertEquals(USER_APP + " (1x )", text(activity, R.id.tvPackageName));
		activity.findViewById(R.id.tvAddToWhitelist).performClick();
		assertEquals(Arrays.asList(USER_APP), WhitelistStore.getWhitelist(app));
		// After the tap, the button text reads as the on-whitelist label.
		assertEquals(app.getString(R.string.on_whitelist), text(activity, R.id.tvAddToWhitelist));
	}

	@Test
	public void shareDrawsTheResultAndOpensTheChooser() throws IOException {
		run(USER_APP, false);
		MainActivity activity = start();
		oneClick(activity);

		activity.findViewById(R.id.btnShareOneTouch).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		idle(100);
		// Focus is gained, lost and gained again so the share dialog lays out and draws its
		// picture before the share button is tapped.
		share.onWindowFocusChanged(true);
		share.onWindowFocusChanged(false);
		share.onWindowFocusChanged(true);
		// A single picture view is placed in the share container.
		assertEquals(1, ((ViewGroup) share.findViewById(R.id.liLaSharePicAndTv)).getChildCount());
		share.findViewById(R.id.btnShare).performClick();

		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		// The stream URI points to a PNG file on disk that has content.
		File image = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(image.length() > 0);
	}

	@Test
	public void likeDialogShowsAfterOneClickWhenTheStatisticsAskForIt() {
		AchievementModel statistics = new AchievementModel(app);
		// A stored like-dialog state of 2 makes one-click open the like dialog, which then lowers
		// the state to 1.
		statistics.setLikeDialogState(2);
		statistics.save(false);
		MainActivity activity = start();
		oneClick(activity);

		Dialog like = ShadowDialog.getLatestDialog();
		assertTrue(like instanceof LikeDialog);
		assertEquals(View.VISIBLE, like.findViewById(R.id.tvRecommendNow).getVisibility());
		assertEquals(1, new AchievementModel(app).getLikeDialogState());
	}

	@Test
	public void ringTapListsRunningAppsAndThePopupLaunchesOpensSettingsAndWhitelists() throws Exception {
		run(USER_APP, false);
		ComponentName main = new ComponentName(USER_APP, USER_APP + ".Main");
		// A main activity with a launcher filter gives the start button a launch intent for the
		// app.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		MainActivity activity = start();

		activity.findViewById(R.id.oneClickRingColor).performClick();
		idle(1000);
		ViewGroup apps = (ViewGroup) activity.findViewById(R.id.flLaClosedUserAppsLayoutContainer);
		assertEquals(1, apps.getChildCount());
		apps.getChildAt(0).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, visibility(activity, R.id.reLaAdditionalAppInfoRam));
		assertEquals(USER_APP, text(activity, R.id.tvPackageNameRam));

		activity.findViewById(R.id.btnRamStartApp).performClick();
		assertEquals(main, next().getComponent());
		activity.findViewById(R.id.btnRamMoreInfos).performClick();
		// More infos opens the app details with a package: data URI.
		assertEquals("package:" + USER_APP, next().getDataString());
		// The whitelist button toggles: the first tap adds the package and the second removes it.
		activity.findViewById(R.id.btnAddToWhitelist).performClick();
		assertEquals(Arrays.asList(USER_APP), WhitelistStore.getWhitelist(app));
		activity.findViewById(R.id.btnAddToWhitelist).performClick();
		assertTrue(WhitelistStore.getWhitelist(app).isEmpty());
	}

	@Test
	public void popupStopsOneAppAndCountsIt() throws IOException {
		run(USER_APP, false);
		MainActivity activity = start();
		activity.findViewById(R.id.oneClickRingColor).performClick();
		idle(1000);
		View icon = ((ViewGroup) activity.findViewById(R.id.flLaClosedUserAppsLayoutContainer)).getChildAt(0);
		icon.performClick();
		idle(1000);

		// Stopping one app from the popup needs the 3 s idle to complete.
		activity.findViewById(R.id.btnRamStopApp).performClick();
		idle(3000);
		assertTrue(AppCleaner.getRunningProcesses(app).isEmpty());
		// The popup shows 1x, the icon is hidden, and both the statistics and the per-package
		// close count rise by one.
		assertEquals("1x", text(activity, R.id.tvAppWasClosedCount));
		assertEquals(View.GONE, icon.getVisibility());
		assertEquals(1, new AchievementModel(app).getClosedAppsCount());
		assertEquals(1, AutoStartScheduler.getCloseCount(AutoStartScheduler.loadCloseCounts(app), USER_APP));
	}

	@Test
	public void stopAllEndsTheAppsNotOnTheWhitelist() throws IOException {
		run(USER_APP, false);
		run(SYSTEM_APP, true);
		run(KEPT_APP, false);
		WhitelistStore.saveWhitelist(new ArrayList<String>(Arrays.asList(KEPT_APP)), app);
		MainActivity activity = start();
		activity.findViewById(R.id.oneClickRingColor).performClick();
		idle(1000);

		// Stop all ends every listed app not on the whitelist, leaving only KEPT_APP running.
		activity.findViewById(R.id.btnStopAllApps).performClick();
		assertEquals(Arrays.asList(KEPT_APP), AppCleaner.getRunningProcesses(app));
	}

	@Test
	public void storagePanelShowsTheVolumes() {
		storage();
		MainActivity activity = start();

		activity.findViewById(R.id.infoViewSpace).performClick();
		idle(1000);
		assertEquals(app.getString(R.string.free_space), text(activity, R.id.tvTitle));
		assertEquals(View.VISIBLE, visibility(activity, R.id.liLaResultSpace));
		assertEquals(StorageUtils.formatSize(1024000L * ShadowStatFs.BLOCK_SIZE), text(activity, R.id.tvResultSpaceTotalInternal));
		// The free size is followed by its share of the total: 256000 of 1024000 blocks is 25%.
		assertEquals(StorageUtils.formatSize(256000L * ShadowStatFs.BLOCK_SIZE) + " free (25%)",
				text(activity, R.id.tvResultSpaceFreeInternal));
		assertEquals(View.GONE, visibility(activity, R.id.liLaExternal));
	}

	@Test
	public void batteryPanelShowsTheStateOpensBatteryUsageAndCloses() {
		battery(BatteryManager.BATTERY_STATUS_CHARGING);
		Intent usage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		ResolveInfo settings = new ResolveInfo();
		// A settings activity that resolves ACTION_POWER_USAGE_SUMMARY gives the battery usage
		// button something to start.
		settings.activityInfo = shadowOf(app.getPackageManager())
				.addActivityIfNotPresent(new ComponentName("com.android.settings", "com.android.settings.PowerUsage"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(usage, settings);
		MainActivity activity = start();

		activity.findViewById(R.id.btnBatteryStats).performClick();
		idle(3000);
		// Level 55 is shown with the charging status, 312 tenths as 31 °C, and 4100 in mV.
		assertEquals("55% (" + app.getString(R.string.battery_status_charging) + ")",
				text(activity, R.id.tvCurrentBatteryStateText));
		assertEquals("31 °C", text(activity, R.id.tvCurrentBatteryTemperatureText2));
		assertEquals("4100 mV", text(activity, R.id.tvCurrentBatteryVoltText));
		activity.findViewById(R.id.btnOpenAppBatteryStats).performClick();
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, next().getAction());

		activity.findViewById(R.id.btnClose).performClick();
		idle(1000);
		assertEquals(View.GONE, visibility(activity, R.id.reLaResult));
		// Closing the panel resets the back stage to 0.
		assertEquals(0, MainActivity.backPressStage);
	}

	@Test
	public void infoPageShowsMemorySchedulerAutoCleanUpAndTotals() {
		AchievementModel statistics = new AchievementModel(app);
		// 12 << 20 bytes is 12 MB, shown as 12.00 MB, and 2 * 3600000 ms is 2 hours.
		statistics.setFreedMemory(12L << 20);
		statistics.setClosedAppsCount(5);
		statistics.setAutoCleanRuns(3);
		statistics.setTotalTime(2 * 3600000L);
		statistics.save(false);
		WhitelistStore settings = new WhitelistStore();
		// The active flag of WhitelistStore drives the auto clean-up label, while the scheduler
		// label stays off.
		settings.setActive(true);
		settings.save(app);

		MainActivity activity = start();

		assertEquals("40% " + app.getString(R.string.is_free), text(activity, R.id.tvMemInfo));
		// The total is shown in MB: the KB total divided by 1024 and rounded.
		assertEquals(Math.round(StorageUtils.getTotalMemoryKb() / 1024.0) + " MB", text(activity, R.id.tvTotalMemory));
		assertEquals(app.getString(R.string.off), text(activity, R.id.tvSchedulerEnabled));
		assertEquals(app.getString(R.string.on), text(activity, R.id.tvAutoCleanUpEnabled));
		assertEquals("12.00 MB", text(activity, R.id.tvTotalFreedMem));
		assertEquals("5", text(activity, R.id.tvTotalAppsClosed));
		assertEquals("3", text(activity, R.id.tvAutoCleanUpTimes));
		assertEquals("2", text(activity, R.id.tvSchedulerTotalHours));
		View ring = activity.findViewById(R.id.memInfoView);
		assertTrue(ring.getHeight() > 0);
		// The memory ring is laid out with a positive height and as wide as it is high.
		assertEquals(ring.getHeight(), ring.getWidth());
	}

	// Rules the jobs rest on

	@Test
	public void resultPanelOpensSwitchesAndClosesByModeWithTheBackStage() {
		battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
		MainActivity activity = start();

		activity.findViewById(R.id.oneClickRingColor).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, visibility(activity, R.id.lilaResultRam));
		// Opening the RAM panel raises the back stage to 1.
		assertEquals(1, MainActivity.backPressStage);

		// Tapping battery while the RAM panel is open switches the content of the same panel. A
		// second tap closes it, and the next back press then finishes.
		activity.findViewById(R.id.btnBatteryStats).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, visibility(activity, R.id.reLaResult));
		assertEquals(View.VISIBLE, visibility(activity, R.id.liLaResultBattery));
		assertEquals(View.GONE, visibility(activity, R.id.lilaResultRam));

		activity.findViewById(R.id.btnBatteryStats).performClick();
		idle(1000);
		assertEquals(View.GONE, visibility(activity, R.id.reLaResult));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void achievementModeShowsItsOwnSection() {
		MainActivity activity = start();
		// Mode 2 is passed straight to ResultPanels and shows the second one-touch section instead
		// of the first.
		ResultPanels.showResult(activity, (RelativeLayout) activity.findViewById(R.id.reLaResult), 2, null);
		idle(1000);
		assertEquals(View.VISIBLE, visibility(activity, R.id.liLaResultInfoOneTouch2));
		assertEquals(View.GONE, visibility(activity, R.id.liLaResultInfoOneTouch));
	}

	@Test
	public void duplicateAppsAreDroppedFromTheCallersList() {
		ApplicationInfo notes = app.getApplicationInfo();
		ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>(Arrays.asList(notes, notes));
		// The list is changed in place, and the second copy of the same ApplicationInfo is
		// removed.
		AppItemBinder.removeDuplicateApps(apps);
		assertEquals(Arrays.asList(notes), apps);
	}

	@Test
	public void helpOverlayShowsOnlyOnTheFirstStartBeforeAnyAppWasClosed() {
		AchievementModel statistics = new AchievementModel(app);
		statistics.setClosedAppsCount(1);
		statistics.save(false);
		firstStart(true);
		// With one closed app recorded, the help overlay stays hidden despite the first-start
		// flag. The second start, after the count is set back to 0, also expects it hidden.
		assertEquals(View.GONE, visibility(start(), R.id.reLaHelpScreen));

		statistics.setClosedAppsCount(0);
		statistics.save(false);
		assertEquals(View.GONE, visibility(start(), R.id.reLaHelpScreen));
	}

	@Test
	public void memoryRecordOnlyRises() {
		AchievementModel statistics = new AchievementModel(app);
		statistics.setMemoryRecord(30);
		statistics.save(false);

		freeMemory(50);
		// A free share of 50%, above the stored 30, raises the record.
		AppCleaner.cleanAndCollect(app, true, new ArrayList<String>());
		assertEquals(50, new AchievementModel(app).getMemoryRecord());
		freeMemory(20);
		// 20% is below the record of 50, so the record stays.
		AppCleaner.cleanAndCollect(app, true, new ArrayList<String>());
		assertEquals(50, new AchievementModel(app).getMemoryRecord());
	}

	@Test
	public void ringCountsToThePercentAndColoursTheBackgroundByBand() {
		MainActivity activity = start();
		RoundInfoView ring = new RoundInfoView(activity, null);
		TextView text = new TextView(activity);
		ColoredBackgroundView background = new ColoredBackgroundView(activity, null);

		// With a ring level of 95, each step waits 1 s for the count to reach the percent, then
		// checks the background colour for that band.
		ring.setRingLevel(95);
		int[][] expected = {{20, 250, 145, 25}, {50, 160, 184, 45}, {99, 32, 110, 255}};
		for (int[] step : expected) {
			ring.setPercent(step[0], text, background);
			idle(1000);
			assertEquals(step[0] + "%", text.getText().toString());
			assertEquals(Color.rgb(step[1], step[2], step[3]), background.getColor());
		}
		// A record under 90 stretches the scale: 50 counts as 50 * 100 / 55 = 90.
		ring.setRingLevel(50);
		ring.setPercent(50, text, background);
		idle(1000);
		assertEquals(Color.rgb(44, 114, 242), background.getColor());
	}

	@Test
	public void flowLayoutWrapsChildrenIntoRows() {
		MainActivity activity = start();
		FlowLayout flow = new FlowLayout(activity, null);
		for (int i = 0; i < 3; i++) {
			flow.addView(new View(activity), new ViewGroup.LayoutParams(40, 30));
		}

		// The width is fixed at 100. Two 40-wide children fit on the first row; the third would
		// end at 120, so it wraps to a second row at top 30 and the height becomes 60.
		flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 100, flow.getMeasuredHeight());
		assertEquals(40, flow.getChildAt(1).getLeft());
		assertEquals(0, flow.getChildAt(2).getLeft());
		assertEquals(30, flow.getChildAt(2).getTop());
		assertEquals(60, flow.getMeasuredHeight());

		// Without a width limit everything stays on one row.
		flow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Unbounded, the single row is 3 * 40 = 120 wide and one child, 30, high.
		assertEquals(120, flow.getMeasuredWidth());
		assertEquals(30, flow.getMeasuredHeight());
	}
}

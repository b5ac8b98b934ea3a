/*
 * Robolectric tests for the app-list sorting and filtering rules, for ending selected apps, and
 * for reading total memory. The running helper fakes a process table by writing per-process
 * folders into a temporary directory and pointing the static ProcessManager_old.procDir at it; the
 * After method sets that static back so later tests see the real one. FreeingActivityManager,
 * installed for every test through Config, raises available memory on each kill so the cleaner can
 * tell which apps freed something. Sort and filter modes are passed as plain ints, and each test
 * checks the label order that results.
 */
package com.lorvono.master.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lorvono.master.actions.appmanager.AppInfo;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.z_utils.ProcessManager_old;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Only FreeingActivityManager is registered here, so its kill behaviour applies to every test in
 * the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppCleanerRulesTest.FreeingActivityManager.class})
public class AppCleanerRulesTest {

	/** A device where ending an app frees 1 MB, except for apps named "idle". */
	@Implements(ActivityManager.class)
	public static class FreeingActivityManager extends ShadowActivityManager {
		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			// The parent kill runs first, then the current memory info is read, raised by 1 << 20
			// = 1048576 bytes unless the package name contains "idle", and written back; starting
			// from 100 MB, one kill of com.example.busy leaves 101 MB available.
			super.killBackgroundProcesses(packageName);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			getMemoryInfo(info);
			if (!packageName.contains("idle")) info.availMem += 1 << 20;
			setMemoryInfo(info);
		}
	}

	/** A device where clearing the caches frees 1 MB on the data partition. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class CacheFreeingPackageManager extends ShadowApplicationPackageManager {
		@Implementation
		protected void freeStorageAndNotify(String volumeUuid, long idealStorageSize, IPackageDataObserver observer) {
			// Replaces the reported statistics for the data directory with fixed block counts, so
			// code reading free space after the cache clear sees the new figures.
			ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 756, 756);
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void restoreProcDir() {
		// procDir is static, so leaving it pointing at a deleted temporary folder would break any
		// later test that reads processes.
		ProcessManager_old.procDir = "/proc";
	}

	/** Lists the given names as running processes and sets 100 MB of free memory. */
	public static void running(TemporaryFolder folder, String... names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			// Each name gets a numeric folder starting at 100, in the shape of a pid folder,
			// holding a cmdline file with the name and a NUL terminator; two names give
			// 100/cmdline and 101/cmdline.
			FileOutputStream out = new FileOutputStream(new File(folder.newFolder("" + (100 + i)), "cmdline"));
			out.write((names[i] + "\0").getBytes("UTF-8"));
			out.close();
		}
		ProcessManager_old.procDir = folder.getRoot().getPath();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 100L << 20 is 104857600 bytes, the baseline that each counted kill must raise.
		info.availMem = 100L << 20;
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	private static AppInfo info(String label, long size, long installed, long updated, boolean system, boolean running, int matched) {
		// The package name is always "com.example." plus the label, which the filter test relies
		// on to match the packages it installs; matched adds the integers 0 to matched − 1, so the
		// permission count equals matched.
		AppInfo info = new AppInfo(null, 0, null, label, "com.example." + label, updated, installed, "1", size, false, running, system, false, false);
		for (int i = 0; i < matched; i++) info.getMatchedPermissions().add(i);
		return info;
	}

	private static List<String> labels(List<AppInfo> apps) {
		List<String> labels = new ArrayList<String>();
		for (AppInfo app : apps) labels.add(app.getLabel());
		return labels;
	}

	@Test
	public void sortsByNameSizeInstallUpdateAndSensitivePermissions() {
		List<AppInfo> apps = Arrays.asList(
				info("b", 10, 300, 100, false, false, 1),
				info("Z", 30, 100, 200, false, false, 0),
				info("a", 20, 200, 300, false, false, 2));

		// Modes 0 and 1 both give Z, a, b because the name order is case-sensitive ('Z' is 90, 'a'
		// is 97); mode 2 is ascending size 10, 20, 30; mode 3 is descending by the helper's
		// updated argument 300, 200, 100; mode 4 is descending permission count 2, 1, 0.
		assertEquals(Arrays.asList("Z", "a", "b"), labels(AppListFilter.sortAppList(apps, 0)));
		assertEquals(Arrays.asList("Z", "a", "b"), labels(AppListFilter.sortAppList(apps, 1)));
		assertEquals(Arrays.asList("b", "a", "Z"), labels(AppListFilter.sortAppList(apps, 2)));
		assertEquals(Arrays.asList("a", "Z", "b"), labels(AppListFilter.sortAppList(apps, 3)));
		assertEquals(Arrays.asList("a", "b", "Z"), labels(AppListFilter.sortAppList(apps, 4)));
		// A negative mode returns the very same list object, while an unknown mode of 9 returns an
		// empty list.
		assertSame(apps, AppListFilter.sortAppList(apps, -1));
		assertTrue(AppListFilter.sortAppList(apps, 9).isEmpty());
	}

	@Test
	public void filtersByKindRunningWhitelistAndDisabled() throws Exception {
		for (String pkg : new String[] {"com.example.user", "com.example.system", "com.example.off"}) {
			PackageInfo p = new PackageInfo();
			p.packageName = pkg;
			p.applicationInfo = new ApplicationInfo();
			p.applicationInfo.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(p);
		}
		app.getPackageManager().setApplicationEnabledSetting("com.example.off", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		// The system app runs only under a suffixed name with ":remote", and "off" is not in the
		// fake process table although its running flag is true; mode 3 still expects only "user".
		running(folder, "com.example.user", "com.example.system:remote");
		WhitelistStore.saveWhitelist(new ArrayList<String>(Arrays.asList("com.example.system")), app);
		List<AppInfo> apps = Arrays.asList(
				info("user", 0, 0, 0, false, true, 0),
				info("system", 0, 0, 0, true, false, 0),
				info("off", 0, 0, 0, true, true, 0));

		assertSame(apps, AppListFilter.filterAppList(app, apps, 0));
		assertEquals(Arrays.asList("user"), labels(AppListFilter.filterAppList(app, apps, 1)));
		assertEquals(Arrays.asList("system", "off"), labels(AppListFilter.filterAppList(app, apps, 2)));
		assertEquals(Arrays.asList("user"), labels(AppListFilter.filterAppList(app, apps, 3)));
		assertEquals(Arrays.asList("system"), labels(AppListFilter.filterAppList(app, apps, 4)));
		assertEquals(Arrays.asList("user", "off"), labels(AppListFilter.filterAppList(app, apps, 5)));
		assertEquals(Arrays.asList("system"), labels(AppListFilter.filterAppList(app, apps, 6)));
		assertEquals(Arrays.asList("off"), labels(AppListFilter.filterAppList(app, apps, 7)));
	}

	@Test
	public void endingAppsSparesThisAppOrTheWhitelistAndCountsOnlyAppsThatFreedMemory() throws Exception {
		// No process folders are written, but procDir is still redirected and memory is reset to
		// 100 MB for the kill shadow to raise.
		running(folder);
		WhitelistStore.saveWhitelist(new ArrayList<String>(Arrays.asList("com.example.kept")), app);
		ArrayList<String> targets = new ArrayList<String>(Arrays.asList("com.example.kept", "com.example.idle", "com.lorvono.master", "com.example.busy"));

		// With false, the whitelisted package is still ended and counted, "idle" is dropped
		// because it freed nothing, and this app's own package is never returned; with true, the
		// whitelisted package is left out too.
		assertEquals(Arrays.asList("com.example.kept", "com.example.busy"), AppCleaner.killSelectedProcesses(app, false, targets));
		targets.remove("com.lorvono.master");
		assertEquals(Arrays.asList("com.example.busy"), AppCleaner.killSelectedProcesses(app, true, targets));
	}

	@Test
	public void readingTotalMemoryLeavesNoFileOpen() {
		// Counts this JVM's open descriptors under the host's /proc, takes 50 readings, and allows
		// up to 10 extra descriptors for unrelated activity.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) assertTrue(StorageUtils.getTotalMemoryKb() > 0);
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}
}

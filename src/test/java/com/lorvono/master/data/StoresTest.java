/*
 * Checks that WhitelistStore and AchievementModel keep settings, package lists and statistics in
 * shared storage across separate instances. It also checks that AutoStartScheduler's per-package
 * close counts survive a save and a load. Each test writes through one instance or static call and
 * reads back through a new one, so nothing is carried in memory from writer to reader.
 */
package com.lorvono.master.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsSavedByOneInstanceAreReadByAnother() {
		// init runs before the first load, and on a fresh store end-apps then reads as enabled.
		WhitelistStore.init(context);
		WhitelistStore screen = new WhitelistStore();
		screen.load(context);
		assertTrue(screen.isEndAppsEnabled());
		screen.setEndAppsEnabled(false);
		screen.setHour(3);
		screen.setActive(true);
		screen.save(context);

		WhitelistStore reader = new WhitelistStore();
		reader.load(context);
		assertFalse(reader.isEndAppsEnabled());
		// Clean-cache is still enabled because only end-apps, hour and active were changed.
		assertTrue(reader.isCleanCacheEnabled());
		assertEquals(3, reader.getHour());
		assertTrue(reader.isActive());

		// reset puts the hour back to 1 but leaves active set.
		reader.reset();
		assertEquals(1, reader.getHour());
		assertTrue(reader.isActive());
	}

	@Test
	public void listsRoundTripAndWhitelistIsNeverNull() {
		// Before any save the whitelist is an empty list, while the excluded and auto-start lists
		// are null.
		assertTrue(WhitelistStore.getWhitelist(context).isEmpty());
		assertNull(WhitelistStore.loadExcludedPackages(context));
		assertNull(WhitelistStore.getAutoStartPackages(context));

		WhitelistStore.saveWhitelist(new ArrayList<String>(Arrays.asList("a.b", "c.d")), context);
		WhitelistStore.saveIgnoredApps(new ArrayList<String>(Arrays.asList("e.f")), context);
		WhitelistStore.saveJunkWhitelist(new HashSet<String>(Arrays.asList("/sdcard/x.log")), context);

		assertEquals(Arrays.asList("a.b", "c.d"), WhitelistStore.getWhitelist(context));
		assertEquals(Arrays.asList("e.f"), WhitelistStore.loadExcludedPackages(context));
		assertTrue(WhitelistStore.loadJunkWhitelist(context).contains("/sdcard/x.log"));
	}

	@Test
	public void statisticsPersistAndSaveTrueStampsLastAction() {
		AchievementModel model = new AchievementModel(context);
		assertNull(model.getStatistics());
		model.setFreedMemory(model.getFreedMemory() + 500);
		model.setClosedAppsCount(model.getClosedAppsCount() + 2);
		model.save(false);
		// save(false) stores the figures but leaves the last action time at 0.
		assertEquals(0, new AchievementModel(context).getLastActionTime());

		AchievementModel again = new AchievementModel(context);
		again.setFreedMemory(again.getFreedMemory() + 250);
		again.save(true);

		AchievementModel read = new AchievementModel(context);
		// 500 from the first instance plus 250 from the second gives 750, and the closed count of
		// 2 is kept.
		assertEquals(750, read.getFreedMemory());
		assertEquals(2, read.getClosedAppsCount());
		assertTrue(read.getLastActionTime() > 0);
	}

	@Test
	public void closeCountsAddUpPerPackage() {
		HashMap<String, Integer> counts = AutoStartScheduler.loadCloseCounts(context);
		AutoStartScheduler.incrementCloseCount(counts, "a.b");
		AutoStartScheduler.addPackages(counts, new ArrayList<String>(Arrays.asList("a.b", "c.d")));
		AutoStartScheduler.saveCloseCounts(counts, context);

		HashMap<String, Integer> read = AutoStartScheduler.loadCloseCounts(context);
		// a.b is counted once by incrementCloseCount and once by addPackages, so it reads 2; c.d
		// reads 1, and an unknown package reads 0.
		assertEquals(2, AutoStartScheduler.getCloseCount(read, "a.b"));
		assertEquals(1, AutoStartScheduler.getCloseCount(read, "c.d"));
		assertEquals(0, AutoStartScheduler.getCloseCount(read, "x.y"));
	}
}

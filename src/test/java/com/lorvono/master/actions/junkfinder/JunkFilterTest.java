/*
 * Checks JunkFilter's scan and its group collectors under Robolectric. One test writes real files
 * of chosen sizes under a temporary folder and scans them with the package list that
 * filterPackages returns. It expects each found file to carry a kind and, for app caches, a
 * package name. The other tests build JunkItem values by hand and check which of them each
 * collector returns and in what order, with items marked deleted always left out. Sizes are chosen
 * around a 3 MB big-file threshold.
 */
package com.lorvono.master.actions.junkfinder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lorvono.master.data.WhitelistStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkFilterTest {

	/**
	 * One mebibyte, 1048576 bytes, so 3 * MB - 1 is the largest size that stays under a 3 MB
	 * threshold.
	 */
	private static final int MB = 1024 * 1024;
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Every hand-made item sits directly under /s/, so its path is /s/ plus its name; the
	 * whitelist test stores exactly that path.
	 */
	private static JunkItem item(String name, long size, int type, String packageName) {
		return new JunkItem("/s/" + name, name, size, type, packageName);
	}

	/**
	 * Only the application flags matter here: FLAG_SYSTEM alone marks a preinstalled app, and
	 * FLAG_SYSTEM plus FLAG_UPDATED_SYSTEM_APP marks one that was updated.
	 */
	private static PackageInfo app(String name, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.flags = flags;
		return info;
	}

	@Test
	public void scanSortsFilesByKind() throws Exception {
		File root = RuntimeEnvironment.getTempDirectory().create("scan").toFile();
		String[] names = {"Android/data/user.app/cache/c1", "Android/data/updated.app/cache/c2", "Android/data/system.app/cache/c3",
				"Android/data/user.app/files/f", ".thumbnails/t", "Thumbs.db", "x.LOG", "a.tmp", "b.apk", "at.bin", "below.bin"};
		for (String name : names) {
			File file = new File(root, name);
			file.getParentFile().mkdirs();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			// Only the two .bin files are big: at.bin is exactly 3 MB and below.bin is one byte
			// less. Every other file is 10 bytes, so it can only be found by its folder or its
			// name.
			out.setLength(name.equals("at.bin") ? 3 * MB : name.equals("below.bin") ? 3 * MB - 1 : 10);
			out.close();
		}
		List<PackageInfo> packages = JunkFilter.filterPackages(Arrays.asList(app("user.app", 0),
				app("updated.app", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP),
				app("system.app", ApplicationInfo.FLAG_SYSTEM)));
		// the activity's own scan never runs
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		// The activity is needed only as the context and for its junkScanTask, which scan receives
		// as its task.
		JunkFinderActivity activity = Robolectric.buildActivity(JunkFinderActivity.class).setup().get();

		HashMap<String, String> kinds = new HashMap<String, String>();
		for (JunkItem found : JunkFilter.scan(activity, packages, new ArrayList<String>(Arrays.asList(root.getPath())), JunkFinderActivity.junkScanTask)) {
			kinds.put(found.getName(), found.getType() + " " + found.getPackageName());
		}
		// Each value is kind and package. The caches of the user app and of the updated system app
		// are kind 0 with their package, while the plain system app's cache and the user app's
		// files folder are absent. The thumbnails, Thumbs.db, the upper-case .LOG and the .tmp
		// file are kind 1, the installer is kind 2, and at.bin is kind 0 with no package.
		// below.bin is missing, so the scan's size check includes exactly 3 MB.
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("c1", "0 user.app");
		expected.put("c2", "0 updated.app");
		expected.put("t", "1 null");
		expected.put("Thumbs.db", "1 null");
		expected.put("x.LOG", "1 null");
		expected.put("a.tmp", "1 null");
		expected.put("b.apk", "2 null");
		expected.put("at.bin", "0 null");
		assertEquals(expected, kinds);
	}

	@Test
	public void groupsTakeTheirKindAndSkipDeletedFiles() {
		JunkItem cache = item("c", 10, JunkFilter.TYPE_OTHER, "user.app");
		JunkItem temp = item("a.tmp", 10, JunkFilter.TYPE_TEMP, null);
		JunkItem apk = item("a.apk", 10, JunkFilter.TYPE_APK, null);
		JunkItem bigApk = item("b.apk", 5 * MB, JunkFilter.TYPE_APK, null);
		JunkItem big = item("big.bin", 5 * MB, JunkFilter.TYPE_OTHER, null);
		JunkItem deletedCache = item("d", 10, JunkFilter.TYPE_OTHER, "user.app");
		JunkItem deletedTemp = item("d.tmp", 10, JunkFilter.TYPE_TEMP, null);
		deletedCache.markDeleted();
		deletedTemp.markDeleted();
		ArrayList<JunkItem> items = new ArrayList<JunkItem>(Arrays.asList(cache, temp, apk, bigApk, big, deletedCache, deletedTemp));

		// The cache group keeps only undeleted items that have a package name, and each type group
		// keeps only its own kind whatever the size.
		assertEquals(Arrays.asList(cache), JunkFilter.collectCacheGroups(context, items).getItems());
		assertEquals(Arrays.asList(temp), JunkFilter.collectGroupsOfType(1, items).getItems());
		assertEquals(Arrays.asList(apk, bigApk), JunkFilter.collectGroupsOfType(2, items).getItems());
		// a big installer file is in both its own group and the big files
		assertEquals(Arrays.asList(bigApk, big), JunkFilter.collectFilteredGroups(context, items, 3 * MB, false, false, false, false).getItems());
	}

	@Test
	public void bigFilesFollowSizeMediaBoxesAndWhitelist() {
		// at.bin sits exactly on the threshold and is kept, while below.bin is one byte short and
		// is dropped.
		JunkItem at = item("at.bin", 3 * MB, JunkFilter.TYPE_OTHER, null);
		JunkItem below = item("below.bin", 3 * MB - 1, JunkFilter.TYPE_OTHER, null);
		JunkItem song = item("song.MP3", 4 * MB, JunkFilter.TYPE_OTHER, null);
		JunkItem photo = item("photo.jpg", 4 * MB, JunkFilter.TYPE_OTHER, null);
		JunkItem clip = item("clip.mp4", 4 * MB, JunkFilter.TYPE_OTHER, null);
		JunkItem listed = item("listed.bin", 4 * MB, JunkFilter.TYPE_OTHER, null);
		JunkItem gone = item("gone.mp3", 4 * MB, JunkFilter.TYPE_OTHER, null);
		gone.markDeleted();
		// Whitelisting listed.bin by its /s/ path hides it unless the last flag is set.
		WhitelistStore.saveJunkWhitelist(new HashSet<String>(Arrays.asList(listed.getPath())), context);
		ArrayList<JunkItem> items = new ArrayList<JunkItem>(Arrays.asList(at, below, song, photo, clip, listed, gone));

		// The four flags after the threshold add music, pictures, video and whitelisted files, in
		// that order. Each call sets one flag to show which single file it brings in, and the
		// upper-case .MP3 counts as music. The deleted gone.mp3 never appears.
		assertEquals(Arrays.asList(at), JunkFilter.collectFilteredGroups(context, items, 3 * MB, false, false, false, false).getItems());
		assertEquals(Arrays.asList(at, song), JunkFilter.collectFilteredGroups(context, items, 3 * MB, true, false, false, false).getItems());
		assertEquals(Arrays.asList(at, photo), JunkFilter.collectFilteredGroups(context, items, 3 * MB, false, true, false, false).getItems());
		assertEquals(Arrays.asList(at, clip), JunkFilter.collectFilteredGroups(context, items, 3 * MB, false, false, true, false).getItems());
		assertEquals(Arrays.asList(at, listed), JunkFilter.collectFilteredGroups(context, items, 3 * MB, false, false, false, true).getItems());
		// With the threshold raised to 4 MB, at.bin falls out while every flagged 4 MB file stays,
		// in list order.
		assertEquals(Arrays.asList(song, photo, clip, listed), JunkFilter.collectFilteredGroups(context, items, 4 * MB, true, true, true, true).getItems());
	}
}

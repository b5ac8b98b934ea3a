/*
 * Drives JunkFinderActivity end to end under Robolectric, on external storage reported as mounted.
 * Each test writes files of chosen sizes, lets the activity's scan run and opens groups of the
 * expandable list. It then taps rows, boxes, buttons and long-press dialog buttons, and checks the
 * list, the labels, the files on disk and the stored whitelist and statistics. The scan's
 * background work waits on a paused executor, so none of it runs until finishScan drains the
 * executor and idles the main looper to deliver the results. Rows are found by the file-name text
 * among the list's current children.
 */
package com.lorvono.master.actions.junkfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

// A tall screen, so every row of the list is laid out.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JunkFinderActivityTest {

	private static final int MB = 1024 * 1024;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Installed as the AsyncTask executor in setUp, so a started scan stays queued until runAll.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private ActivityController<JunkFinderActivity> controller;
	private File root;

	@Before
	public void setUp() {
		// Robolectric reports the external storage as removed unless told it is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// Test files go under the external storage root, which is where the activity's scan reads.
		root = Environment.getExternalStorageDirectory();
	}

	/**
	 * Creates the parent folders and sets the length directly with RandomAccessFile, so a file of
	 * many megabytes needs no data written.
	 */
	private File file(String path, int size) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(size);
		out.close();
		return file;
	}

	// opens the junk finder, runs its scan to the end and taps the given groups open
	private JunkFinderActivity open(String... groups) {
		// setup runs create, start and resume, which queues the scan on the paused executor.
		controller = Robolectric.buildActivity(JunkFinderActivity.class).setup();
		finishScan();
		for (String group : groups) {
			click(row(group));
		}
		return controller.get();
	}

	private void finishScan() {
		// The queued background work must run first; the 500 ms idle then delivers the posted
		// results and lets delayed UI steps finish.
		executor.runAll();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Returns null when no laid-out row shows that name, and the tests compare against null to
	 * prove that a row is gone.
	 */
	private View row(String name) {
		JunkFinderActivity activity = controller.get();
		for (int i = 0; i < activity.junkList.getChildCount(); i++) {
			View row = activity.junkList.getChildAt(i);
			if (((TextView) row.findViewById(R.id.tvFileName)).getText().toString().equals(name)) {
				return row;
			}
		}
		return null;
	}

	// a group row's file count, or a file row's path
	private String info(String name) {
		return ((TextView) row(name).findViewById(R.id.tvFileInfos)).getText().toString();
	}

	private CheckBox box(String name) {
		return (CheckBox) row(name).findViewById(R.id.chkboxFile);
	}

	private void click(View view) {
		view.performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	/**
	 * The long press opens a dialog, and the button is looked up in the latest dialog, so nothing
	 * else may open a dialog in between.
	 */
	private void longPress(String name, int button) {
		row(name).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
	}

	@Test
	public void scanShowsProgressThenGroupedFiles() throws Exception {
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.cam";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		shadowOf(context.getPackageManager()).installPackage(app);
		File cache = file("Android/data/com.example.cam/cache/img.dat", 10);
		file("a.tmp", 10);
		file("dl/setup.apk", 10);
		file("big.bin", 4 * MB);
		file("note.txt", 10);

		controller = Robolectric.buildActivity(JunkFinderActivity.class).setup();
		JunkFinderActivity activity = controller.get();
		// The progress bar and its text are shown before the executor has run anything.
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvProgressUpdate).getVisibility());
		executor.runAll();
		// Running a single main-looper task shows the intermediate state, where the progress text
		// reads Almost done…, before the idle delivers the list.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("Almost done…", text(R.id.tvProgressUpdate));
		idle();
		click(row("App cache files"));
		click(row(".tmp .log .thumbnails"));
		click(row(".apk"));
		click(row("Big files"));

		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tvProgressUpdate).getVisibility());
		assertEquals(View.VISIBLE, activity.deleteButton.getVisibility());
		// Four group rows plus one file row under each: the cache file, a.tmp, setup.apk and
		// big.bin. note.txt is 10 bytes and has no junk name, so it is in no group.
		assertEquals(8, activity.junkList.getChildCount());
		assertEquals("1 files", info("App cache files"));
		assertEquals(cache.getPath(), info("img.dat"));
		assertEquals("1 files", info(".tmp .log .thumbnails"));
		assertEquals("1 files", info(".apk"));
		assertEquals("1 files", info("Big files"));
		assertTrue(row("big.bin") != null && row("note.txt") == null);
	}

	@Test
	public void sizeSpinnerSetsBigFileThreshold() throws Exception {
		file("four.bin", 4 * MB);
		file("sixty.bin", 60 * MB);
		JunkFinderActivity activity = open("Big files");
		assertEquals("2 files", info("Big files"));

		// Spinner position 2 sets a threshold above 4 MB but not above 60 MB, so only sixty.bin
		// remains.
		activity.sizeSpinner.setSelection(2);
		idle();
		assertEquals("1 files", info("Big files"));
		assertTrue(row("sixty.bin") != null && row("four.bin") == null);
	}

	@Test
	public void optionsBarShowsAndHides() {
		JunkFinderActivity activity = open();
		click(activity.showBoxesText);
		assertEquals(View.VISIBLE, activity.boxesLayout.getVisibility());
		click(activity.showBoxesText);
		assertEquals(View.GONE, activity.boxesLayout.getVisibility());
	}

	@Test
	public void mediaAndWhitelistBoxesAddToBigFiles() throws Exception {
		File kept = file("kept.bin", 4 * MB);
		WhitelistStore.saveJunkWhitelist(new HashSet<String>(Arrays.asList(kept.getPath())), context);
		file("song.mp3", 4 * MB);
		file("photo.jpg", 4 * MB);
		file("clip.mp4", 4 * MB);
		JunkFinderActivity activity = open("Big files");
		// At first nothing shows: kept.bin is whitelisted and the other three are media files,
		// which each need their own box.
		assertEquals("0 files", info("Big files"));

		click(activity.showBoxesText);
		click(activity.findViewById(R.id.cbShowMusic));
		assertEquals("1 files", info("Big files"));
		assertTrue(row("song.mp3") != null);
		click(activity.findViewById(R.id.cbShowPictures));
		assertTrue(row("photo.jpg") != null);
		click(activity.findViewById(R.id.cbShowVideo));
		assertTrue(row("clip.mp4") != null);
		click(activity.findViewById(R.id.cbShowWhitelist));
		assertEquals("4 files", info("Big files"));

		// A rotation restores the ticked boxes while the new scan runs.
		controller.recreate();
		// The recreated activity starts a new scan on the paused executor, which must be drained
		// before the restored boxes can take effect.
		finishScan();
		assertEquals("4 files", info("Big files"));
	}

	@Test
	public void groupsExpandAndTicksShowCheckedSize() throws Exception {
		for (int i = 0; i < 6; i++) {
			file("t" + i + ".tmp", 1024);
			file("p" + i + ".apk", 1024);
		}
		JunkFinderActivity activity = open();
		// Collapsed, the list shows one row per group, four in all.
		assertEquals(4, activity.junkList.getChildCount());
		click(row(".tmp .log .thumbnails"));
		click(row(".apk"));
		// With two groups of six files open there are 4 + 12 = 16 rows.
		assertEquals(16, activity.junkList.getChildCount());

		click(box("t0.tmp"));
		assertEquals("Selected: " + StorageUtils.formatSize(1024), text(R.id.tvCheckedMB));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvCheckedMB).getVisibility());
		// Ticking a group box ticks all of its files: the 1 KB already ticked plus six .apk files
		// of 1 KB gives 7 KB.
		click(box(".apk"));
		assertTrue(box("p5.apk").isChecked());
		assertEquals("Selected: " + StorageUtils.formatSize(7 * 1024), text(R.id.tvCheckedMB));

		// Leaving and coming back keeps the open groups.
		controller.pause().resume();
		idle();
		// Groups 1 and 2 are the .tmp and .apk groups opened above, and they stay expanded after
		// pause and resume.
		assertTrue(activity.junkList.isGroupExpanded(1) && activity.junkList.isGroupExpanded(2));
	}

	@Test
	public void deleteRemovesCheckedFilesAndAsksFirstForMedia() throws Exception {
		File gone = file("a.tmp", 1024);
		File stuck = file("stuck.tmp", 1024);
		File song = file("song.mp3", 4 * MB);
		JunkFinderActivity activity = open(".tmp .log .thumbnails", "Big files");
		click(activity.showBoxesText);
		click(activity.findViewById(R.id.cbShowMusic));
		// Kept in order to show that the first delete opens no new alert dialog.
		AlertDialog firstScanAlert = ShadowAlertDialog.getLatestAlertDialog();

		click(box("a.tmp"));
		click(box("stuck.tmp"));
		// a folder with a file in it can't be deleted
		stuck.delete();
		// stuck.tmp is now a folder that holds a file, so deleting it fails while a.tmp is
		// removed.
		new File(stuck, "inner").mkdirs();
		click(activity.deleteButton);
		assertSame(firstScanAlert, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(gone.exists());
		// Only the file actually deleted counts, 1 file of 1 KB, and the failed entry stays in the
		// list.
		assertEquals("Deleted files: 1 (" + StorageUtils.formatSize(1024) + ")", text(R.id.tvDeletedMB));
		assertTrue(row("a.tmp") == null && row("stuck.tmp") != null);

		click(box("song.mp3"));
		click(activity.deleteButton);
		AlertDialog caution = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting a ticked music file asks for confirmation first, and the file stays on disk
		// until the positive button is tapped.
		assertEquals(context.getString(R.string.delete_critical_files), shadowOf(caution).getMessage());
		assertTrue(song.exists());
		caution.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(song.exists());
		// The totals add up over both deletes: two files, 4 MB plus 1 KB.
		assertEquals("Deleted files: 2 (" + StorageUtils.formatSize(4 * MB + 1024) + ")", text(R.id.tvDeletedMB));
		assertTrue(row("song.mp3") == null);
	}

	@Test
	public void longPressTicksFilesOfTheSameType() throws Exception {
		file("a.log", 1024);
		file("b.log", 2048);
		file("c.tmp", 4096);
		file("v", 4 * MB);
		open(".tmp .log .thumbnails");
		// The same type as a.log ticks a.log and b.log but not c.tmp: 1024 + 2048 = 3072 bytes.
		longPress("a.log", R.id.btnCheckSameFiles);
		assertEquals("Selected: " + StorageUtils.formatSize(3072), text(R.id.tvCheckedMB));
		// the list is set up again with its groups closed
		click(row(".tmp .log .thumbnails"));
		assertTrue(box("a.log").isChecked() && box("b.log").isChecked() && !box("c.tmp").isChecked());
		click(box("c.tmp"));
		// Once every file of the group is ticked, the group box is checked too.
		assertTrue(box(".tmp .log .thumbnails").isChecked());

		click(row("Big files"));
		longPress("v", R.id.btnCheckSameFiles);
		// v has no extension, and its same-type action adds only its own 4 MB to the 7168 bytes
		// already ticked (1024 + 2048 + 4096).
		assertEquals("Selected: " + StorageUtils.formatSize(4 * MB + 7168), text(R.id.tvCheckedMB));
	}

	@Test
	public void longPressTicksFilesOfTheSameFolder() throws Exception {
		file("d/x.bin", 4 * MB);
		file("d/y.bin", 5 * MB);
		file("e/z.bin", 6 * MB);
		open("Big files");
		longPress("x.bin", R.id.btnCheckAllFilesFromThisFolder);
		// Only the files in folder d are ticked, 4 MB + 5 MB = 9 MB, while z.bin in folder e stays
		// unticked.
		assertTrue(box("x.bin").isChecked() && box("y.bin").isChecked() && !box("z.bin").isChecked());
		assertEquals("Selected: " + StorageUtils.formatSize(9 * MB), text(R.id.tvCheckedMB));
		click(box("z.bin"));
		assertTrue(box("Big files").isChecked());
	}

	@Test
	public void longPressOpensFileWithItsType() throws Exception {
		File apk = file("com.example.app.apk", 10);
		JunkFinderActivity activity = open(".apk");
		longPress("com.example.app.apk", R.id.btnOpenWith);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		// The installer is opened with the package-archive MIME type, and the long-press dialog
		// closes.
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void longPressDeletesThisFile() throws Exception {
		File single = file("a.tmp", 1024);
		file("b.tmp", 2048);
		JunkFinderActivity activity = open(".tmp .log .thumbnails");
		click(box("a.tmp"));
		// a.tmp is ticked before it is deleted through the long-press dialog.
		longPress("a.tmp", R.id.btnDeleteThisFile);
		assertFalse(single.exists());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1 files", info(".tmp .log .thumbnails"));
		// the deleted file no longer counts as checked
		assertEquals(View.GONE, activity.findViewById(R.id.tvCheckedMB).getVisibility());
	}

	@Test
	public void whitelistButtonAddsCheckedFiles() throws Exception {
		HashSet<String> whitelist = new HashSet<String>(Arrays.asList("/earlier/file.bin"));
		WhitelistStore.saveJunkWhitelist(whitelist, context);
		File kept = file("kept.bin", 4 * MB);
		file("other.bin", 5 * MB);
		JunkFinderActivity activity = open("Big files");
		click(box("kept.bin"));
		// The stored whitelist must keep its earlier entry and gain the path of the ticked file.
		click(activity.addWhitelistButton);
		whitelist.add(kept.getPath());
		assertEquals(whitelist, WhitelistStore.loadJunkWhitelist(context));
		// The whitelisted file leaves the big files group, so only other.bin remains.
		assertEquals("1 files", info("Big files"));
		assertTrue(row("kept.bin") == null);
	}

	@Test
	public void helpButtonShowsHelp() {
		JunkFinderActivity activity = open();
		click(activity.findViewById(R.id.btnJunkFinderHelp));
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertEquals(context.getString(R.string.junk_help_text), shadowOf(help).getMessage());
	}

	@Test
	public void closingAddsDeletedMegabytesToStatistics() throws Exception {
		AchievementModel stats = new AchievementModel(context);
		stats.setCleanedMb(5);
		stats.save(false);
		file("big.bin", 3 * MB);
		JunkFinderActivity activity = open("Big files");
		click(box("big.bin"));
		click(activity.deleteButton);
		controller.pause().stop().destroy();
		// Closing adds the 3 MB deleted to the 5 MB already stored, giving 8.
		assertEquals(8, new AchievementModel(context).getCleanedMb());
	}
}

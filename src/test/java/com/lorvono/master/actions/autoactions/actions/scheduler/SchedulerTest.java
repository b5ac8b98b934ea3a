/*
 * Robolectric tests of scheduled tasks: the list and editor screens, the start and end alarms told
 * apart by the "command" extra (1 and 2), and what a window switches off and later restores. arm()
 * stores task 0 and arms it directly, fire() finds an alarm by its command and delivers it, and
 * stored() reads the first stored task back, so assertions see what the code persisted.
 * localTime() moves the default time zone so that now reads a chosen wall-clock time. restore()
 * resets that zone and procDir after each test.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvono.master.R;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.events.ObserverHub;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.SchedulerStorage;
import com.lorvono.master.z_utils.ProcessManager_old;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

	@Rule
	public TemporaryFolder proc = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	/**
	 * Wi-Fi and Bluetooth come from Robolectric's shadows, so switching them here and in the code
	 * under test changes the same state.
	 */
	private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Captured when the test object is built, before any localTime() call, so restore() can undo
	 * it.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * edit() sets this field, so list() and row() work only after edit() has run.
	 */
	private ActivityController<SchedulerManagerActivity> manager;

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		ProcessManager_old.procDir = "/proc";
	}

	/** Moves the default time zone so that it is hour:minute there now. */
	private static void localTime(int hour, int minute) {
		// Minutes since UTC midnight: milliseconds / 60,000, modulo 1,440.
		long utc = System.currentTimeMillis() / 60000 % 1440;
		// The double modulo keeps the offset in 0..1439. Example: for 23:30 (1410) when UTC is
		// 01:00 (60), the offset is 1350.
		long offset = ((hour * 60 + minute - utc) % 1440 + 1440) % 1440;
		// Offsets past 720 become negative, so 1350 turns into −90 min: UTC−1:30, and 01:00 − 1:30
		// reads 23:30.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 720 ? offset - 1440 : offset) * 60000, "test"));
	}

	private static String today() {
		// Calendar numbers days 1 (Sunday) to 7 (Saturday) in the default zone, so after
		// localTime() this is the day in that zone.
		return "" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/** Stores an activated task for 22:00 - 07:00 and arms it, as the list does after an edit. */
	private void arm(String days, String commands) {
		ScheduledTask task = new ScheduledTask(0);
		task.setName("Night");
		task.setActive(true);
		task.setEnabled(true);
		task.setFromHour(22);
		task.setUntilHour(7);
		task.setDays(days);
		task.setCommands(commands);
		task.setNotificationText("Quiet time");
		ScheduledTask.save(app, task);
		// Arming sets both the start and the end alarm of the stored task.
		ScheduledTask.scheduleAlarm(app, task);
	}

	private ScheduledAlarm alarm(int command) {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// A missing extra reads as 0, which matches neither command, and the first match is
			// returned.
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("command", 0) == command) {
				return alarm;
			}
		}
		return null;
	}

	/** Fires the start (1) or end (2) alarm. */
	private void fire(int command) {
		// When no alarm has that command, null is passed. Idling delivers the broadcast the alarm
		// fires.
		alarms.fireAlarm(alarm(command));
		ShadowLooper.idleMainLooper();
	}

	private static int hourOf(ScheduledAlarm alarm) {
		// Read in the current default zone, so the hour follows any localTime() change.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(alarm.triggerAtTime);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	private ScheduledTask stored() {
		return SchedulerStorage.loadSchedulers(app).get(0);
	}

	private ListView list() {
		return (ListView) manager.get().findViewById(R.id.lvScheduler);
	}

	private String row(int id) {
		// Row 0 is inflated fresh from the adapter, so it reflects the adapter's current data.
		return ((TextView) list().getAdapter().getView(0, null, list()).findViewById(id)).getText().toString();
	}

	/** Opens the list and then the editor, for a new task or the first listed one. */
	private ActivityController<SchedulerEditActivity> edit(boolean add) {
		manager = Robolectric.buildActivity(SchedulerManagerActivity.class).setup();
		if (add) {
			manager.get().findViewById(R.id.btnAddScheduler).performClick();
		} else {
			// Both branches start the editor from the list; the editor is then built from the
			// intent the list started.
			list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
		}
		ActivityController<SchedulerEditActivity> editor = Robolectric.buildActivity(SchedulerEditActivity.class,
				shadowOf(manager.get()).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return editor;
	}

	@Test
	public void addedTaskIsListedWithItsAlarmsArmed() {
		ActivityController<SchedulerEditActivity> editor = edit(true);
		SchedulerEditActivity screen = editor.get();
		// A new task starts activated on the Night preset: 22:00 - 07:00 every day.
		((EditText) screen.findViewById(R.id.edName)).setText("Weeknights");
		// Unticking Saturday (7) and Sunday (1) leaves Monday to Friday, stored as "23456".
		screen.findViewById(R.id.chkboxSaturday).performClick();
		screen.findViewById(R.id.chkboxSunday).performClick();
		screen.findViewById(R.id.chkboxWiFi).performClick();
		screen.findViewById(R.id.chkboxShowNotification).performClick();
		((EditText) screen.findViewById(R.id.edNotificationText)).setText("Quiet time");
		screen.findViewById(R.id.btnCreateSchedulerTask).performClick();
		// The list is read only after the editor has closed and saved.
		editor.pause().stop().destroy();

		assertEquals(1, list().getAdapter().getCount());
		assertEquals("Weeknights", row(R.id.tvSchedulerName));
		assertEquals("22:00 - 07:00", row(R.id.tvSchedulerTime));
		assertEquals("23456", stored().getDays());
		assertEquals("37", stored().getCommands());
		assertEquals("Quiet time", stored().getNotificationText());
		assertEquals(22, hourOf(alarm(1)));
		assertEquals(7, hourOf(alarm(2)));
	}

	@Test
	public void editedActivatedTaskIsArmedAgain() {
		// Listed on all seven days, so the task is armed whatever today is.
		arm("1234567", "3");
		ActivityController<SchedulerEditActivity> editor = edit(false);
		SchedulerEditActivity screen = editor.get();
		assertTrue(((CheckBox) screen.findViewById(R.id.chkboxActivateScheduler)).isChecked());
		((TimePicker) screen.findViewById(R.id.tpFrom)).setCurrentHour(21);
		// Going back keeps the edit, so the row and both alarms show the new start hour of 21.
		screen.onBackPressed();
		editor.pause().stop().destroy();

		assertEquals("21:00 - 07:00", row(R.id.tvSchedulerTime));
		assertEquals(21, hourOf(alarm(1)));
		assertEquals(7, hourOf(alarm(2)));
	}

	@Test
	public void editorSavesWhileTheListHasNotRegistered() {
		ActivityController<SchedulerEditActivity> editor = edit(true);
		// As when the process restarts on the editor: the list screen is not created yet.
		ObserverHub.setSchedulerManagerObserver(null);
		// The save must still reach storage even though no list observer is registered.
		editor.get().findViewById(R.id.btnCreateSchedulerTask).performClick();
		editor.pause().stop().destroy();

		assertEquals(1, SchedulerStorage.loadSchedulers(app).size());
	}

	@Test
	public void deletingARunningTaskRestoresItsSwitchesAndCancelsItsAlarms() {
		wifi.setWifiEnabled(true);
		// Listing only today lets the start alarm act now, so firing it turns Wi-Fi off before the
		// delete.
		arm(today(), "3");
		fire(1);
		assertFalse(wifi.isWifiEnabled());

		ActivityController<SchedulerEditActivity> editor = edit(false);
		editor.get().findViewById(R.id.btnDeleteSchedulerTask).performClick();
		editor.pause().stop().destroy();

		// Deleting the running task turns Wi-Fi back on, cancels both of its alarms and empties
		// the list.
		assertTrue(wifi.isWifiEnabled());
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void windowStartSwitchesOffAndItsEndRestores() throws IOException {
		// Every switch starts on, so the start can turn each one off and the end has something to
		// restore.
		RootUtils.setRootedFlag(app, true);
		wifi.setWifiEnabled(true);
		bluetooth.enable();
		ContentResolver.setMasterSyncAutomatically(true);
		// The folder holds a fake process for the game, and getBackgroundPackage shows the start
		// ended it.
		File dir = proc.newFolder("42");
		FileOutputStream out = new FileOutputStream(new File(dir, "cmdline"));
		out.write("com.example.game\0".getBytes("UTF-8"));
		out.close();
		ProcessManager_old.procDir = proc.getRoot().getPath();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		arm(today(), "1234678");

		fire(1);
		assertFalse(wifi.isWifiEnabled());
		assertFalse(bluetooth.isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		// Airplane mode goes on through su; the task remembers it switched it.
		assertTrue(stored().getSavedCommands().contains("2"));
		assertEquals("com.example.game", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("Quiet time", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The window started an hour ago.
		ScheduledTask task = stored();
		// Moving the start back 3,600,000 ms makes the window last at least an hour, which the
		// total time check relies on.
		task.setLastRun(task.getLastRun() - 3600000);
		ScheduledTask.save(app, task);
		fire(2);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(bluetooth.isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertNull(shadowOf(notifications).getNotification(0));
		assertFalse(stored().isRunning());
		assertTrue(new AchievementModel(app).getTotalTime() >= 3600000);
	}

	/** Another day than today. */
	private static String notToday() {
		// Any day other than today: Sunday (1) gives 7, every other day gives 1.
		return today().equals("1") ? "7" : "1";
	}

	private void setDays(String days) {
		ScheduledTask task = stored();
		task.setDays(days);
		ScheduledTask.save(app, task);
	}

	private void boot() {
		// Runs the stored task the way a boot does, then idles so its effects land.
		ScheduledTask.runTask(app, stored());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void windowAcrossMidnightRunsFromItsListedDayIntoTheNext() {
		wifi.setWifiEnabled(true);
		// At 23:30 the window is open, but the task is listed only for another day, so the start
		// changes nothing.
		localTime(23, 30);
		arm(notToday(), "3");
		fire(1);
		assertTrue(wifi.isWifiEnabled());

		// A boot inside the window on its listed day starts it; the end the next morning restores.
		setDays(today());
		boot();
		assertFalse(wifi.isWifiEnabled());
		// At 06:30 the end alarm restores Wi-Fi, even though today is not the listed day.
		localTime(6, 30);
		setDays(notToday());
		fire(2);
		assertTrue(wifi.isWifiEnabled());

		// After midnight the window belongs to the day before, so a boot then starts nothing, as
		// at noon.
		setDays(today());
		boot();
		assertTrue(wifi.isWifiEnabled());
		// Noon lies outside 22:00–07:00, so a boot on a listed day starts nothing.
		localTime(12, 0);
		setDays(today());
		boot();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void endRestoresOnlyWhatTheStartSwitched() {
		RootUtils.setRootedFlag(app, true);
		// Airplane mode is already on and Bluetooth already off before the start, so the record
		// stays without "2" and "8", and the end leaves Bluetooth off while restoring Wi-Fi and
		// sync.
		Settings.System.putInt(app.getContentResolver(), "airplane_mode_on", 1);
		wifi.setWifiEnabled(true);
		bluetooth.disable();
		ContentResolver.setMasterSyncAutomatically(true);
		arm(today(), "2368");

		fire(1);
		// A second start while running, as from a boot inside the window, keeps the record.
		fire(1);
		assertFalse(stored().getSavedCommands().contains("2"));
		assertFalse(stored().getSavedCommands().contains("8"));
		fire(2);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertFalse(bluetooth.isEnabled());
	}
}

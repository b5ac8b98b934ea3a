/*
 * Robolectric tests that drive the auto clean-up screens, its service, the widget, the boot and
 * power receivers and the reminder service, then check the armed alarms, stored settings,
 * notifications and close counts. Running apps are faked: running() writes cmdline files into a
 * temporary folder and points the static ProcessManager_old.procDir at it, and the
 * EndingActivityManager shadow deletes a package's file when it is ended, so it leaves that list.
 * restore() puts procDir back to /proc after each test. Settings go through WhitelistStore load
 * and save, so each new screen or service reads what the one before stored.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.actions.appmanager.AppManagerActivity;
import com.lorvono.master.actions.autoactions.actions.scheduler.ScheduledTask;
import com.lorvono.master.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.main.MainActivity;
import com.lorvono.master.main.UserSettingsActivity;
import com.lorvono.master.notification.ReminderService;
import com.lorvono.master.widget.OneClickWidget;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The shadow is installed for every test in the class, so any code that ends a background process
 * goes through EndingActivityManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AutoCleanUpTest.EndingActivityManager.class)
public class AutoCleanUpTest {

	/** Ends a process as the system does: it leaves the process list. */
	@Implements(ActivityManager.class)
	public static class EndingActivityManager extends ShadowActivityManager {
		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			// The folder name must be built the same way as in running(), Math.abs of the hash
			// code, or the file is not found. Only the cmdline file is deleted and its folder
			// stays.
			new File(ProcessManager_old.procDir, Math.abs(packageName.hashCode()) + "/cmdline").delete();
		}
	}

	/**
	 * A fresh temporary folder is made for each test and removed after it, so faked processes
	 * never carry over between tests.
	 */
	@Rule
	public TemporaryFolder proc = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow lets tests list every armed alarm with its interval, trigger time and pending
	 * intent.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@After
	public void restore() {
		// procDir is static, so without this reset later tests would read a temporary folder that
		// has already been removed.
		ProcessManager_old.procDir = "/proc";
	}

	/** An installed app with a running process. */
	private void running(String... packageNames) throws IOException {
		for (String packageName : packageNames) {
			// newFolder throws an IOException if the folder exists, so passing the same package
			// twice, in one call or across calls in a test, fails the test.
			File dir = proc.newFolder("" + Math.abs(packageName.hashCode()));
			FileOutputStream out = new FileOutputStream(new File(dir, "cmdline"));
			// The name is NUL-terminated, the same layout a cmdline file has under /proc.
			out.write((packageName + "\0").getBytes("UTF-8"));
			out.close();
			PackageInfo info = new PackageInfo();
			info.packageName = packageName;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = packageName;
			// Installing the package lets the package manager resolve it when the pass looks up
			// the running app.
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		// Set once after the loop, because the root folder holds all the process folders made
		// above.
		ProcessManager_old.procDir = proc.getRoot().getPath();
	}

	private static void select(AutoCleanUpActivity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// The spinner's selection listener is posted to the main looper, so it must be idled
		// before the test reads what the listener changed.
		ShadowLooper.idleMainLooper();
	}

	private static String text(AutoCleanUpActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean checked(AutoCleanUpActivity screen, int id) {
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private String notificationText() {
		// getNotification returns null when nothing was posted under id 69, and the calls after it
		// then throw, failing the test.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(69);
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private void runService(Intent intent) {
		// create() then startCommand() with flags 0 and start id 1 run the service's whole pass
		// synchronously on the test thread.
		Robolectric.buildService(AutoCleanService.class, intent).create().startCommand(0, 1);
	}

	/** The armed alarm that goes to the given class, or null. */
	private ScheduledAlarm alarmFor(String className) {
		// The first alarm whose saved intent targets the class wins. When none matches, null is
		// returned, and callers that read a field of it fail with a NullPointerException.
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (target(shadowOf(alarm.operation).getSavedIntent()).equals(className)) {
				return alarm;
			}
		}
		return null;
	}

	/** Auto clean-up was activated a day ago. */
	private WhitelistStore activatedADayAgo() {
		WhitelistStore settings = new WhitelistStore();
		settings.load(app);
		settings.setActive(true);
		// 24 × 3,600,000 = 86,400,000 ms. The L suffix keeps the product long, so tests can see a
		// later rearm stamp the time back to within a minute of now.
		settings.setLastRunTime(System.currentTimeMillis() - 24 * 3600000L);
		settings.save(app);
		return settings;
	}

	private long storedLastRunTime() {
		WhitelistStore settings = new WhitelistStore();
		settings.load(app);
		return settings.getLastRunTime();
	}

	@Test
	public void menuOpensAutoCleanUpAndTheScheduler() {
		// setup() runs create, start and resume, so the buttons have their click handlers before
		// they are clicked.
		AutoCleanersActivity menu = Robolectric.buildActivity(AutoCleanersActivity.class).setup().get();
		menu.findViewById(R.id.btnStartAutoCleanUpActivity).performClick();
		assertEquals(AutoCleanUpActivity.class.getName(), target(shadowOf(menu).getNextStartedActivity()));
		menu.findViewById(R.id.btnStartSchedulersActivity).performClick();
		assertEquals(SchedulerManagerActivity.class.getName(), target(shadowOf(menu).getNextStartedActivity()));
	}

	@Test
	public void activateArmsTheAlarmAndALaterVisitCancelsIt() {
		ActivityController<AutoCleanUpActivity> first = Robolectric.buildActivity(AutoCleanUpActivity.class).setup();
		AutoCleanUpActivity screen = first.get();
		select(screen, R.id.spinnerHour, 2);
		select(screen, R.id.spinnerMinute, 30);
		screen.findViewById(R.id.chkboxActivateAutoCleanUp).performClick();

		// Hour position 2 and minute position 30 are expected to give 2 h 30 min, so the interval
		// is 150 × 60,000 = 9,000,000 ms.
		assertEquals(150 * 60000L, alarmFor(AutoCleanService.class.getName()).interval);
		assertEquals("Next clean-up in 2:30 hours.", text(screen, R.id.tvNextTime));
		// The first screen is destroyed before the second is built, so the second can only show
		// what was stored.
		first.pause().stop().destroy();

		AutoCleanUpActivity later = Robolectric.buildActivity(AutoCleanUpActivity.class).setup().get();
		assertTrue(checked(later, R.id.chkboxActivateAutoCleanUp));
		assertEquals(30, ((Spinner) later.findViewById(R.id.spinnerMinute)).getSelectedItemPosition());
		later.findViewById(R.id.chkboxActivateAutoCleanUp).performClick();
		// Unticking the box cancels the clean-up alarm, and since nothing else was armed the list
		// is empty.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void choicesAreKeptAndRestartRunsAPassNow() {
		activatedADayAgo();
		ActivityController<AutoCleanUpActivity> first = Robolectric.buildActivity(AutoCleanUpActivity.class).setup();
		AutoCleanUpActivity screen = first.get();
		screen.findViewById(R.id.cbEndApps).performClick();
		screen.findViewById(R.id.cbDeleteBrowserFiles).performClick();
		screen.findViewById(R.id.chkboxShowToast).performClick();
		// Restart starts the service now and rearms a single alarm, and it also replaces the
		// day-old last run time with the current time.
		screen.findViewById(R.id.btnRestart).performClick();
		assertEquals(AutoCleanService.class.getName(), target(shadowOf(screen).getNextStartedService()));
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertTrue(System.currentTimeMillis() - storedLastRunTime() < 60000);
		screen.findViewById(R.id.btnManageWhitelistAutoClean).performClick();
		Intent whitelist = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppManagerActivity.class.getName(), target(whitelist));
		assertTrue(whitelist.getBooleanExtra("whitelist", false));
		first.pause().stop().destroy();

		AutoCleanUpActivity later = Robolectric.buildActivity(AutoCleanUpActivity.class).setup().get();
		// Each clicked box flips its default: end apps and toast were on and are now off, and
		// browser files was off and is now on. The unclicked cache and whitelist boxes keep their
		// default of on.
		assertFalse(checked(later, R.id.cbEndApps));
		assertTrue(checked(later, R.id.cbCleanCache));
		assertTrue(checked(later, R.id.cbDeleteBrowserFiles));
		assertTrue(checked(later, R.id.cbUseWhitelist));
		assertFalse(checked(later, R.id.chkboxShowToast));
	}

	@Test
	public void intervalComesFromTheSpinners() {
		activatedADayAgo();
		ActivityController<AutoCleanUpActivity> first = Robolectric.buildActivity(AutoCleanUpActivity.class).setup();
		AutoCleanUpActivity screen = first.get();
		select(screen, R.id.spinnerHour, 0);
		select(screen, R.id.spinnerMinute, 45);
		// Pausing stores the choice and rearms the alarm: 45 × 60,000 = 2,700,000 ms. With zero
		// hours the text gives minutes only.
		first.pause();
		assertEquals(45 * 60000L, alarms.peekNextScheduledAlarm().interval);
		assertEquals("Next clean-up in 45 minutes.", text(screen, R.id.tvNextTime));
		assertTrue(System.currentTimeMillis() - storedLastRunTime() < 60000);
		first.stop().destroy();

		// No interval at all arms nothing, and the settings go back to every hour.
		screen = Robolectric.buildActivity(AutoCleanUpActivity.class).setup().get();
		// The hour was left at 0 by the screen before, so minute 0 makes the interval zero.
		select(screen, R.id.spinnerMinute, 0);
		screen.findViewById(R.id.btnRestart).performClick();
		assertEquals(0, alarms.getScheduledAlarms().size());
		AutoCleanUpActivity later = Robolectric.buildActivity(AutoCleanUpActivity.class).setup().get();
		assertEquals(1, ((Spinner) later.findViewById(R.id.spinnerHour)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) later.findViewById(R.id.spinnerMinute)).getSelectedItemPosition());
	}

	@Test
	public void passEndsAppsButTheWhitelistedClearsCacheCountsAndNotifies() throws IOException {
		// Two running apps, of which only mail is whitelisted, so one app is ended.
		running("com.example.game", "com.example.mail");
		WhitelistStore.saveWhitelist(new ArrayList<String>(Arrays.asList("com.example.mail")), app);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 1L << 30 = 1,073,741,824 bytes of free memory is reported to the pass.
		memory.availMem = 1L << 30;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

		runService(new Intent(app, AutoCleanService.class));
		// Only the game is ended, so its close count is 1, mail's stays 0 and the run counter
		// becomes 1.
		assertTrue(notificationText().startsWith("1 apps closed\n"));
		assertTrue(notificationText().contains("Cache cleared: "));
		assertEquals(1, AutoStartScheduler.getCloseCount(AutoStartScheduler.loadCloseCounts(app), "com.example.game"));
		assertEquals(0, AutoStartScheduler.getCloseCount(AutoStartScheduler.loadCloseCounts(app), "com.example.mail"));
		assertEquals(1, new AchievementModel(app).getAutoCleanRuns());

		// A cache-only pass shows its result and frees no memory.
		WhitelistStore settings = new WhitelistStore();
		settings.load(app);
		// Turning off ending apps leaves only the cache step, so the notification text starts with
		// the cache result.
		settings.setEndApps(false);
		settings.save(app);
		runService(new Intent(app, AutoCleanService.class));
		assertTrue(notificationText().startsWith("Cache cleared: "));
		assertEquals(2, new AchievementModel(app).getAutoCleanRuns());
		assertEquals(0, new AchievementModel(app).getFreedMemory());
	}

	@Test
	public void widgetTapRunsAPassAndTheSettingsIntervalRearmsItsUpdates() throws IOException {
		running("com.example.game");
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The widget is created with its layout, and clicking its view fires the widget's pending
		// intent. The service intent that sends is captured next.
		int id = widgets.createWidget(OneClickWidget.class, R.layout.widget_layout);
		widgets.getViewFor(id).performClick();
		Intent clean = shadowOf(app).getNextStartedService();
		// The service is built from the captured intent, so it runs exactly what the widget asked
		// for.
		ServiceController<AutoCleanService> service = Robolectric.buildService(AutoCleanService.class, clean).create().startCommand(0, 1);
		assertTrue(notificationText().startsWith("1 apps closed"));
		// After its pass the service stops itself.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		ActivityController<UserSettingsActivity> settings = Robolectric.buildActivity(UserSettingsActivity.class).setup();
		((Spinner) settings.get().findViewById(R.id.spinWidgetUpdateInterval)).setSelection(1);
		settings.pause();
		ShadowLooper.idleMainLooper();
		assertEquals(30 * 60000L, alarmFor(OneClickWidget.class.getName()).interval);
	}

	@Test
	public void bootEndsTheListedAppsTwiceAndRearmsTheAlarms() throws IOException {
		running("com.example.game");
		// autostartlist.txt in the storage folder lists one package name per line, here the
		// running game.
		FileOutputStream out = new FileOutputStream(new File(WhitelistStore.getStorageDir(app), "autostartlist.txt"));
		out.write("com.example.game\n".getBytes("UTF-8"));
		out.close();
		WhitelistStore settings = activatedADayAgo();
		settings.setHour(2);
		settings.setMinute(30);
		settings.save(app);
		// Task 0 is stored active and enabled, so the boot receiver finds it and arms its
		// scheduler alarm.
		ScheduledTask task = new ScheduledTask(0);
		task.setActive(true);
		task.setEnabled(true);
		task.setDays("");
		ScheduledTask.save(app, task);

		// The broadcast is only delivered when the main looper is idled.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(1, AutoStartScheduler.getCloseCount(AutoStartScheduler.loadCloseCounts(app), "com.example.game"));
		// The first ending happens on delivery. Advancing the looper clock 4 s runs a delayed
		// second ending, and the count rises from 1 to 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(2, AutoStartScheduler.getCloseCount(AutoStartScheduler.loadCloseCounts(app), "com.example.game"));

		assertEquals(150 * 60000L, alarmFor(AutoCleanService.class.getName()).interval);
		assertTrue(System.currentTimeMillis() - storedLastRunTime() < 60000);
		assertTrue(alarmFor("com.lorvono.master.actions.autoactions.actions.scheduler.SchedulerReceiver") != null);
		assertTrue(alarmFor(ReminderService.class.getName()) != null);
	}

	@Test
	public void reminderServiceRemindsAfterAWeekUnusedAndRearmsTheWeeklyReminder() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Robolectric.buildService(ReminderService.class, new Intent(app, ReminderService.class)).create().startCommand(0, 1);
		ScheduledAlarm alarm = alarmFor(ReminderService.class.getName());
		// The reminder is armed one week ahead, 7 × 24 × 3,600,000 = 604,800,000 ms, checked to
		// within a minute.
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 7 * 24 * 3600000L) < 60000);
		Notification reminder = shadowOf(notifications).getNotification(29);
		assertEquals(app.getString(R.string.reminder_text), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

		// Clearing first means the size check counts only what the second run posts.
		notifications.cancelAll();
		new AchievementModel(app).save(false);
		Robolectric.buildService(ReminderService.class, new Intent(app, ReminderService.class)).create().startCommand(0, 1);
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void chargingStampsTheLastChargeTime() {
		// The power broadcast is delivered on idle, and the receiver stamps the last charge time
		// with the current time.
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		ShadowLooper.idleMainLooper();
		assertTrue(System.currentTimeMillis() - new AchievementModel(app).getLastChargedTime() < 60000);
	}
}

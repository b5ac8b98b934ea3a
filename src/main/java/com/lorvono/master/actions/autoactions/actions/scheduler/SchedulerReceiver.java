/*
 * Runs a scheduled task when its alarm broadcast arrives. The "id" extra picks the stored task,
 * and "command" chooses the step: 1 starts it by applying the chosen actions, 2 stops it by
 * undoing those the start recorded. runFallback performs the start and records in savedCommands
 * what it changed, so the stop branch restores only those features and adds the elapsed run time
 * to the achievement total. A partial wake lock is held for the whole of onReceive.
 */
package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.notification.NotificationHelper;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.ConnectivityToggles;
import com.lorvono.master.utils.SchedulerStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SchedulerReceiver extends BroadcastReceiver {

	private ScheduledTask schedule;
	private String commands;
	private Context context;
	private int scheduleId = 0;

	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Acquire the lock
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The lock keeps the CPU awake while the toggles and storage run; it is released at the
		// end of onReceive.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
		wl.acquire();

		this.context = context;

		if (intent.getExtras() != null){
			Bundle b = intent.getExtras();
			scheduleId = b.getInt("id");
			// The mere presence of "do now" marks a manual run, whatever its value.
			boolean doNow = b.containsKey("do now");
			ArrayList<ScheduledTask> schedules = SchedulerStorage.loadSchedulers(context);

			for (ScheduledTask item : schedules) {
				if (item.getId() == scheduleId) {
					schedule = item;
					break;
				}
			}
			if (schedule != null && b.getInt("command") == 1 && schedule.isEnabled()) {
				boolean beforeStart = false;

				if (!doNow && schedule != null) {
					Calendar c = Calendar.getInstance();
					c.setTime(new Date());
					int hour = c.get(Calendar.HOUR_OF_DAY);

					// beforeStart is true while the start hour has not passed, e.g. a from hour of
					// 22 at 21:40 or at 22:10.
					if (schedule.getFromHour() >= hour) {
						beforeStart = true;
					}
				}
				
				// Either way, runFallback runs only when today is listed in the task's days and the
				// task is not running yet, so savedCommands keeps what the first start switched.
				if ((doNow || beforeStart) && !schedule.isRunning()) {
					if (doNow && isScheduledToday() || isScheduledToday()) {
						runFallback();
					}
				} else if (!schedule.isRunning() && isScheduledToday()) {
					runFallback();
				}
			} else if (schedule != null && b.getInt("command") == 2 && schedule.isRunning()) {
				if (schedule != null) {
					// savedCommands holds what runFallback changed, e.g. "86" after it turned off
					// Bluetooth and auto sync, so only those are switched back.
					commands = schedule.getSavedCommands();

					if (commands.contains("2")) {
						ConnectivityToggles.setAirplaneMode(this.context, 0);
					}

					if (commands.contains("3")) {
						ConnectivityToggles.setWifiState(this.context, true);
					}

					if (commands.contains("4")) {
						ConnectivityToggles.setMobileDataEnabled(this.context, true);
					}

					if (commands.contains("6")) {
						ContentResolver.setMasterSyncAutomatically(true);
					}

					if (commands.contains("8")) {
						commands += "8";
						ConnectivityToggles.setBluetoothEnabled(true);
					}

					AchievementModel achievements = new AchievementModel(this.context);
					long timeElapsed = 0;

					// A lastRun of 0 means no start time is stored, so no time is added.
					if (schedule.getLastRun() != 0) {
						timeElapsed = System.currentTimeMillis() - schedule.getLastRun();
					}

					long newTotalTime = timeElapsed + achievements.getTotalTime();
					achievements.setTotalTime(newTotalTime);
					achievements.save(true);

					schedule.setRunning(false);
					schedule.setLastRun(0);
					ScheduledTask.save(this.context, schedule);

					// Checks the configured commands, because the start step shows the
					// notification based on them and not on savedCommands.
					if (schedule.getCommands().contains("7")){
						NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancel(0);
					}
				}
			} else if (schedule == null) {
				// The id is no longer stored; a fresh task with that id goes to refreshAlarm, as
				// DeleteClickListener does for a removed task.
				schedule = new ScheduledTask(scheduleId);
				ScheduledTask.refreshAlarm(context, schedule);
			}
		}

		wl.release();
	}

	/**
	 * Applies the task's commands in a fixed order and builds commands from what each step
	 * reports, then stores the task as running with the current time.
	 */
	private void runFallback() {
		commands = "";

		String scheduleCommands = schedule.getCommands();

		if (scheduleCommands.contains("3")) {
			String result = ConnectivityToggles.setWifiState(context, false);
			commands += result;
		}

		if (scheduleCommands.contains("4")) {
			String toggleMobileData = ConnectivityToggles.setMobileDataEnabled(context, false);
			commands += toggleMobileData;
		}

		// "8" is recorded only when Bluetooth exists and was on; otherwise nothing is switched or
		// recorded.
		if (scheduleCommands.contains("8")) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			boolean bluetoothSupported = (bluetoothAdapter != null);
			boolean bluetoothEnabled = false;

			if (bluetoothSupported && bluetoothAdapter.isEnabled()) {
				bluetoothEnabled = true;
			}

			if (bluetoothEnabled) {
				commands += "8";
				ConnectivityToggles.setBluetoothEnabled(false);
			}
		}

		// Auto sync is likewise recorded only when it was on before.
		if (scheduleCommands.contains("6") && ContentResolver.getMasterSyncAutomatically()) {
			commands += "6";
			ContentResolver.setMasterSyncAutomatically(false);
		}

		if (scheduleCommands.contains("2")) {
			commands = commands + ConnectivityToggles.setAirplaneMode(context, 1);
		}

		// Killed packages raise their close counts, and the achievement total grows by the list
		// size, e.g. 4 kills add 4.
		if (scheduleCommands.contains("1")) {
			ArrayList<String> applicationsToKill = AppCleaner.killProcessesExceptWhitelist(context, true);

			HashMap<String, Integer> map = AutoStartScheduler.loadCloseCounts(context);
			AutoStartScheduler.addPackages(map, applicationsToKill);
			AutoStartScheduler.saveCloseCounts(map, context);

			AchievementModel achievements = new AchievementModel(context);
			achievements.setClosedAppsCount(achievements.getClosedAppsCount() + applicationsToKill.size());
			achievements.save(true);
		}

		// running set to true and lastRun set to now let the stop step add the elapsed time.
		schedule.setSavedCommands(commands);
		schedule.setRunning(true);
		schedule.setLastRun(System.currentTimeMillis());
		ScheduledTask.save(context, schedule);

		Log.d("&&&", "schedulerfallback="+commands);
		if (schedule.getCommands().contains("7")){
			NotificationHelper.showNotification(context, 0, schedule.getNotificationText());
		}
	}

	/**
	 * Matches today's Calendar.DAY_OF_WEEK digit against the task's days, e.g. Wednesday gives 4
	 * and "241" matches. A null task is replaced by a fresh one with the same id, passed to
	 * refreshAlarm, and the result is false.
	 */
	private boolean isScheduledToday() {
		boolean isScheduledToday = false;

		if (schedule == null) {
			schedule = new ScheduledTask(scheduleId);
			ScheduledTask.refreshAlarm(context, schedule);
		} else {
			String days = schedule.getDays();
			Calendar c = Calendar.getInstance();

			c.setTime(new Date());
			int day = c.get(Calendar.DAY_OF_WEEK);

			if (days.contains("" + day)) {
				isScheduledToday = true;
			}
		}
		return isScheduledToday;
	}
}

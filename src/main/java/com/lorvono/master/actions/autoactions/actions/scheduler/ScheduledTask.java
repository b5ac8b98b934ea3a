package com.lorvono.master.actions.autoactions.actions.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorvono.master.utils.SchedulerStorage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One scheduler task, stored with the others in schedulers.s. Days are Calendar.DAY_OF_WEEK
 * digits (1 Sunday .. 7 Saturday), commands the codes SchedulerSettingsPanel writes.
 */
public final class ScheduledTask implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private boolean isNew = true;
	private boolean enabled;
	private boolean active;
	private boolean running;
	private String name;
	private int fromHour;
	private int fromMinute;
	private int untilHour;
	private int untilMinute;
	private String days;
	private String commands;
	private String notificationText;
	private String savedCommands;
	private long lastRun;

	public ScheduledTask(int id) {
		this.id = id;
	}

	/**
	 * Replaces the stored task with the same id, or appends it, and writes the list.
	 */
	public static void save(Context context, ScheduledTask task) {
		ArrayList<ScheduledTask> tasks = SchedulerStorage.loadSchedulers(context);
		task.isNew = false;
		boolean found = false;

		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.get(i).getId() == task.getId()) {
				tasks.set(i, task);
				found = true;
				break;
			}
		}
		if (!found) {
			tasks.add(task);
		}
		SchedulerStorage.saveSchedulers(context, tasks);
	}

	/**
	 * Arms the daily start (command 1) and end (command 2) alarms at the next from- and
	 * until-time. SchedulerReceiver checks the days.
	 */
	public static void scheduleAlarm(Context context, ScheduledTask task) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(task.fromHour, task.fromMinute),
				AlarmManager.INTERVAL_DAY, alarmIntent(context, task.getId(), 1));
		am.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(task.untilHour, task.untilMinute),
				AlarmManager.INTERVAL_DAY, alarmIntent(context, task.getId(), 2));
	}

	/**
	 * Cancels both alarms of the task's id.
	 */
	public static void refreshAlarm(Context context, ScheduledTask task) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent(context, task.getId(), 1));
		am.cancel(alarmIntent(context, task.getId(), 2));
	}

	/**
	 * At boot: re-arms the alarms and starts the window at once if now lies inside it.
	 */
	public static void runTask(Context context, ScheduledTask task) {
		scheduleAlarm(context, task);

		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		int from = task.fromHour * 60 + task.fromMinute;
		int until = task.untilHour * 60 + task.untilMinute;
		// A window like 22:00 - 07:00 runs over midnight. Its day is the day it starts, and the
		// receiver checks today, so only the part before midnight is started here.
		boolean inside = now >= from && (from > until || now < until);

		if (inside) {
			Intent intent = receiverIntent(context, task.getId(), 1);
			intent.putExtra("do now", true);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Restores what the running task switched off. The receiver is called directly, so this is
	 * done before the caller removes the task from storage.
	 */
	public static void stopRunning(Context context, ScheduledTask task) {
		new SchedulerReceiver().onReceive(context, receiverIntent(context, task.getId(), 2));
	}

	private static Intent receiverIntent(Context context, int id, int command) {
		Intent intent = new Intent(context, SchedulerReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("command", command);
		return intent;
	}

	// Request codes id*2 and id*2+1 keep the two alarms of a task and those of other tasks apart.
	private static PendingIntent alarmIntent(Context context, int id, int command) {
		return PendingIntent.getBroadcast(context, id * 2 + command - 1,
				receiverIntent(context, id, command), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Today at hour:minute, or tomorrow if that time has passed.
	 */
	private static long nextTime(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTimeInMillis();
	}

	public int getId() {
		return id;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFromHour() {
		return fromHour;
	}

	public void setFromHour(int fromHour) {
		this.fromHour = fromHour;
	}

	public int getFromMinute() {
		return fromMinute;
	}

	public void setFromMinute(int fromMinute) {
		this.fromMinute = fromMinute;
	}

	public int getUntilHour() {
		return untilHour;
	}

	public void setUntilHour(int untilHour) {
		this.untilHour = untilHour;
	}

	public int getUntilMinute() {
		return untilMinute;
	}

	public void setUntilMinute(int untilMinute) {
		this.untilMinute = untilMinute;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getCommands() {
		return commands;
	}

	public void setCommands(String commands) {
		this.commands = commands;
	}

	public String getNotificationText() {
		return notificationText;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

	public String getSavedCommands() {
		return savedCommands;
	}

	public void setSavedCommands(String savedCommands) {
		this.savedCommands = savedCommands;
	}

	/**
	 * What the running window switched off, as recorded by SchedulerReceiver.
	 */
	public String getFallback() {
		return savedCommands;
	}

	public long getLastRun() {
		return lastRun;
	}

	public void setLastRun(long lastRun) {
		this.lastRun = lastRun;
	}
}

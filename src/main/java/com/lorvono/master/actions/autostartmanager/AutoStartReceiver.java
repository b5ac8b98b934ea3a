package com.lorvono.master.actions.autostartmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lorvono.master.actions.autoactions.actions.autocleanup.AutoCleanService;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.notification.ReminderService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Das BroadcastReceiver der App, soll verschiedene zeitgesteuerte Aufgaben
 * ausführen.
 */
public class AutoStartReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the boot-completed broadcast does any work; every other action falls through.
		String action = intent.getAction();
		
		// Das eigentliche autostartmanager
		if(action.equals(Intent.ACTION_BOOT_COMPLETED))
		{
			ArrayList<String> packageNames = com.lorvono.master.data.WhitelistStore.getAutoStartPackages(context);
			com.lorvono.master.data.WhitelistStore settings = new com.lorvono.master.data.WhitelistStore();
			settings.load(context);
						
			boolean endEverything = settings.isEndEverythingEnabled();
			
			// Nothing is killed unless end-everything is on or at least one package is listed. A
			// null list counts as empty, so when end-everything is off the list is always non-null
			// here.
			if (endEverything || (packageNames != null && packageNames.size() > 0)) 
			{
				// The same kill-and-schedule pass runs once now and once more 4000 ms later, with
				// the settings and list captured at boot.
				killAutoStartApps(settings, context, packageNames);
				
				// run the same work again after a delay
				handler.postDelayed(new DelayedBootTask(this, settings, context, packageNames), 4000);
			}
			
			// start scheduler manager Dienst if there are any active schedulers
			if(com.lorvono.master.utils.SchedulerStorage.hasActiveScheduler(context)){
				// Only enabled tasks are started, and only when storage reports at least one
				// active scheduler.
				for(com.lorvono.master.actions.autoactions.actions.scheduler.ScheduledTask task : com.lorvono.master.utils.SchedulerStorage.loadSchedulers(context))
				{
					if(task.isEnabled()) {
						com.lorvono.master.actions.autoactions.actions.scheduler.ScheduledTask.runTask(context, task);
					}
				}
			}		
			
			// Wenn AutoClean() aktiviert wurde, wird hier der Alarm eingestellt, zur regelmässigen Überprüfung, ob AutoClean() ausgeführt werden muss
			if(settings.isActive()){			
				// Interval in milliseconds. For example, 30 minutes and 2 hours give 30*60000 +
				// 2*3600000 = 9,000,000 ms. Zero in both fields turns auto-clean off.
				long time = (long) (60000 * settings.getMinute()) + 3600000 * settings.getHour();
				
				// wenn Zeit gleich 0 ist, dann soll AutoClean() nicht ausgeführt werden
				if(time != 0){
					// The first alarm fires one interval from now and then repeats every interval.
					// RTC_WAKEUP wakes the device.
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, time, PendingIntent.getService(context, 0, new Intent(context, AutoCleanService.class), 0));
					settings.setLastRunTime(System.currentTimeMillis());
					settings.save(context);
				}
			}
			
			// Erinnerungsalarm setzen
			ReminderService.scheduleAlarm(context);
		}
	}
	
	/**
	 * Bound to the looper of the thread that creates the receiver; the delayed boot task runs
	 * there.
	 */
	private Handler handler = new Handler();
	
	// kills either all apps or only the selected ones and schedules the killed apps
	static void killAutoStartApps(com.lorvono.master.data.WhitelistStore settings, Context context,
			ArrayList<String> packageNames) {
		// With end-everything on, every process not on the whitelist is killed. Otherwise only the
		// listed packages are killed, and only the kills that report success are kept. The killed
		// apps are then added to the stored schedule map and everything in it is scheduled.
		ArrayList<String> killedApps = new ArrayList<String>();
		if (settings.isEndEverythingEnabled())
			killedApps = com.lorvono.master.utils.AppCleaner.killProcessesExceptWhitelist(context, false);
		else
			// only kill selected apps
			for (String packageName : packageNames) {
				if (com.lorvono.master.utils.AppCleaner.killProcess(context, packageName))
					killedApps.add(packageName);
			}
		
		// make these apps available for scheduling
		HashMap<String, Integer> delayedMap;
		delayedMap = AutoStartScheduler.loadCloseCounts(context);
		AutoStartScheduler.addPackages(delayedMap, killedApps);
		AutoStartScheduler.saveCloseCounts(delayedMap, context);
	}
}

/*
 * Runs a weekly reminder. Each start with an intent checks when stats.s was last written and books
 * an alarm one week ahead. That alarm starts the service again, which closes the cycle.
 */
package com.lorvono.master.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lorvono.master.R;

import java.io.File;

public class ReminderService extends Service
{
    private final IBinder binder = new ReminderBinder(this);

    /**
     * A null intent returns 0 and schedules nothing. Any start with an intent posts the reminder
     * when stats.s is missing or a week old, and books the next reminder.
     */
    public int onStartCommand(Intent intent, int flags, int startId)
    {
      boolean success = false;
      if(intent != null)
      {
         Context context = this.getBaseContext();
         File stats = new File(context.getApplicationInfo().dataDir + "/stats.s");
         long lastModif = stats.lastModified();
         // lastModified gives 0 for a missing file. 604800000 ms is 7 × 24 × 3600 × 1000, one
         // week, so a file written eight days ago triggers the reminder.
         if(lastModif == 0L || lastModif < System.currentTimeMillis() - 604800000L) {
            success = true;
         }

         if(success) {
            NotificationHelper.showNotification(context, 29, context.getString(R.string.reminder_text));
         }

         scheduleAlarm(this.getBaseContext());
         success = true;
      }

      if(success) {
         return super.onStartCommand(intent, flags, startId);
      } else {
         return Service.START_STICKY_COMPATIBILITY;
      }
   }

    public IBinder onBind(Intent intent)
    {
        return this.binder;
    }

    public static void scheduleAlarm(Context context)
    {
        Intent alarmIntent = new Intent(context, ReminderService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the matching pending intent first leaves at most one reminder alarm booked,
        // however often this runs.
        alarmManager.cancel(pendingIntent);
        long WEEKMILLIS = 604800000L;
        long firstTime = System.currentTimeMillis() + WEEKMILLIS;
        // An RTC alarm does not wake the device; it is delivered once the device is next awake.
        alarmManager.set(AlarmManager.RTC, firstTime, pendingIntent);
    }
}

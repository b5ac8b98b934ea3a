/*
 * Builds and posts an app notification whose tap opens an activity chosen by type. Type 29 opens
 * the main screen, type 0 opens the scheduler manager, and any other type opens the auto clean-up
 * screen under its own title. Type 69 also expands the text into one inbox line per newline.
 */
package com.lorvono.master.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.lorvono.master.R;
import com.lorvono.master.actions.autoactions.actions.autocleanup.AutoCleanUpActivity;
import com.lorvono.master.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import com.lorvono.master.main.MainActivity;

public final class NotificationHelper
{
    public static void showNotification(Context context, int type, String text)
    {
        NotificationManager mNotifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationTitle = context.getString(R.string.app_name);
        Intent resultIntent;
        if(type == 29)
        {
            resultIntent = new Intent(context, MainActivity.class);
        }
        else if(type == 0)
        {
            resultIntent = new Intent(context, SchedulerManagerActivity.class);
        }
        else
        {
            resultIntent = new Intent(context, AutoCleanUpActivity.class);
            notificationTitle = context.getString(R.string.auto_clean_up);
        }

        // The same launcher drawable serves as the small icon and, decoded to a bitmap, as the
        // large icon.
        NotificationCompat.Builder mBuilder = (new NotificationCompat.Builder(context)).setSmallIcon(R.drawable.ic_launcher_notification).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_notification)).setContentTitle(notificationTitle).setContentText(text);
        // The activity is launched in a new task, since the given context need not be an activity.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(type == 69) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            // For example, the text "Freed 20 MB\n3 apps closed" splits into two lines added in
            // order, while the content text still holds the whole string.
            String[] lines = text.split("\n");
            inboxStyle.setBigContentTitle(notificationTitle);
            int lineCount = lines.length;

            for(int index = 0; index < lineCount; ++index) {
                inboxStyle.addLine(lines[index]);
            }

            mBuilder.setStyle(inboxStyle);
        }

        // Request code 0 is used for every type, and FLAG_UPDATE_CURRENT makes a matching pending
        // intent take the new intent's extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // The type doubles as the notification id, so a new notification replaces the last one of
        // the same type. Only types 0, 29 and 69 are posted.
        if(type == 0) {
            mNotifyMgr.notify(0, notification);
        } else if(type == 29) {
            mNotifyMgr.notify(29, notification);
        } else if(type == 69) {
            mNotifyMgr.notify(69, notification);
        }

    }
}

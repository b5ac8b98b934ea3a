package com.lorvono.master.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lorvono.master.R;
import com.lorvono.master.actions.autoactions.actions.autocleanup.AutoCleanService;
import com.lorvono.master.data.WhitelistStore;

/**
 * One-click clean-up widget: a tap starts AutoCleanService with the widget action. It is redrawn
 * every spinner_minutes_widget interval the user picked in the settings.
 */
public class OneClickWidget extends AppWidgetProvider {

    /** Sent by UserSettingsActivity when the update interval changed. */
    public static final String ACTION_UPDATE = "com.lorvono.master.widget.ACTION_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_UPDATE.equals(intent.getAction())) {
            scheduleUpdate(context);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        Intent clean = new Intent(context, AutoCleanService.class);
        clean.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        views.setOnClickPendingIntent(R.id.widgetRoot, PendingIntent.getService(context, 0, clean, 0));
        manager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Re-arms the periodic redraw with the stored interval (a position in spinner_minutes_widget).
     */
    private static void scheduleUpdate(Context context) {
        WhitelistStore settings = new WhitelistStore();
        settings.load(context);
        String[] minutes = context.getResources().getStringArray(R.array.spinner_minutes_widget);
        long interval = 60000L * Integer.parseInt(minutes[settings.getWidgetInterval()]);

        // The ids are read now; AppWidgetProvider passes them on to onUpdate.
        Intent intent = new Intent(context, OneClickWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, OneClickWidget.class)));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}

/*
 * Runs one clean-up pass each time it is started, either by the repeating alarm or by the
 * home-screen widget. Each start reloads the stored settings. It then, as configured, kills
 * processes and records per-package close counts, clears cache, and posts a notification with the
 * result. It also adds the run to the achievement totals. Widget-triggered runs refresh every
 * widget instance and stop the service afterwards.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.lorvono.master.R;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.AutoStartScheduler;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.notification.NotificationHelper;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.widget.OneClickWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoCleanService extends Service {

    private final IBinder binder = new ServiceBinder(this);
    /**
     * Reloaded on every onStartCommand, so changes saved by the settings screen take effect on the
     * next run.
     */
    private WhitelistStore settings;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        settings = new WhitelistStore();
        settings.load(this);

        if (intent != null) {
            // The widget marks its start intent with the app-widget update action; any other
            // non-null intent, such as the alarm's, counts as a scheduled run.
            if (intent.getAction() != null && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) { //From Widget
                performAutoClean(true);
                return super.onStartCommand(intent, flags, startId);
            } else {
                performAutoClean(false);
                return super.onStartCommand(intent, flags, startId);
            }
        } else {
            // A null intent means the system restarted the service without a new request, so no
            // clean-up runs in that case.
            return START_STICKY_COMPATIBILITY;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void performAutoClean(boolean isWidget)
    {
        // Available memory is sampled before killing so the difference afterwards gives the memory
        // freed; freedMem stays 0 when ending apps is off.
        final long oldMem = StorageUtils.getAvailableMemoryBytes(this);
        long freedMem = 0;

        String msg = "";
        String closeApps = "";

        if (settings.isEndApps()) {
            ArrayList killedApps = AppCleaner.killProcessesExceptWhitelist(this, settings.isUseWhitelist());
            HashMap<String, Integer> appsMap = AutoStartScheduler.loadCloseCounts(getBaseContext());

            // Merges the killed packages into the persisted per-package close counts and writes
            // them back.
            AutoStartScheduler.addPackages(appsMap, killedApps);
            AutoStartScheduler.saveCloseCounts(appsMap, getBaseContext());


            long currMem = StorageUtils.getAvailableMemoryBytes(this);
            freedMem = currMem - oldMem;
            msg = closeApps + killedApps.size() + " " + getString(R.string.apps_closed) + "\n";
            msg += getString(R.string.new_free_memory) + ": " + StorageUtils.formatSize(freedMem) + ". ";
        }
        if (settings.isCleanCache()) {
            // Puts the cache line on its own line only when the apps summary was written above it.
            if (settings.isEndApps()) {
                msg += "\n";
            }
            msg += getString(R.string.cleared_cache) + ": " + AppCleaner.freeStorage(this);
        }
        if (settings.isToastEnabled()) {
            NotificationHelper.showNotification(this, 69, msg);
        }
        AchievementModel achieve = new AchievementModel(this);
        // Only scheduled runs increase the run counter.
        if (!isWidget) { // runs started from the widget are not counted
            achieve.setAutoCleanRuns(achieve.getAutoCleanRuns() + 1);
        }
        // Freed memory is still added for widget runs.
        achieve.setFreedMemory(freedMem + achieve.getFreedMemory());
        achieve.save(true);


        if (isWidget) {
            ComponentName thisWidget = new ComponentName(getApplicationContext(), OneClickWidget.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
            int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
            // Each widget gets a partial update with a fresh copy of its layout.
            for (int widgetId : appWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.widget_layout);
                manager.partiallyUpdateAppWidget(widgetId, remoteViews);
            }
            // Only widget runs stop the service here; alarm-started runs leave it running.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

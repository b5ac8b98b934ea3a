/*
 * Fills the info page with RAM usage, scheduler and auto clean-up status, and achievement totals.
 * The constructor finds every view and fills them once through refreshInfo. A "start" event turns
 * on a loop in which scheduleRefresh refreshes the page and posts an InfoRefreshTask that calls
 * scheduleRefresh again 7000 ms later. A "stop" event clears active, so the next run neither
 * refreshes nor reposts, and the loop ends.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.events.EventListener;
import com.lorvono.master.utils.SchedulerStorage;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.views.InfoView;

import java.io.File;

public final class InfoPresenter implements EventListener {
    /**
     * Starts false, so the constructor's single refresh does not begin the timed loop until a
     * "start" event arrives.
     */
    private boolean active = false;

    private Context context;
    private View rootView;

    private Handler handler;

    private InfoView memInfoView;
    private TextView memInfoText;
    private TextView totalMemoryText;
    private TextView freeMemoryText;
    private TextView schedulerText;
    private TextView autoCleanUpText;

    private TextView totalFreedText;
    private TextView totalAppsClosedText;
    private TextView autoCleanTimesText;
    private TextView totalAppsInstalledText;
    private TextView schedulerHoursText;

    public InfoPresenter(Context context, View rootView) {

        this.rootView = rootView;
        this.context = context;

        memInfoView = (InfoView) this.rootView.findViewById(R.id.memInfoView);
        memInfoView.reset();

        memInfoText = (TextView) this.rootView.findViewById(R.id.tvMemInfo);
        totalMemoryText = (TextView) this.rootView
                .findViewById(R.id.tvTotalMemory);
        freeMemoryText = (TextView) this.rootView
                .findViewById(R.id.tvFreeMemory);

        schedulerText = (TextView) this.rootView
                .findViewById(R.id.tvSchedulerEnabled);
        autoCleanUpText = (TextView) this.rootView
                .findViewById(R.id.tvAutoCleanUpEnabled);

        totalFreedText = (TextView) this.rootView
                .findViewById(R.id.tvTotalFreedMem);
        totalAppsClosedText = (TextView) this.rootView
                .findViewById(R.id.tvTotalAppsClosed);
        autoCleanTimesText = (TextView) this.rootView
                .findViewById(R.id.tvAutoCleanUpTimes);
        totalAppsInstalledText = (TextView) this.rootView
                .findViewById(R.id.tvTotalAppsInstalledInMB);
        schedulerHoursText = (TextView) this.rootView
                .findViewById(R.id.tvSchedulerTotalHours);

        refreshInfo();

    }

    private void refreshInfo() {
        double totalMem = StorageUtils.getTotalMemoryKb();
        // Dividing by 1024 turns bytes into KB, the same unit that getTotalMemoryKb returns.
        double freeMem = (StorageUtils.getAvailableMemoryBytes(context) / 1024);

        // Example: with 2,000,000 KB total and 500,000 KB free, 2,000,000 / 500,000 = 4, and 100 /
        // 4 gives 25 percent free.
        int percent = (int) Math.round(100.0 / (totalMem / freeMem));

        memInfoText.setText(percent + "% " + context.getString(R.string.is_free));
        // KB divided by 1024 gives MB, so 2,000,000 KB shows as "1953 MB" after rounding.
        totalMemoryText.setText(Math.round(totalMem / 1024) + " MB");
        freeMemoryText.setText(Math.round(freeMem / 1024) + " MB");

        memInfoView.setPercent(percent);

        // Load white list
        WhitelistStore whitelistStore = new WhitelistStore();
        // This freshly loaded store is used only for the auto clean-up on/off check further down.
        whitelistStore.load(context);

        // The schedulers file in the app's data directory decides the status; if the file is
        // missing, the status shows "off" without querying SchedulerStorage.
        String path = context.getApplicationInfo().dataDir + "/schedulers.s";
        boolean exists = false;

        File schedulersFile = new File(path);

        exists = schedulersFile.exists();

        if (exists) {
            if (SchedulerStorage.hasActiveScheduler(context)) {
                schedulerText.setText(context.getString(R.string.on));
            } else {
                schedulerText.setText(context.getString(R.string.off));
            }

            // Appended to the text set just above, so the label can read "on / running" or "off /
            // running".
            if (SchedulerStorage.hasEnabledScheduler(context))
                schedulerText.setText(schedulerText.getText() + " / "
                        + context.getString(R.string.running));

        } else
            schedulerText.setText(context.getString(R.string.off));

        if (whitelistStore.isActive())
            autoCleanUpText.setText(context.getString(R.string.on));
        else
            autoCleanUpText.setText(context.getString(R.string.off));

        // A new model is built on every refresh, so the totals reflect whatever is stored at that
        // moment.
        AchievementModel achievements = new AchievementModel(context);

        long size = achievements.getFreedMemory();

        totalFreedText.setText("" + StorageUtils.formatSize(size));

        // When statistics are null, these four labels keep their previous text.
        if (achievements.getStatistics() != null) {
            totalAppsClosedText.setText("" + achievements.getClosedAppsCount());
            autoCleanTimesText.setText(""
                    + achievements.getAutoCleanRuns());
            totalAppsInstalledText.setText("" + StorageUtils.formatSize(0L));
            // Divides by 3,600,000, the number of milliseconds in an hour, to show the total time
            // in hours.
            schedulerHoursText.setText(""
                    + achievements.getTotalTime() / 3600000);
        }
    }

    /**
     * Each active call refreshes the page immediately and then posts the next InfoRefreshTask on a
     * new Handler, 7000 ms later.
     */
    final void scheduleRefresh() {
        if (active) {
            refreshInfo();
            handler = new Handler();

            InfoRefreshTask task = new InfoRefreshTask(this);
            handler.postDelayed(task, 7000L);
        }
    }

    @Override
    public final void onEvent(Object obj) {
        // The event is cast to String, so this listener only handles String events.
        if (((String) obj).equals("start")) {

            active = true;
            scheduleRefresh();

        } else if (((String) obj).equals("stop")) {
            active = false;
        } else {
            // Any other event refreshes the page once without scheduling another refresh.
            refreshInfo();
        }

    }
}

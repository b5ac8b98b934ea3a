package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.dialogs.LikeDialog;
import com.lorvono.master.events.EventListener;
import com.lorvono.master.main.MainActivity;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.StorageUtils;
import com.lorvono.master.utils.ViewAnimations;
import com.lorvono.master.views.ColoredBackgroundView;
import com.lorvono.master.views.RoundInfoView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The presenter class for the Action page
 *
 */
public final class DashboardPresenter implements EventListener {

    /**
     * RAM usage color view
     */
    RoundInfoView ringView;

    /**
     * Storage usage color view
     */
    RoundInfoView spaceView;

    /**
     * Second storage usage color view
     */
    RoundInfoView secondSpaceView;

    /**
     * Rank color view
     */
    private RoundInfoView rankView;

    /**
     * One Click clean up button text
     */
    private TextView oneClickButton;

    /**
     * RAM usage inside one click button
     */
    private TextView percentageText;

    /**
     * Total memory value
     */
    private TextView memoryTotalText;

    /**
     * Free memory value
     */
    private TextView memoryFreeText;

    /**
     * Free space percentage
     */
    private TextView spacePercentageText;

    /**
     * Percentage label of the second storage ring, filled by updateStorage.
     */
    private TextView secondSpacePercentageText;

    /**
     * Last action performed date
     */
    private TextView lastActionText;

    private TextView rankText;
    private TextView rankPointsText;
    private TextView pointsText;
    private ImageView rankImage;
    private TextView rankPercentageText;

    /**
     * Help screen
     */
    RelativeLayout helpScreen;

    /**
     * Results page
     */
    RelativeLayout resultLayout;

    /**
     * Close Result Screen button
     */
    private ImageButton closeButton;

    /**
     * Animated colored background
     */
    ColoredBackgroundView backgroundView;

    /**
     * Achievement statistics
     */
    AchievementModel achievements;

    /**
     * White list store object
     */
    WhitelistStore whitelistStore;

    /**
     * Window context
     */
    Context context;

    /**
     * Main view
     */
    View rootView;

    /**
     * Fragment class
     */
    private DashboardFragment fragment;

    /**
     * The battery stats button
     */
    private ImageButton batteryButton;

    /**
     * Clean up button
     */
    private LinearLayout cleanUpButton;

    /**
     * One touch clean up settings
     */
    private TextView oneClickSettingsButton;

    /**
     * Privacy Advisor action button
     */
    private LinearLayout privacyButton;

    /**
     * App manager button
     */
    private LinearLayout appManagerButton;

    /**
     * Auto clean up button
     */
    private LinearLayout autoCleanButton;

    /**
     * Refresh handler
     */
    Handler handler;

    /**
     * Refresh runnable
     */
    private Runnable refreshTask;
    /**
     * Gates refreshRings and updateLastAction; set false by the "stop" event, true again by
     * "start".
     */
    private boolean active = true;

    /**
     * Current background color, also applied to the status bar
     */
    public static int backgroundColor = 0;

    public static LikeDialog featureDialog;

    /**
     * Refresh period
     */
    private static final long refreshTime = 7000;
    /**
     * Free RAM as a whole percentage of total, recomputed in updateMemory.
     */
    private int percent = 100;

    private long lastSampleMillis = 0;

    /**
     * Last refresh time (milliseconds)
     */
    private long lastRefreshMillis = 0;

    /**
     * Action page presenter
     */
    public DashboardPresenter(Context ctx, View _root, DashboardFragment frag) {

        // Every id looked up below must exist in the inflated layout, or the later casts and calls
        // fail on null.
        rootView = _root;
        context = ctx;
        fragment = frag;

        ringView = (RoundInfoView) rootView.findViewById(R.id.oneClickRingColor);
        spaceView = (RoundInfoView) rootView.findViewById(R.id.infoViewSpace);
        secondSpaceView = (RoundInfoView) rootView.findViewById(R.id.infoViewSpace1);
        rankView = (RoundInfoView) rootView.findViewById(R.id.infoViewRank);
        oneClickButton = (TextView) rootView.findViewById(R.id.btnOneClick);
        percentageText = (TextView) rootView.findViewById(R.id.tvOneClickPercentage);
        memoryTotalText = (TextView) rootView.findViewById(R.id.tvOneClickMemoryTotalValue);
        memoryFreeText = (TextView) rootView.findViewById(R.id.tvOneClickMemoryFreeValue);
        spacePercentageText = (TextView) rootView.findViewById(R.id.tvInfoViewSpacePercentage);
        secondSpacePercentageText = (TextView) rootView.findViewById(R.id.tvInfoViewSpacePercentage1);
        lastActionText = (TextView) rootView.findViewById(R.id.tvLastAction);
        rankText = (TextView) rootView.findViewById(R.id.tvRank);
        rankPointsText = (TextView) rootView.findViewById(R.id.tvRankPoints);
        pointsText = (TextView) rootView.findViewById(R.id.tvPoints);
        rankImage = (ImageView) rootView.findViewById(R.id.ivRank);
        rankPercentageText = (TextView) rootView
                .findViewById(R.id.tvInfoViewRankPercentage);
        helpScreen = (RelativeLayout) rootView
                .findViewById(R.id.reLaHelpScreen);
        resultLayout = (RelativeLayout) rootView
                .findViewById(R.id.reLaResult);
        closeButton = (ImageButton) rootView.findViewById(R.id.btnClose);

        pointsText.setShadowLayer(5, 0, 0, Color.BLACK);

        backgroundView = (ColoredBackgroundView) rootView
                .findViewById(R.id.vColoredBackground);

        // rank color
        rankView.colorType = 1;

        // The root label is shown or hidden once, at construction; it is not rechecked on refresh.
        if (RootUtils.isRooted(context)) {
            rootView.findViewById(R.id.tvRoot).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tvRoot).setVisibility(View.GONE);
        }

        // Sequential reveal of the views (animation)
        ViewRevealer.revealViews(context, new View[]{
                rootView.findViewById(R.id.ivOneTouch),
                rootView.findViewById(R.id.ivCleanUp),
                rootView.findViewById(R.id.ivAuto),
                rootView.findViewById(R.id.ivAppMan),
                rootView.findViewById(R.id.ivPrivacyAdvisor),
        });

        // Achievements object
        achievements = new AchievementModel(ctx);

        // White list object
        whitelistStore = new WhitelistStore();
        whitelistStore.load(ctx);

        // Close result screen
        closeButton.setOnClickListener(new CloseResultClickListener(this));

        // One Click clean and result
        oneClickButton.setOnTouchListener(new OneClickTouchListener(this));

        // Show storage usage
        spaceView.setOnClickListener(new SpaceInfoClickListener(this));

        // Show storage usage
        secondSpaceView.setOnClickListener(new SecondSpaceClickListener(this));

        // Show the installed apps result
        ringView.setOnClickListener(new RingClickListener(this));

        // Show the help screen on the application's first start
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                "AshPreferences", Context.MODE_PRIVATE);
        // The flag is cleared at once with a synchronous commit, so only the very first
        // construction ever sees firstRun true.
        boolean firstRun = sharedPref.getBoolean("firstStart", true);
        if (firstRun) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("firstStart", false);
            editor.commit();
        }

        // The help overlay needs both a first run and no apps closed yet; a later run never shows
        // it.
        if (achievements.getClosedAppsCount() == 0 && firstRun) {
            ViewAnimations.fadeInOutWithVisibility(ctx, helpScreen, true,
                    View.GONE);
        }

        // Wired on every start, so the overlay shown again from the settings can be dismissed too.
        HelpScreenClickListener helpListener = new HelpScreenClickListener(
                this, ctx);

        helpScreen.setOnClickListener(helpListener);
        // The optimize button shares the listener, so tapping it also dismisses the help
        // overlay.
        rootView.findViewById(R.id.btnOptimize).setOnClickListener(helpListener);

        // Battery stats button
        batteryButton = (ImageButton) rootView
                .findViewById(R.id.btnBatteryStats);
        batteryButton.setOnClickListener(new BatteryStatsClickListener(this, ctx));

        // Clean up action button
        cleanUpButton = (LinearLayout) rootView.findViewById(R.id.btnCleanUp);
        cleanUpButton.setOnClickListener(new CleanUpClickListener(this, ctx));

        // One touch clean up settings
        oneClickSettingsButton = (Button) rootView
                .findViewById(R.id.btnOneClickSettings);
        oneClickSettingsButton
                .setOnClickListener(new OneClickSettingsClickListener(this, ctx));

        // Scanned apps for Privacy Advisor action
        privacyButton = (LinearLayout) rootView.findViewById(R.id.btnPrivacy);
        privacyButton.setOnClickListener(new PrivacyClickListener(this, ctx));

        // Applications manager action
        appManagerButton = (LinearLayout) rootView
                .findViewById(R.id.btnAppManager);
        appManagerButton
                .setOnClickListener(new AppManagerClickListener(this, ctx));

        // Auto clean up action button
        autoCleanButton = (LinearLayout) rootView
                .findViewById(R.id.btnAutoCleanUp);
        autoCleanButton
                .setOnClickListener(new AutoCleanClickListener(this, ctx));

        // Order matters: the one-shot RefreshTask is posted to run after the constructor returns,
        // when the rings may have a height. refreshRings then starts the 7 s loop.
        scheduleRefresh();
        refreshRings();
        updateLastAction();

    }

    /**
     * Schedule the first refresh
     */
    private void scheduleRefresh() {
        // A Handler created without a Looper binds to the current thread, so this must run on a
        // looper thread (the UI thread here).
        handler = new Handler();

        RefreshTask task = new RefreshTask(this);
        handler.postDelayed(task, 1);
    }

    /**
     * Refresh the rings animations with the current values
     */
    final void refreshRings() {

        // Throttled: it runs only while active and the activity is resumed, and only if more than
        // refreshTime (7000 ms) has passed since the last run.
        if (active && MainActivity.resumed) {

            long now = System.currentTimeMillis();
            if (now - lastRefreshMillis > refreshTime) {
                lastRefreshMillis = now;

                // Animate the color rings
                ringView.animateRing(ringView.getHeight(), 121, 299);
                spaceView.animateRing(spaceView.getHeight(), 120, 170);
                secondSpaceView.animateRing(secondSpaceView.getHeight(), 260, 172);

                updateMemory();

                if (percentageText.getVisibility() == View.INVISIBLE)
                    percentageText.setVisibility(View.VISIBLE);

                // The loop continues by reposting itself; once active or resumed is false, nothing
                // is reposted and the loop ends until "start".
                refreshTask = new RefreshLoopTask(this);

                // Replacing handler does not cancel posts already queued on the old one; they
                // still run on the same looper.
                handler = new Handler();
                handler.postDelayed(refreshTask, refreshTime);
            }
        }
    }

    /**
     * Update the free vs total memory on the One Click panel
     */
    final void updateMemory() {
        // A zero height means the ring is not laid out yet; another RefreshTask is queued, and it
        // calls back here, so this retries until layout.
        if (ringView.getHeight() == 0)
            scheduleRefresh();

        double totalMem = StorageUtils.getTotalMemoryKb();
        // Available bytes divided by 1024, giving KB like totalMem.
        double freeMem = (StorageUtils.getAvailableMemoryBytes(context) / 1024);

        // Equals 100 * free / total, e.g. total 2,000,000 KB and free 500,000 KB gives 25. Free 0
        // gives 100 / Infinity = 0.
        percent = (int) Math.round(100.0 / (totalMem / freeMem));

        // Animate the counting text, refresh background color
        ringView.setPercent(percent, percentageText, backgroundView);

        // Refresh free versus total values
        RoundInfoView.showFreeAndTotal(memoryFreeText, memoryTotalText,
                (long) freeMem * 1024, (long) totalMem * 1024);

        // Save the background color and apply it to the status bar
        backgroundColor = backgroundView.getColor();

        // Needs the fragment attached; getActivity() is null otherwise.
        ViewAnimations.setStatusBarColor(fragment.getActivity(),
                backgroundColor);

        // Update last action
        updateLastAction();
    }

    /**
     * Update the free vs total universal storage values
     */
    final void updateStorage() {
        // Free storage as a truncated percentage of total, e.g. 12.3 GB free of 64 GB gives 19.
        // Both rings show the same all-storage figure.
        spaceView.setPercent((int) (((float) StorageUtils.getAllStorageAvailableBytes() / (float) StorageUtils.getAllStorageTotalBytes()) * (float) 100),
                spacePercentageText, null);

        // update storage values text
        TextView freeView = (TextView) rootView.findViewById(R.id.tvSdFreeValue);
        TextView totalView = (TextView) rootView.findViewById(R.id.tvSdTotalValue);

        RoundInfoView.showFreeAndTotal(freeView, totalView, StorageUtils.getAllStorageAvailableBytes(),
                StorageUtils.getAllStorageTotalBytes());

        secondSpaceView.setPercent((int) (((float) StorageUtils.getAllStorageAvailableBytes() / (float) StorageUtils.getAllStorageTotalBytes()) * (float) 100),
                secondSpacePercentageText, null);

        // update storage values text
        TextView secondFreeView = (TextView) rootView.findViewById(R.id.tvSdFreeValue1);
        TextView secondTotalView = (TextView) rootView.findViewById(R.id.tvSdTotalValue1);

        RoundInfoView.showFreeAndTotal(secondFreeView, secondTotalView, StorageUtils.getAllStorageAvailableBytes(),
                StorageUtils.getAllStorageTotalBytes());
    }

    /**
     * Update the last action date text
     */
    final void updateLastAction() {
        if (active) {

            // A new AchievementModel is built on every call, and the achievements field is replaced,
            // so OneClickResultTask reads this instance.
            achievements = new AchievementModel(context);
            ringView.setRingLevel(achievements.getMemoryRecord());

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(achievements.getLastActionTime());

            // A last action time of 0 or less shows "0" instead of a date; the pattern is
            // formatted in the default locale.
            String value = "0";
            if (achievements.getLastActionTime() > 0) {
                value = new SimpleDateFormat("EEE dd MMM yyyy HH:mm")
                        .format(calendar.getTime());
            }

            lastActionText.setText(value);
        }
    }

    @Override
    public final void onEvent(Object obj) {
        // obj must not be null. "start" restarts the refresh loop only if it was stopped, so no
        // second loop is added, and it always refreshes every panel.
        if (obj.equals("start")) {

            if (!active) {
                active = true;
                scheduleRefresh();
                refreshRings();
            }

            updateLastAction();
            updateMemory();
            updateStorage();

        } else if (obj.equals("stop")) {
            // Only clears the flag; queued posts still run, but refreshRings and updateLastAction
            // do nothing while inactive.
            if (active)
                active = false;
        } else if (obj.equals("back_pressed_close_result")) {
            ViewAnimations.slideOut(context, resultLayout);
        } else {
            // Any other event, such as "update", re-animates the RAM and rank rings and recomputes
            // memory.
            ringView.animateRing(ringView.getHeight(), 121, 299);
            rankView.animateRing(rankView.getHeight(), 260, 172);
            updateMemory();
        }
    }
}

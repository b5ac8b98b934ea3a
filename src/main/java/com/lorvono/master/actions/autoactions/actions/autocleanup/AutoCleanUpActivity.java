/*
 * Settings screen for periodic clean-up. Spinners pick the interval's hours and minutes,
 * checkboxes pick what a run does, and a repeating AlarmManager alarm starts AutoCleanService at
 * that interval. onCreate loads the stored settings and snapshots the hour, minute and last run
 * time. onResume fills the widgets from settings and wires listeners that write into the shared
 * settings field. onPause compares the snapshot and checkbox states with settings; if anything
 * differs, it saves, rearms the alarm and persists. The next-run label is derived from the last
 * run time and the saved interval.
 */
package com.lorvono.master.actions.autoactions.actions.autocleanup;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.ViewAnimations;

public class AutoCleanUpActivity extends Activity {

    /**
     * Hour and minute positions as loaded in onCreate; onPause compares the current ones against
     * them to decide whether to reschedule.
     */
    private int savedHour = 0;
    private int savedMinute = 0;
    private boolean savedActive = false;
    private Spinner hourSpinner;
    private Spinner minuteSpinner;
    private CheckBox activateBox;
    private CheckBox endAppsBox;
    private CheckBox cleanCacheBox;
    private CheckBox deleteBrowserBox;
    private CheckBox whitelistBox;
    private CheckBox toastBox;
    private Button manageWhitelistButton;
    Context activityContext;
    private TextView detailsText;
    Button restartButton;
    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;
    /**
     * Shared with the listeners, which write spinner positions and the active flag into it
     * directly.
     */
    WhitelistStore settings;
    private WhitelistStore initialSettings;
    /**
     * Last run time as loaded; a change here also triggers a save in onPause.
     */
    private long lastRunTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_clean_up);

        activityContext = this;
        settings = new WhitelistStore();
        settings.load(this);
        initialSettings = settings;
        savedHour = settings.getHour();
        savedMinute = settings.getMinute();
        savedActive = settings.isActive();
        lastRunTime = settings.getLastRunTime();
    }

    @Override
    protected void onResume() {

        super.onResume();

        hourSpinner = findViewById(R.id.spinnerHour);
        minuteSpinner = findViewById(R.id.spinnerMinute);
        final ArrayAdapter<CharSequence> hourAdapter = ArrayAdapter.createFromResource(this,
                R.array.spinner_hours, android.R.layout.simple_spinner_dropdown_item);
        final ArrayAdapter<CharSequence> minuteAdapter = ArrayAdapter.createFromResource(this,
                R.array.spinner_minutes, android.R.layout.simple_spinner_dropdown_item);
        hourAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
        minuteAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
        // Both positions at 0 are treated as unset, matching the reset rule in saveSettings, so
        // the hour position is moved to 1 before the spinners are set.
        if (settings.getHour() == 0 && settings.getMinute() == 0) {
            settings.setHour(1);
        }

        hourSpinner.setAdapter(hourAdapter);
        // Settings hold spinner positions, not values; the listeners below write the selected
        // position back.
        hourSpinner.setSelection(settings.getHour());
        hourSpinner.setOnItemSelectedListener(new HourSelectListener(this));
        minuteSpinner.setAdapter(minuteAdapter);
        minuteSpinner.setSelection(settings.getMinute());
        minuteSpinner.setOnItemSelectedListener(new MinuteSelectListener(this));
        endAppsBox = findViewById(R.id.cbEndApps);
        cleanCacheBox = findViewById(R.id.cbCleanCache);
        activateBox = findViewById(R.id.chkboxActivateAutoCleanUp);
        deleteBrowserBox = findViewById(R.id.cbDeleteBrowserFiles);
        whitelistBox = findViewById(R.id.cbUseWhitelist);
        toastBox = findViewById(R.id.chkboxShowToast);

        restartButton = findViewById(R.id.btnRestart);
        manageWhitelistButton = findViewById(R.id.btnManageWhitelistAutoClean);
        detailsText = findViewById(R.id.tvInfoDetails);

        endAppsBox.setChecked(settings.isEndApps());
        cleanCacheBox.setChecked(settings.isCleanCache());
        deleteBrowserBox.setChecked(settings.isDeleteBrowser());
        whitelistBox.setChecked(settings.isUseWhitelist());
        toastBox.setChecked(settings.isToastEnabled());
        activateBox.setChecked(settings.isActive());
        // An active schedule hides the explanatory text; an inactive one hides the restart button
        // but keeps its layout space.
        if (settings.isActive()) {
            detailsText.setVisibility(View.GONE);
        } else {
            restartButton.setVisibility(View.INVISIBLE);
        }
        // The listener is attached after setChecked, so restoring the saved state on the first
        // resume does not run ActivateCheckListener.
        activateBox.setOnCheckedChangeListener(new ActivateCheckListener(this));

        manageWhitelistButton.setOnClickListener(new WhitelistClickListener(this));
        restartButton.setOnClickListener(new RestartClickListener(this));

        // Time to next run is the saved interval minus the time elapsed since the last run, taken
        // modulo that interval. Example: with a 2-hour interval and 5 hours since the last run, 1
        // hour has elapsed in the current cycle, so 1 hour is shown as remaining.
        long elapsedTime = System.currentTimeMillis() - settings.getLastRunTime();
        // Skipping the modulo when the saved interval is 0 avoids an ArithmeticException.
        if (getSavedIntervalMillis() != 0) {
            elapsedTime = elapsedTime % getSavedIntervalMillis();
        }
        long timeLeft = getSavedIntervalMillis() - elapsedTime;

        showNextTime(timeLeft);

        ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.pink_primary));


        ViewAnimations.bindClickAnimation(this, findViewById(R.id.reLaTitle), this);
    }

    @Override
    public void onPause() {

        super.onPause();

        // The checkboxes have no listeners, so settings still hold their loaded values and any
        // mismatch means a box was changed. Hour and minute are compared with the onCreate
        // snapshot instead, because the spinner listeners write to settings directly.
        boolean settingsChanged = settings.getHour() != savedHour ||
                settings.getMinute() != savedMinute ||
                settings.isCleanCache() != cleanCacheBox.isChecked() ||
                settings.isEndApps() != endAppsBox.isChecked() ||
                settings.isDeleteBrowser() != deleteBrowserBox.isChecked() ||
                settings.isUseWhitelist() != whitelistBox.isChecked() ||
                settings.isToastEnabled() != toastBox.isChecked() ||
                settings.getLastRunTime() != lastRunTime;

        if (settingsChanged) {
            saveSettings();
            // When active, rearming also sets the last run time to now, so the next run is one
            // full interval after leaving the screen.
            cancelAlarm();
            scheduleAlarm();
            // Saving comes last so the last run time set by scheduleAlarm is persisted too.
            settings.save(this);
        }
    }

    /**
     * Arms a repeating RTC_WAKEUP alarm from the spinners' current values, first firing one
     * interval from now; it does nothing when inactive.
     */
    final void scheduleAlarm() {
        if (settings.isActive()) {
            long interval = getIntervalMillis();
            if (interval != 0) { //Prevent starting task with interval 0
                Intent intent = new Intent(this, AutoCleanService.class);
                alarmIntent = PendingIntent.getService(this, 0, intent, 0);
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + interval,
                        interval,
                        alarmIntent);
                // Recording now as the last run time lets onResume compute the countdown from the
                // alarm's start.
                settings.setLastRunTime(System.currentTimeMillis());
                showNextTime(getIntervalMillis());
            }
        }
    }

    /**
     * Formats milliseconds as h:mm hours or as minutes, dropping seconds. Example: 3,900,000 ms is
     * 65 minutes, so hours is 1 and minutes 5, shown as 1:05. It reads activateBox, so it may only
     * run after onResume has looked the views up.
     */
    private void showNextTime(long timeMilis) {
        long minutes = timeMilis / (1000 * 60);
        long hours = minutes / 60;
        minutes = minutes % 60;
        String zero;
        if (hours > 0) {
            // Minutes are zero-padded only in the h:mm form.
            zero = minutes < 10 ? "0" : "";
        } else {
            zero = "";
        }
        // A negative remainder hides the label instead of showing a negative time.
        if (hours < 0 || minutes < 0) {
            findViewById(R.id.tvNextTime).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvNextTime).setVisibility(View.VISIBLE);
            if (hours > 0) {
                ((TextView) findViewById(R.id.tvNextTime)).setText(
                        getString(R.string.next_time) + " " + hours + ":" + zero + minutes + " " + getString(R.string.hours) + ".");
            } else {
                ((TextView) findViewById(R.id.tvNextTime)).setText(
                        getString(R.string.next_time) + " " + zero + minutes + " " + getString(R.string.minutes) + ".");
            }
        }
        // The label stays hidden whenever the schedule is switched off, whatever the time.
        if (!activateBox.isChecked()) {
            findViewById(R.id.tvNextTime).setVisibility(View.GONE);
        }
    }

    /**
     * Converts the spinners' selected items to milliseconds; each item text must parse as an
     * integer. Example: 2 and 30 give 7,200,000 + 1,800,000 = 9,000,000 ms.
     */
    private long getIntervalMillis() {
        long interval = 0;
        interval += 1000 * 60 * 60 * Integer.parseInt(hourSpinner.getSelectedItem().toString());
        interval += 1000 * 60 * Integer.parseInt(minuteSpinner.getSelectedItem().toString());
        return interval;
    }

    /**
     * The same intent and request code give the same PendingIntent, so this also cancels an alarm
     * set on an earlier visit or at boot.
     */
    final void cancelAlarm() {
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getService(this, 0, new Intent(this, AutoCleanService.class), 0));
    }

    /**
     * Copies the checkbox states into settings; spinner positions are already there from the
     * listeners.
     */
    final void saveSettings() {
        settings.setCleanCache(cleanCacheBox.isChecked());
        settings.setEndApps(endAppsBox.isChecked());
        settings.setDeleteBrowser(deleteBrowserBox.isChecked());
        settings.setUseWhitelist(whitelistBox.isChecked());
        settings.setToast(toastBox.isChecked());
        //reset if nothing/wrong comes in...
        if ((!cleanCacheBox.isChecked() && !endAppsBox.isChecked() && !deleteBrowserBox.isChecked())
                || (settings.getMinute() == 0 && settings.getHour() == 0)) {
            // Falls back to whatever reset() defines, discarding the values just copied.
            settings.reset();
        }
    }

    /**
     * Same conversion as getIntervalMillis but from the stored positions read through the
     * adapters, so it reflects the saved schedule rather than the current selection.
     */
    private long getSavedIntervalMillis() {
        long interval = 0;
        interval += 1000 * 60 * 60 * Integer.parseInt(hourSpinner.getItemAtPosition(settings.getHour()).toString());
        interval += 1000 * 60 * Integer.parseInt(minuteSpinner.getItemAtPosition(settings.getMinute()).toString());
        return interval;
    }
}

/*
 * Shows the user settings screen. onCreate loads a WhitelistStore, fills the widget-interval
 * spinner from it, and attaches a listener to each button and to the root checkbox; each listener
 * keeps this activity and reads its context or rootCheckBox field. onPause writes the spinner
 * position back only when it changed, then broadcasts an update to every placed OneClickWidget.
 * Permission results are handed to PermissionUtils.
 */
package com.lorvono.master.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;
import com.lorvono.master.utils.PermissionUtils;
import com.lorvono.master.utils.RootUtils;
import com.lorvono.master.utils.ViewAnimations;
import com.lorvono.master.widget.OneClickWidget;

/**
 * This is the activity that loads the user setting
 */
public class UserSettingsActivity extends Activity {

    private WhitelistStore settingsStore;
    private Spinner intervalSpinner;
    CheckBox rootCheckBox;
    /**
     * Set to this activity in onCreate before any listener is created, so listener callbacks never
     * see it null.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_settings);
        // A private store instance, loaded here and compared against the spinner in onPause.
        settingsStore = new WhitelistStore();
        settingsStore.load(this);
        context = this;

        ViewAnimations.bindClickAnimation(this, this.findViewById(R.id.reLaTitle), this);

        intervalSpinner = (Spinner) this.findViewById(R.id.spinWidgetUpdateInterval);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.spinner_minutes_widget,
                android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intervalSpinner.setAdapter(adapter);
        // The stored interval is used directly as the spinner position, so it must index into
        // spinner_minutes_widget; onPause stores the position back the same way.
        intervalSpinner.setSelection(settingsStore.getWidgetInterval());

        Button btnHelp = (Button) this.findViewById(R.id.btnShowHelp);
        btnHelp.setOnClickListener(new ShowHelpClickListener(this));

        Button btnOneTouch = (Button) this.findViewById(R.id.btnOneTouchSettings);
        btnOneTouch.setOnClickListener(new OneTouchClickListener(this));

        Button btnCreateShortcut = (Button) this.findViewById(R.id.btnCreateShortcut);
        btnCreateShortcut.setOnClickListener(new ShortcutClickListener(this));

        Button btnResetKilledApps = (Button) this.findViewById(R.id.btnResetKilledAppsCounter);
        btnResetKilledApps.setOnClickListener(new ResetKilledAppsClickListener(this));

        Button btnResetHighestRam = (Button) this.findViewById(R.id.btnResetHighestRamEver);
        btnResetHighestRam.setOnClickListener(new ResetHighestRamClickListener(this));

        rootCheckBox = (CheckBox) this.findViewById(R.id.cbRootEnabled);
        // Shown only when an su binary is found; otherwise the checkbox keeps the visibility the
        // layout gives it.
        if(RootUtils.hasSuBinary()) {
            rootCheckBox.setVisibility(View.VISIBLE);
        }
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not trigger a root request.
        rootCheckBox.setChecked(RootUtils.isRooted(context));
        rootCheckBox.setOnCheckedChangeListener(new RootCheckListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.blue_grey_dark));
    }

    @Override
    protected void onPause() {
        // Saving and the widget broadcast happen only when the selection differs from the stored
        // value; for example, stored 2 and selected 2 skips both.
        if(settingsStore.getWidgetInterval() != intervalSpinner.getSelectedItemPosition()) {
            settingsStore.setWidgetInterval(intervalSpinner.getSelectedItemPosition());
            settingsStore.save(this);

            AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
            // Collects the ids of all placed OneClickWidget instances so the update broadcast
            // covers each of them.
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(getApplicationContext(),
                    OneClickWidget
                            .class));
            Intent intent = new Intent(this, OneClickWidget.class);
            intent.setAction(OneClickWidget.ACTION_UPDATE);
            // The key matches AppWidgetManager.EXTRA_APPWIDGET_IDS.
            intent.putExtra("appWidgetIds", appWidgetIds);
            getApplicationContext().sendBroadcast(intent);
        }
        super.onPause();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to PermissionUtils together with this activity; the permissions array is not
        // passed on.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

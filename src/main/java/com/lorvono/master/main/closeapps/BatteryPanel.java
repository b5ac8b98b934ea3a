/*
 * Reads the sticky battery broadcast once, then plays a staged reveal: bind shows the lowest
 * battery icon with all texts hidden and posts up to five BatteryStage tasks on a Handler, each
 * swapping in the next icon. Each stage calls showBatteryStatus with its own upper bound, and the
 * first stage whose bound reaches the real percent writes the final text and schedules
 * VoltageRevealTask and LastChargeRevealTask. Those tasks read this panel's package-private fields
 * directly, so bind must run before any of them.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.data.AchievementModel;
import com.lorvono.master.utils.ViewAnimations;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class BatteryPanel {
    Context context;
    TextView statusText;
    /**
     * Created in bind and reused by showBatteryStatus, so showBatteryStatus must not run before
     * bind has set it.
     */
    private Handler handler;

    TextView temperatureText;
    TextView voltageText;
    TextView lastChargedText;

    ImageView batteryIcon;

    private Button batteryStatsButton;

    final public void bind(Context context, RelativeLayout root) {
        this.context = context;

        temperatureText = (TextView) root.findViewById(R.id.tvCurrentBatteryTemperatureText2);
        voltageText = (TextView) root.findViewById(R.id.tvCurrentBatteryVoltText);
        lastChargedText = (TextView) root.findViewById(R.id.tvLastTimeChargedText);

        statusText = (TextView) root.findViewById(R.id.tvCurrentBatteryStateText);
        batteryIcon = (ImageView) root.findViewById(R.id.ivBatteryIcon);

        int battStatus;
        int battLevel;
        int percent;
        int batteryTemp;
        int battVoltage;

        // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering, giving a one-off snapshot rather than ongoing updates.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        battStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        battLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int battScale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        batteryTemp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        battVoltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // Level is scaled to 0–100 with integer division, e.g. level 37 of scale 50 gives 3700 /
        // 50 = 74.
        percent = (battLevel * 100) / battScale;

        voltageText.setText(battVoltage + " mV");
        // The temperature extra is in tenths of a degree Celsius; integer division drops the
        // fraction, e.g. 315 shows as 31 °C.
        temperatureText.setText(batteryTemp / 10 + " °C");

        // Must exist before the first showBatteryStatus call below, which posts its reveal tasks
        // onto it.
        handler = new Handler();

        // Start from the empty icon with every text hidden; the stage and reveal tasks bring them
        // back in turn.
        batteryIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_battery_0));
        statusText.setVisibility(View.INVISIBLE);
        temperatureText.setVisibility(View.INVISIBLE);
        voltageText.setVisibility(View.INVISIBLE);
        lastChargedText.setVisibility(View.INVISIBLE);

        // Stage 0: at 5 percent or less the status shows right away; otherwise the placeholder
        // "0%" holds until a later stage overwrites it.
        if (!showBatteryStatus(percent, battStatus, 5)) {
            statusText.setText("0%");

        }

        // Each stage is posted only if percent passes the previous stage's bound, and its own
        // bound decides whether it shows the final status. Example: 55 posts stages 1 to 3 at 600,
        // 700 and 750 ms, showing "5%", then "20%", then at stage 3 (bound 60) the real "55%
        // (...)"; stage 4 needs more than 60 and is never posted. For any percent from 0 to 100
        // exactly one showBatteryStatus call returns true.
        if (percent > 5) {
            BatteryStage1Task step1 = new BatteryStage1Task(this, percent, battStatus);
            handler.postDelayed(step1, 600);
        }

        if (percent > 20) {
            BatteryStage2Task step2 = new BatteryStage2Task(this, percent, battStatus);
            handler.postDelayed(step2, 700);
        }
        if (percent > 50) {
            BatteryStage3Task step3 = new BatteryStage3Task(this, percent, battStatus);
            handler.postDelayed(step3, 750);
        }
        if (percent > 60) {
            BatteryStage4Task step4 = new BatteryStage4Task(this, percent, battStatus);
            handler.postDelayed(step4, 850);
        }
        if (percent > 80) {
            BatteryStage5Task step5 = new BatteryStage5Task(this, percent, battStatus);
            handler.postDelayed(step5, 1000);
        }

        // Reads the stored last-charged time now; a charging status found by a delayed stage
        // writes a new time but does not refresh this text.
        AchievementModel data = new AchievementModel(this.context);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(data.getLastChargedTime());
        lastChargedText.setText(new SimpleDateFormat("EEE dd MMM").format(cal.getTime()));


        batteryStatsButton = (Button) root.findViewById(R.id.btnOpenAppBatteryStats);

        // The listener starts the system power-usage screen when one exists.
        batteryStatsButton.setOnClickListener(new PowerUsageOpenListener(this, context));

    }

    /**
     * Shows the final status and returns true when require is at least percent; otherwise changes
     * nothing and returns false so the caller sets its placeholder. The temperature/voltage and
     * last-charge reveals are posted 300 and 600 ms after a true result.
     */
    boolean showBatteryStatus(int percent, int battStatus, int require) {
        if (require >= percent) {
            ViewAnimations.fadeInFadeOutOnce(context, statusText);

            statusText.setVisibility(View.VISIBLE);
            String statusStr = "";
            switch (battStatus) {
                default:
                    statusStr = context.getString(R.string.battery_status_unknown);
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    // Each time this branch runs while charging, the current time is stored as the
                    // last charge time.
                    AchievementModel data = new AchievementModel(context);
                    data.setLastChargedTime(System.currentTimeMillis());
                    data.save(true);

                    statusStr = context.getString(R.string.battery_status_charging);
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusStr = context.getString(R.string.battery_status_discharging);
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    statusStr = context.getString(R.string.battery_status_not_charging);
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    statusStr = context.getString(R.string.battery_status_full);
                    break;
            }

            // Example: 74 while discharging gives "74% (" plus the discharging string plus ")".
            statusText.setText(String.valueOf(percent) + "% (" + statusStr + ")");

            VoltageRevealTask step1 = new VoltageRevealTask(this);
            LastChargeRevealTask step2 = new LastChargeRevealTask(this);
            handler.postDelayed(step1, 300);
            handler.postDelayed(step2, 600);

            return true;
        }

        return false;
    }

}

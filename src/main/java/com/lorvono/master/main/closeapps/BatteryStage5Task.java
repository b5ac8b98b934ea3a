/*
 * Runs 1000 ms after bind when percent is above 80 and swaps in the ic_battery_5 icon, the last
 * stage.
 */
package com.lorvono.master.main.closeapps;

import com.lorvono.master.R;

final class BatteryStage5Task implements Runnable {

    final BatteryPanel batteryPanel;
    final int percent;
    final int battStatus;

    BatteryStage5Task(BatteryPanel panel, int percent, int battStatus) {
        this.batteryPanel = panel;
        this.percent = percent;
        this.battStatus = battStatus;
    }

    @Override
    public void run() {
        batteryPanel.batteryIcon.setImageDrawable(batteryPanel.context.getResources().getDrawable(R.drawable.ic_battery_5));
        // Bound 110 exceeds any percent up to 100, so for those values the final status shows here
        // and "80%" is not set.
        if (!batteryPanel.showBatteryStatus(percent, battStatus, 110)) {
            batteryPanel.statusText.setText("80%");
        }


    }


}

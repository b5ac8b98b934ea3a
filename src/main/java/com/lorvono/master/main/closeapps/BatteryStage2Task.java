/*
 * Runs 700 ms after bind when percent is above 20: swaps in the ic_battery_2 icon, then shows the
 * real status if percent is at most 50, otherwise the interim "20%".
 */
package com.lorvono.master.main.closeapps;

import com.lorvono.master.R;

final class BatteryStage2Task implements Runnable {
    final BatteryPanel batteryPanel;
    final int percent;
    final int battStatus;

    BatteryStage2Task(BatteryPanel batteryPanel, int percent, int battStatus) {
        this.batteryPanel = batteryPanel;
        this.percent = percent;
        this.battStatus = battStatus;
    }

    @Override
    public void run() {
        batteryPanel.batteryIcon.setImageDrawable(batteryPanel.context.getResources().getDrawable(R.drawable.ic_battery_2));
        if (!batteryPanel.showBatteryStatus(percent, battStatus, 50)) {
            batteryPanel.statusText.setText("20%");
        }
    }
}

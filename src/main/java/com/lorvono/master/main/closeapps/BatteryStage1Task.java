/*
 * Runs 600 ms after bind when percent is above 5: swaps in the ic_battery_1 icon, then shows the
 * real status if percent is at most 20, otherwise the interim "5%".
 */
package com.lorvono.master.main.closeapps;

import com.lorvono.master.R;

final class BatteryStage1Task implements Runnable {
    final BatteryPanel batteryPanel;
    final int percent;
    final int battStatus;


    BatteryStage1Task(BatteryPanel batteryPanel, int percent, int battStatus) {
        this.batteryPanel = batteryPanel;
        this.percent = percent;
        this.battStatus = battStatus;
    }

    @Override
    public void run() {
        batteryPanel.batteryIcon.setImageDrawable(batteryPanel.context.getResources().getDrawable(R.drawable.ic_battery_1));
        if (!batteryPanel.showBatteryStatus(percent, battStatus, 20)) {
            batteryPanel.statusText.setText("5%");
        }
    }
}

/*
 * Runs 850 ms after bind when percent is above 60: swaps in the ic_battery_4 icon, then shows the
 * real status if percent is at most 80, otherwise the interim "60%".
 */
package com.lorvono.master.main.closeapps;

import com.lorvono.master.R;

final class BatteryStage4Task implements Runnable {
    final BatteryPanel batteryPanel;
    final int percent;
    final int battStatus;

    BatteryStage4Task(BatteryPanel batteryPanel, int percent, int battStatus) {
        this.batteryPanel = batteryPanel;
        this.percent = percent;
        this.battStatus = battStatus;
    }

    @Override
    public void run() {
        batteryPanel.batteryIcon.setImageDrawable(batteryPanel.context.getResources().getDrawable(R.drawable.ic_battery_4));
        if (!batteryPanel.showBatteryStatus(percent, battStatus, 80)) {
            batteryPanel.statusText.setText("60%");
        }
    }


}

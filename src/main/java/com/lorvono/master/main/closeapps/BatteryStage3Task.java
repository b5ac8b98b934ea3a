/*
 * Runs 750 ms after bind when percent is above 50: swaps in the ic_battery_3 icon, then shows the
 * real status if percent is at most 60, otherwise the interim "50%".
 */
package com.lorvono.master.main.closeapps;

import com.lorvono.master.R;

final class BatteryStage3Task implements Runnable {
    final BatteryPanel batteryPanel;
    final int percent;
    final int battStatus;

    BatteryStage3Task(BatteryPanel batteryPanel, int percent, int battStatus) {
        this.batteryPanel = batteryPanel;
        this.percent = percent;
        this.battStatus = battStatus;
    }

    @Override
    public void run() {
        batteryPanel.batteryIcon.setImageDrawable(batteryPanel.context.getResources().getDrawable(R.drawable.ic_battery_3));
        if (!batteryPanel.showBatteryStatus(percent, battStatus, 60)) {
            batteryPanel.statusText.setText("50%");
        }
    }


}

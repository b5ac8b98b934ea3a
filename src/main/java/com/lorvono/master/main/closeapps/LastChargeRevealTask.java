/*
 * Runs 600 ms after showBatteryStatus succeeds: fades in the last-charged date and makes it
 * visible, since bind left it invisible.
 */
package com.lorvono.master.main.closeapps;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class LastChargeRevealTask implements Runnable {
    final BatteryPanel batteryPanel;

    LastChargeRevealTask(BatteryPanel batteryPanel) {
        this.batteryPanel = batteryPanel;
    }

    @Override
    public void run() {
        ViewAnimations.fadeAlphaOnly(batteryPanel.context, batteryPanel.lastChargedText, true);
        batteryPanel.lastChargedText.setVisibility(View.VISIBLE);
    }
}

/*
 * Runs 300 ms after showBatteryStatus succeeds: fades in the temperature and voltage texts
 * together and makes both visible, since bind left them invisible.
 */
package com.lorvono.master.main.closeapps;

import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class VoltageRevealTask implements Runnable {
    final BatteryPanel batteryPanel;

    VoltageRevealTask(BatteryPanel batteryPanel) {
        this.batteryPanel = batteryPanel;
    }

    @Override
    public void run() {
        ViewAnimations.fadeAlphaOnly(batteryPanel.context, batteryPanel.temperatureText, true);
        batteryPanel.temperatureText.setVisibility(View.VISIBLE);
        ViewAnimations.fadeAlphaOnly(batteryPanel.context, batteryPanel.voltageText, true);
        batteryPanel.voltageText.setVisibility(View.VISIBLE);
    }
}

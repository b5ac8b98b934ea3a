/*
 * First step of a successful kill, run 200 ms after the click: writes the count KillAppListener
 * already incremented, e.g. "3x", and fades the text view.
 */
package com.lorvono.master.main.closeapps;

import com.lorvono.master.utils.ViewAnimations;

final class KillCountUpdateTask implements Runnable {
    final KillAppListener listener;
    final int killCount;

    KillCountUpdateTask(KillAppListener listener, int killCount) {
        this.listener = listener;
        this.killCount = killCount;
    }

    @Override
    public void run() {
        listener.txtKillCount.setText(String.valueOf(killCount) + "x");
        ViewAnimations.fadeAlphaOnly(listener.context, listener.txtKillCount, true);
    }
}

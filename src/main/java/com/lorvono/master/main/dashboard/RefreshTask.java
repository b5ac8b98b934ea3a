/*
 * First refresh, posted by scheduleRefresh with a 1 ms delay, that animates the RAM ring and both
 * storage rings and then updates the memory and storage readouts.
 */
package com.lorvono.master.main.dashboard;

final class RefreshTask implements Runnable {
    final DashboardPresenter presenter;

    RefreshTask(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.ringView.animateRing(presenter.ringView.getHeight(),
                121, 299);
        presenter.spaceView.animateRing(presenter.spaceView.getHeight(), 120,
                170);
        presenter.secondSpaceView.animateRing(presenter.secondSpaceView.getHeight(),
                260, 172);
        // If the RAM ring still has a height of zero, updateMemory posts another RefreshTask, so
        // the refresh repeats until layout gives the ring a size.
        presenter.updateMemory();
        presenter.updateStorage();
    }
}

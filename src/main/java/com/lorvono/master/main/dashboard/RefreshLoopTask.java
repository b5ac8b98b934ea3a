/*
 * Posted by refreshRings after refreshTime; running it calls refreshRings again, which may post
 * the next task.
 */
package com.lorvono.master.main.dashboard;

final class RefreshLoopTask implements Runnable {
    final DashboardPresenter presenter;

    RefreshLoopTask(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.refreshRings();
    }
}

/*
 * Posted by InfoPresenter.scheduleRefresh; running it calls that method again, which keeps the
 * loop going while the presenter is active.
 */
package com.lorvono.master.main.dashboard;

final class InfoRefreshTask implements Runnable {
    final InfoPresenter presenter;

    InfoRefreshTask(InfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.scheduleRefresh();
    }
}

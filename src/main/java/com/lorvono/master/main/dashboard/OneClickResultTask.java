/*
 * Finishes a One Click clean after the touch listener's 3000 ms delay. It reloads the whitelist
 * settings and cleans the captured app list. It then refreshes the memory ring, converts the
 * closed package names to application info for the result panel, shows that panel in mode 0 and
 * refreshes the last-action text. Finally it may show the like dialog and dispatches an "update"
 * event.
 */
package com.lorvono.master.main.dashboard;

import android.view.View;
import android.view.Window;

import com.lorvono.master.R;
import com.lorvono.master.dialogs.LikeDialog;
import com.lorvono.master.events.EventHub;
import com.lorvono.master.main.closeapps.ResultPanels;
import com.lorvono.master.main.closeapps.ScanResult;
import com.lorvono.master.utils.AppBranding;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.RootUtils;

import java.util.ArrayList;

final class OneClickResultTask implements Runnable {
    final OneClickTouchListener touchListener;
    final ArrayList<String> appsToClose;

    OneClickResultTask(OneClickTouchListener touchListener,
                       ArrayList<String> appsToClose) {
        this.touchListener = touchListener;
        this.appsToClose = appsToClose;
    }

    @Override
    public final void run() {
        DashboardPresenter presenter = touchListener.presenter;
        // Whitelisted entries are passed in so the cleaning step can exclude them.
        // The switch is read as stored now: the settings screen may have changed it.
        presenter.whitelistStore.load(presenter.context);
        ScanResult result = AppCleaner.cleanAndCollect(presenter.context,
                presenter.whitelistStore.isWhitelistEnabled(), appsToClose);

        // Memory is refreshed after cleaning, so the ring and the free/total text reflect the
        // memory that was freed.
        presenter.updateMemory();

        // The panel needs application info rather than bare package names, so the conversion has
        // to happen before showResult.
        result.closedApps = RootUtils.getApplicationInfos(presenter.context,
                result.closedPackages);
        ResultPanels.showResult(presenter.context, presenter.resultLayout, 0,
                result);
        presenter.updateLastAction();

        // This reads the achievements instance that updateLastAction has just replaced. A state of
        // 2 shows the dialog; setting it to 1 and saving keeps later runs from showing it again.
        if (presenter.achievements.getLikeDialogState() == 2) {

            DashboardPresenter.featureDialog = new LikeDialog(
                    presenter.context);
            DashboardPresenter.featureDialog.show();
            // The left icon is chosen by app category and is set after show().
            DashboardPresenter.featureDialog
                    .setFeatureDrawableResource(
                            Window.FEATURE_LEFT_ICON,
                            AppBranding
                                    .getIconResource(AppBranding
                                            .getAppCategory(presenter.context)));
            DashboardPresenter.featureDialog
                    .findViewById(R.id.tvRecommendNow).setVisibility(
                    View.VISIBLE);

            presenter.achievements.setLikeDialogState(1L);
            presenter.achievements.save(false);
        }

        // Dispatched last, so listeners react only after the panel and the counters have been
        // updated.
        EventHub.dispatch("update");
    }
}

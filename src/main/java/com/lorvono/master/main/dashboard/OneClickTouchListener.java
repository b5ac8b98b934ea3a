package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lorvono.master.R;
import com.lorvono.master.utils.AppCleaner;
import com.lorvono.master.utils.ViewAnimations;

import java.util.ArrayList;

/**
 * An OnTouchListener runs for every motion event of a gesture (down, move, up); only the lifting
 * finger (up) runs the clean, so one tap queues one result task.
 */
final class OneClickTouchListener implements View.OnTouchListener {
    final DashboardPresenter presenter;

    OneClickTouchListener(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
        presenter.context.getSystemService(Context.ACTIVITY_SERVICE);

        // The running process list is taken now, before the 3 s animation, and handed to the
        // result task.
        ArrayList<String> apps = AppCleaner.getRunningProcesses(presenter.context);

        ViewAnimations.fadeAlphaOnly(presenter.context, view, true);

        View clean = presenter.rootView.findViewById(R.id.ivWoosh);
        clean.setVisibility(View.VISIBLE);

        ViewAnimations.slideOutBoost(presenter.context, clean);

        OneClickResultTask task = new OneClickResultTask(this, apps);
        // Uses whichever handler the presenter holds at this moment.
        presenter.handler.postDelayed(task, 3000L);

        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}

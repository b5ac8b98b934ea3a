/*
 * Second step of ViewRevealer's reveal; it runs extraDelay ms after ShowViewTask for the same
 * index and applies the alternate tile fade to views[index].
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class ShowViewDelayedTask implements Runnable {
    final View[] views;
    final Context context;
    final int index;

    ShowViewDelayedTask(View[] views, int index, Context context) {
        this.views = views;
        this.index = index;
        this.context = context;
    }

    @Override
    public final void run() {
        views[index].setVisibility(View.VISIBLE);
        ViewAnimations.fadeAlphaTileAlt(context, views[index]);
    }
}

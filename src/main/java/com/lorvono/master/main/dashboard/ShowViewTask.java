/*
 * First step of ViewRevealer's reveal; it makes views[index] visible and runs the tile fade on it,
 * and the index must be within the shared array's bounds.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.view.View;

import com.lorvono.master.utils.ViewAnimations;

final class ShowViewTask implements Runnable {
    final View[] views;
    final Context context;
    final int index;

    ShowViewTask(View[] views, int index, Context context) {
        this.views = views;
        this.index = index;
        this.context = context;
    }

    @Override
    public final void run() {
        views[index].setVisibility(View.VISIBLE);
        ViewAnimations.fadeAlphaTile(context, views[index]);
    }
}

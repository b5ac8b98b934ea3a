/*
 * Delayed task that finds the tvTitle child of its root view and slides it in; the root must
 * contain that id, since a null view would make slideInShortly throw.
 */
package com.lorvono.master.utils;

import android.content.Context;
import android.view.View;

import com.lorvono.master.R;

final class TitleAnimRunnable implements Runnable {
    final Context context;
    final View rootView;

    TitleAnimRunnable(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        ViewAnimations.slideInShortly(context, rootView.findViewById(R.id.tvTitle));
    }
}

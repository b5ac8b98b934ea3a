package com.lorvono.master.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the app's alert dialogs; callers add the buttons and show them.
 */
public final class DialogFactory {

    public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }
}

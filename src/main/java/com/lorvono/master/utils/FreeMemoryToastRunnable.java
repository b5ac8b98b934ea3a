/*
 * Shows a toast about freed memory: the all_done text when the given text starts with 0, otherwise
 * the text appended to the new_free_memory label.
 */
package com.lorvono.master.utils;

import android.content.Context;
import android.widget.Toast;

import com.lorvono.master.R;

final class FreeMemoryToastRunnable implements Runnable {
    final String freedMemoryText;
    final Context context;

    FreeMemoryToastRunnable(String freedMemoryText, Context context) {
        this.freedMemoryText = freedMemoryText;
        this.context = context;
    }

    @Override
    public void run() {
        // For example "0 MB" gives the all_done toast and "120 MB" shows the label followed by ":
        // 120 MB."; an empty string makes charAt throw.
        if (freedMemoryText.charAt(0) == '0') {
            Toast.makeText(context, context.getString(R.string.all_done), Toast.LENGTH_LONG).show();
        } else {
            String text = context.getString(R.string.new_free_memory) + ": " + freedMemoryText + ".";
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}

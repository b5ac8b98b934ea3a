/*
 * Resets the killed-apps counter from the settings screen by deleting the stpdapps.s file in two
 * places, the app's data directory and the WhitelistStore storage directory.
 */
package com.lorvono.master.main;

import android.view.View;
import android.widget.Toast;

import com.lorvono.master.R;
import com.lorvono.master.data.WhitelistStore;

import java.io.File;

final class ResetKilledAppsClickListener implements View.OnClickListener {

    final UserSettingsActivity activity;

    ResetKilledAppsClickListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        File lStatsFile = new File(activity.context.getApplicationInfo().dataDir + "/stpdapps.s");
        File lStatsFile2 = new File(WhitelistStore.getStorageDir(this.activity.context) + "/stpdapps.s");

        // Each copy is removed only if it exists and the delete result is ignored, so the done
        // toast appears even when neither file existed or a delete failed.
        if (lStatsFile.exists()) {
            lStatsFile.delete();
        }
        if (lStatsFile2.exists()) {
            lStatsFile2.delete();
        }
        Toast.makeText(this.activity.context,
                activity.context.getString(R.string.reset_killed_apps_counter_done), Toast.LENGTH_LONG).show();
    }
}

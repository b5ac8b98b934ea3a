/*
 * Opens the system battery usage summary when the battery panel's button is tapped.
 */
package com.lorvono.master.main.closeapps;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class PowerUsageOpenListener implements View.OnClickListener {
    final BatteryPanel batteryPanel;
    final Context context;

    PowerUsageOpenListener(BatteryPanel batteryPanel, Context context) {
        this.batteryPanel = batteryPanel;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        // Starting only when some activity resolves the intent avoids an ActivityNotFoundException
        // on devices without that screen; otherwise the tap does nothing.
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }
}

/*
 * Records a charge event: each broadcast received stores the current time as the last charged time
 * in the achievement model and saves it.
 */
package com.lorvono.master.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvono.master.data.AchievementModel;

public class BatteryChargeReceiver extends BroadcastReceiver
{
    public BatteryChargeReceiver() {}

    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra("status", -1);
        AchievementModel achievementModel = new AchievementModel(context);
        achievementModel.setLastChargedTime(System.currentTimeMillis());
        achievementModel.save(true);
    }
}

/*
 * Reschedules the daily alarm from the saved hour and minute when a broadcast arrives; the -1
 * defaults mark a time never saved, and then nothing is scheduled.
 */
package com.caltavik.spidengptfull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        SharedPreferences preferences = context.getSharedPreferences(
                AlarmConfig.alertPrefsName, Context.MODE_PRIVATE);
        int minute = preferences.getInt("minute", -1);
        int hourOfDay = preferences.getInt("hourOfDay", -1);
        if (minute != -1 && hourOfDay != -1)
            Alerts.scheduleAlarm(context, hourOfDay, minute);
    }

}

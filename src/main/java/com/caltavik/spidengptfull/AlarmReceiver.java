/*
 * Builds and posts the practice reminder each time this broadcast arrives. Tapping the reminder
 * starts Ptiha in a new task and dismisses the notification.
 */
package com.caltavik.spidengptfull;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the daily alarm: posts a reminder to practise, which opens the app at Ptiha. The saved
 * days decide only whether the alarm exists, so no day is checked here.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, Ptiha.class);
		// A receiver has no activity task of its own, so an activity started from this context
		// needs NEW_TASK.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with no flags, so every firing gets the same PendingIntent back.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle("Speed English")
				.setContentText("Time to practise your words!")
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.getNotification();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is fixed at 1, so a new reminder replaces one that is still unread instead of
		// stacking.
		manager.notify(1, notification);
	}
}

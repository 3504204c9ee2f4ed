/*
 * Tests the Alerts screen, its repeating alarm, the notification that alarm posts, and
 * rescheduling after boot. The time and days pass between them through the preferences named
 * alertPrefsName.
 */
package com.caltavik.spidengptfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class ReminderTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private SharedPreferences alertPrefs() {
		return app.getSharedPreferences(AlarmConfig.alertPrefsName, Context.MODE_PRIVATE);
	}

	private static String tag(Alerts alerts, int id) {
		return alerts.findViewById(id).getTag().toString();
	}

	/**
	 * Reads the next alarm in local time. It must be strictly in the future and repeat daily, so a
	 * time already past today is pushed to tomorrow.
	 */
	private void assertAlarmAt(int hour, int minute) {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		assertTrue(alarm.getTriggerAtMs() > Calendar.getInstance().getTimeInMillis());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
	}

	@Test
	public void reminderSettingsStoreTimeAndDaysAndScheduleOrCancelTheAlarm() {
		// Runs the menu and the quiz first, so AlarmConfig holds loaded progress and words before
		// Alerts opens.
		GameTest.openGame();
		Alerts alerts = Robolectric.buildActivity(Alerts.class).setup().get();
		TextView time = (TextView) alerts.findViewById(R.id.time);
		time.performClick();
		// Lets the picker's fragment commit before it is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment picker = (DialogFragment) alerts.getFragmentManager()
				.findFragmentByTag("Datepickerdialog");
		assertTrue(picker.getDialog().isShowing());
		// Sets 7:05 as if it were picked. The label shows hours and minutes zero-padded.
		alerts.onTimeSet(null, 7, 5, 0);
		assertEquals("07:05", time.getText().toString());
		// Turning day c on makes it the only saved day, stored as the string "3".
		alerts.findViewById(R.id.c).performClick();
		alerts.findViewById(R.id.ok).performClick();
		assertEquals(Collections.singleton("3"), alertPrefs().getStringSet("days", null));
		assertEquals(7, alertPrefs().getInt("hourOfDay", -1));
		assertEquals(5, alertPrefs().getInt("minute", -1));
		assertAlarmAt(7, 5);

		// A new process, as after the app was closed: clearing the days still cancels the alarm.
		freshProcess();
		Alerts again = Robolectric.buildActivity(Alerts.class).setup().get();
		assertEquals("07:05", ((TextView) again.findViewById(R.id.time)).getText().toString());
		// Tag "1" means a day is on, and reopening reads the saved days back into the tags.
		assertEquals("1", tag(again, R.id.c));
		((Switch) again.findViewById(R.id.switch1)).setChecked(false);
		assertEquals("0", tag(again, R.id.c));
		again.findViewById(R.id.ok).performClick();
		// An empty set is saved rather than removed.
		assertEquals(0, alertPrefs().getStringSet("days", null).size());
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void allDaysFollowsTheSixDays() {
		// Opened before any days were ever saved.
		Alerts alerts = Robolectric.buildActivity(Alerts.class).setup().get();
		// The six day views a to f. The view "all" mirrors whether every one of them is on.
		int[] days = { R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f };
		for (int day : days)
			alerts.findViewById(day).performClick();
		assertEquals("1", tag(alerts, R.id.all));
		// Turning one day off clears "all" again.
		alerts.findViewById(R.id.d).performClick();
		assertEquals("0", tag(alerts, R.id.all));

		// Tapping "all" sets every day to its new state, on and then off.
		alerts.findViewById(R.id.all).performClick();
		for (int day : days)
			assertEquals("1", tag(alerts, day));
		alerts.findViewById(R.id.all).performClick();
		for (int day : days)
			assertEquals("0", tag(alerts, day));
	}

	@Test
	public void theAlarmPostsANotificationThatOpensTheApp() throws Exception {
		// A static call, so no Alerts screen is needed to schedule.
		Alerts.scheduleAlarm(app, 8, 30);
		// Fires the alarm's PendingIntent by hand. The broadcast reaches AlarmReceiver once the
		// main looper runs.
		alarms().getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// getSavedIntent gives the intent wrapped inside the notification's PendingIntent.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Ptiha.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void bootSetsTheAlarmAgainAtTheSavedTimeOnly() {
		// With no saved time, boot must not schedule anything.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms().getNextScheduledAlarm());

		// commit writes synchronously before the broadcast reads the values.
		alertPrefs().edit().putInt("hourOfDay", 6).putInt("minute", 45).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertAlarmAt(6, 45);
	}
}

/*
 * Lets the user choose a daily alarm time and a set of days, stores them in SharedPreferences, and
 * then either schedules or cancels one repeating broadcast to AlarmReceiver. Each day view keeps
 * its on/off state in its view tag, read as "0" or "1" through toString, so Integer values set
 * here and string tags compare alike. pressButton and the all-days listener keep the all-days tag
 * in step with the six days. onCreate restores saved days and time, and nothing is written until
 * the OK button runs saveSettings. The AlarmManager and PendingIntent are cached in static
 * AlarmConfig fields that scheduleAlarm and cancelAlarm both fill lazily, so either can run first.
 */
package com.caltavik.spidengptfull;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Alerts extends Activity implements TimePickerDialog.OnTimeSetListener {
	private TextView day1Button;
	private TextView day2Button;
	private TextView day3Button;
	private TextView day4Button;
	private TextView day5Button;
	private TextView day6Button;
	private TextView allDaysButton;
	private TextView timeText;
	/**
	 * hourOfDay and minute hold the time last shown by showTime; saveSettings persists these, not
	 * the text of timeText.
	 */
	private int hourOfDay = 0;
	private int minute = 0;

	SharedPreferences preferences;
	List<Integer> dayList;

	/**
	 * Records the time in the fields as well as displaying it, so the picker, the switch reset and
	 * the restored value all reach saveSettings; single-digit parts get a leading zero, e.g. 7 and
	 * 5 become "07:05".
	 */
	private void showTime(int hour, int min) {
		this.hourOfDay = hour;
		this.minute = min;
		String hourString = hour + "";
		String minuteString = min + "";
		if (min < 10)
			minuteString = "0" + min;
		if (hour < 10)
			hourString = "0" + hour;
		timeText.setText(hourString + ":" + minuteString);
	}

	/**
	 * Schedules one repeating alarm at hour:minute today, or tomorrow when that time has passed,
	 * then every INTERVAL_DAY. Static so BootReceiver can call it without this activity.
	 */
	public static void scheduleAlarm(Context context, int hour, int minute) {
		// Starts from the current date and time in the default time zone; only the clock fields
		// are changed below.
		Calendar firingCal = Calendar.getInstance();

		firingCal.set(Calendar.DAY_OF_WEEK, firingCal
				.get(Calendar.DAY_OF_WEEK));
		// Only hour and minute come from the caller; zeroing seconds and milliseconds puts the
		// first firing exactly on the minute.
		firingCal.set(Calendar.HOUR_OF_DAY, hour);
		firingCal.set(Calendar.MINUTE, minute);
		firingCal.set(Calendar.SECOND, 0);
		firingCal.set(Calendar.MILLISECOND, 0);
		// Avoids a first trigger in the past: at 14:30 with a chosen 09:00 the time is before now,
		// so the first firing moves to 09:00 the next day.
		if (firingCal.before(Calendar.getInstance()))
			firingCal.add(Calendar.DAY_OF_MONTH, 1);

		// The cache lives in static fields, so this activity, the boot path and later calls all
		// reuse one manager and one PendingIntent within the process.
		if (AlarmConfig.alarmManager == null) {
			AlarmConfig.alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		}
		// The PendingIntent is built from AlarmReceiver, a fixed action and a fixed request code;
		// cancelAlarm must build an identical one for cancel to match it.
		if (AlarmConfig.alarmIntent == null) {
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setAction("com.manish.alarm.ACTION");
			AlarmConfig.alarmIntent = PendingIntent
					.getBroadcast(context, 111, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// RTC_WAKEUP with INTERVAL_DAY fires once a day at that wall-clock time even when the
		// device sleeps; setting it again with the same PendingIntent replaces the earlier alarm
		// rather than adding a second one.
		AlarmConfig.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				firingCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				AlarmConfig.alarmIntent);
	}

	/**
	 * Collects the days whose tag is "1" as the strings "1" to "6", the same keys onCreate reads
	 * back.
	 */
	private void saveSettings() {
		HashSet<String> alarms = new HashSet<String>();
		if (day1Button.getTag().toString().equals("1"))
			alarms.add("1");
		if (day2Button.getTag().toString().equals("1"))
			alarms.add("2");
		if (day3Button.getTag().toString().equals("1"))
			alarms.add("3");
		if (day4Button.getTag().toString().equals("1"))
			alarms.add("4");
		if (day5Button.getTag().toString().equals("1"))
			alarms.add("5");
		if (day6Button.getTag().toString().equals("1"))
			alarms.add("6");

		// commit writes synchronously, so the values are stored before the alarm is set and before
		// finish runs, and BootReceiver can read them later.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putStringSet("days", alarms);
		editor.putInt("minute", minute);
		editor.putInt("hourOfDay", hourOfDay);
		editor.commit();
		// Only whether any day is chosen matters here: one or more days schedules the daily alarm
		// at the stored time, and an empty set cancels it.
		if (alarms.size() > 0)
			scheduleAlarm(getApplicationContext(), hourOfDay, minute);
		else
			cancelAlarm();
	}

	/**
	 * Cancels the PendingIntent that scheduleAlarm registers, made again as scheduleAlarm makes it
	 * when this process has not cached it.
	 */
	public void cancelAlarm() {
		if (AlarmConfig.alarmManager == null)
			AlarmConfig.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (AlarmConfig.alarmIntent == null)
			AlarmConfig.alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 111,
					new Intent(getApplicationContext(), AlarmReceiver.class)
							.setAction("com.manish.alarm.ACTION"),
					PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmConfig.alarmManager.cancel(AlarmConfig.alarmIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alerts);

		// Same preferences file BootReceiver reads, keyed by "days", "hourOfDay" and "minute".
		preferences = getSharedPreferences(AlarmConfig.alertPrefsName,
				Context.MODE_PRIVATE);
		day1Button = (TextView) findViewById(R.id.a);
		day2Button = (TextView) findViewById(R.id.b);
		day3Button = (TextView) findViewById(R.id.c);
		day4Button = (TextView) findViewById(R.id.d);
		day5Button = (TextView) findViewById(R.id.e);
		day6Button = (TextView) findViewById(R.id.f);
		allDaysButton = (TextView) findViewById(R.id.all);
		timeText = (TextView) findViewById(R.id.time);

		dayList = new ArrayList<Integer>();
		// With no saved set the default is empty, so no day is pressed and every day stays off.
		Set<String> days = preferences.getStringSet("days", new HashSet<String>());
		// Restores the selection by calling pressButton, which toggles, so it relies on each day
		// tag starting at "0" before this loop; when all six saved days are pressed, pressButton
		// also lights the all-days button.
		for (String str : days) {
			switch (str) {
			case "1":
				this.pressButton(day1Button);
				break;
			case "2":
				this.pressButton(day2Button);
				break;
			case "3":
				this.pressButton(day3Button);
				break;
			case "4":
				this.pressButton(day4Button);
				break;
			case "5":
				this.pressButton(day5Button);
				break;
			case "6":
				this.pressButton(day6Button);
				break;
			default:
				break;
			}
		}

		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		Switch switch1 = (Switch) findViewById(R.id.switch1);
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the switch on only restores opacity and enables the controls; selections
				// made before turning it off are not brought back.
				if (isChecked) {
					day1Button.setAlpha(1.0F);
					day2Button.setAlpha(1.0F);
					day3Button.setAlpha(1.0F);
					day4Button.setAlpha(1.0F);
					day5Button.setAlpha(1.0F);
					day6Button.setAlpha(1.0F);
					allDaysButton.setAlpha(1.0F);
					linearLayout.setAlpha(1.0F);
				} else{
					// Turning it off resets the time to 00:00 and clears every day and the
					// all-days tag, but this only changes the screen until OK saves it; saving
					// with no day then cancels the alarm.
					showTime(0,0);
					day1Button.setAlpha(0.5F);
					day2Button.setAlpha(0.5F);
					day3Button.setAlpha(0.5F);
					day4Button.setAlpha(0.5F);
					day5Button.setAlpha(0.5F);
					day6Button.setAlpha(0.5F);
					allDaysButton.setAlpha(0.5F);
					linearLayout.setAlpha(0.5F);
					// The tag becomes Integer 0, whose toString gives "0", the value saveSettings
					// and pressButton compare against.
					allDaysButton.setTag(0);
					allDaysButton.setTextColor(getResources().getColor(
							R.color.yellow));
					allDaysButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day1Button.setTag(0);
					day1Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day1Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day2Button.setTag(0);
					day2Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day2Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day3Button.setTag(0);
					day3Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day3Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day4Button.setTag(0);
					day4Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day4Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day5Button.setTag(0);
					day5Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day5Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day6Button.setTag(0);
					day6Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day6Button.setTextColor(getResources().getColor(
							R.color.yellow));
				}
				// Disabled day views and time text ignore taps, so their tags cannot change while
				// the switch is off.
				day1Button.setEnabled(isChecked);
				day2Button.setEnabled(isChecked);
				day3Button.setEnabled(isChecked);
				day4Button.setEnabled(isChecked);
				day5Button.setEnabled(isChecked);
				day6Button.setEnabled(isChecked);
				allDaysButton.setEnabled(isChecked);
				timeText.setEnabled(isChecked);
			}
		});
		AssetManager assetManager = getApplicationContext().getAssets();
		Typeface face = Typeface.createFromAsset(assetManager,
				"digit.ttf");
		timeText.setTypeface(face);
		// Default 0 for both keys shows 00:00 when nothing has been saved.
		showTime(preferences.getInt("hourOfDay", 0),
				preferences.getInt("minute", 0));
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Time picker dialog for choosing the alarm time
				final Calendar calendar = Calendar.getInstance();
				// The dialog opens at the current clock time, not the saved time, in 24-hour mode;
				// its result arrives in onTimeSet.
				TimePickerDialog timePickerDialog = TimePickerDialog
						.newInstance(
								Alerts.this,
								calendar.get(Calendar.HOUR_OF_DAY),
								calendar.get(Calendar.MINUTE),
								calendar.get(Calendar.SECOND),
								true);
				timePickerDialog.show(getFragmentManager(), "Datepickerdialog");
			}
		});
		// Saving happens only here; leaving the screen any other way keeps the previously stored
		// days and time.
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSettings();
				finish();
			}
		});
		day1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressButton(v);
			}
		});
		day2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressButton(v);
			}
		});
		day3Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressButton(v);
			}
		});
		day4Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressButton(v);
			}
		});
		day5Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressButton(v);
			}
		});
		day6Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressButton(v);
			}
		});
		allDaysButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles all-days by its own tag: when off it sets itself and all six days to 1
				// with filled styling, when on it clears all seven to 0.
				if (v.getTag().toString().equals("0")) {
					allDaysButton.setTag(1);
					allDaysButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow));
					allDaysButton.setTextColor(getResources().getColor(
							R.color.purple));
					day1Button.setTag(1);
					day1Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow));
					day1Button.setTextColor(getResources().getColor(
							R.color.purple));
					day2Button.setTag(1);
					day2Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow));
					day2Button.setTextColor(getResources().getColor(
							R.color.purple));
					day3Button.setTag(1);
					day3Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow));
					day3Button.setTextColor(getResources().getColor(
							R.color.purple));
					day4Button.setTag(1);
					day4Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow));
					day4Button.setTextColor(getResources().getColor(
							R.color.purple));
					day5Button.setTag(1);
					day5Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow));
					day5Button.setTextColor(getResources().getColor(
							R.color.purple));
					day6Button.setTag(1);
					day6Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow));
					day6Button.setTextColor(getResources().getColor(
							R.color.purple));
				} else {
					allDaysButton.setTag(0);
					allDaysButton.setTextColor(getResources().getColor(
							R.color.yellow));
					allDaysButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day1Button.setTag(0);
					day1Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day1Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day2Button.setTag(0);
					day2Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day2Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day3Button.setTag(0);
					day3Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day3Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day4Button.setTag(0);
					day4Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day4Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day5Button.setTag(0);
					day5Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day5Button.setTextColor(getResources().getColor(
							R.color.yellow));
					day6Button.setTag(0);
					day6Button.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_yellow_empty));
					day6Button.setTextColor(getResources().getColor(
							R.color.yellow));
				}
			}
		});
	}

	/**
	 * Flips one day between "0" and "1" with matching background and text colour; the view must be
	 * a TextView with a non-null tag.
	 */
	public void pressButton(View v) {
		if (v.getTag().toString().equals("0")) {
			v.setTag(1);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_yellow));
			((TextView) v).setTextColor(getResources()
					.getColor(R.color.purple));
			// Turning on the last unset day also sets all-days, e.g. with five days on, pressing
			// the sixth lights the all-days button.
			if (day1Button.getTag().toString().equals("1")
					&& day2Button.getTag().toString().equals("1")
					&& day3Button.getTag().toString().equals("1")
					&& day4Button.getTag().toString().equals("1")
					&& day5Button.getTag().toString().equals("1")
					&& day6Button.getTag().toString().equals("1")) {
				allDaysButton.setTag(1);
				allDaysButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_yellow));
				allDaysButton.setTextColor(getResources().getColor(
						R.color.purple));
			}
		}

		else {
			v.setTag(0);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_yellow_empty));
			((TextView) v).setTextColor(getResources().getColor(R.color.yellow));
			// Turning off any single day always clears all-days, since not every day is chosen any
			// more.
			allDaysButton.setTag(0);
			allDaysButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_yellow_empty));
			allDaysButton.setTextColor(getResources().getColor(R.color.yellow));
		}
	}

	/**
	 * Ignores seconds and only updates the shown time and the fields; nothing is stored until OK.
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hour, int minute, int second) {
		showTime(hour, minute);
	}
}

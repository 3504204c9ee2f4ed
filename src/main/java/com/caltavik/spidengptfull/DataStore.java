/*
 * Moves game state between AlarmConfig's static fields and device storage. setupFirstRun reads
 * progress from a private text file and fills the word table from two raw resources. It then
 * copies the sound and vibration switches from preferences. Only on the first launch does it store
 * the current time, build the alarm broadcast and schedule it through Alerts. saveProgress writes
 * the same four lines that loadProgress reads, in the same order.
 */
package com.caltavik.spidengptfull;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class DataStore {
	Context context;

	public DataStore(Context context) {

		this.context = context;
	}

	/**
	 * putStringSet below needs API level 11.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void setupFirstRun() throws IOException {
		// Progress is loaded before the preference reads below, so the sound switch from
		// preferences overrides the one stored in the file.
		loadProgress();
		loadWords();

		SharedPreferences preferences = context.getSharedPreferences(
				AlarmConfig.soundPrefsName, Context.MODE_PRIVATE);
		AlarmConfig.soundOn = preferences.getInt("isSound", 1);
		AlarmConfig.vibrateOn = preferences.getBoolean("isVibrator", true);
		
		preferences = context.getSharedPreferences(
				AlarmConfig.alertPrefsName, Context.MODE_PRIVATE);
		boolean isFirstTime=preferences.getBoolean("isFirstTime", true);
		if (isFirstTime) {
			// Store everything in preferences
			Editor editor = preferences.edit();

			// The stored day set starts empty.
			Set<String> days = new HashSet<String>();
			editor.putBoolean("isFirstTime", false);
			editor.putStringSet("days", days);
			// The alarm time defaults to the moment of first launch; at 18:05 this stores
			// hourOfDay 18 and minute 5.
			Calendar now = Calendar.getInstance();
			int minute = now.get(Calendar.MINUTE);
			int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
			editor.putInt("minute", minute);
			editor.putInt("hourOfDay", hourOfDay);
			editor.commit();

			AlarmConfig.alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			Intent myIntent = new Intent(context, AlarmReceiver.class);
			myIntent.setAction("com.manish.alarm.ACTION");

			AlarmConfig.alarmIntent = PendingIntent.getBroadcast(context, 111,
					myIntent, 0);
			Alerts.scheduleAlarm(context, hourOfDay, minute);
		} 
		 
	}

	public void loadProgress() {
		InputStream instream = null;
		try {
			// File layout, one integer per line: best level, level, sound switch, share count. A
			// missing file leaves the static defaults unchanged. A line that does not parse stops
			// reading there and keeps the values already set.
			instream = context.openFileInput("notes.txt");
			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				AlarmConfig.bestScore = Integer
						.parseInt(buffreader.readLine());
				AlarmConfig.level = Integer.parseInt(buffreader.readLine());
				AlarmConfig.soundOn = Integer.parseInt(buffreader.readLine());
				// The fourth line is optional, so a three-line file still loads and shareCount
				// keeps its current value.
				String shareNum = buffreader.readLine();
				if (shareNum != null)
					AlarmConfig.shareCount = Integer.parseInt(shareNum);
			}

		} catch (FileNotFoundException e) {

		} catch (Throwable t) {

		} finally {
			// Closed here also when a line fails to parse.
			try {
				if (instream != null)
					instream.close();
			} catch (IOException e) {
			}
		}
	}

	public void saveProgress() {
		// bestScore is only raised here, never lowered, before it is written out.
		if (AlarmConfig.level > AlarmConfig.bestScore)
			AlarmConfig.bestScore = AlarmConfig.level;

		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					context.openFileOutput("notes.txt", Context.MODE_PRIVATE));

			// The write order must match the read order in loadProgress.
			outputStreamWriter.write(AlarmConfig.bestScore + "\n");
			outputStreamWriter.write(AlarmConfig.level + "\n");
			outputStreamWriter.write(AlarmConfig.soundOn + "\n");
			outputStreamWriter.write(AlarmConfig.shareCount + "\n");
			// Any exception from opening or writing is caught below and ignored, so the caller is
			// never told whether the save happened.
			outputStreamWriter.close();
		}

		catch (Throwable t) {

		}

	}

	public void loadWords() throws IOException {
		InputStream txtEn = context.getResources().openRawResource(
				R.raw.enpt);
		BufferedReader readEn = new BufferedReader(new InputStreamReader(txtEn));

		InputStream txtPt = context.getResources().openRawResource(
				R.raw.pt);
		BufferedReader readPt = new BufferedReader(new InputStreamReader(txtPt));

		// Both resources are read in lockstep, so row i of words[0] pairs with row i of words[1].
		// If a resource has fewer than maxWords lines, readLine returns null and the remaining
		// slots hold null.
		for (int i = 0; i < AlarmConfig.maxWords; i++) {

			AlarmConfig.words[0][i] = readEn.readLine();
			AlarmConfig.words[1][i] = readPt.readLine();
		}

		if (readEn != null) {
			readEn.close();
		}
		if (readPt != null) {
			readPt.close();
		}
	}
}

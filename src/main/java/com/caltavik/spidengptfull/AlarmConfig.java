/*
 * Holds the static state every screen shares: the word table, current and best level, pile sizing,
 * sound and vibration switches, and the alarm handles that DataStore sets on first run.
 */
package com.caltavik.spidengptfull;

import android.app.AlarmManager;
import android.app.PendingIntent;

public class AlarmConfig {
	static int maxWords = 1000;
	static String language = "pt";
	static int bestScore = 0;// highest level reached
	static int level = 0;
	static int pileSize = 100;
	/**
	 * Correct answers in a row that Game needs before it raises the level by one.
	 */
	static int streakGoal =15;
	static int shareCount = 0;
	/**
	 * 1000 / 100 = 10 piles.
	 */
	static int pileCount = maxWords / pileSize;
	// [0] English words, [1] their translations
	static String[][] words = new String[2][maxWords];
	static int soundOn = 1;
	static boolean vibrateOn = true;
	public static String alertPrefsName="alert";
	public static AlarmManager alarmManager;
	public static PendingIntent alarmIntent;
	public static String soundPrefsName = "sound";
}

/*
 * Base for the Robolectric tests. It resets the app's static state before each test and gives
 * helpers that read and write the app's private files as UTF-8 text.
 */
package com.caltavik.spidengptfull;

import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The app keeps its state in AlarmConfig's static fields, which outlive one test in Robolectric's
 * sandbox: each test starts them as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * With level and bestScore at 0, MainActivity and Game reload from disk. Tests also call this
	 * mid-test to mimic a restart, because files and preferences are kept.
	 */
	@Before
	public void freshProcess() {
		AlarmConfig.level = 0;
		AlarmConfig.bestScore = 0;
		AlarmConfig.shareCount = 0;
		AlarmConfig.soundOn = 1;
		AlarmConfig.vibrateOn = true;
		AlarmConfig.alarmManager = null;
		AlarmConfig.alarmIntent = null;
		// A new empty table, so words loaded by an earlier test can't satisfy a later assertion.
		AlarmConfig.words = new String[2][AlarmConfig.maxWords];
	}

	/**
	 * Any IOException, including a missing file, becomes an AssertionError and fails the test.
	 */
	static String read(String file) {
		try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput(file)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * MODE_PRIVATE replaces the whole file rather than appending.
	 */
	static void write(String file, String text) throws IOException {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file,
				Context.MODE_PRIVATE)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}
}

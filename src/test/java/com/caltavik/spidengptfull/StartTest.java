/*
 * Tests start-up. It covers Ptiha loading data and handing off to the menu, first-run defaults and
 * the menu's buttons, and the reload of saved progress after a simulated restart.
 */
package com.caltavik.spidengptfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

public class StartTest extends AppTest {

	@Test
	public void launcherLoadsWordsStoresRemindersAndOpensTheMenu() throws Exception {
		Ptiha splash = Robolectric.buildActivity(Ptiha.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		// Ptiha loads on its own thread, then opens the menu.
		for (int i = 0; i < 500 && shadow.peekNextStartedActivity() == null; i++)
			Thread.sleep(20);
		Intent next = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("the", AlarmConfig.words[0][0]);
		// Index 999 of the translation row checks that the far end of the list loaded too.
		assertEquals("mulher", AlarmConfig.words[1][999]);
		SharedPreferences alert = RuntimeEnvironment.getApplication().getSharedPreferences(
				AlarmConfig.alertPrefsName, Context.MODE_PRIVATE);
		// Ptiha stores a reminder time without any user action.
		assertTrue(alert.contains("hourOfDay"));
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE);
		// Set on a minute that has begun, so it must wait for tomorrow instead of firing at once.
		assertTrue(shadowOf(manager).getNextScheduledAlarm().getTriggerAtMs() > Calendar
				.getInstance().getTimeInMillis());
	}

	@Test
	public void freshInstallStartsAtLevelOneAndEachMenuButtonOpensItsScreen() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no file, MainActivity sets level 1, and saveProgress lifts bestScore to 1 and
		// writes it with sound on and no shares.
		assertEquals(1, AlarmConfig.level);
		assertEquals(1, AlarmConfig.bestScore);
		assertEquals("1\n1\n1\n0\n", read("notes.txt"));

		// The buttons are the children of the content root's first view, in menu order.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content))
				.getChildAt(0);
		Class<?>[] screens = { Game.class, Shlavim.class, Alerts.class, Pref.class,
				Shareacti.class, Ezra.class };
		// Exactly one button per screen, and their order must match the array.
		assertEquals(screens.length, buttons.getChildCount());
		for (int i = 0; i < screens.length; i++) {
			buttons.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity()
					.getComponent().getClassName());
		}
	}

	@Test
	public void savedProgressSurvivesARestartOfTheMenu() {
		AlarmConfig.bestScore = 5;
		AlarmConfig.level = 3;
		// Saved before the restart, and freshProcess keeps the file.
		new DataStore(RuntimeEnvironment.getApplication()).saveProgress();
		// A new process: the statics are 0 again and the words are gone.
		freshProcess();
		// Creating the menu alone must reload, because level and bestScore are 0 again.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(3, AlarmConfig.level);
		assertEquals(5, AlarmConfig.bestScore);
		assertEquals("the", AlarmConfig.words[0][0]);
		// The saved level is not 0, so no first-run default is written over the file.
		assertEquals("5\n3\n1\n0\n", read("notes.txt"));
	}
}

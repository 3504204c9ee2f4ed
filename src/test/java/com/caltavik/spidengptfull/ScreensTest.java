/*
 * Covers the other screens. It checks how the Shlavim grid unlocks piles and sets the level, what
 * Pref stores in default preferences and in the speech engine, how Shareacti counts shares and
 * moves on to the quiz, and the Ezra help text.
 */
package com.caltavik.spidengptfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

public class ScreensTest extends AppTest {

	@Test
	public void unlockedPilesAreColouredAndOpenTheQuizAtTheirLevel() {
		// Loads the words at level 1, and bestScore 3 then unlocks the first three piles.
		GameTest.openGame();
		AlarmConfig.bestScore = 3;
		Shlavim piles = Robolectric.buildActivity(Shlavim.class).setup().get();
		GridView grid = (GridView) piles.findViewById(R.id.grid_view);
		assertEquals(AlarmConfig.pileCount, grid.getAdapter().getCount());
		// Index 2 is the highest unlocked pile, and index 3 is the first locked one.
		View unlocked = grid.getAdapter().getView(2, null, grid);
		View locked = grid.getAdapter().getView(3, null, grid);
		assertEquals(R.drawable.btn_yellow, GameTest.drawableOf(unlocked));
		assertEquals(R.drawable.btn_yellow_empty, GameTest.drawableOf(locked));
		// The label is a space, then (index + 1) * 100, so index 2 gives 300.
		assertEquals(" 300", ((TextView) unlocked).getText().toString());

		// A locked pile does nothing: no screen starts and the level stays 1.
		grid.performItemClick(locked, 3, 0);
		assertNull(shadowOf(piles).getNextStartedActivity());
		assertEquals(1, AlarmConfig.level);

		// Index 2 sets level 3 and saves it, with bestScore still 3, then starts the quiz.
		grid.performItemClick(unlocked, 2, 0);
		assertEquals(3, AlarmConfig.level);
		assertEquals("3\n3\n1\n0\n", read("notes.txt"));
		assertEquals(Game.class.getName(),
				shadowOf(piles).getNextStartedActivity().getComponent().getClassName());
	}

	private static Bundle engineParams(Pref pref) {
		// TextToSpeech keeps rate and pitch in this private Bundle as ints scaled by 100, so 1.5f
		// reads as 150.
		return ReflectionHelpers.getField(pref.speaker.tts, "mParams");
	}

	/**
	 * setProgress on its own doesn't fire onStopTrackingTouch, so the end of a drag is called by
	 * hand.
	 */
	private static void drag(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void speechSettingsOpenFromTheQuizAndStoreRateAndPitch() {
		// English voice data is installed, so no screen offers to install it.
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		Game game = GameTest.openGame();
		// The quiz's options menu item opens Pref.
		shadowOf(game).clickMenuItem(R.id.settingitem);
		Intent settings = shadowOf(game).getNextStartedActivity();
		Pref pref = Robolectric.buildActivity(Pref.class, settings).setup().get();
		assertNull(shadowOf(pref).getNextStartedActivity());

		// Progress is divided by 100, so 150 gives speed 1.5 and 50 gives pitch 0.5, stored as
		// floats.
		drag((SeekBar) pref.findViewById(R.id.Sspeed), 150);
		drag((SeekBar) pref.findViewById(R.id.Stone), 50);
		assertEquals(1.5f, PreferenceManager.getDefaultSharedPreferences(pref)
				.getFloat("speedv", 0), 0);
		assertEquals(0.5f, PreferenceManager.getDefaultSharedPreferences(pref)
				.getFloat("tonev", 0), 0);
		assertEquals(150, engineParams(pref).getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
		assertEquals(50, engineParams(pref).getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		// Each change is tried out by speaking a test phrase.
		assertEquals("Speech Test", shadowOf(pref.speaker.tts).getLastSpokenText());

		// mehdal resets speed to 1 and pitch to 100 in the engine.
		pref.findViewById(R.id.mehdal).performClick();
		assertEquals(1f, PreferenceManager.getDefaultSharedPreferences(pref)
				.getFloat("speedv", 0), 0);
		assertEquals(100, engineParams(pref).getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));

		pref.findViewById(R.id.installtts).performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
				shadowOf(pref).getNextStartedActivity().getAction());
		pref.findViewById(R.id.goback).performClick();
		assertTrue(pref.isFinishing());
	}

	@Test
	public void sharingCountsSavesOpensTheChooserAndOffersTheQuiz() {
		// The controller is kept so the screen can be paused and resumed later.
		ActivityController<Shareacti> controller = Robolectric.buildActivity(Shareacti.class)
				.setup();
		Shareacti share = controller.get();
		share.findViewById(R.id.sharea).performClick();
		// One tap counts the share and saves it at once, and shareCount is the file's last line.
		assertEquals(1, AlarmConfig.shareCount);
		assertTrue(read("notes.txt").endsWith("\n1\n"));
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.caltavik.spidengptfull",
				send.getStringExtra(Intent.EXTRA_TEXT));

		// Pausing and resuming, as on return from the chooser, reveals gogamea.
		controller.pause().resume();
		View quiz = share.findViewById(R.id.gogamea);
		assertEquals(View.VISIBLE, quiz.getVisibility());
		quiz.performClick();
		assertEquals(Game.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		// Moving on to the quiz also finishes Shareacti.
		assertTrue(share.isFinishing());

		// A new screen, but shareCount keeps 1 because the statics live on.
		Shareacti again = Robolectric.buildActivity(Shareacti.class).setup().get();
		again.findViewById(R.id.no).performClick();
		assertEquals(Game.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		// A second share makes the quiz set up its interstitial.
		again.findViewById(R.id.sharea).performClick();
		assertTrue(GameTest.openGame().adLoaded);
	}

	@Test
	public void helpShowsHowToPlay() {
		Ezra help = Robolectric.buildActivity(Ezra.class).setup().get();
		// The text is the first child of the content root.
		TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content))
				.getChildAt(0);
		assertTrue(text.getText().toString().startsWith("How to play"));
	}
}

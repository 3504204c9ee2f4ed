/*
 * Drives the quiz through Robolectric. Game is opened the way the menu opens it, and buttons are
 * tapped by the index Game exposes. The tests then check scoring, levelling up into Cavod, the cap
 * at the last pile, the sound and vibration switches kept across a restart, and the dialog shown
 * on back.
 */
package com.caltavik.spidengptfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GameTest extends AppTest {

	/** Opens the quiz as the main menu's play button does. */
	static Game openGame() {
		// The menu's onCreate runs first, which puts level 1 and the words into AlarmConfig before
		// Game reads them. Its started intent is then reused to build Game.
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.play(null);
		Intent play = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(Game.class, play).setup().get();
	}

	static int drawableOf(View view) {
		// getCreatedFromResId gives the resource id the drawable came from, so the assertions
		// compare ids, not pixels.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static void tapRight(Game game) {
		game.allButtons[game.correctIndex].performClick();
	}

	@Test
	public void quizShowsAWordWithFourAnswersAndJudgesTaps() {
		Game game = openGame();
		String english = game.englishWord.getText().toString();
		// questionIndex points into both rows of words: row 0 holds the English word and row 1 its
		// translation.
		assertEquals(AlarmConfig.words[0][game.questionIndex], english);
		assertEquals((game.correctIndex + 1) + ". " + AlarmConfig.words[1][game.questionIndex],
				game.allButtons[game.correctIndex].getText().toString());
		Set<String> answers = new HashSet<String>();
		for (Button button : game.allButtons)
			answers.add(button.getText().toString().substring(3));
		assertEquals(4, answers.size());
		// Sound starts on, so the new word is spoken as soon as it is shown.
		assertEquals(english, shadowOf(game.speaker.tts).getLastSpokenText());

		// Blanked first, so the next check proves that a right tap loads a fresh word.
		game.englishWord.setText("");
		tapRight(game);
		// The streak shows as two digits, so one right answer reads 01.
		assertEquals("01", game.correctAnswersTV.getText().toString());
		assertEquals(AlarmConfig.words[0][game.questionIndex], game.englishWord.getText().toString());

		int right = game.correctIndex;
		Button wrong = game.allButtons[(right + 1) % 4];
		// A wrong tap resets the streak to 00, marks the right button yellow, dims the tapped one
		// to half alpha and vibrates for 500 ms.
		wrong.performClick();
		assertEquals("00", game.correctAnswersTV.getText().toString());
		assertEquals(R.drawable.btn_yellow, drawableOf(game.allButtons[right]));
		assertEquals(0.5f, wrong.getAlpha(), 0);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());

		// The next tap is not judged, even on a wrong answer: it only moves on.
		game.allButtons[(game.correctIndex + 1) % 4].performClick();
		assertEquals("00", game.correctAnswersTV.getText().toString());
		// wrongAnswer back at 0 and full alpha show that the wrong-answer state is cleared for the
		// next word.
		assertEquals(0, game.wrongAnswer);
		assertEquals(R.drawable.circle_blue, drawableOf(game.correctAnswersTV));
		assertEquals(1f, wrong.getAlpha(), 0);
	}

	@Test
	public void reachingTheStreakGoalRaisesTheLevelAndCavodShowsTheWords() {
		Game game = openGame();
		// streakGoal right answers in a row from level 1 reach level 2. The file then holds
		// bestScore 2, level 2, sound on and 0 shares.
		for (int i = 0; i < AlarmConfig.streakGoal; i++)
			tapRight(game);
		assertEquals(2, AlarmConfig.level);
		assertEquals("2\n2\n1\n0\n", read("notes.txt"));
		Intent levelUp = shadowOf(game).getNextStartedActivity();
		assertEquals(Cavod.class.getName(), levelUp.getComponent().getClassName());

		// Every media source reports 300 ms with no preparation delay, so Cavod's player can start
		// at once.
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		Cavod cavod = Robolectric.buildActivity(Cavod.class, levelUp).setup().get();
		// Level 2 shows as 200, the same hundreds the piles grid uses.
		assertEquals("200", cavod.resultText.getText().toString());
		assertTrue(cavod.player.isPlaying());
		// A tap anywhere on the root view closes Cavod.
		cavod.findViewById(R.id.main).performClick();
		assertTrue(cavod.isFinishing());
	}

	@Test
	public void theLevelStopsAtTheLastPile() throws Exception {
		// Starts on the last pile with sound on. There is no fourth line, so shareCount stays 0.
		write("notes.txt", AlarmConfig.pileCount + "\n" + AlarmConfig.pileCount + "\n1\n");
		Game game = openGame();
		// Three streak goals would climb three levels, but the level must stay at pileCount and
		// Cavod must not start.
		for (int i = 0; i < AlarmConfig.streakGoal * 3; i++)
			tapRight(game);
		assertEquals(AlarmConfig.pileCount, AlarmConfig.level);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void soundAndVibrationSwitchesAreStoredAndReadBack() {
		Game game = openGame();
		ImageView sound = (ImageView) game.findViewById(R.id.makrihOnOff);
		ImageView vibration = (ImageView) game.findViewById(R.id.vibration);
		// Each tap flips a switch. The sound icon is the view's background, while the vibration
		// icon is its image drawable.
		sound.performClick();
		vibration.performClick();
		assertEquals(R.drawable.icon_microphon_off, drawableOf(sound));
		assertEquals(R.drawable.vibration_off,
				shadowOf(vibration.getDrawable()).getCreatedFromResId());

		// The switches outlive freshProcess, so the new Game must read them back.
		freshProcess();
		Game again = openGame();
		assertEquals(0, AlarmConfig.soundOn);
		assertFalse(AlarmConfig.vibrateOn);
		assertEquals(R.drawable.icon_microphon_off, drawableOf(again.findViewById(R.id.makrihOnOff)));
		// Silent and still: a wrong tap neither speaks nor vibrates.
		again.allButtons[(again.correctIndex + 1) % 4].performClick();
		// Null means nothing was spoken at all, not even the word shown on screen.
		assertNull(shadowOf(again.speaker.tts).getLastSpokenText());
		Vibrator vibrator = (Vibrator) again.getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating());

		// Turning sound back on writes isSound 1 to the sound preferences; the default of 0 proves
		// the value was written.
		again.findViewById(R.id.makrihOnOff).performClick();
		assertEquals(1, again.getSharedPreferences(AlarmConfig.soundPrefsName,
				Context.MODE_PRIVATE).getInt("isSound", 0));
	}

	private static void answerExitDialog(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		// The button click runs through posted messages, so the looper must run before anything is
		// asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksBeforeLeavingAndOpensTheMenuFromTheLastScreen() {
		Game game = openGame();
		// Back only opens a dialog, and the negative button leaves Game open.
		game.onBackPressed();
		answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());

		// A faked task that holds only Game makes it the last screen, so leaving must start
		// MainActivity.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = 1;
		task.topActivity = new ComponentName(game, Game.class);
		ActivityManager manager = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setTasks(Collections.singletonList(task));
		game.onBackPressed();
		answerExitDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}
}

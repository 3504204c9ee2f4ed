/*
 * Runs the word quiz. Each round shows an English word and four translations, one of them correct,
 * drawn only from the first level × pileSize words. Taps go to clici. On a right answer it adds to
 * the streak, and once the streak reaches streakGoal it raises the level, saves progress and opens
 * Cavod. On a wrong answer it marks the right button and waits for one more tap before the next
 * word. newWord sets the fields, updateText paints buttons and counters from them, and speakOut
 * reads the English word through TtsSpeaker when sound is on. The screen also toggles sound and
 * vibration, saving both in preferences, and shows a banner ad plus, once the player has shared
 * more than once, a full-screen ad on exit.
 */
package com.caltavik.spidengptfull;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public class Game extends Activity {

	Vibrator vibrator;
	/**
	 * Button position, 0 to 3, that holds the right translation for the current word.
	 */
	int correctIndex;
	TtsSpeaker speaker;
	TextView englishWord, correctAnswersTV;
	Button[] allButtons = new Button[4];
	/**
	 * questionIndex is the row in AlarmConfig.words for the current word, and stays -1 until the
	 * first newWord.
	 */
	int streak = 0, questionIndex = -1;//current word to guess
	/**
	 * wrongAnswer is 1 after a wrong answer. The next tap on any button then only moves on to a new word.
	 */
	int wrongAnswer = 0;// answer is incorrect,wait to continue even if correct	
	/**
	 * Last tapped button position; 99 matches none of 0 to 3.
	 */
	int thisAnswer = 99;
	/**
	 * newWord overwrites all four entries before updateText first shows them.
	 */
	String[] answerTexts = { "xxa", "xxb", "xxc", "xxe" };
	private ImageView vibrationButton, voiceButton;
	AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * Set by loadAd; the exit dialog then goes through showAdOrFinish.
	 */
	boolean adLoaded = false;

	@Override
	protected void onPause() {

		adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Rate and pitch may have changed on the Pref screen, so they are reread before the word
		// is spoken again.
		speaker.applySettings();
		super.onResume();
		adView.resume();
		speakOut();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.settingitem:
			Intent settings = new Intent(this, Pref.class);
			startActivity(settings);
			break;

		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activitya_game);
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The full-screen ad is only requested once shareCount exceeds 1.
		if (AlarmConfig.shareCount > 1)
			loadAd();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		allButtons[0] = (Button) findViewById(R.id.b0);
		allButtons[1] = (Button) findViewById(R.id.b1);
		allButtons[2] = (Button) findViewById(R.id.b2);
		allButtons[3] = (Button) findViewById(R.id.b3);		
		englishWord = (TextView) findViewById(R.id.english);
		correctAnswersTV = (TextView) findViewById(R.id.rezef);
		scoreText = (TextView) findViewById(R.id.Tshlavze);
		voiceButton = (ImageView) findViewById(R.id.makrihOnOff);
		vibrationButton = (ImageView) findViewById(R.id.vibration);
		// The sound and vibration switches are read from preferences here, so they override
		// whatever DataStore loaded from the progress file.
		final SharedPreferences soundPr = getSharedPreferences(
				AlarmConfig.soundPrefsName, Context.MODE_PRIVATE);
		final Editor vibEdit = soundPr.edit();
		boolean isVibrator = soundPr.getBoolean("isVibrator", true);
		AlarmConfig.soundOn = soundPr.getInt("isSound", 1);
		AlarmConfig.vibrateOn = isVibrator;
		if (isVibrator)
			vibrationButton.setImageResource(R.drawable.vibration_on);

		else
			vibrationButton.setImageResource(R.drawable.vibration_off);

		// The tag holds the sound state. The click handler compares its text with "0", which works
		// both for the Integer set here and for the Strings set later.
		voiceButton.setTag(AlarmConfig.soundOn);
		if (AlarmConfig.soundOn == 0)
			voiceButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_microphon_off));
		else
			voiceButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_microphon_on));

		voiceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voiceButton.getTag().toString().equals("0")) {
					voiceButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_microphon_on));
					AlarmConfig.soundOn = 1;
					voiceButton.setTag("1");
					speakOut();
				} else {
					voiceButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_microphon_off));
					AlarmConfig.soundOn = 0;
					voiceButton.setTag("0");
				}
				vibEdit.putInt("isSound", AlarmConfig.soundOn);
				vibEdit.commit();

			}
		});
		vibrationButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (AlarmConfig.vibrateOn) {
					vibrationButton.setImageResource(R.drawable.vibration_off);

					AlarmConfig.vibrateOn = false;
				} else {
					vibrationButton.setImageResource(R.drawable.vibration_on);
					// A short buzz when vibration is turned back on confirms the new setting.
					vibrator.vibrate(500);
					AlarmConfig.vibrateOn = true;
				}
				vibEdit.putBoolean("isVibrator", AlarmConfig.vibrateOn);
				vibEdit.commit();
			}
		});		
		// questionIndex is -1 on each new instance, so onCreate starts a fresh word here.
		if (questionIndex == -1) 
			newWord();
		else
			updateText();
		// With sound on, the speaker gets the first word so that onInit speaks it once the engine
		// is ready; otherwise it starts silent.
		if (AlarmConfig.soundOn == 1)
			speaker = new TtsSpeaker(this, AlarmConfig.words[0][questionIndex]);
		else
			speaker = new TtsSpeaker(this);

	}

	void newWord() {
		// random.nextInt needs a positive bound, and level × pileSize is 0 at level 0, so the
		// progress file is read again first to restore the level.
		if (AlarmConfig.level == 0 || AlarmConfig.bestScore == 0
				) {
			// progress or words were lost, reload them
			try {
				new DataStore(this).setupFirstRun();
				Log.e("takala 12345", "toen shuv");
			} catch (IOException e) {
			}
		}
		Random random = new Random();
		// Candidates come only from unlocked words; at level 3 with pileSize 100 the indices run
		// from 0 to 299.
		correctIndex = random.nextInt(4);
		questionIndex = random.nextInt(AlarmConfig.level * AlarmConfig.pileSize);
		answerTexts[correctIndex] = AlarmConfig.words[1][questionIndex];
		allButtons[correctIndex].setBackgroundResource(R.drawable.selector_select_answer);
		allButtons[correctIndex].setAlpha(1);
		for (int i = 0; i < 4; i++) {
			if (i != correctIndex) {
				int wordIndex = random.nextInt(AlarmConfig.level * AlarmConfig.pileSize);
				answerTexts[i] = AlarmConfig.words[1][wordIndex];
				allButtons[i]
						.setBackgroundResource(R.drawable.selector_select_answer);
				allButtons[i].setAlpha(1);
				// pick again when the word is already on another button
				for (int j = 0; j < 4; j++) {
					if (answerTexts[i].equals(answerTexts[j]) && i != j) {
						// i-- together with the loop's i++ retries the same slot with a fresh
						// draw. Each wrong option is checked against every other slot, so all four
						// buttons end up with different texts and none repeats the right one.
						i--;
						break;

					}
				}
			}
		}
		updateText();

	}

	/**
	 * Marks a missed word: wrong options dim to half opacity, the right one turns yellow and the
	 * streak counter turns red. newWord restores opacity and background for the next word.
	 */
	void updateAttempted() {
		for (int i = 0; i < 4; i++) {
			if (i != correctIndex)
				allButtons[i].setAlpha(0.5F);// disable if incorrect
			else
				allButtons[correctIndex].setBackgroundResource(R.drawable.btn_yellow);
		}
		correctAnswersTV.setTextColor(Color.RED);
		correctAnswersTV.setBackgroundResource(R.drawable.circle_red);
	}

	/**
	 * Restores the streak counter's normal colours; the buttons are reset by newWord instead.
	 */
	void updateOther(){
		correctAnswersTV.setBackgroundResource(R.drawable.circle_blue);
		correctAnswersTV.setTextColor(getResources().getColor(R.color.torkiz));
	}

	/**
	 * Maps the tapped button's id to a position from 0 to 3; any other id leaves thisAnswer at its
	 * previous value.
	 */
	public void clici(View q) {

		switch (q.getId()) {
		case R.id.b0:
			thisAnswer = 0;
			break;
		case R.id.b1:
			thisAnswer = 1;
			break;
		case R.id.b2:
			thisAnswer = 2;
			break;
		case R.id.b3:
			thisAnswer = 3;
			break;
		}
		// After a wrong answer the tap is not judged; it only clears wrongAnswer and moves on.
		if (wrongAnswer == 1) {
			wrongAnswer = 0;
			newWord();
			speakOut();
		} else if (thisAnswer == correctIndex) {

			
			streak++;
			// The level only rises while below pileCount, so at the last pile (10 with the
			// defaults) the streak keeps growing with no level-up. With streakGoal 15, the
			// fifteenth right answer in a row at level 2 sets level 3, saves progress and opens
			// Cavod.
			if (streak >= AlarmConfig.streakGoal && AlarmConfig.level < AlarmConfig.pileCount) {
				streak = 0;
				AlarmConfig.level++;
				new DataStore(this).saveProgress();
				Intent intent = new Intent(this, Cavod.class);
				startActivity(intent);
				// The word is not spoken here because Cavod opens on top; onResume speaks it when
				// this screen comes back.
				newWord();
			}else {
				newWord();
				speakOut();
			}
		}
		else if (thisAnswer != correctIndex) 
			{
				// A miss resets the streak, so each level-up needs streakGoal right answers in a
				// row.
				streak = 0;
				// wrongAnswer=1 makes updateText show the answer and makes the next tap advance.
				wrongAnswer = 1;			
				if (AlarmConfig.vibrateOn)
					vibrator.vibrate(500);

				updateText();
				speakOut();
			
		} 
		
		

	}

	/**
	 * questionIndex must already be set by newWord; speak skips a null word.
	 */
	void speakOut() {
		if (AlarmConfig.soundOn == 1)
			speaker.speak(AlarmConfig.words[0][questionIndex]);
	}

	void updateText() {

		if (wrongAnswer == 1)
			updateAttempted();
		else
			updateOther();
		for (int i = 0; i < 4; i++) {

			allButtons[i].setText(i + 1 + ". " + answerTexts[i]);
		}
		englishWord.setText(AlarmConfig.words[0][questionIndex]);
		String correct;
		// Pads to two digits: 7 shows as "07" and 12 as "12".
		if (streak<10)
		correct = "0"+streak;
		else
		correct = ""+streak;	
		correctAnswersTV.setText(correct);
		// Shows how many words are in play; at level 4 with pileSize 100 it shows 400.
		int numbWords = AlarmConfig.level * AlarmConfig.pileSize;
		scoreText.setText(" "+numbWords);
	}
	TextView scoreText;

	/**
	 * Requests the full-screen ad ahead of time. Closing the ad ends this screen.
	 */
	void loadAd() {
		adLoaded = true;
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				finish();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public void showAdOrFinish() {
		// If the ad has not finished loading, the screen closes at once instead of waiting.
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		else
			finish();
	}

	@Override
	public void onBackPressed() {

		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Exit")
				.setMessage("Are you sure you want to Exit?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Whichever branch runs, finish is still called below.
								if (adLoaded) {
									showAdOrFinish();
								}

								else {
									// getRunningTasks(10) returns at most ten tasks, the one in
									// front first. Inside this anonymous listener,
									// getClass().getEnclosingClass() is Game, and its name is
									// compared with the task's top activity.
									ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
									// get the info from the currently running
									// task
									List<ActivityManager.RunningTaskInfo> taskInfo = am
											.getRunningTasks(10);
									// open the main screen when this is the last activity of the task
									if (taskInfo.get(0).numActivities == 1
											&& taskInfo
													.get(0).topActivity
													.getClassName().equals(
															this.getClass()
																	.getEnclosingClass()
																	.getName())) {
										Intent mainScreen = new Intent(Game.this,
												MainActivity.class);
										startActivity(mainScreen);

									}
								}
								adLoaded = false;
								finish();
							}

						}).setNegativeButton("No", null).show();

	}

	@Override
	public void onDestroy() {
		// This screen created the engine, so it stops and releases it here.
		if (speaker.tts != null) {
			speaker.tts.stop();
			speaker.tts.shutdown();
		}
		adView.destroy();
		super.onDestroy();

	}
}

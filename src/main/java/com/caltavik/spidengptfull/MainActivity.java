/*
 * Shows the menu and, when AlarmConfig's static progress looks unloaded, reloads it through
 * DataStore before any button is used. Each click handler starts one screen by its class.
 */
package com.caltavik.spidengptfull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;

/**
 * Main menu: one button for each screen. A player without saved progress starts at level 1.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Same rule as Game.newWord: progress and words are reloaded while either is 0, as after
		// Android restores this screen in a new process.
		if (AlarmConfig.level == 0 || AlarmConfig.bestScore == 0) {
			DataStore dataStore = new DataStore(this);
			try {
				// If this throws, the catch also skips the level-1 default, so level can stay 0
				// and the reload is tried again on the next onCreate.
				dataStore.setupFirstRun();
				// No saved progress: pile 1 is unlocked, and saveProgress raises bestScore to 1.
				if (AlarmConfig.level == 0) {
					AlarmConfig.level = 1;
					dataStore.saveProgress();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The View argument is never read, so the tests call play(null).
	 */
	public void play(View view) {
		startActivity(new Intent(this, Game.class));
	}

	public void piles(View view) {
		startActivity(new Intent(this, Shlavim.class));
	}

	public void reminder(View view) {
		startActivity(new Intent(this, Alerts.class));
	}

	public void speech(View view) {
		startActivity(new Intent(this, Pref.class));
	}

	public void share(View view) {
		startActivity(new Intent(this, Shareacti.class));
	}

	public void help(View view) {
		startActivity(new Intent(this, Ezra.class));
	}
}

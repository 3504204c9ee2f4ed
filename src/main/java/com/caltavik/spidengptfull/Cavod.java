package com.caltavik.spidengptfull;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the number of unlocked words, AlarmConfig.level times pileSize, with a banner ad and
 * optional sound.
 */
public class Cavod extends Activity {
	private AdView adView;
	TextView resultText;
	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cavod);
		adView = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		resultText = (TextView) findViewById(R.id.mismaagarhadash);
		resultText.setText((AlarmConfig.level * AlarmConfig.pileSize) + "");
		// player is assigned below; clicks cannot arrive before onCreate returns.
		findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.pause();
				player.stop();
				finish();
			}
		});
		player = MediaPlayer.create(this, R.raw.ca1);

		// Sound plays only when AlarmConfig.soundOn is 1.
		if (AlarmConfig.soundOn == 1)
			player.start();

	}

	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
		// Finishing on pause means leaving this screen closes it for good.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	protected void onDestroy() {
		// Stops the sound also when the screen closed without a tap.
		player.release();
		super.onDestroy();
	}
}

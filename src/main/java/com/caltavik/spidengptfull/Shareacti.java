/*
 * Share prompt. goshare counts the share, saves progress and opens the system chooser with a store
 * link built from AlarmConfig.language. When the user returns, onResume swaps the share image for
 * a button back to the game. The no button and gamegame both open Game and close this screen.
 */
package com.caltavik.spidengptfull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

public class Shareacti extends Activity {

	/**
	 * Set by goshare and read in onResume, which runs when the chooser closes.
	 */
	boolean shared = false;
	ImageView shareImage;
	Button goGameButton;
	String shareUrl;

	public void returnToGame() {
		shared = false;
		Intent newGame = new Intent(this, Game.class);
		startActivity(newGame);
		finish();

	}

	public void gamegame(View v) {		
		Intent newGame = new Intent(this, Game.class);
		startActivity(newGame);
		finish();
	}

	public void goshare(View v) {
		// shareCount is saved at once; Game requests its full-screen ad only once this exceeds 1.
		AlarmConfig.shareCount++;
		shared = true;
		new DataStore(this).saveProgress();

		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TITLE, "Speed English");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, "Share to..."));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharemain);	
		// The package name in the link includes the language code from AlarmConfig.language.
		shareUrl="https://play.google.com/store/apps/details?id=com.caltavik.spideng"+AlarmConfig.language+"full";

		goGameButton = (Button) findViewById(R.id.gogamea);
		shareImage = (ImageView) findViewById(R.id.sharea);
		findViewById(R.id.no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				returnToGame();
			}

		});
	}

	@Override
	protected void onResume() {
		if (shared) {// after sharing, offer to go back to the game
			shareImage.setVisibility(View.GONE);
			goGameButton.setVisibility(View.VISIBLE);
		}

		super.onResume();
		
	}
}

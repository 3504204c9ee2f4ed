/*
 * Splash screen that runs DataStore.setupFirstRun on a separate thread, so loading words and
 * progress stays off the UI thread, then opens MainActivity. It finishes itself as soon as it
 * leaves the foreground.
 */
package com.caltavik.spidengptfull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

public class Ptiha extends Activity {

	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptiha);
	
		Thread loader = new Thread() {
			public void run() {
				try {
					
					new DataStore(Ptiha.this).setupFirstRun();

				} catch (IOException e) {
					e.printStackTrace();
				}
				
				Intent intent = new Intent(Ptiha.this, MainActivity.class);
				startActivity(intent);
			}
		};
		loader.start();

	}

	@Override
	protected void onPause() {
		
		super.onPause();
		finish();
	}

}

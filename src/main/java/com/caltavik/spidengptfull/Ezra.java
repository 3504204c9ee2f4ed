/*
 * Displays the activity_ezra layout and nothing more; it has no state or behaviour of its own.
 */
package com.caltavik.spidengptfull;

import android.app.Activity;
import android.os.Bundle;

public class Ezra extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ezra);
	}
}

/*
 * Speech settings screen. Two sliders set speech rate and pitch, each stored as a float where 1.0
 * is normal and slider position 100 equals 1.0. Moving a slider only updates its field. Releasing
 * it saves both values to the default preferences, then makes the speaker reread them and speak a
 * test phrase. TtsSpeaker.applySettings reads the same speedv and tonev keys, so other screens
 * pick up the values on their next applySettings call.
 */
package com.caltavik.spidengptfull;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

public class Pref extends Activity {

	TtsSpeaker speaker;
	SharedPreferences prefs;	
	float speed,tone;
	/**
	 * Normal rate and pitch, which is slider position 100.
	 */
	private static int defaultValue=1;
	/**
	 * Both values are written together, so releasing either slider also stores the other's current
	 * value.
	 */
	void saveSettings(){
		
	Editor edit = prefs.edit();
	 edit.putFloat("speedv",speed);
	 edit.putFloat("tonev",tone);
	
	 edit.commit();
		// Reread after the commit, so the test phrase already uses the new values.
		speaker.applySettings();
		speaker.speak("Speech Test");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		speed=prefs.getFloat("speedv",defaultValue);
		tone=prefs.getFloat("tonev",defaultValue);
		setContentView(R.layout.pref_lay);
		speaker = new TtsSpeaker(this,"Speech settings");
		speakerSpeed = (SeekBar) findViewById(R.id.Sspeed);
		// The range 0 to 200 covers rate 0.0 to 2.0; a stored 1.5 puts the thumb at 150.
		speakerSpeed.setMax(200);
		speakerSpeed.setProgress((int) (speed * 100));
		speakerSpeed.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 75 becomes a rate of 0.75.
				speed=progress;
				speed=speed/100.0F;
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				saveSettings();
				
			}
		});
		speakerTone = (SeekBar) findViewById(R.id.Stone);
		speakerTone.setMax(200);
		speakerTone.setProgress((int) (tone * 100));
		speakerTone.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tone=progress;
				tone=tone/100.0F;

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				saveSettings();
				
			}
			
		});

	}
	SeekBar speakerSpeed,speakerTone;
	@Override
	public void onBackPressed() {
	   super.onBackPressed();
	   finish();
	}
	public void goback(View view){

		finish();
	}
	/**
	 * Puts both sliders at 100 and both values at 1.0, then saves at once.
	 */
	public void mehdal(View view){
		speakerSpeed.setProgress(100);
		speakerTone.setProgress(100);
		speed=defaultValue;
		tone=defaultValue;
		saveSettings();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops speaking whenever this screen leaves the foreground; onDestroy releases the engine.
		if (speaker.tts != null) {
			speaker.tts.stop();
		}
	}
	@Override
	protected void onDestroy() {
		if (speaker.tts != null)
			speaker.tts.shutdown();
		super.onDestroy();
	}
	/**
	 * Opens the system accessibility settings screen.
	 */
	public void installtts(View view){
			Intent installIntent = new Intent();
			installIntent
					.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			startActivity(installIntent);
	}

}

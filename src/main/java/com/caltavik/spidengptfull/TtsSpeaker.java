/*
 * Wraps Android TextToSpeech. init creates the engine, sets English and applies the rate and pitch
 * that Pref stores. The engine starts asynchronously; onInit then switches to US English, opens
 * the voice-data installer if that language is missing, and speaks the text given to the
 * constructor.
 */
package com.caltavik.spidengptfull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class TtsSpeaker implements TextToSpeech.OnInitListener {
	TextToSpeech tts;
	Context context;
	/**
	 * Spoken once by onInit; empty when the speaker is built without text.
	 */
	String text;

	TtsSpeaker(Context context, String text) {
		this.context = context;
		this.text = text;
		init();
	}

	TtsSpeaker(Context context) {
		this.context = context;
		this.text = "";
		init();
	}

	void init() {
		tts = new TextToSpeech(context, this);
		// Checked right after construction, before onInit has reported; missing data opens the
		// install screen.
		if (tts.isLanguageAvailable(Locale.ENGLISH) == TextToSpeech.LANG_MISSING_DATA) {
			Intent installIntent = new Intent();
			installIntent
					.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
			context.startActivity(installIntent);
		}

		tts.setLanguage(Locale.ENGLISH);
		
		applySettings();
	}

	public void speak(String text) {

		if (text != null) {
			// QUEUE_FLUSH drops any speech still playing, so quick taps speak only the latest
			// word.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
	
	
	void applySettings(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Missing keys default to 1.0, the engine's normal rate and pitch.
		float speed=prefs.getFloat("speedv",1);
		float tone=prefs.getFloat("tonev",1);
		tts.setPitch(tone);
		tts.setSpeechRate(speed);
	}
	

	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {

			int result = tts.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);

				
				context.startActivity(installIntent);
			}

			speak(text);
		} else {
			Log.e("TTS", "Initilization Failed!");
		}
		

	}
}

/*
 * Shows the splash layout and posts a delayed finish() on a main-thread Handler, so the screen
 * closes itself after splashDelay milliseconds without any user input.
 */
package com.renlazo.eventreminder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shown on top of the main screen when the app starts; it finishes itself after a short delay,
 * which uncovers the main screen built underneath it.
 */
public class SplashScreenActivity extends Activity {

	/**
	 * Milliseconds before finish() runs.
	 */
	private static final long splashDelay = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				finish();
			}
		}, splashDelay);
	}

}

/*
 * Decides on each call whether to ask the user to rate the app, and shows that request as a
 * dialog. maybeShowRatePrompt keeps a launch count, a first-launch time and a stop flag in the
 * private "apprater" preferences. It hands its still-open editor to showRateDialog, so the rate
 * button sets the stop flag through that same editor.
 */
package com.renlazo.eventreminder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	/**
	 * Appended to the store link so that the rate button opens this package's listing.
	 */
	private final static String packageName = AppRater.class.getPackage().getName();
	
	
    public static void maybeShowRatePrompt(Context mContext){

    	SharedPreferences pref = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    	
	    // Once the stop flag is set, calls are neither counted nor prompted.
	    if (!pref.getBoolean("dontshowagain", false)) {
	    	
	    	SharedPreferences.Editor preferenceEditor = pref.edit();
	    	long launchCount = pref.getLong("launch_count", 0) + 1;
	    	preferenceEditor.putLong("launch_count", launchCount);
	    	
	    	Long firstDate = pref.getLong("date_firstlaunch", 0);
	    	
	    	// Zero means no first launch is recorded yet, so the current time is stored once.
	    	if (firstDate == 0) {
	    		firstDate = System.currentTimeMillis();
	    		preferenceEditor.putLong("date_firstlaunch", firstDate);
	    	}
	    	
	    	// With zero days the time test always passes, so only the count decides. Call 1 stores
	    	// count 1 and shows nothing; call 2 stores count 2 and shows the dialog; every later
	    	// call shows it again until the flag is set.
	    	long daysUntilPrompt = 0;
	    	if (launchCount >= 2 && System.currentTimeMillis() >= firstDate + (daysUntilPrompt * 24 * 60 * 60 * 1000)) {
	    		
	    		
	    		showRateDialog(mContext, preferenceEditor);
	    	}
	    	 
	    	// Runs right after show() returns, before any button can be pressed, so the count and
	    	// date are written even if the dialog is ignored.
	    	preferenceEditor.commit();
	    }
    }

	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Rate Event Reminder");
		
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tv = new TextView(mContext);
		tv.setText("If you enjoy using Event Reminder, please take a moment to rate it. Thanks for your support!");
		tv.setPadding(4, 0, 4, 10);
		tv.setTextColor(Color.WHITE);
		ll.addView(tv);
			
		Button rateButton = new Button(mContext);
		rateButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rateButton.setText("Rate Event Reminder");
		rateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
				// With a null editor nothing is stored, so the prompt keeps coming back.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				 
				dialog.dismiss();
			}
		});
		
		ll.addView(rateButton);

		Button laterButton = new Button(mContext);
		laterButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		laterButton.setText("Remind me later");
		laterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Only dismisses, leaving the flag unset so that later calls prompt again.
				dialog.dismiss();
			}
		});
		
		ll.addView(laterButton);

		dialog.setContentView(ll);
		dialog.show();        
	}
}

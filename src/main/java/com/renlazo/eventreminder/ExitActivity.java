/*
 * Shows an exit screen with four promoted-app tiles plus exit and cancel buttons, and reports the
 * user's choice to the caller as a result code. onCreate advances a counter kept in private
 * preferences by three on each launch, so each visit shows a different window of four entries from
 * the parallel image and package arrays. The click listeners read the same counter, so each tile
 * and its store link stay paired. The tiles pulse because onAnimationEnd starts the opposite zoom
 * on all four views each time one zoom ends.
 */
package com.renlazo.eventreminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ExitActivity extends Activity implements Animation.AnimationListener {
	private ImageView adImageOne,adImageTwo,adImageThree,adImageFour;
	//  exit and cancel images
	private ImageView exitImage,cancelImage;
	/**
	 * Result codes passed to setResult before finish; the caller compares against them to tell an
	 * exit tap from a cancel tap.
	 */
	public static int exitResultCode = 52441;
	public static int cancelResultCode = 52442;
	public static int otherResultCode = 52443;
	private Animation zoomInAnimation;
	private Animation zoomOutAnimation;
	/**
	 * Drawable ids filled in onCreate and aligned by index with adPackages: the image at index i
	 * advertises the package at index i, and both arrays have 18 entries.
	 */
	private int[] adImages;
	private String[] adPackages = {"com.exampledev.game2048","com.exampledev.powerfulcalculatorunitconvertor","com.exampledev.colorstriplivewallpaper",
			"com.exampledev.connectingdots","com.exampledev.sokoban","com.exampledevapps.photoblur","com.exampledevapps.smscollection","com.exampledevapps.transparentscreen",
			"com.exampledev.siminfo","com.exampledev.photobackground","com.exampledevapps.mobilenumbertraker","com.exampledevapps.callernamespeaker",
			"com.exampledevapps.analogclock","com.exampledevapps.applock","com.exampledevapps.photopencilsketchfree",
			"com.exampledevapps.lovelivewallpaper","com.exampledevapps.smspopupspeaker","com.exampledevapps.mobilenumbertraker"};
	/**
	 * Rotation step; onCreate overwrites this starting value with the stored count before any view
	 * or listener reads it.
	 */
	private long adCounter = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);

		adImages = new int[]{
				R.drawable.ad_2048,R.drawable.ad_calculator,R.drawable.ad_color_strip,
				R.drawable.ad_dots,R.drawable.ad_pengben,R.drawable.ad_photo_blur,
				R.drawable.ad_sms_collection,R.drawable.ad_transparent_scr,R.drawable.ad_sim_info,
				R.drawable.ad_photo_back,R.drawable.ad_call_tracker,R.drawable.ad_caller_name,
				R.drawable.ad_analog_clock,R.drawable.ad_app_lock,R.drawable.ad_pencil_sketch,
				R.drawable.ad_my_name,R.drawable.ad_taking_sms,R.drawable.ad_call_tracker
		};
		android.content.SharedPreferences prefs = getSharedPreferences("ExitActivity",Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = prefs.edit();
		adCounter = prefs.getLong("exit_ad_count",0);
		// The stored value cycles 0, 3, 6 and so on up to 27; the next step, 30, goes back to 0.
		// With nothing stored the first launch gives 3. Halved, the start index runs from 0 to 13,
		// so the highest index used, 13 + 3 = 16, stays inside both arrays.
		adCounter+=3;
		if(adCounter<=29)
			editor.putLong("exit_ad_count",adCounter);
		else {
			adCounter = 0;
			editor.putLong("exit_ad_count",adCounter);
		}
		// commit writes synchronously, so the advanced counter is stored before the screen goes
		// on, even if the user leaves at once.
		editor.commit();
		zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		// Both animations report to this activity, and onAnimationEnd alternates them, so the
		// tiles keep zooming in and out while the screen is open.
		zoomInAnimation.setAnimationListener(this);
		zoomOutAnimation = AnimationUtils.loadAnimation(this,R.anim.zoom_out);
		zoomOutAnimation.setAnimationListener(this);

		// ad images
		adImageOne = (ImageView) findViewById(R.id.imageViewAdOne);
		adImageTwo = (ImageView) findViewById(R.id.imageViewAdTwo);
		adImageThree = (ImageView) findViewById(R.id.imageViewAdThree);
		adImageFour = (ImageView) findViewById(R.id.imageViewAdFour);
		// Example: a stored count of 9 becomes 12, so the tiles show entries 6, 7, 8 and 9.
		adImageOne.setImageResource(adImages[(int) (adCounter/2) + 0]);
		adImageTwo.setImageResource(adImages[(int) (adCounter/2) + 1]);
		adImageThree.setImageResource(adImages[(int) (adCounter/2) + 2]);
		adImageFour.setImageResource(adImages[(int) (adCounter/2) + 3]);
		adImageOne.startAnimation(zoomInAnimation);
		adImageTwo.startAnimation(zoomInAnimation);
		adImageThree.startAnimation(zoomInAnimation);
		adImageFour.startAnimation(zoomInAnimation);
		// exit and cancel images
		exitImage = (ImageView) findViewById(R.id.imageViewExit);
		cancelImage = (ImageView) findViewById(R.id.imageViewCancel);
		setupClickListeners();

	}

	/**
	 * Opens the store listing for a package id through a market: URI; startActivity needs an
	 * installed app that handles that scheme.
	 */
	private void openMarket(String str){
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str));
		startActivity(marketIntent);
	}

	private void setupClickListeners() {
		adImageOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same adCounter/2 offset as onCreate, so each tile opens the listing of
				// the app it shows.
				openMarket(adPackages[(int) (adCounter/2) + 0]);
			}
		});
		adImageTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarket(adPackages[(int) (adCounter/2) + 1]);
			}
		});
		adImageThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarket(adPackages[(int) (adCounter/2) + 2]);
			}
		});
		adImageFour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarket(adPackages[(int) (adCounter/2) + 3]);
			}
		});
		// exit and cancel
		exitImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the result before finish hands this code to the activity that started
				// this one for a result.
				setResult(exitResultCode);
				finish();
			}
		});
		cancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(cancelResultCode);
				finish();
			}
		});

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Compares object identity to tell which of the two animation instances ended; the same
		// pair is reused for the screen's whole lifetime.
		if(animation == zoomInAnimation){
			adImageOne.startAnimation(zoomOutAnimation);
			adImageTwo.startAnimation(zoomOutAnimation);
			adImageThree.startAnimation(zoomOutAnimation);
			adImageFour.startAnimation(zoomOutAnimation);
		}
		if(animation == zoomOutAnimation){
			adImageOne.startAnimation(zoomInAnimation);
			adImageTwo.startAnimation(zoomInAnimation);
			adImageThree.startAnimation(zoomInAnimation);
			adImageFour.startAnimation(zoomInAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}

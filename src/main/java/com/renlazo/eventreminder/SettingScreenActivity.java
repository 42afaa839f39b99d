/*
 * A settings screen that restores each widget from SettingsPreferences and writes a setting back
 * as soon as its widget changes. onCreate binds the views, reads the snooze time and date format,
 * calls populateSettings to fill the spinners and the on/off images, and then attaches the change
 * listeners. The banner and interstitial ads load on creation, and the interstitial is shown on
 * finish if it has loaded. A tone preview shares one MediaPlayer field between the play/stop
 * handler, its completion callback and onDestroy.
 */
package com.renlazo.eventreminder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.renlazo.eventreminder.utilities.BitmapCache;
import com.renlazo.eventreminder.utilities.SettingsPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingScreenActivity extends Activity {

	private  ImageView ledButtonImage; 
    private  ImageView vibrationButtonImage;	 
	private  RadioGroup volumeRadioGroup;
	private  RadioGroup  alarmTypeRadioGroup;
	private  Spinner snoozeSpinner;
	private  Spinner dateFormatSpinner;
	private  Spinner toneSpinner;
	private  SeekBar volumeSeekBar;
	private  int ringtoneVolume;
	private  int snoozeTime;
	private  String dateFormat;
	private ImageView soundPlayButton;
	private  LinearLayout vibrationNotificationLayout;
	private  LinearLayout ledNotificationLayout;
	/**
	 * Indexed by the tone spinner's position, so a preview works only for positions 0 to 4.
	 */
	private  int[] toneResIds = {R.raw.tone_1,R.raw.tone_2,R.raw.tone_3,R.raw.tone_4,R.raw.tone_5};
	
	/**
	 * Null whenever no preview is playing. The play/stop handler, its completion listener and
	 * onDestroy all reset it to null after releasing it.
	 */
	private MediaPlayer mediaPlayer;
	
	private InterstitialAd interstitialAd;
	
	/**
	 * The banner is made visible and re-laid out only after an ad has loaded.
	 */
	private void loadBannerAd() {

	    final AdView adView = (AdView)this.findViewById(R.id.adView);
	    adView.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	            super.onAdLoaded();
	            adView.setVisibility(View.VISIBLE);
	            adView.requestLayout();
	        }
	    });

	    // Initiate a generic request to load it with an ad.
	    adView.loadAd(new AdRequest.Builder().build());
   }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls and before populateSettings, which
        // use these views.
        setContentView(R.layout.activity_setting_screen);
     
        loadBannerAd();
        setupInterstitialAd();
        //FIND VIEW BY ID INITIALIZATION
        ledButtonImage = (ImageView)findViewById(R.id.activity_setting_screen_led_button_image);
        vibrationButtonImage = (ImageView)findViewById(R.id.activity_setting_screen_vibration_button_image);
        ledNotificationLayout = (LinearLayout)findViewById(R.id.led_notification_linear);
        vibrationNotificationLayout = (LinearLayout) findViewById(R.id.vibration_notification_linear);
        volumeRadioGroup = (RadioGroup) findViewById(R.id.activity_setting_screen_radio_group);
        alarmTypeRadioGroup = (RadioGroup) findViewById(R.id.activity_setting_screen_alarm_type_radio_group);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek_bar);
        snoozeSpinner =  (Spinner) findViewById(R.id.snooze_time_spinner);
        dateFormatSpinner = (Spinner) findViewById(R.id.date_format_spinner);
        toneSpinner = (Spinner)findViewById(R.id.tone_selection_spinner);
        
        // Read before populateSettings, which turns these stored values into spinner positions.
        snoozeTime = SettingsPreferences.getIntegerOrDefault(getApplicationContext(), "snoozeTime");
        dateFormat = SettingsPreferences.getString(getApplicationContext(), "dateFormat");
        
        //populating the elements in settings
        populateSettings();
      
		
		//SETTING ON CLICKED LISTENERS FOR VARIOUS RADIO BUTTONS AND TOGGLE BUTTON
         alarmTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Checking the first child stores true for on-screen notification, and any other
				// checked id stores false. The selected state of both children is swapped to
				// match.
				if(group.getChildAt(0).getId() == checkedId){
				
					group.getChildAt(0).setSelected(true);
					group.getChildAt(1).setSelected(false);
					
					SettingsPreferences.saveBoolean(getApplicationContext(), "onScreenNotification", true);
					
				}else{
					
					group.getChildAt(1).setSelected(true);
					group.getChildAt(0).setSelected(false);
					
					SettingsPreferences.saveBoolean(getApplicationContext(), "onScreenNotification", false);
				}
				
			}
        });
         
         ledNotificationLayout.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				// Flips the stored flag and shows the image for the new value. Because it reads
 				// the preference on every click, the image and the stored value stay paired.
 				if(SettingsPreferences.getBoolean(getApplicationContext(), "ledNotification")){
 					
 			    	ledButtonImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.setting_off));
 			    	SettingsPreferences.saveBoolean(getApplicationContext(), "ledNotification", false);
 				}
 				else{
 					
 					ledButtonImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.setting_on));
 			    	SettingsPreferences.saveBoolean(getApplicationContext(), "ledNotification", true);
 				}
 			}
 		});
       
		 snoozeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			 @Override
			 public void onItemSelected(AdapterView<?> parent, View view,
					 int position, long id) {
				// Positions 0 to 4 store 5, 10, 20, 30 and 60, and any other position stores
				// nothing. populateSettings applies the reverse mapping, so both tables must
				// change together.
				if(position == 0){
					
					SettingsPreferences.saveInteger(getApplicationContext(), "snoozeTime", 5);
					
				} else if(position == 1){
				
					SettingsPreferences.saveInteger(getApplicationContext(), "snoozeTime", 10);
				} else if(position == 2){
					
					SettingsPreferences.saveInteger(getApplicationContext(), "snoozeTime", 20);
				} else if(position == 3){
					
					SettingsPreferences.saveInteger(getApplicationContext(), "snoozeTime", 30);
				}else if(position == 4 ){
					
					SettingsPreferences.saveInteger(getApplicationContext(), "snoozeTime", 60);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
        });
        
		 dateFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			 @Override
			 public void onItemSelected(AdapterView<?> parent, View view,
					 int position, long id) {
				 
				 
				 // Positions 0 to 2 store "dateFormat1" to "dateFormat3"; populateSettings maps
				 // these strings back to positions.
				 if(position == 0){
						
						SettingsPreferences.saveString(getApplicationContext(), "dateFormat", "dateFormat1");
						
					} else if(position == 1){
					
						SettingsPreferences.saveString(getApplicationContext(), "dateFormat", "dateFormat2");
					} else if(position == 2){
					
						SettingsPreferences.saveString(getApplicationContext(), "dateFormat", "dateFormat3");
					} 	 
			 }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		 });
		 
		 toneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			 @Override
			 public void onItemSelected(AdapterView<?> parent, View view,
					 int position, long id) {
				 
				 // The position itself is stored as a long. populateSettings restores it as the
				 // spinner selection, and onPlayStopClick reads the same position to pick a tone.
				 SettingsPreferences.saveLong(getApplicationContext(), "ringTonePath", position);
			 }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		 });
		 
		vibrationNotificationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(SettingsPreferences.getBoolean(getApplicationContext(), "vibrationNotification")){
					
			    	vibrationButtonImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.setting_off));
			    	SettingsPreferences.saveBoolean(getApplicationContext(), "vibrationNotification", false);
				}
				else{
					
					vibrationButtonImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.setting_on));
			    	SettingsPreferences.saveBoolean(getApplicationContext(), "vibrationNotification", true);
				}
			}
		});
		
        volumeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(group.getChildAt(0).getId() ==  checkedId){
					
					group.getChildAt(0).setSelected(true);
					group.getChildAt(1).setSelected(false);
					
					SettingsPreferences.saveBoolean(getApplicationContext(), "volumeButtons", true);
					
				}else{
					
					group.getChildAt(1).setSelected(true);
					group.getChildAt(0).setSelected(false);
					SettingsPreferences.saveBoolean(getApplicationContext(), "volumeButtons", false);
				}
			}
        });
  
    }


	
	private void setupInterstitialAd() {
				
		 interstitialAd = new InterstitialAd(this);
		 interstitialAd.setAdUnitId(getString(R.string.ADMOB_INTERSTITIAL_ID));
		 
		 // The emulator is registered as a test device for this request.
		 AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
         interstitialAd.loadAd(adRequest);
        
		 interstitialAd.setAdListener(new AdListener(){
			 
			@Override
			public void onAdLoaded(){
				super.onAdLoaded();
				
			}
        });
				
	}

	
	private void populateSettings() {
		
		// Restores the selected state of the two children rather than the radio group's checked
		// button.
		if(SettingsPreferences.getBoolean(getApplicationContext(), "onScreenNotification")){
			alarmTypeRadioGroup.getChildAt(0).setSelected(true);
			alarmTypeRadioGroup.getChildAt(1).setSelected(false);
		}
		else{
			alarmTypeRadioGroup.getChildAt(0).setSelected(false);
            alarmTypeRadioGroup.getChildAt(1).setSelected(true);
		}
		
		if(SettingsPreferences.getBoolean(getApplicationContext(), "ledNotification")){
			
			ledButtonImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.setting_on));
		}
		else{
			ledButtonImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.setting_off));
		}
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.snooze_times,R.drawable.spinner_item);
		adapter.setDropDownViewResource(R.drawable.spinner_drop_down_item);
		snoozeSpinner.setAdapter(adapter);
		
		// A stored snooze value outside 5, 10, 20, 30 and 60 leaves the spinner's selection
		// unchanged.
		if(snoozeTime == 5){
			
			snoozeSpinner.setSelection(0);
			
		} else if (snoozeTime == 10){
			
			snoozeSpinner.setSelection(1);
		}
		else if(snoozeTime == 20){
			
			snoozeSpinner.setSelection(2);
		}
		else if(snoozeTime == 30){
			
			snoozeSpinner.setSelection(3);
		}else if(snoozeTime == 60){
			
			snoozeSpinner.setSelection(4);
		}
		
		ArrayAdapter<CharSequence> dateFormatAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.date_format_options,R.drawable.spinner_item);
		dateFormatAdapter.setDropDownViewResource(R.drawable.spinner_drop_down_item);
		dateFormatSpinner.setAdapter(dateFormatAdapter);
		
		// When no date format is stored, "dateFormat1" is saved and used, so later reads find a
		// value.
		if(dateFormat == null){
			
			SettingsPreferences.saveString(getApplicationContext(), "dateFormat", "dateFormat1");
			dateFormat = "dateFormat1";
		}
		if(dateFormat.equals("dateFormat1")){
			
			dateFormatSpinner.setSelection(0);
			
		} else if(dateFormat.equals("dateFormat2")){
			
			dateFormatSpinner.setSelection(1);
		} else if(dateFormat.equals("dateFormat3")){
			
			dateFormatSpinner.setSelection(2);
		}
		
		ArrayAdapter<CharSequence> toneAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.tones_items,R.drawable.spinner_item);
		toneAdapter.setDropDownViewResource(R.drawable.spinner_drop_down_item);
		toneSpinner.setAdapter(toneAdapter);
		
		// A stored value of -1 is treated as no tone chosen, and the first tone is selected.
		if(SettingsPreferences.getLong(getApplicationContext(), "ringTonePath") != -1L){
			
			toneSpinner.setSelection((int)SettingsPreferences.getLong(getApplicationContext(), "ringTonePath"));
			
		} else {
			
			toneSpinner.setSelection(0);
		}
		
		
		ringtoneVolume = SettingsPreferences.getInt(getApplicationContext(), "ringToneVolume");	
		// The stored volume is scaled by ten for the bar: a stored 5 gives progress 50. The
		// listener is attached after this call, so this initial progress does not change
		// ringtoneVolume.
		volumeSeekBar.setProgress(ringtoneVolume * 10);
		
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				// Saves only when a drag ends. It stores the value last computed in
				// onProgressChanged, or the loaded value if the progress never changed.
				SettingsPreferences.saveInt(getApplicationContext(), "ringToneVolume", ringtoneVolume);
				Log.d("SETTING ACTIVITY", " volume " + ringtoneVolume);
				Log.d("SETTING ACTIVITY", " Inside Stop ");
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
						Log.d("SETTING ACTIVITY", " Inside Start ");
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				Log.d("SETTING ACTIVITY", " Progress " + progress);
				
				// Volume is a tenth of the progress, never below 1
				if(progress / 10 < 1){
					
					ringtoneVolume = 1 ; 
					
				}else{
					
				   // For example, progress 57 gives 5, while any progress from 0 to 19 gives 1.
				   ringtoneVolume = progress / 10;
				}
			}
		});
		
		 if(SettingsPreferences.getBoolean(getApplicationContext(), "vibrationNotification")){
				
			 vibrationButtonImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.setting_on));
			} else {
				
				vibrationButtonImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.setting_off));
			}
		// The first child stands for volume buttons being on, matching the listener that stores
		// true when that child is checked.
		if(SettingsPreferences.getBoolean(getApplicationContext(), "volumeButtons")){
			
			volumeRadioGroup.getChildAt(0).setSelected(true);
           volumeRadioGroup.getChildAt(1).setSelected(false);
			
		} else{
			
			 volumeRadioGroup.getChildAt(0).setSelected(false);
             volumeRadioGroup.getChildAt(1).setSelected(true);
		}
		
	}


	/**
	 * Shows the interstitial if it has loaded, then closes the screen through the finish override
	 * below.
	 */
	public void backButton(View view){
				
		if (interstitialAd.isLoaded()) {
		    interstitialAd.show();
		}
		finish();
	}

	@Override
	public void finish(){
		
		// Every path through finish shows a loaded interstitial before the activity closes.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		super.finish();
		
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
	    // Make sure the request was successful
	    if( resultCode == RESULT_OK  && requestCode == 5)
	    {
	        Uri uri = intent.getParcelableExtra( RingtoneManager.EXTRA_RINGTONE_PICKED_URI );

	        String ringtonePathStr = uri.toString();
	        if ( ringtonePathStr != null ){
	        	SettingsPreferences.saveString(getApplicationContext(), "ringTonePath", ringtonePathStr);	
	        }
	    }
	}
	   
	/**
	 * A tone still previewing stops with the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	/**
	 * Acts as a toggle keyed on the player field. When the field is null, a player is created for
	 * the selected tone, started, and the button shows the stop image. Otherwise the player is
	 * stopped and released.
	 */
	public void onPlayStopClick(View view){
		soundPlayButton = (ImageView) findViewById(R.id.soundPlayBtn);
		int value = toneSpinner.getSelectedItemPosition();
		if ( this.mediaPlayer == null ){
			
			try {
				this.mediaPlayer = MediaPlayer.create( this, toneResIds[value] );
		        this.mediaPlayer.start();
		        soundPlayButton.setImageResource(R.drawable.stop);
		        // When playback ends on its own, the player is released and set to null, and the
		        // play image returns, so the next click starts a fresh preview.
		        this.mediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						soundPlayButton.setImageResource(R.drawable.play);
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}
				} );
			} catch (Exception ex) {
				// Any failure while creating or starting the player is only logged.
				ex.printStackTrace();
				Log.d("media player exception ", "media player play exception");
			}
			
		}
		else {
			try {
				
				this.mediaPlayer.stop();
				this.mediaPlayer.release();
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.d("media player exception ", "media player stop exception");
			} finally {
				// Because this runs in finally, the field is cleared and the play image is
				// restored even if stop or release throws, so the next click tries to play again.
				this.mediaPlayer = null;
				soundPlayButton.setImageResource(R.drawable.play);
			}	
		}
	}
}

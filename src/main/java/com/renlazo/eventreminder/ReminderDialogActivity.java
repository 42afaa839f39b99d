/*
 * Full-screen reminder opened when an event's alarm fires: it loads the event row by the key in
 * the launching intent, may ring, vibrate and flash the camera torch, and shows the event's title,
 * subject, note, checklist and contacts. Only the "nothing" action, with the event's alarm flag on
 * and the phone idle, starts an alert, and a time kept in preferences stops alerts from
 * overlapping. Done, snooze and add-to-notification all end in finish, which calls stopAlarm. A
 * ringing call, the volume and power keys, a pause with the screen off and the torch's one-minute
 * limit also call stopAlarm, and its released flag makes later calls do nothing.
 */
package com.renlazo.eventreminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.eventreminder.Views.EventListItemView;
import com.renlazo.eventreminder.utilities.AlarmReceiver;
import com.renlazo.eventreminder.utilities.BitmapCache;
import com.renlazo.eventreminder.utilities.Event;
import com.renlazo.eventreminder.utilities.EventDatabaseHelper;
import com.renlazo.eventreminder.utilities.GeneralUtils;
import com.renlazo.eventreminder.utilities.SettingsPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public class ReminderDialogActivity extends Activity {
	// delay before another alarm may sound
	private static final long REPEAT_TIME = 20000L;
	// for my views
	private ImageView alarmImage;
	private TextView dateText, timeText, noteText,subjectText,listHeaderText;
	private TextView doneText,addToNotificationText,snoozeText;
	private TextView titleText;
	private LinearLayout itemsLayout;
	private Event event;
	private MediaPlayer player;
	private Vibrator vibrator;
	private AlarmManager alarmManager;
	private PowerManager powerManager;
	private TelephonyManager telephonyManager;
	private AudioManager audioManager;
	private WakeLock wakeLock;
	private int eventKey;
	private String action;
	private EventDatabaseHelper eventDb;
	/**
	 * released becomes true after the first stopAlarm so later calls do nothing; alarmSounding
	 * records whether onCreate actually started an alert, which decides where the player gets
	 * released.
	 */
	private boolean released,alarmSounding;
	private Vector<String> contactIds = new Vector<String>();
	private Camera camera = null;
	private Camera.Parameters cameraParameters ;
	private int ringtoneIndex;
	/**
	 * Torch blink state: each tick adds 250 ms and flips ledOn, giving 250 ms on and 250 ms off.
	 */
	private int ledElapsedMillis;
	private final int ledIntervalMillis = 250;
	private boolean ledOn;
	private Handler handler = new Handler();
	private CallStateListener callStateListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_dialog);
		// Both extras come from the broadcast that opened this screen; snoozeAlarm schedules its
		// repeat with action "nothing", which is the only value that can start an alert.
		eventKey = getIntent().getExtras().getInt("primaryKey");
		action = getIntent().getExtras().getString("action");

		eventDb = new EventDatabaseHelper(this, EventDatabaseHelper.databaseName,null,EventDatabaseHelper.databaseVersion);
		// loadEvent has to run before the logging below, which reads fields of event.
		loadEvent();
		Log.d("REMAINDER DIALOG :"+event.name, "****Event Dialog For Event *****");
		Log.d("REMAINDER DIALOG :"+event.name, " Received primary key : "+eventKey);
		Log.d("REMAINDER DIALOG :"+event.name, "Event primary key : "+event.serialNumber);
		Log.d("REMAINDER DIALOG :"+event.name, "Received Action : "+action);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		callStateListener = new CallStateListener();
		// Registering for call state lets CallStateListener silence the alert when a call rings;
		// onDestroy unregisters the listener.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Turns the screen on and keeps it fully on; ON_AFTER_RELEASE keeps it on briefly after
		// release. ledRunnable releases it after a minute of flashing, onDestroy at the latest.
		wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), this.getClass().getName());
		wakeLock.acquire();
		// The tone choice is read as a long and used as an index; -1 falls back to the first tone,
		// and indices 0 to 4 each create a player for one bundled tone.
		ringtoneIndex = (int) SettingsPreferences.getLong(getApplicationContext(), "ringTonePath");
		if(ringtoneIndex == -1)
			ringtoneIndex     = 0;
		if(ringtoneIndex == 0){
			player = MediaPlayer.create(getApplicationContext(), R.raw.tone_1);
		} else if(ringtoneIndex == 1) {
			player = MediaPlayer.create(getApplicationContext(), R.raw.tone_2);
		} else if (ringtoneIndex == 2) {
			player = MediaPlayer.create(getApplicationContext(), R.raw.tone_3);
		} else if(ringtoneIndex == 3) {
			player = MediaPlayer.create(getApplicationContext(), R.raw.tone_4);
		} else if(ringtoneIndex == 4) {
			player = MediaPlayer.create(getApplicationContext(), R.raw.tone_5);
		}
		long recentAlarmTime = SettingsPreferences.getLong(getApplicationContext(),"recentAlarmTime");
		if(action.equals("nothing")){
			if((eventDb.isAlarmOn(event.serialNumber))&&(telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE)) {
				// recentAlarmTime marks the end of a 20 second quiet window. If one dialog alerts
				// at time t, another arriving at t + 5 s gets a negative difference and stays
				// silent. stopAlarm resets the value to -1, so the next reminder can sound at
				// once.
				if (recentAlarmTime == -1 ||(System.currentTimeMillis() - recentAlarmTime > 0)) {
					alarmSounding = true;
					long bufferAlarmTime = System.currentTimeMillis() + REPEAT_TIME;
					SettingsPreferences.saveLong(getApplicationContext(), "recentAlarmTime", bufferAlarmTime);
					// Sound needs both the normal ringer mode and the sound preference.
					if ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)&&(SettingsPreferences.getBoolean(getApplicationContext(),"soundNotification"))) {
						float volume = (float)SettingsPreferences.getInt(getApplicationContext(), "ringToneVolume");
						// The stored volume is in tenths, so 7 becomes 0.7. The music stream is
						// raised to its maximum, and the player's own volume then scales it down.
						volume /= 10;
						Log.d("REMAINDER DIALOG", "Volume : "+volume);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
						player.setVolume(volume, volume);
						player.setLooping(true);
						player.start();
						Log.d("REMAINDER DIALOG :" + event.name, "Media Player Playing ");
					}
					if (SettingsPreferences.getBoolean(getApplicationContext(), "vibrationNotification")) {
						// The pattern waits 500 ms and vibrates 500 ms. Repeat index 0 loops it
						// until stopAlarm cancels the vibrator.
						vibrator.vibrate(new long[]{500, 500}, 0);
						Log.d("REMAINDER DIALOG :" + event.name, "Vibrator vibrating ");
					} else {
						audioManager.getRingerMode();
					}
					// startLed checks its own preference, so the torch can stay off while sound
					// and vibration run.
					startLed();
				}
			}
		}
		alarmImage = (ImageView)findViewById(R.id.reminder_dialog_alarm_image_view);
		dateText = (TextView)findViewById(R.id.reminder_dialog_date_text_view);
		timeText = (TextView)findViewById(R.id.reminder_dialog_time_text_view);
		noteText = (TextView)findViewById(R.id.reminder_dialog_note_text_view);
		subjectText = (TextView)findViewById(R.id.reminder_dialog_note_text_view_subject);
		listHeaderText = (TextView)findViewById(R.id.reminder_dialog_list_header_text_view);
		doneText = (TextView)findViewById(R.id.reminder_dialog_done_text_view);
		addToNotificationText = (TextView)findViewById(R.id.reminder_dialog_add_to_notification_text_view);
		snoozeText = (TextView)findViewById(R.id.reminder_dialog_snooze_text_view);
		titleText = (TextView)findViewById(R.id.remainder_dialog_title_text_view);
		itemsLayout = (LinearLayout)findViewById(R.id.reminder_dialog_items_list);
		// These helpers read event and the views found above, so they have to come after both.
		showEventTitleAndNote();
		showItems();
		showContacts();
		showEventDetails();
		
		doneText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		addToNotificationText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showNotification();
				finish();
			}
		});
		snoozeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				snoozeAlarm();
				finish();
			}
		});
	}
	
	/**
	 * snooze, addToNotification and done repeat the click listeners with the single View parameter
	 * that layout onClick attributes call.
	 */
	public void snooze(View v){
		snoozeAlarm();
		finish();
	}
	public void addToNotification(View v){
		showNotification();
		finish();
	}
	
	public void done(View v){
		finish();
	}
	/**
	 * Posts a notification with a custom layout whose snooze and view rows each send a broadcast
	 * to AlarmReceiver carrying the event key and an action extra. The two intents share the event
	 * number as request code but differ in Intent action, so they give two distinct
	 * PendingIntents. The second setContentIntent replaces the first, so tapping the body sends
	 * the view broadcast. Posting uses the event number as the notification id, so a new post for
	 * the same event replaces the old one.
	 */
	private void showNotification(){
		@SuppressWarnings("deprecation")
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		Intent notificationClickIntent = new Intent(this,AlarmReceiver.class);
		notificationClickIntent.setAction("snooze"+event.serialNumber);
		notificationClickIntent.putExtra("primaryKey", event.serialNumber);
		notificationClickIntent.putExtra("action", "snoozeAction");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, event.serialNumber, notificationClickIntent, 0);
		builder.setContentIntent(pendingIntent);
		Intent notificationClickIntent2 = new Intent(this,AlarmReceiver.class);
		notificationClickIntent2.putExtra("primaryKey", event.serialNumber);
		notificationClickIntent2.setAction("view"+event.serialNumber);
		notificationClickIntent2.putExtra("action", "viewAction");
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, event.serialNumber, notificationClickIntent2, 0);
		builder.setContentIntent(pendingIntent2);
		RemoteViews rv = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_view);
		rv.setOnClickPendingIntent(R.id.remainder_dialog_snooze_layout, pendingIntent);
		rv.setOnClickPendingIntent(R.id.remainder_dialog_view_layout, pendingIntent2);
		rv.setTextViewText(R.id.remainder_dialog_event_name_text,""+event.name );
		// The note field holds the subject and the note text joined by "#@", and "noItems" marks
		// an empty part.
		String[] notesAndItems = event.note.split("#@");
		if(!notesAndItems[0].equals("noItems"))
			rv.setTextViewText(R.id.remainder_dialog_event_subject_text, ""+ notesAndItems[0]);
		rv.setTextViewText(R.id.remainder_dialog_time_text,""+event.time );
		rv.setTextViewText(R.id.remainder_dialog_date_text,""+GeneralUtils.reformatDate(event.date, getApplicationContext()) );
		builder.setContent(rv);
		builder.setContentTitle("You have an Event");
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setAutoCancel(true);
		Notification note = builder.build();
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(event.serialNumber, note);

	}
	/**
	 * Does its work only on the first call. Media and vibration are stopped only if onCreate
	 * started an alert, and the torch only if a camera was opened. Resetting recentAlarmTime to -1
	 * ends the quiet window.
	 */
	private void stopAlarm(){
		if (!released){
			if(alarmSounding){
				Log.d("REMAINDER DIALOG :"+event.name, "Releasing media ");
				if(action.equals("nothing")) {
					vibrator.cancel();
					player.stop();
					if (camera != null) {
						// Removing the pending tick first keeps ledRunnable from using the camera
						// after it is released.
						handler.removeCallbacks(ledRunnable);
						cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(cameraParameters);
						camera.stopPreview();
						camera.release();
					}
				}
				player.release();
				SettingsPreferences.saveLong(getApplicationContext(),"recentAlarmTime",-1L);

			}
		}
		this.released = true;
	}
	/**
	 * Opens the camera and schedules the first blink after 250 ms. Any exception while checking
	 * for the feature or opening the camera is caught and dropped, so the alert goes on without
	 * the torch.
	 */
	private void startLed(){
		if(SettingsPreferences.getBoolean(getApplicationContext(),"ledNotification")){
			Log.d("REMAINDER DIALOG :"+event.name, "Starting Led");
			try {
				boolean flag = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
				if(flag) {
						camera = Camera.open();
						if(camera !=null) {
							cameraParameters = camera.getParameters();
							handler.postDelayed(ledRunnable, ledIntervalMillis);
						}
					}
			}catch (Exception e){};
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
				keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			if(!SettingsPreferences.getBoolean(getApplicationContext(),"volumeButtons"))
			stopAlarm();
		}
		if(keyCode == KeyEvent.KEYCODE_POWER){
				stopAlarm();
		}
		return true;
	}
	private void snoozeAlarm(){
		// The new alarm reuses the event number as request code and sends action "nothing", so the
		// dialog it opens alerts again.
		int snoozeTime = SettingsPreferences.getIntegerOrDefault(getApplicationContext(), "snoozeTime");
		Intent alarmIntent = new Intent(this, AlarmReceiver.class);
		alarmIntent.putExtra("primaryKey", event.serialNumber);
		alarmIntent.putExtra("action", "nothing");
		// This intent carries no Intent action, so it does not match the notification's snooze or
		// view intents.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
				event.serialNumber, alarmIntent, 0);
		Calendar snoozeCalendar = Calendar.getInstance();
		snoozeCalendar.set(Calendar.SECOND, 0);
		// Seconds are zeroed but milliseconds are not: a tap at 10:15:42 with a 5 minute setting
		// fires just after 10:20:00.
		long snoozeTimeInMillis = snoozeCalendar.getTimeInMillis() + (snoozeTime*60*1000);
		alarmManager.setExact(AlarmManager.RTC_WAKEUP, snoozeTimeInMillis, pendingIntent);
		eventDb.updateSeenStatus(event.serialNumber, "snoozeEvent");
		Toast.makeText(getApplicationContext(), " Alarm Snoozed for " +snoozeTime+" minute ", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Moves the event's calendar back one repeat period before showing it. A monthly event whose
	 * calendar holds the 10th of next month shows the 10th of this month, and an event with no
	 * option listed here is shown unchanged. The shift changes the event's own Calendar object, so
	 * a second call would move it again.
	 */
	private void showEventDetails(){
		Calendar calendar = event.calendar;
		if(event.repeatOptions.equals("yearlyRepeat")) {
			calendar.add(Calendar.YEAR, -1);
			Log.d("ALARM RECEIVER", "Yearly Repeat Event");
		}
		else if(event.repeatOptions.equals("sixMonthRepeat")) {
			calendar.add(Calendar.MONTH, -6);
			Log.d("ALARM RECEIVER", "6 Month Repeat Event");
		}
		else if(event.repeatOptions.equals("threeMonthRepeat")){
			calendar.add(Calendar.MONTH, -3);
			Log.d("ALARM RECEIVER", "3 Month Repeat Event");
		}
		else if(event.repeatOptions.equals("oneMonthRepeat")){
			calendar.add(Calendar.MONTH, -1);
			Log.d("ALARM RECEIVER", "1 Month Repeat Event");
		}
		else  if(event.repeatOptions.equals("dailyRepeat")){
			calendar.add(Calendar.DATE, -1);
			Log.d("ALARM RECEIVER", "Daily Repeat Event");
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String date =  dateFormat.format(calendar.getTime());
		dateText.setText(""+GeneralUtils.reformatDate(date, getApplicationContext()));
		timeText.setText(""+event.time);
		// The alarm flag is kept as text, so the icon choice compares against the string "true".
		if(event.alarmStatus.equals("true")){
			alarmImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.sub_menu_my_event_alarm_icon));
		} else{
			alarmImage.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.sub_menu_my_event_no_alarm_icon));
		}
	}
	private void loadEvent(){
		// getEvent returns the columns in this fixed order, from serial number at 0 to
		// seen status at 8.
		Vector<String> data = eventDb.getEvent(eventKey);
		String serialNumber = data.get(0);
		String name = data.get(1);
		String note =data.get(2);
		String dateTime = data.get(3);
		Log.d("get From data base ", "from data "+dateTime );
		String listItems = data.get(4);
		String contacts = data.get(5);
		String alarmStatus = data.get(6);
		String repeatOptions = data.get(7);
		String seenStatus = data.get(8);
		event = new Event(serialNumber, name, note, dateTime, listItems, contacts, alarmStatus,
				repeatOptions, seenStatus);
	}
	private void showEventTitleAndNote(){
		LinearLayout subjectListLayout = (LinearLayout)findViewById(R.id.subject_list_layout);
		titleText.setText(""+event.name);
		String[] notesAndItems = event.note.split("#@");
		// The block is hidden only when both the subject and the note are "noItems"; this code
		// reads two "#@" parts from the note.
		if(notesAndItems[0].equals("noItems")&&notesAndItems[1].equals("noItems")){
			subjectListLayout.setVisibility(View.GONE);
		}
		if(!notesAndItems[0].equals("noItems"))
			subjectText.setText(""+ notesAndItems[0]);
		
		if(!notesAndItems[1].equals("noItems"))
			noteText.setText(""+notesAndItems[1]);
		
		
	}
	private void showContacts(){
		contactIds.clear();
		// clear empties the old vector, and the assignment then replaces it with the event's
		// contact list.
		contactIds = event.getContacts();
		for (int i = 0; i < contactIds.size(); i++) {
			LinearLayout llayout = (LinearLayout) findViewById(R.id.remainderViewContactView);
			String[] contactDetails = getContactDetails(contactIds.get(i));
			// Each row shows the contact's photo, which is null when none is stored, the display
			// name, and the first phone number, which stays null for a contact without one.
			llayout.addView(new EventListItemView(this, loadContactPhoto(contactIds.get(i)), contactDetails[0], contactDetails[1], "myEvent"));
		}
	}
	private Bitmap loadContactPhoto(String contactId){
		InputStream input = null;
		Uri contactUri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI,
				new Long(contactId).longValue());
		input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(),contactUri);
		Bitmap image = null;
		if (input != null)
			image = BitmapFactory.decodeStream(input);
		if(input != null){
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return image;
	}
	/**
	 * Looks the contact up by id through managedQuery, which ties the cursor to this activity's
	 * lifecycle; moveToFirst expects the id to still exist. The phone lookup uses its own cursor
	 * and closes it after reading the first number.
	 */
	private String[] getContactDetails(String id){
		String[] contactDetails  = new String[2];
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		Cursor contacts = managedQuery(
				uri,
				null,
				ContactsContract.Contacts._ID+"=?",
				new String[]{id},
				null);
		contacts.moveToFirst();
		contactDetails[0] = contacts
				.getString(contacts
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

		String hasPhone = contacts
				.getString(contacts
						.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER))	;
		if ((hasPhone.equalsIgnoreCase("1") )) {
			// adding number
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
					null, null);
			phones.moveToFirst();
			contactDetails[1] = phones
					.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			phones.close();
		}
		return contactDetails;
	}
	
	Vector<String> itemList = new Vector<String>(); 
	/**
	 * The first entry is the list header and each later entry is a row; an entry holds the text
	 * and a "yes" check flag separated by "!!!!". Rows are checkboxes that can't be clicked, so
	 * this screen shows the list but never changes it. An empty list hides the whole block.
	 */
	private void showItems(){
		itemList       = event.getListItems();
		LinearLayout itemListLayout = (LinearLayout)findViewById(R.id.items_list_layout);
		if(itemList.size() == 0){
			itemListLayout.setVisibility(View.GONE);
		}
		for (int i = 0; i < itemList.size(); i++) {
			if(i == 0){
				if( itemList.get(i).length() == 0){
				}else{
				String[] itemData = itemList.get(i).split("!!!!");
				listHeaderText.setText(""+ itemData[0]);
				}
			}else{
				CheckBox checkBox = new CheckBox(getApplicationContext());
				String[] itemData = itemList.get(i).split("!!!!");
				if(itemData[1].equals("yes"))
					checkBox.setChecked(true);
				checkBox.setText(""+itemData[0]);
				// Converts 8 sp to pixels through the utility class before setting the text size.
				checkBox.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 8.0f));
				checkBox.setTextColor(0xFF797979);
				checkBox.setClickable(false);
				itemsLayout.addView(checkBox);
			}
		}
	}

	/**
	 * stopAlarm runs before super.finish, so every button that leaves the screen also silences the
	 * alert.
	 */
	@Override
	public void finish() {
		stopAlarm();
		super.finish();
	}
	/**
	 * Whatever the alarm did, the tone player, the call listener and the wake lock go with the
	 * screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopAlarm();
		// When no alert ran, stopAlarm left the player alone, so it is released here.
		if (!alarmSounding && player != null)
			player.release();
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		if (wakeLock.isHeld())
			wakeLock.release();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// A pause with the screen off, such as after pressing power, counts as dismissal. A pause
		// caused by another window appearing leaves the alert running.
		if (!powerManager.isScreenOn())
		{
			stopAlarm();
		}
	}
	private class CallStateListener extends PhoneStateListener {
	    @Override
	    public void onCallStateChanged(int state, String incomingNumber) {
	        super.onCallStateChanged(state, incomingNumber);
	        switch (state) {
	        // A ringing call stops the alert, just as onCreate skips the alert while a call is in
	        // progress.
	        case TelephonyManager.CALL_STATE_RINGING:
	        	stopAlarm();
	            break;
			default:
				break;
	        }
	    }
	}
	private Runnable ledRunnable = new Runnable() {
		@Override
		public void run() {
			// After 240 ticks of 250 ms, which is one minute, the next tick stops the flashing,
			// releases the wake lock and stops the alert.
			ledElapsedMillis += ledIntervalMillis;
			if(ledElapsedMillis <= 1*60*1000) {
				if (!ledOn) {
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(cameraParameters);
					camera.startPreview();
					ledOn = true;
					Log.d("REMAINDER DIALOG :"+event.name, "Led On ");
				} else {
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParameters);
					camera.stopPreview();
					ledOn = false;
					Log.d("REMAINDER DIALOG :"+event.name, "Led Off ");
				}
				// Each tick schedules the next, so blinking goes on until the minute is up or
				// stopAlarm removes the pending tick.
				handler.postDelayed(ledRunnable, ledIntervalMillis);
			} else {
				 wakeLock.release();
				 stopAlarm();
			}
		}
	};}

package com.renlazo.eventreminder.utilities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renlazo.eventreminder.R;
import com.renlazo.eventreminder.ReminderDialogActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * This Broadcast Receiver Receives the Broadcast Intent For Set Alarm times
 * It also Receivers and handles the Intents for reseting the Alarms after system reboot,
 * Changing Time and Time zone
 */
public class AlarmReceiver extends BroadcastReceiver
{

    /**
     * Set on every onReceive before any helper runs; the helper methods read it instead of taking
     * a parameter.
     */
    private Context context;
    private EventDatabaseHelper database;

    /**
     * Dispatch: system broadcasts (boot, clock, zone) are matched by action. Otherwise the string
     * extra "action" chooses between view, snooze and a fired alarm ("nothing"). A broadcast with
     * neither does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent != null)
        {
            this.context = context;

            //----------- initialize Helper to access Database--------------
            database = new EventDatabaseHelper(context, EventDatabaseHelper.databaseName, null, EventDatabaseHelper.databaseVersion);

            //---------For BootComplete Action ---------
            if(intent.getAction()!=null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
            {
                rescheduleAfterBoot();
            }

            //---------- for Date , Time , Time zone change Actions-------------
            else if(intent.getAction()!=null && (intent.getAction().equals("android.intent.action.DATE_CHANGED") || intent.getAction().equals("android.intent.action.TIME_SET")
                    || intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED")))
            {
                Log.d("ALARM RECEIVER"," Inside Time , Date changed Received ");

                // Any date, time or zone change stores -1 under "recentAlarmTime". DATE_CHANGED
                // does only this; TIME_SET and TIMEZONE_CHANGED also move the repeating alarms.
                SettingsPreferences.saveLong(context, "recentAlarmTime", -1L);

              if(intent.getAction().equals("android.intent.action.TIME_SET"))
                {
                    Log.d("ALARM RECEIVER", "--- Time Changed Received------");
                    resetRepeatingAlarms();
                }

                else if(intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED"))
                {
                    Log.d("ALARM RECEIVER","---Time Zone Changed Received------");
                    resetRepeatingAlarms();
                }

            }

            //--------- for Actions of the Events ( Snooze / view / nothing ) ----------------------
            else if( intent.getStringExtra("action")!= null)
            {
                Log.d("ALARM RECEIVER", "......Broadcast Received.....");

                String action;
                action = intent.getStringExtra("action");
                Log.d("ALARM RECEIVER", "primary key : " + intent.getIntExtra("primaryKey", -1));
                Log.d("ALARM RECEIVER", " Action : " + action);

                //------- for VIEW action-------------
                if( action.equals("viewAction"))
                {
                    Log.d("ALARM RECEIVER","Inside View Action");

                    //---------dismiss the snooze notification------------
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification ids are event serial numbers (see manager.notify), so this
                    // removes exactly this event's notification.
                    notificationManager.cancel(intent.getIntExtra("primaryKey", 0));

                    //-------------check if the alarm is removed------------
                    Vector<String> retrieve = database.getEvent( intent.getIntExtra("primaryKey", -1));
                    // An empty row means the event was deleted after its notification was posted.
                    if(retrieve.size()!= 0)
                    {
                        // --------- if the alarm is present open the reminder Dialog ----------------------
                        Intent intentDialog = new Intent(context, ReminderDialogActivity.class);
                        intentDialog.putExtra("primaryKey", intent.getIntExtra("primaryKey", 0));
                        intentDialog.putExtra("action", "viewAction");
                        // NEW_TASK is needed to start an activity from a receiver's non-activity
                        // context.
                        intentDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intentDialog);
                    }
                    else
                    {
                        //-------------Alarm Already Deleted-------------
                        Toast.makeText(context, " Alarm Already Deleted", Toast.LENGTH_SHORT).show();

                    }

                }

                //---------------for snooze action---------------
                else if(action.equals("snoozeAction"))
                {
                    Log.d("ALARM RECEIVER","Inside Snooze  Action");

                    //---------dismiss the snooze notification------------
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(intent.getIntExtra("primaryKey",0));

                    //-------------check if the alarm is removed------------
                    Vector<String> retrieve = database.getEvent( intent.getIntExtra("primaryKey", -1));
                    if(retrieve.size()!= 0)
                    {
                        // --------- if the alarm is present reSchedule it ----------------------
                        String snoozeTime;

                        //------------Get the snooze time-----------------
                        int snoozeMinutes = SettingsPreferences.getIntegerOrDefault(context, "snoozeTime");
                        // Only for the toast text, e.g. 10 gives "10 minute".
                        snoozeTime= snoozeMinutes + " minute";

                        //---------set the alarm for snooze time-------------
                        Intent intent2 = new Intent(context, AlarmReceiver.class);
                        intent2.putExtra("primaryKey", intent.getIntExtra("primaryKey",0));
                        intent2.putExtra("action", "nothing");
                        // The request code is the primary key, and the component matches the
                        // "nothing" alarm intents; extras are not part of PendingIntent identity.
                        // So this setExact() replaces any alarm already pending under the same
                        // identity rather than adding a second one.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intent.getIntExtra("primaryKey",0), intent2 , 0 );
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                        Calendar calendar1 = Calendar.getInstance();
                        // Seconds are zeroed so the snooze lands on a minute boundary: 5 minutes
                        // adds 300000 ms to hh:mm:00.
                        calendar1.set(Calendar.SECOND,0); // reset second to zero
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis() + snoozeMinutes * 60 * 1000 , pendingIntent  );

                        //---------- mark the event as snoozed----------
                        database.updateSeenStatus( intent.getIntExtra("primaryKey",0), "snoozeEvent");



                        //--------notify about the Alraam snoozed-----------
                        Toast.makeText(context, " Alarm Snoozed for " + snoozeTime, Toast.LENGTH_SHORT).show();
                    }

                    else
                    {
                        //-------alarm already deleted-------------
                        Toast.makeText(context, " Alarm Already Deleted", Toast.LENGTH_SHORT).show();
                    }

                }

                //----------------for nothing action----------------
                else if(action.equals("nothing"))
                {

                    //---------- get the event data ------------------
                    Vector<String> singleEvent = database.getEvent(intent.getIntExtra("primaryKey", 0));

                    // ------------------updating event-----------------
                    Calendar currentTime = Calendar.getInstance();
                    // The stored date of column 3 is the time this alarm was meant to fire. The
                    // block below runs only if now is within 40 s (40000 ms) of it, or if the
                    // event is marked "snoozeEvent". Any other late delivery of this broadcast is
                    // dropped without showing or rescheduling.
                    Calendar pendingIntentTime = Event.parseCalendar(singleEvent.get(3));
                    // Row columns in order: serial, name, note, date, checklist, contacts, alarm
                    // status, repeat value, seen status.
                    Event checkEvent = new Event(singleEvent.get(0), singleEvent.get(1), singleEvent.get(2), singleEvent.get(3), singleEvent.get(4),
                            singleEvent.get(5), singleEvent.get(6), singleEvent.get(7), singleEvent.get(8));


                    //----------check if the pending intent is outdated after reboot---------
                    if((Math.abs(currentTime.getTimeInMillis() - pendingIntentTime.getTimeInMillis())  <= (40 * 1000) ) || singleEvent.get(8).equals("snoozeEvent") )
                    {
                        Log.d("ALARM RECEIVER", "Inside nothing Action");

                        //-------------checking screen notification perferences-----------------
                        if(SettingsPreferences.getBoolean(context, "onScreenNotification"))
                        {
                            Intent diaIntent = new Intent(context, ReminderDialogActivity.class);
                            diaIntent.putExtra("primaryKey", intent.getIntExtra("primaryKey", 0));
                            diaIntent.putExtra("action", "nothing");
                            diaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(diaIntent);
                            Log.d("ALARM RECEIVER", "Intent Fired To Open Dialog " + intent.getIntExtra("primaryKey", 0));
                        }

                        //------if screen notification is not selected show a normal notification---------
                        else
                        {
                            showSnoozeNotification(checkEvent);
                        }

                        // Reschedule after the dialog or notification so the next occurrence is
                        // stored and armed.
                        rescheduleEvent(checkEvent);
                    }
                }
            }
        }

    }


    //-----------for Re Scheduling the Events after time or time zone changes---------------------
    private void resetRepeatingAlarms()
    {
        Vector<Vector<String> > events = database.getAllEvents();
        // hh is a 12-hour field, so the "a" marker is what keeps morning and evening apart; the
        // pattern also ends in a space. Dates written back by updateEventDate use this pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a ", Locale.getDefault());
        // Each event is re-armed one-shot at its next occurrence; past noRepeat events are
        // cancelled instead.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);



        // A single snapshot of now is used for every event in the loop.
        Calendar currentTime = Calendar.getInstance();
        for (int i = 0; i < events.size(); i++)
        {
            int serial = Integer.parseInt((events.get(i)).get(0));
            Calendar eventDate  = Event.parseCalendar((events.get(i)).get(3));
            String repeatValue = (events.get(i)).get(7);


            if (!repeatValue.equals("noRepeat"))
            {
                //-------- update date--------------
                Log.d("ALARM RECEIVER" + (events.get(i)).get(1), "Previous Event Time : " + dateFormat.format(eventDate.getTime()));

                // ------------setting year to current year -------
                eventDate.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));

                // ------checking whether to set next trigger ( either next month or year)----
                if(eventDate.compareTo(currentTime) == -1)
                {
                    if (repeatValue.equals("yearlyRepeat"))
                    {
                        eventDate.add(Calendar.YEAR, 1); // Add one year
                        Log.d("ALARM RECEIVER", "Yearly Repeat Event");

                    } else if (repeatValue.equals("sixMonthRepeat"))
                    {
                        // Step forward until the date is not before now. Example: event Jan 10 and
                        // now Aug 1 gives Jul 10 (still before), then Jan 10 of next year.
                        while(eventDate.compareTo(currentTime) == -1)
                        {
                            eventDate.add(Calendar.MONTH, 6);
                        }

                        Log.d("ALARM RECEIVER", "6 Month Repeat Event");
                    }
                    else if (repeatValue.equals("threeMonthRepeat"))
                    {
                        while(eventDate.compareTo(currentTime) == -1)
                        {
                            eventDate.add(Calendar.MONTH, 3);
                        }

                        Log.d("ALARM RECEIVER", "3 Month Repeat Event");
                    }

                    else if (repeatValue.equals("oneMonthRepeat"))
                    {
                        Log.d("ALARM RECEIVER", "1 Month Repeat Event");

                        // Move to the current month, keeping day and time. If that is still past,
                        // use the next month. Example: event on the 15th and now the 20th gives
                        // the 15th of next month.
                        eventDate.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));

                        Log.d("ALARM RECEIVER", "Now Calendar Month : " + currentTime.get(Calendar.MONTH));
                        Log.d("ALARM RECEIVER", "Event date Month : " + eventDate.get(Calendar.MONTH));

                        // CHECking Whether to set next month alarm or not
                        if(eventDate.compareTo(currentTime) == -1)
                        {
                            Log.d("ALARM RECEIVER", "Changing Month to : " + currentTime.get(Calendar.MONTH));
                            // add() clamps the day to the month's length, e.g. the 31st plus one
                            // month in a 30-day month gives the 30th.
                            eventDate.add(Calendar.MONTH, 1); // Add one month
                        }
                    }

                    else if(repeatValue.equals("dailyRepeat"))
                    {
                        // ---------------setting month and day as current month and day-------------

                        eventDate.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
                        // Daily events move to today at their stored time of day, or to tomorrow
                        // if that time has passed.
                        eventDate.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH));

                        // ----checking whether to set next day trigger or not----------
                        if(eventDate.compareTo(currentTime) == -1)
                        {
                            eventDate.add(Calendar.DAY_OF_MONTH, 1); // Add one day
                        }

                        Log.d("ALARM RECEIVER", "Daily Repeat Event");
                     }
                }

                else if(eventDate.compareTo(currentTime) == 1)
                {
                    // The year was set to the current year above, so comparing only the MONTH
                    // fields gives a same-year difference. Example: event in November, now March:
                    // diff is 8, so step back 6 to May; diff is 2, so stop. Yearly events in the
                    // future keep their date.
                    int diff =0;
                    diff = eventDate.get(Calendar.MONTH) - currentTime.get(Calendar.MONTH);

                    if(repeatValue.equals("sixMonthRepeat"))
                    {
                        while(diff >= 6)
                        {
                            eventDate.add(Calendar.MONTH, -6);
                            diff = eventDate.get(Calendar.MONTH) - currentTime.get(Calendar.MONTH);
                        }
                        // A step back into this month can land on a day already gone.
                        if(eventDate.compareTo(currentTime) == -1)
                            eventDate.add(Calendar.MONTH, 6);

                        Log.d("ALARM RECEIVER", "6 Month Repeat Event");
                    }
                    else if(repeatValue.equals("threeMonthRepeat"))
                    {
                        while(diff >= 3)
                        {
                            eventDate.add(Calendar.MONTH, -3);
                            diff = eventDate.get(Calendar.MONTH) - currentTime.get(Calendar.MONTH);
                        }
                        if(eventDate.compareTo(currentTime) == -1)
                            eventDate.add(Calendar.MONTH, 3);

                        Log.d("ALARM RECEIVER", "3 Month Repeat Event");
                    }

                    else if(repeatValue.equals("oneMonthRepeat"))
                    {
                        eventDate.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));

                        //----checking whether to set the event under one month-----------
                        if(eventDate.compareTo(currentTime) == -1)
                        {
                            eventDate.add(Calendar.MONTH, 1); // Add one month
                        }

                        Log.d("ALARM RECEIVER", "1 Month Repeat Event");
                     }

                    else if(repeatValue.equals("dailyRepeat"))
                    {
                        // ---------------setting month and day as current month and day-------------

                        eventDate.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
                        eventDate.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH));

                        // ----checking whether to set next day trigger or not----------
                        if(eventDate.compareTo(currentTime) == -1)
                        {
                            eventDate.add(Calendar.DAY_OF_MONTH, 1); // Add one day
                        }

                        Log.d("ALARM RECEIVER", "Daily Repeat Event");
                    }
                }

                //-------------Seting the Updated Intent--------------------
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.putExtra("primaryKey", serial);
                intent.putExtra("action", "nothing");

                // The same request code, component and no action as every other "nothing" intent
                // for this event. setExact() therefore replaces the event's pending alarm, and
                // cancel() finds it.
                PendingIntent pendintIntent = PendingIntent.getBroadcast(context, serial, intent, 0);

                // set seconds to 0
                eventDate.set(Calendar.SECOND,0);
                // setExact() is one-shot; repeats are re-armed each time they fire, in
                // rescheduleEvent.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, eventDate.getTimeInMillis() , pendintIntent  );

                // The new date is persisted so later parsing and rescheduling start from the moved
                // occurrence.
                database.updateEventDate(serial, dateFormat.format(eventDate.getTime()));
                Log.d("ALARM RECEIVER" + (events.get(i)).get(1), "Event Changed to : " + dateFormat.format(eventDate.getTime()));
            }

            // --- cancling pending intents for eventwithout repeat
            else
            {
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.putExtra("primaryKey", serial);
                intent.putExtra("action", "nothing");
                PendingIntent pendintIntent = PendingIntent.getBroadcast(context, serial, intent, 0);

                // A past non-repeating event loses its pending alarm when the clock or zone
                // changes; an upcoming one is armed again at its stored local time.
                alarmManager.cancel(pendintIntent);
                if(eventDate.compareTo(currentTime) == 1)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, eventDate.getTimeInMillis(), pendintIntent);

                Log.d("ALARM RECEIVER", "Alarm Cancled");
            }
        }//end 'for each event'
    }

    /**
     * Posts the reminder with Snooze and View buttons. Both buttons broadcast back to this
     * receiver with the event's primary key.
     */
    private void showSnoozeNotification(Event event)
    {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        //========Defining the Snooze Pending Intent  ===============
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The snooze and view PendingIntents share the request code serialNumber. PendingIntent
        // identity ignores extras, so they must differ in action ("snooze<n>" and "view<n>").
        // Otherwise the second getBroadcast would return the first one, with its "snoozeAction"
        // extra. These actions also differ from the action-less "nothing" alarm intent, so
        // building the buttons leaves the scheduled alarm alone.
        intent.setAction("snooze" + event.serialNumber);
        intent.putExtra("primaryKey", event.serialNumber);
        intent.putExtra("action", "snoozeAction");
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, event.serialNumber, intent, 0);
        notificationBuilder.setContentIntent(snoozePendingIntent);


        // ============Defining the View Pending Intent========================
        Intent intent2 = new Intent(context, AlarmReceiver.class);
        intent2.putExtra("primaryKey", event.serialNumber);
        // A distinct action keeps this PendingIntent apart from the snooze one that has the same
        // request code.
        intent2.setAction("view"+event.serialNumber);
        intent2.putExtra("action", "viewAction");
        PendingIntent viewPendingIntent = PendingIntent.getBroadcast(context, event.serialNumber, intent2, 0);
        notificationBuilder.setContentIntent(viewPendingIntent);

        //-------------creating the custom notification view-------------------------
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);

        //-----------assigning pending intens to the remote view-----------
        notificationView.setOnClickPendingIntent(R.id.remainder_dialog_snooze_layout, snoozePendingIntent);
        notificationView.setOnClickPendingIntent(R.id.remainder_dialog_view_layout, viewPendingIntent);

        notificationView.setTextViewText(R.id.remainder_dialog_event_name_text, "" + event.name);

        //-----------getting and splitting checkList into two parts
        String[] values = event.note.split("#@");
        if(!values[0].equals("noItems"))
        {
            notificationView.setTextViewText(R.id.remainder_dialog_event_subject_text, "" + values[0]);
        }

        notificationView.setTextViewText(R.id.remainder_dialog_time_text, "" + event.time);


        notificationBuilder.setContent(notificationView);
        // --------- setting text, icon and auto cancel of the notification--------------
        notificationBuilder.setContentTitle("You have an Event");
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setAutoCancel(true);

        //-----------Building and Issuing the Notification----------------------
        Notification notification = notificationBuilder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the serial number, so a newer notification for the same event replaces this
        // one, and view or snooze can cancel it by key.
        manager.notify(event.serialNumber, notification);
    }


    //--------Re-scheduling All the Events in Database after System reboot-------------
    private void rescheduleAfterBoot()
    {
        //---------- to check for outdated notifications----------------
        Calendar currentTime = Calendar.getInstance();

        Vector<Vector<String>> eventList = database.getAllEvents();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        for (int i = 0; i < eventList.size(); i++)
        {
            String serialNumber = eventList.get(i).get(0);
            String nameText = eventList.get(i).get(1);
            String noteText = eventList.get(i).get(2);
            String dateText = eventList.get(i).get(3);
            String checkList = eventList.get(i).get(4);
            String contacts = eventList.get(i).get(5);
            String alarmStatus = eventList.get(i).get(6);
            String repeatValue = eventList.get(i).get(7);
            String seenStatus = eventList.get(i).get(8);

            Event event = new Event(serialNumber, nameText, noteText, dateText, checkList, contacts, alarmStatus, repeatValue, seenStatus);

            // --- re-setting the alarm for upcoming events----
            if(event.calendar.compareTo(currentTime) == 1 )
            {

                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.putExtra("primaryKey", event.serialNumber);
                intent.putExtra("action", "nothing");

                PendingIntent pendintIntent = PendingIntent.getBroadcast( context, event.serialNumber, intent , 0);

                Calendar calendar = Event.parseCalendar(dateText);


                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() , pendintIntent  );
                Log.d("ALARM RECEIVER","Alarm Set Again After Boot For Event "+i);
             }

            //--------setting Missed notification----------
            else if(event.calendar.compareTo(currentTime)== -1 && seenStatus.equals("unSeenEvent"))
            {

                //----showing missed notification---------
                showMissedNotification(event);

                //--- updating the missed event  to next on going date (based on repeat selected)------ (START)
                if (!repeatValue.equals("noRepeat"))
                {
                    // ------------setting year to current year -------
                    event.calendar.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
                    // A missed date late last year (31 Dec, seen on 1 Jan) would now lie ahead, so
                    // it is kept in the past for the rules below.
                    if(event.calendar.compareTo(currentTime) == 1 && !repeatValue.equals("yearlyRepeat"))
                        event.calendar.add(Calendar.YEAR, -1);

                    // ------checking whether to set next trigger ( either next month or year)----
                    if(event.calendar.compareTo(currentTime) == -1)
                    {
                        // Same next-occurrence rules as for a past event in resetRepeatingAlarms.
                        if (repeatValue.equals("yearlyRepeat"))
                        {
                            event.calendar.add(Calendar.YEAR,1); // Add one year
                            Log.d("ALARM RECEIVER", "Yearly Repeat Event");

                        } else if (repeatValue.equals("sixMonthRepeat"))
                        {
                            while(event.calendar.compareTo(currentTime) == -1)
                            {
                                event.calendar.add(Calendar.MONTH, 6);
                            }

                            Log.d("ALARM RECEIVER", "6 Month Repeat Event");
                        }
                        else if (repeatValue.equals("threeMonthRepeat"))
                        {
                            while(event.calendar.compareTo(currentTime) == -1)
                            {
                                event.calendar.add(Calendar.MONTH, 3);
                            }

                            Log.d("ALARM RECEIVER", "3 Month Repeat Event");
                        }

                        else if (repeatValue.equals("oneMonthRepeat"))
                        {
                            Log.d("ALARM RECEIVER", "1 Month Repeat Event");

                            event.calendar.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
                            event.calendar.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));

                            Log.d("ALARM RECEIVER", "Now Calendar Month : " + currentTime.get(Calendar.MONTH));
                            Log.d("ALARM RECEIVER", "Event date Month : " + event.calendar.get(Calendar.MONTH));

                            // CHECking Whether to set next month alarm or not
                            if(event.calendar.compareTo(currentTime) == -1)
                            {
                                Log.d("ALARM RECEIVER", "Changing Month to : " + currentTime.get(Calendar.MONTH));
                                event.calendar.add(Calendar.MONTH, 1); // Add one month
                            }
                        }

                        else if(repeatValue.equals("dailyRepeat"))
                        {
                            // ---------------setting month and day as current month and day-------------

                            event.calendar.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
                            event.calendar.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
                            event.calendar.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH));

                            // ----checking whether to set next day trigger or not----------
                            if(event.calendar.compareTo(currentTime) == -1)
                            {
                                event.calendar.add(Calendar.DAY_OF_MONTH, 1); // Add one day
                            }

                            Log.d("ALARM RECEIVER", "Daily Repeat Event");
                        }
                    }
                }
                //---------updating the missed event  to next on going date ------(END)

                //---------- set the actual intent ---------
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a ", Locale.getDefault());


                // --------- Seting the Updated Intent --------------------
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.putExtra("primaryKey", Integer.parseInt(serialNumber));
                intent.putExtra("action", "nothing");

                PendingIntent pendintIntent = PendingIntent.getBroadcast(context, Integer.parseInt(serialNumber), intent, 0);

                // --- set seconds to 0
                event.calendar.set(Calendar.SECOND, 0);
                // For a noRepeat missed event the calendar is still in the past. AlarmManager
                // delivers a past trigger at once. The status is "unSeenEvent", so the 40-second
                // check in onReceive drops that delivery.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, event.calendar.getTimeInMillis(), pendintIntent);

                // Persisting the moved date keeps the next firing inside the 40-second window in
                // onReceive.
                database.updateEventDate(Integer.parseInt(serialNumber), formatter.format(event.calendar.getTime()));
              }
        }
    }


    //----------- re-scheduling the Events From onReceive method after Pending Intent--------------
    private void rescheduleEvent(Event event)
    {
        AlarmManager alarmManager =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a ", Locale.getDefault());
        String updatedDate = null;

        //==== Creating the Pending Intent with the Same Data========

        Intent tempIntent = new Intent(context, AlarmReceiver.class);
        tempIntent.putExtra("primaryKey", event.serialNumber);
        tempIntent.putExtra("action", "nothing");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, event.serialNumber, tempIntent, 0);

        // =======If There are no more Repeat Cancle Pending Intent and update Seen Status========
        if(event.repeatOptions.equals("noRepeat"))
        {
            alarmManager.cancel(pendingIntent);
            database.updateSeenStatus(event.serialNumber, "seenEvent"); // update Status as seen
            Log.d("REMAINDER DIALOG :" + event.name, "Alarm Cancled");
        }
        else
        {
            // ===================If the Alarm is Snoozed============================
            if(event.seenStatus.equals("snoozeEvent"))
            {
                updatedDate = formatter.format( event.calendar.getTime());
                database.updateSeenStatus(tempIntent.getIntExtra("primaryKey", 0), "unSeenEvent");
            }
            else
            {
                //------------- Update the Date According to Repeat Parameter -----------------------
                if(event.repeatOptions.equals("dailyRepeat"))
                {
                    // Adding a day keeps the time of day. Month steps clamp the day, e.g. the 31st
                    // becomes the 28th in February, and later steps keep the 28th.
                    event.calendar.add(Calendar.DATE, 1);
                    updatedDate = formatter.format(event.calendar.getTime());
                }

                else if(event.repeatOptions.equals("oneMonthRepeat"))
                {
                    event.calendar.add(Calendar.MONTH, 1);
                    updatedDate = formatter.format(event.calendar.getTime());
                }

                else if(event.repeatOptions.equals("threeMonthRepeat"))
                {
                    event.calendar.add(Calendar.MONTH, 3);
                    updatedDate = formatter.format(event.calendar.getTime());
                }

                else if(event.repeatOptions.equals("sixMonthRepeat"))
                {
                    event.calendar.add(Calendar.MONTH, 6);
                    updatedDate = formatter.format(event.calendar.getTime());
                }

                else if(event.repeatOptions.equals("yearlyRepeat"))
                {
                    event.calendar.add(Calendar.YEAR, 1);
                    updatedDate = formatter.format(event.calendar.getTime());
                }
            }


            // -------------Show Toast----------------
            String showToastDate =  updatedDate.replace("am", "AM");
            showToastDate =  showToastDate.replace("pm", "PM");
            Log.d("ALARM RECEIVER", "updated Date : " + showToastDate);

            Toast.makeText(context, "Alarm Re-sheduled To : "+ showToastDate,Toast.LENGTH_SHORT).show();

            Log.d("REMAINDER DIALOG :" + event.name, "Alarm set at : " + showToastDate);

            //============Changing the current alarm to its repeated one==============
            database.updateEventDate(event.serialNumber, showToastDate);
            database.updateSeenStatus(event.serialNumber, "unSeenEvent");

            //----- re-scheduling the Pending Intent----------
            event.calendar.set(Calendar.SECOND,0); // reset seconds to 0
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, event.calendar.getTimeInMillis() , pendingIntent  );
        }
    }

    /**
     * Same buttons as the snooze notification, titled "Missed Event" with the event name as
     * subject; it reuses the serial number as notification id.
     */
    private void showMissedNotification(Event event)
    {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        //========Defining the Snooze Pending Intent  ===============
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("snooze" + event.serialNumber);
        intent.putExtra("primaryKey", event.serialNumber);
        intent.putExtra("action", "snoozeAction");
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, event.serialNumber, intent, 0);
        notificationBuilder.setContentIntent(snoozePendingIntent);


        // ============Defining the View Pending Intent========================
        Intent intent2 = new Intent(context, AlarmReceiver.class);
        intent2.putExtra("primaryKey", event.serialNumber);
        intent2.setAction("view"+event.serialNumber);
        intent2.putExtra("action", "viewAction");
        PendingIntent viewPendingIntent = PendingIntent.getBroadcast(context, event.serialNumber, intent2, 0);
        notificationBuilder.setContentIntent(viewPendingIntent);

        //-------------creating the custom notification view-------------------------
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);

        //-----------assigning pending intens to the remote view-----------
        notificationView.setOnClickPendingIntent(R.id.remainder_dialog_snooze_layout, snoozePendingIntent);
        notificationView.setOnClickPendingIntent(R.id.remainder_dialog_view_layout, viewPendingIntent);

        notificationView.setTextViewText(R.id.remainder_dialog_event_name_text, "Missed Event");
        notificationView.setTextViewText(R.id.remainder_dialog_event_subject_text, "" + event.name);
        notificationView.setTextViewText(R.id.remainder_dialog_time_text, "" + event.time);

        notificationBuilder.setContent(notificationView);
        // --------- setting text, icon and auto cancel of the notification--------------
        notificationBuilder.setContentTitle("You have an Event");
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setAutoCancel(true);

        //-----------Building and Issuing the Notification----------------------
        Notification notification = notificationBuilder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(event.serialNumber, notification);

    }
}

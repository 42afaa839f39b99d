/*
 * Robolectric tests that drive the alarm path end to end. An alarm is armed through AlarmManager
 * with the event's serial number as request code and fired through the shadow. The test then
 * checks which activity started, which notification was posted and how the stored row changed.
 * Every test runs in a fixed-offset time zone set in services() and restored in restoreZone(), and
 * some tests swap in their own zone on top. The helpers at the bottom build stored dates, arm and
 * fire alarms, and read views and rows.
 */
package com.renlazo.eventreminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.renlazo.eventreminder.utilities.AlarmReceiver;
import com.renlazo.eventreminder.utilities.BitmapCache;
import com.renlazo.eventreminder.utilities.Event;
import com.renlazo.eventreminder.utilities.SettingsPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 13-17: the alarm fires, the reminder screen, notification buttons, reboot, clock changes. */
public class AlarmJobsTest extends AppTestBase {

    /**
     * Stored repeat and seen-status values, and one fixed future date in the stored 'yyyy-MM-dd
     * hh:mm a' form.
     */
    private static final String ONCE = "noRepeat", DAILY = "dailyRepeat", UNSEEN = "unSeenEvent", LATER = "2030-05-17 07:45 PM";
    /**
     * Captured when the instance is built, before services() replaces the default zone, so
     * restoreZone() can put the real one back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private AlarmManager alarmManager;
    private NotificationManager notificationManager;
    private Vibrator vibrator;

    @Before
    public void services() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Every media source reports a 500 ms duration with no preparation delay, so the shadow
        // player can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The local clock as it is, but with no DST switch: "now" and "in an hour" stay unambiguous wall times.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()), "Fixed"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void alarmOpensReminderMovesRepeatingEventAndIgnoresStaleOne() {
        // nowMinute rounds to the nearest minute, so the once and daily events are due when fired,
        // while the stale one is two hours past.
        String now = nowMinute();
        String stale = dateInMinutes(-120);
        int once = event(now, ONCE);
        int daily = event(now, DAILY);
        int old = event(stale, ONCE);

        fire(once);
        assertReminderStarted(once, "nothing");
        assertEquals("seenEvent", row(once, 8));
        // A one-off event is left without an alarm once it has fired.
        assertNull(alarmOf(once));

        fire(daily);
        assertReminderStarted(daily, "nothing");
        Calendar next = Event.parseCalendar(now);
        next.add(Calendar.DATE, 1);
        // The daily row moves one day ahead and gets a new exact alarm at that time.
        assertMovedAndArmed(daily, next);

        fire(old);
        // Two hours late is outside the window, so no screen starts and the row keeps both its
        // date and its unseen status.
        assertNull(nextStarted());
        assertEquals(stale, row(old, 3));
        assertEquals(UNSEEN, row(old, 8));
    }

    @Test
    public void alarmPostsNotificationWhenOnScreenAlarmsAreOff() {
        // With on-screen alarms off, the alarm posts a notification whose id is the event's serial
        // instead of starting the reminder screen.
        SettingsPreferences.saveBoolean(context, "onScreenNotification", false);
        int serial = event(nowMinute(), ONCE);
        fire(serial);
        assertNull(nextStarted());
        assertEquals("Cake", text(notification(serial).contentView, R.id.remainder_dialog_event_subject_text));
        assertEquals("seenEvent", row(serial, 8));
    }

    @Test
    public void reminderShowsEventSoundsAndDoneStopsIt() {
        SettingsPreferences.saveInt(context, "ringToneVolume", 7);
        // Subject and note are split on '#@'; the list field holds a header and then items, each
        // followed by '!!!!' and its checked flag.
        int serial = insertEvent("Birthday", "Cake#@Chocolate one", LATER, "Shopping#@Candles!!!!no", "noItems", ONCE, UNSEEN);
        Activity activity = open(serial, "nothing");

        assertEquals("Birthday", text(activity, R.id.remainder_dialog_title_text_view));
        assertEquals("Cake", text(activity, R.id.reminder_dialog_note_text_view_subject));
        assertEquals("Chocolate one", text(activity, R.id.reminder_dialog_note_text_view));
        assertEquals("Shopping", text(activity, R.id.reminder_dialog_list_header_text_view));
        CheckBox item = (CheckBox) ((LinearLayout) activity.findViewById(R.id.reminder_dialog_items_list)).getChildAt(0);
        assertEquals("Candles", item.getText().toString());
        assertFalse(item.isChecked());
        // The dd-MM-yyyy display format applies because no dateFormat setting was saved.
        assertEquals("17-05-2030", text(activity, R.id.reminder_dialog_date_text_view));
        assertEquals("07:45 PM", text(activity, R.id.reminder_dialog_time_text_view));
        ImageView icon = activity.findViewById(R.id.reminder_dialog_alarm_image_view);
        assertSame(BitmapCache.getBitmap(context, R.drawable.sub_menu_my_event_alarm_icon), ((BitmapDrawable) icon.getDrawable()).getBitmap());

        ShadowMediaPlayer tone = shadowOf(player(activity));
        assertEquals(State.STARTED, tone.getState());
        // A saved volume of 7 reaches the player as 0.7, a tenth per step.
        assertEquals(0.7f, tone.getLeftVolume(), 1e-6);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Android reads a vibration pattern as alternating off and on times, here 500 ms each.
        assertArrayEquals(new long[]{500, 500}, shadowOf(vibrator).getPattern());

        activity.findViewById(R.id.reminder_dialog_done_text_view).performClick();
        assertEquals(State.END, tone.getState());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(activity.isFinishing());
        assertEquals(-1L, SettingsPreferences.getLong(context, "recentAlarmTime"));
    }

    @Test
    public void snoozeArmsAlarmThatShowsReminderAgain() {
        SettingsPreferences.saveInteger(context, "snoozeTime", 5);
        int serial = event(LATER, ONCE);
        Activity activity = open(serial, "nothing");
        // Minutes before and after the click bracket the snooze time, because the clock may cross
        // a minute boundary in between.
        long before = System.currentTimeMillis() / 60000;
        activity.findViewById(R.id.reminder_dialog_snooze_text_view).performClick();
        long after = System.currentTimeMillis() / 60000;

        assertTrue(activity.isFinishing());
        assertEquals(" Alarm Snoozed for 5 minute ", ShadowToast.getTextOfLatestToast());
        assertEquals("snoozeEvent", row(serial, 8));
        long at = alarmOf(serial).getTriggerAtMs();
        // The trigger sits on a whole minute (within a second), five minutes after the click's
        // minute; a click at 10:03:40 gives 10:08:00.
        assertTrue(at % 60000 < 1000 && at / 60000 >= before + 5 && at / 60000 <= after + 5);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarmOf(serial).getWindowLengthMs());

        fire(serial);
        assertReminderStarted(serial, "nothing");
        assertEquals("seenEvent", row(serial, 8));
    }

    @Test
    public void viewedReminderIsSilentAndGoesToNotification() {
        int serial = event(LATER, ONCE);
        // Opened with viewAction, as a tap on the notification does, the screen stays silent and
        // holds a wake lock.
        ActivityController<ReminderDialogActivity> screen = Robolectric.buildActivity(ReminderDialogActivity.class,
                new Intent(context, ReminderDialogActivity.class).putExtra("primaryKey", serial).putExtra("action", "viewAction")).setup();
        Activity activity = screen.get();
        assertFalse(player(activity).isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        activity.findViewById(R.id.reminder_dialog_add_to_notification_text_view).performClick();
        assertEquals("17-05-2030", text(notification(serial).contentView, R.id.remainder_dialog_date_text));
        assertTrue(activity.isFinishing());
        // The lock is checked only after the full pause, stop and destroy sequence.
        screen.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void volumeKeysStopAlarmUnlessSettingKeepsIt() {
        SettingsPreferences.saveBoolean(context, "volumeButtons", true);
        int serial = event(LATER, ONCE);
        Activity activity = open(serial, "nothing");
        ShadowMediaPlayer tone = shadowOf(player(activity));
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN);

        // With volumeButtons on, a volume key release leaves the tone playing; with it off, the
        // same key stops both tone and vibration.
        activity.dispatchKeyEvent(up);
        assertEquals(State.STARTED, tone.getState());

        SettingsPreferences.saveBoolean(context, "volumeButtons", false);
        activity.dispatchKeyEvent(up);
        assertEquals(State.END, tone.getState());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void notificationSnoozeAndViewButtons() throws Exception {
        SettingsPreferences.saveBoolean(context, "onScreenNotification", false);
        int serial = event(nowMinute(), ONCE);
        fire(serial);
        assertNotNull(notification(serial));

        // Including the serial in the action makes intents for different events unequal under
        // Intent.filterEquals. The receiver then cancels the notification, marks the row snoozed
        // and arms an exact alarm about ten minutes out.
        broadcast(new Intent(context, AlarmReceiver.class).setAction("snooze" + serial)
                .putExtra("primaryKey", serial).putExtra("action", "snoozeAction"));
        assertNull(notification(serial));
        assertEquals("snoozeEvent", row(serial, 8));
        assertEquals(" Alarm Snoozed for 10 minute", ShadowToast.getTextOfLatestToast());
        long at = alarmOf(serial).getTriggerAtMs();
        assertTrue(Math.abs(at - System.currentTimeMillis() - 10 * 60000) <= 61000);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarmOf(serial).getWindowLengthMs());

        fire(serial); // the snoozed alarm posts the notification again; tapping it is the view button
        Notification notification = notification(serial);
        // Sending contentIntent is what a tap on the notification does; idling lets the resulting
        // work finish before the checks.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertReminderStarted(serial, "viewAction");
        assertNull(notification(serial));

        // Once the row is gone, the same tap starts nothing and shows a toast instead.
        database.deleteEvent(serial);
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted());
        assertEquals(" Alarm Already Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootRearmsFutureEventsAndNotifiesMissedOnes() {
        String future = dateInMinutes(120);
        // The daily event's stored time is an hour from now but a day earlier, so boot moves it to
        // an hour from now today.
        Calendar next = inAnHour(0), missed = inAnHour(-1);
        int upcoming = event(future, ONCE);
        int daily = event(stored(missed), DAILY);
        // A past event already marked seen gets no alarm at boot.
        int seen = event(dateInMinutes(-120), ONCE, "seenEvent");

        // The explicit component lets the boot broadcast reach AlarmReceiver; broadcast() also
        // limits it to this package.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(new ComponentName(context, AlarmReceiver.class)));

        assertEquals(Event.parseCalendar(future).getTimeInMillis() / 60000, alarmOf(upcoming).getTriggerAtMs() / 60000);
        assertMovedAndArmed(daily, next);
        // Only the daily event, whose stored time had passed, produces a missed-event
        // notification.
        assertEquals(1, shadowOf(notificationManager).size());
        assertEquals("Missed Event", text(notification(daily).contentView, R.id.remainder_dialog_event_name_text));
        assertNull(alarmOf(seen));
    }

    @Test
    public void clockChangesMoveRepeatingEventsRearmUpcomingOneOffsAndCancelPastOnes() {
        String later = dateInMinutes(180);
        // Two days back: the one-off 'missed' event is long past, and the daily one has to move
        // two days to land an hour from now.
        Calendar next = inAnHour(0), past = inAnHour(-2);
        int once = event(later, ONCE);
        int missed = event(stored(past), ONCE);
        int daily = event(stored(past), DAILY);
        arm(once);

        SettingsPreferences.saveLong(context, "recentAlarmTime", 123L);
        // DATE_CHANGED clears recentAlarmTime but neither moves nor arms the daily row; the
        // one-off alarm armed above stays.
        broadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        assertEquals(-1L, SettingsPreferences.getLong(context, "recentAlarmTime"));
        assertNotNull(alarmOf(once));
        assertNull(alarmOf(daily));
        assertEquals(stored(past), row(daily, 3));

        // Each pass restores the starting state (daily row back in the past, one-off alarm
        // cancelled, past event armed), so TIME_CHANGED and TIMEZONE_CHANGED are each checked from
        // scratch.
        for (String action : new String[]{Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED}) {
            database.updateEventDate(daily, stored(past));
            alarmManager.cancel(alarmOf(once).operation);
            arm(missed);
            SettingsPreferences.saveLong(context, "recentAlarmTime", 123L);
            broadcast(new Intent(action));
            assertEquals(action, -1L, SettingsPreferences.getLong(context, "recentAlarmTime"));
            assertNull(action, alarmOf(missed));
            // The upcoming one-off is armed again at its stored minute even though its alarm was
            // cancelled above.
            assertEquals(action, Event.parseCalendar(later).getTimeInMillis() / 60000, alarmOf(once).getTriggerAtMs() / 60000);
            assertMovedAndArmed(daily, next);
        }
    }

    /** Next dates after TIME_SET, with the local clock at noon so today/tomorrow is fixed. */
    @Test
    public void timeSetRepeatRules() {
        long now = System.currentTimeMillis();
        // Picks a zone offset that puts local time at noon. At 15:00 UTC, floorMod gives 21 h,
        // which is above 12 h and becomes -3 h, so local time reads 12:00.
        long offset = Math.floorMod(12 * 3600000L - now, 86400000L);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * 3600000L ? offset - 86400000L : offset), "Noon"));
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH), d = today.get(Calendar.DATE);
        // First month of the next quarter, zero-based: in May (m = 4) it is 6, July, and 12 means
        // January of next year.
        int quarter = (m / 3 + 1) * 3;

        int yearly = event(stored(at(y - 2, 0, 1, 0)), "yearlyRepeat");
        int sixMonth = event(stored(at(y - 1, 0, 1, 0)), "sixMonthRepeat");
        int threeMonth = event(stored(at(y - 1, 0, 1, 0)), "threeMonthRepeat");
        // With local time at noon, 13:00 on day d of this month is still ahead, but 11:00 has
        // passed, so that event moves on one month.
        int monthThis = event(stored(at(y - 1, 0, d, 13)), "oneMonthRepeat");
        int monthNext = event(stored(at(y - 1, 0, d, 11)), "oneMonthRepeat");
        // Daily events likewise land today at 13:00 and tomorrow at 11:00.
        int dailyToday = event(stored(at(y - 1, 0, 1, 13)), DAILY);
        int dailyTomorrow = event(stored(at(y - 1, 0, 1, 11)), DAILY);

        broadcast(new Intent(Intent.ACTION_TIME_CHANGED));

        assertDate(yearly, at(y + 1, 0, 1, 0));
        assertDate(sixMonth, m < 6 ? at(y, 6, 1, 0) : at(y + 1, 0, 1, 0));
        assertDate(threeMonth, quarter < 12 ? at(y, quarter, 1, 0) : at(y + 1, 0, 1, 0));
        assertDate(monthThis, at(y, m, d, 13));
        Calendar nextMonth = at(y, m, d, 11);
        nextMonth.add(Calendar.MONTH, 1);
        assertDate(monthNext, nextMonth);
        assertDate(dailyToday, at(y, m, d, 13));
        // Calendar is lenient, so d + 1 past a month's end rolls into the next month.
        assertDate(dailyTomorrow, at(y, m, d + 1, 11));
        // All seven events end up with an alarm.
        assertEquals(7, shadowOf(alarmManager).getScheduledAlarms().size());
    }

    /** A fired alarm counts within 40 s of the stored minute; a snoozed event fires whatever its time. */
    @Test
    public void alarmWindowIsFortySeconds() {
        int snoozed = event(dateInMinutes(-120), ONCE, "snoozeEvent");
        fire(snoozed);
        assertReminderStarted(snoozed, "nothing");

        int late39 = lateEvent(39);
        fire(late39);
        assertReminderStarted(late39, "nothing");

        int late60 = lateEvent(60);
        fire(late60);
        assertNull(nextStarted());
        assertEquals(UNSEEN, row(late60, 8));
    }

    /**
     * Notifications are posted with the event's serial as their id.
     */
    private Notification notification(int serial) {
        return shadowOf(notificationManager).getNotification(serial);
    }

    private int event(String date, String repeat) {
        return event(date, repeat, UNSEEN);
    }

    private int event(String date, String repeat, String seen) {
        // Every helper event has the same name and subject and note, with no list and no contacts.
        return insertEvent("Birthday", "Cake#@Chocolate", date, "noItems", "noItems", repeat, seen);
    }

    /** A one-off event stored the given seconds (less under 1 s) before now, in a zone shifted so that this is a whole minute. */
    private int lateEvent(int seconds) {
        // Rounds now up to the next whole second and steps back the given seconds; at 100.4 s with
        // 39 this gives 62 s, which is 38.4 s late.
        long due = (System.currentTimeMillis() / 1000 + 1 - seconds) * 1000;
        // A zone offset of minus due's position within its minute puts due on a whole local
        // minute; 62 s gives -2 s, so due reads as minute 1.
        TimeZone.setDefault(new SimpleTimeZone((int) -Math.floorMod(due, 60000L), "Late"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(due);
        return event(stored(calendar), ONCE);
    }

    /** The stored minute nearest to now (within 30 s). */
    private static String nowMinute() {
        Calendar calendar = Calendar.getInstance();
        // Adding 30 s before the seconds are dropped rounds to the nearest minute: 10:04:31
        // becomes 10:05, and 10:04:29 stays 10:04.
        calendar.add(Calendar.SECOND, 30);
        return stored(calendar);
    }

    /** An hour from now, moved by the given days. */
    private static Calendar inAnHour(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.add(Calendar.DATE, days);
        return calendar;
    }

    private static Calendar at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the result sits exactly on the hour.
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar;
    }

    private static String stored(Calendar calendar) {
        // Rows are written here in Locale.US, so the AM/PM marker is always English.
        return format(calendar, Locale.US);
    }

    private static String format(Calendar calendar, Locale locale) {
        return new SimpleDateFormat("yyyy-MM-dd hh:mm a", locale).format(calendar.getTime());
    }

    /** The app writes dates back in the default locale. */
    private void assertDate(int serial, Calendar expected) {
        assertEquals(format(expected, Locale.getDefault()), row(serial, 3).trim());
    }

    private void assertMovedAndArmed(int serial, Calendar next) {
        assertDate(serial, next);
        // Compared at minute resolution, so a trigger anywhere within the expected minute passes.
        assertEquals(next.getTimeInMillis() / 60000, alarmOf(serial).getTriggerAtMs() / 60000);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarmOf(serial).getWindowLengthMs());
    }

    private String row(int serial, int column) {
        // Columns, as the editor test shows: 0 serial, 1 name, 2 subject and note, 3 date, 4 list,
        // 5 contacts, 7 repeat, 8 seen status.
        return database.getEvent(serial).get(column);
    }

    /** Arms the event's alarm at its stored time, as the editor does. */
    private void arm(int serial) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("primaryKey", serial).putExtra("action", "nothing");
        long at = Event.parseCalendar(row(serial, 3)).getTimeInMillis();
        // The request code is the serial, which is how alarmOf finds the alarm again.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(context, serial, intent, 0));
    }

    private ScheduledAlarm alarmOf(int serial) {
        // Matches on request code and returns the first match, or null when the event has no
        // alarm.
        return shadowOf(alarmManager).getScheduledAlarms().stream()
                .filter(alarm -> shadowOf(alarm.operation).getRequestCode() == serial).findFirst().orElse(null);
    }

    /** The event's alarm goes off (armed first if it is not). */
    private void fire(int serial) {
        if (alarmOf(serial) == null) {
            arm(serial);
        }
        // The shadow delivers the PendingIntent's broadcast; idling then runs the receiver and
        // anything it posts to the main looper.
        shadowOf(alarmManager).fireAlarm(alarmOf(serial));
        ShadowLooper.idleMainLooper();
    }

    private void broadcast(Intent intent) {
        // setPackage makes system actions such as DATE_CHANGED go only to this app's receivers.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStarted() {
        // Each call consumes one started intent, so a second call sees the next one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertReminderStarted(int serial, String action) {
        Intent started = nextStarted();
        assertEquals(ReminderDialogActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(serial, started.getIntExtra("primaryKey", -1));
        assertEquals(action, started.getStringExtra("action"));
    }

    private Activity open(int serial, String action) {
        Intent intent = new Intent(context, ReminderDialogActivity.class).putExtra("primaryKey", serial).putExtra("action", action);
        return Robolectric.buildActivity(ReminderDialogActivity.class, intent).setup().get();
    }

    private static MediaPlayer player(Activity activity) {
        // Reads the activity's private player field by reflection.
        return ReflectionHelpers.getField(activity, "player");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String text(RemoteViews views, int id) {
        // Inflates the RemoteViews into a throwaway parent so the rendered text can be read.
        return ((TextView) views.apply(context, new FrameLayout(context)).findViewById(id)).getText().toString();
    }
}

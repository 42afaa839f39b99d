/*
 * Robolectric tests that work the main screen as a user would. They launch through the package's
 * launch intent, tap the tab strip by coordinates, tap list rows, fill the editor's fields and
 * press its buttons. Then they check database rows, saved event names, toasts, dialogs and the
 * single scheduled alarm. The editor replaces page 0 of the pager, so most tests reach it through
 * page() after tapping a name, and several end by checking that the calendar page still turns its
 * month. Contacts come from a small provider registered under the contacts authority.
 */
package com.renlazo.eventreminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlazo.eventreminder.Views.ClockView;
import com.renlazo.eventreminder.utilities.AlarmReceiver;
import com.renlazo.eventreminder.utilities.CalendarAdapter;
import com.renlazo.eventreminder.utilities.SettingsPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3, 4, 11 and 20: the main screen, driven through its views as a user drives it. */
public class MainScreenJobsTest extends AppTestBase {

    /**
     * ListView of event names on page 0 while no editor is open; its absence shows that the editor
     * has replaced the page.
     */
    private static final int NAME_LIST = R.id.main_menu_create_event_tab_event_list;

    @Test
    public void launchShowsPagesThenSplashAndRatesFromSecondLaunch() throws Exception {
        MainMenuActivity activity = launch();
        // The rate prompt appears only from the second launch on, which the end of this test
        // checks.
        assertNull("no rate prompt on the first launch", latestDialog());
        assertTrue(activity.findViewById(R.id.activity_main_menu_custom_table).getHeight() > 0);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.activity_main_menu_view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page(activity, 0).getVisibility());
        assertNotNull(page(activity, 0).findViewById(NAME_LIST));
        assertNotNull(page(activity, 1).findViewById(R.id.main_menu_my_event_tab_event_list));
        assertNotNull(page(activity, 2).findViewById(R.id.gv_calendar));

        Intent splashIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splashIntent.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent).setup().get();
        // Root of the splash layout; its second child carries the app name.
        ViewGroup splashRoot = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), ((TextView) splashRoot.getChildAt(1)).getText().toString());
        assertFalse(splash.isFinishing());
        // Advancing the looper by two seconds runs the delayed finish posted in onCreate.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());

        launch();
        assertTrue(latestDialog().isShowing());
        assertEquals("Rate Event Reminder", shadowOf(latestDialog()).getTitle().toString());
    }

    @Test
    public void namesAreAddedSortedAndSavedButNotEmptyAndDeleted() throws Exception {
        MainMenuActivity activity = launch();
        addName(activity, "dentist");
        // 'dentist' sorts between Birthday and Fund Collection, so the ordering ignores case.
        assertEquals(Arrays.asList("Anniversary", "Birthday", "dentist", "Fund Collection"), shownNames(activity).subList(0, 4));
        // Six saved names after one was added means five were there before; an empty name adds
        // nothing.
        assertEquals(6, savedNames().size());

        addName(activity, "");
        assertEquals(6, savedNames().size());

        // Row 2 is now 'dentist'; the editor's delete button plus the dialog's confirm removes
        // that name.
        View editor = openEditor(activity, 2);
        click(editor.findViewById(R.id.sub_menu_create_event_tabs_title_3_delete_button_image));
        clickIn(latestDialog(), R.id.sub_menu_my_event_delete_event_dialog_delete_button);
        assertFalse(savedNames().contains("dentist"));
        assertEquals(5, savedNames().size());
        assertEquals(Arrays.asList("Anniversary", "Birthday", "Fund Collection"), shownNames(activity).subList(0, 3));
        assertCalendarPageTurns(activity);
    }

    @Test
    public void editorSavesEventAndArmsAlarmButRefusesPresentTime() throws Exception {
        View editor = openEditor(launch(), 0);
        type(editor, R.id.sub_menu_create_event_add_note_tab_add_note_edit_text_subject, "Trip");
        type(editor, R.id.sub_menu_create_event_add_note_tab_add_note_edit_text, "Pack bags");
        showEditorPage(editor, 2);
        type(editor, R.id.sub_menu_create_event_list_tab_title_of_items, "Bag");
        click(editor.findViewById(R.id.sub_menu_create_event_list_tab_add_list_text_view));
        type(editor, R.id.sub_menu_create_event_list_tab_single_list_item_edit_text, "Socks");

        // With no date picked, done refuses to save and only shows a toast.
        done(editor);
        assertEquals("Alarm Cannot Be Set, Set Proper Date", toast());
        assertTrue(database.getAllEvents().isEmpty());

        // Repeat position 1 of the alarm dialog is what gets stored as dailyRepeat.
        String date = pickDayInEditor(editor, 1);
        done(editor);
        Vector<Vector<String>> rows = database.getAllEvents();
        assertEquals(1, rows.size());
        String key = rows.get(0).get(0);
        // The list field becomes header#@item!!!!flag, with an unchecked item stored as 'no';
        // untouched contacts are stored as 'noItems'.
        assertEquals(Arrays.asList(key, "Anniversary", "Trip#@Pack bags", date, "Bag#@Socks!!!!no", "noItems", "true", "dailyRepeat", "unSeenEvent"), rows.get(0));
        assertOnlyAlarm(Integer.parseInt(key), date);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void calendarPageCreatesEventForTappedDayOnly() throws Exception {
        MainMenuActivity activity = launch();
        tab(activity, 2);
        View calendar = page(activity, 2);
        View add = calendar.findViewById(R.id.main_menu_calendar_tab_add_new_event_button_image);
        click(add);
        // Without a tapped day, the add button only shows a toast.
        assertEquals("Select Date", toast());

        String day = tapMidMonthDay(calendar);
        click(add);
        Dialog category = latestDialog();
        Spinner spinner = category.findViewById(R.id.select_category_spinner);
        // Picks Birthday by its adapter position rather than by a fixed index.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition("Birthday"));
        idle();
        clickIn(category, R.id.select_category_done_button);
        // The time the clock dialog showed is appended to the tapped day to form the stored date.
        String date = day + " " + clockThenAlarmDialog(0);

        View editor = page(activity, 0);
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals("Event Set On " + date, ((TextView) editor.findViewById(R.id.create_event_cal_tab_date_text_view)).getText().toString());
        done(editor);
        assertSavedWithAlarm("Birthday", date);
    }

    @Test
    public void switchingPageOffersToSaveOpenEditor() throws Exception {
        MainMenuActivity activity = launch();
        openEditor(activity, 0);
        // Three rounds, each reopening the editor from page 0: 'no' drops it, 'yes' without a date
        // shows a toast and saves nothing, and 'yes' with a date saves the row.
        tab(activity, 1);
        Dialog save = latestDialog();
        assertEquals("Do you want to save this event?", header(save));
        clickIn(save, R.id.add_to_database_dialog_no_layout);
        assertFalse(save.isShowing());
        assertNotNull(page(activity, 0).findViewById(NAME_LIST));
        assertCalendarPageTurns(activity);

        tab(activity, 0);
        openEditor(activity, 0);
        tab(activity, 1);
        clickIn(latestDialog(), R.id.add_to_database_dialog_yes_layout);
        assertEquals("No Proper Date, Cannot Set Remainder", toast());
        assertTrue(database.getAllEvents().isEmpty());
        assertCalendarPageTurns(activity);

        tab(activity, 0);
        View editor = openEditor(activity, 1);
        showEditorPage(editor, 2);
        type(editor, R.id.sub_menu_create_event_list_tab_title_of_items, "Bag");
        String date = pickDayInEditor(editor, 0);
        tab(activity, 1);
        clickIn(latestDialog(), R.id.add_to_database_dialog_yes_layout);
        assertSavedWithAlarm("Birthday", date);
        // A list header with no items is stored as just 'Bag'.
        assertEquals("Bag", database.getAllEvents().get(0).get(4));
    }

    @Test
    public void backKeyAsksAndBackButtonDropsOpenEditor() throws Exception {
        MainMenuActivity activity = launch();
        View backButton = activity.findViewById(R.id.activity_main_menu_back_button_image);
        openEditor(activity, 0);
        // The back key asks first; 'no' keeps the editor and 'yes' drops it.
        activity.onBackPressed();
        Dialog exit = latestDialog();
        assertEquals("Do you want to exit?", header(exit));
        clickIn(exit, R.id.add_to_database_dialog_no_layout);
        assertNull("no keeps the editor", page(activity, 0).findViewById(NAME_LIST));
        activity.onBackPressed();
        clickIn(latestDialog(), R.id.add_to_database_dialog_yes_layout);
        assertNotNull(page(activity, 0).findViewById(NAME_LIST));
        assertEquals(View.GONE, backButton.getVisibility());
        assertCalendarPageTurns(activity);

        openEditor(activity, 0);
        assertEquals(View.VISIBLE, backButton.getVisibility());
        // The on-screen back button drops the editor without asking and hides itself.
        click(backButton);
        assertNotNull(page(activity, 0).findViewById(NAME_LIST));
        assertEquals(View.GONE, backButton.getVisibility());
        assertCalendarPageTurns(activity);
        activity.onBackPressed();
        assertEquals("no editor is pending any more", ExitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(database.getAllEvents().isEmpty());
    }

    @Test
    public void pickedContactIsSavedAndShownInViewDialogAndReminder() throws Exception {
        // Registering PhoneContacts under the contacts authority before launch makes queries on
        // Contacts URIs reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        MainMenuActivity activity = launch();
        View editor = openEditor(activity, 0);
        showEditorPage(editor, 3);
        click(editor.findViewById(R.id.sub_menu_create_event_contact_tab_add_contact_button_text_view));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Contacts.CONTENT_URI, pick.intent.getData());
        ViewGroup contacts = editor.findViewById(R.id.sub_menu_create_event_contact_tab_contacts_list_layout);
        // receiveResult delivers onActivityResult for the pick as the picker's return would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("a cancelled pick adds nothing", 0, contacts.getChildCount());
        // The picked URI ends in contact id 7, the only contact the provider returns.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 7)));
        idle();
        assertEquals(1, contacts.getChildCount());
        // The contact row paints the name and then the number, each collected as one text draw.
        assertEquals("Ada Lovelace\n555-0100\n", drawnText(contacts));

        pickDayInEditor(editor, 0);
        done(editor);
        Vector<String> row = database.getAllEvents().get(0);
        // Column 5 holds the picked contact's id.
        assertEquals("7", row.get(5));

        tab(activity, 1);
        ListView events = page(activity, 1).findViewById(R.id.main_menu_my_event_tab_event_list);
        tapRow(events, 0);
        click(events.getChildAt(0).findViewById(R.id.main_menu_my_event_single_view_button_image));
        ViewGroup shown = latestDialog().findViewById(R.id.contactView);
        assertEquals(1, shown.getChildCount());
        assertTrue(drawnText(shown).contains("Ada Lovelace"));

        // The reminder screen opened with viewAction lists the same saved contact.
        Intent view = new Intent(context, ReminderDialogActivity.class)
                .putExtra("primaryKey", Integer.parseInt(row.get(0))).putExtra("action", "viewAction");
        shown = Robolectric.buildActivity(ReminderDialogActivity.class, view).setup().get().findViewById(R.id.remainderViewContactView);
        assertEquals(1, shown.getChildCount());
        assertTrue(drawnText(shown).contains("Ada Lovelace"));
    }

    /** The phone's contacts: one contact, id 7, with one number; no photo. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String sortOrder) {
            String path = uri.getPath();
            // Photo lookups get no cursor, so the contact has no picture.
            if (path.endsWith("/photo")) {
                return null;
            }
            // Paths under /data/phones get the number for contact 7; every other path gets the
            // contact itself with its name and a has-phone flag of 1.
            boolean phones = path.startsWith("/data/phones");
            MatrixCursor cursor = new MatrixCursor(phones ? new String[] {Phone.NUMBER, Phone.CONTACT_ID}
                    : new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            cursor.addRow(phones ? new Object[] {"555-0100", 7} : new Object[] {7, "Ada Lovelace", 1});
            return cursor;
        }
    }

    /** Starts the launcher activity and lets the splash Timer (100 ms) fire. */
    private MainMenuActivity launch() throws InterruptedException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
        // The sleep gives the 100 ms splash Timer real time to fire; idling then runs whatever
        // main-looper work is pending.
        Thread.sleep(300);
        idle();
        return activity;
    }

    private static Dialog latestDialog() { return ShadowDialog.getLatestDialog(); }
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }
    private static void idle() { ShadowLooper.idleMainLooper(); }
    private static void type(View root, int id, String text) { ((TextView) root.findViewById(id)).setText(text); }
    private static void clickIn(Dialog dialog, int id) { click(dialog.findViewById(id)); }
    private static String header(Dialog dialog) { return ((TextView) dialog.findViewById(R.id.saveDialogHeaderText)).getText().toString(); }
    private static void done(View editor) { click(editor.findViewById(R.id.sub_menu_create_event_tabs_done_button_text_view)); }
    /**
     * Event names persist as the eventNames string set in preferences.
     */
    private Set<String> savedNames() { return SettingsPreferences.getStringSet(context, "eventNames"); }

    private static void click(View view) {
        // performClick returns false when no click listener is set, so a dead button fails the
        // test here.
        assertTrue(view.performClick());
        idle();
    }

    /** A tap (ACTION_UP) in the middle of the tab's third of the tab strip. */
    private static void tab(Activity activity, int index) {
        View strip = activity.findViewById(R.id.activity_main_menu_custom_table);
        // The x position is the centre of the tab's third: index 1 on a 600-pixel strip gives 600
        // * 3 / 6 = 300.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, strip.getWidth() * (2 * index + 1) / 6f, 1, 0));
        idle();
    }

    private static void tapRow(AdapterView<?> list, int row) {
        // getChildAt counts only the rows on screen, hence the subtraction of the first visible
        // position.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        idle();
    }

    /** Taps the name row on page 0 and returns the editor that replaces page 0. */
    private static View openEditor(Activity activity, int nameRow) {
        // Tapping a name replaces page 0 with that name's editor.
        tapRow((ListView) page(activity, 0).findViewById(NAME_LIST), nameRow);
        View editor = page(activity, 0);
        assertNotNull(editor.findViewById(R.id.sub_menu_create_event_tabs_done_button_text_view));
        return editor;
    }

    private static void addName(Activity activity, String name) {
        click(page(activity, 0).findViewById(R.id.main_menu_calendar_tab_add_new_event_button_image));
        Dialog dialog = latestDialog();
        // The dialog's content view is the root in which type() looks for the name field.
        type(dialog.findViewById(android.R.id.content), R.id.main_menu_add_event_dialog_new_event_name_edit_text, name);
        clickIn(dialog, R.id.main_menu_add_event_dialog_done_button_layout);
        assertFalse(dialog.isShowing());
    }

    private static List<String> shownNames(Activity activity) {
        ListView list = page(activity, 0).findViewById(NAME_LIST);
        List<String> names = new ArrayList<String>();
        // Reads only rows that have child views, that is, names laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.main_menu_create_event_single_event_name_text_view)).getText().toString());
        }
        return names;
    }

    /** A dropped editor leaves the calendar page working: its ">" turns its own month title. */
    private static void assertCalendarPageTurns(Activity activity) {
        TextView month = page(activity, 2).findViewById(R.id.tv_month);
        String shown = month.getText().toString();
        // Ib_next on page 2 moves that calendar on by one month.
        click(page(activity, 2).findViewById(R.id.Ib_next));
        assertNotEquals(shown, month.getText().toString());
    }

    /** Next month, then the grid's third-row cell 14 (always in that month); returns its "yyyy-MM-dd". */
    private static String tapMidMonthDay(View calendarHolder) {
        click(calendarHolder.findViewById(R.id.Ib_next));
        // Reads the static dates list filled for the shown month; in a seven-column grid, cell 14
        // is the first cell of the third row.
        String day = CalendarAdapter.dates.get(14);
        tapRow((GridView) calendarHolder.findViewById(R.id.gv_calendar), 14);
        return day;
    }

    /** Editor's calendar page, a day, the clock, the repeat/alarm dialog; returns the date to store. */
    private static String pickDayInEditor(View editor, int repeatPosition) {
        showEditorPage(editor, 1);
        String day = tapMidMonthDay(editor);
        // Tapping the day opens the clock dialog, whose done button leads to the repeat/alarm
        // dialog.
        return day + " " + clockThenAlarmDialog(repeatPosition);
    }

    private static String clockThenAlarmDialog(int repeatPosition) {
        Dialog clock = latestDialog();
        // The clock's time is read before done is pressed, so the stored date carries whatever
        // time the clock showed.
        String time = ((ClockView) clock.findViewById(R.id.clockView1)).getTime();
        clickIn(clock, R.id.clock_view_done_text);
        Dialog alarm = latestDialog();
        ((Spinner) alarm.findViewById(R.id.spinner1)).setSelection(repeatPosition);
        idle();
        clickIn(alarm, R.id.notification_alarm_done_text);
        return time;
    }

    /** One row with this name, empty note and this date, and its alarm. */
    private void assertSavedWithAlarm(String name, String date) throws Exception {
        assertEquals(1, database.getAllEvents().size());
        Vector<String> row = database.getAllEvents().get(0);
        // Columns 1 to 3: the name, the empty subject and note written as 'noItems#@noItems', and
        // the date.
        assertEquals(Arrays.asList(name, "noItems#@noItems", date), row.subList(1, 4));
        assertEquals("unSeenEvent", row.get(8));
        assertOnlyAlarm(Integer.parseInt(row.get(0)), date);
    }

    private void assertOnlyAlarm(int key, String date) throws Exception {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one alarm may be scheduled, so any extra armed alarm fails here.
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarms.get(0).getWindowLengthMs());
        // The stored date is parsed in Locale.US; the trigger may fall up to a second after the
        // stored minute but never before it.
        long late = alarms.get(0).triggerAtTime - new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).parse(date).getTime();
        assertTrue("late by " + late, late >= 0 && late < 1000);
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(key, fired.getIntExtra("primaryKey", -1));
        // The alarm carries the serial as primaryKey and the action 'nothing', the same extras
        // AlarmJobsTest's arm() builds.
        assertEquals("nothing", fired.getStringExtra("action"));
    }

    /** The text that the custom-drawn contact rows paint. */
    private static String drawnText(View view) {
        Canvas canvas = new Canvas();
        // Drawing into a Robolectric canvas records each drawText call, which is how the
        // custom-drawn rows are read.
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            // Each drawn string is followed by a newline, which is why the expected text ends with
            // one.
            text.append(drawn.getDrawnTextEvent(i).text).append('\n');
        }
        return text.toString();
    }
}

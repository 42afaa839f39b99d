/*
 * Drives the main screen under Robolectric to check four areas: the event list tab, its view, edit
 * and delete dialogs, the search and sort filter, and the calendar tab; it then checks the static
 * search and ordering rules of Event directly. Each test inserts rows through the base class,
 * starts MainMenuActivity on a pager page and lays views out at a fixed size so list and grid rows
 * exist. It clicks views, idling the main looper after each click, then checks the screen, the
 * database, toasts and the shadow AlarmManager. Event.events is a shared static vector: the app
 * rewrites it and several tests read or replace it directly. The default time zone is saved per
 * instance and restored after every test, because the calendar test changes it.
 */
package com.renlazo.eventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.renlazo.eventreminder.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.*;

import com.renlazo.eventreminder.utilities.AlarmReceiver;
import com.renlazo.eventreminder.utilities.BitmapCache;
import com.renlazo.eventreminder.utilities.CalendarAdapter;
import com.renlazo.eventreminder.utilities.Event;
import com.renlazo.eventreminder.utilities.SettingsPreferences;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 10 and the search/order rules of Event. View ids are R.id's (static import). */
public class MyEventsJobsTest extends AppTestBase {

    /**
     * The value these tests store for "nothing here": an empty subject or note half, an empty item
     * list and, through insert, an empty contacts column.
     */
    private static final String NO = "noItems";
    /**
     * Short aliases for long R.id names used by several tests; they are plain int constants from
     * the static import.
     */
    private static final int NAME = main_menu_my_event_single_event_name_text_view;
    private static final int VIEW_ICON = main_menu_my_event_single_view_button_image;
    private static final int ALARM_ICON = main_menu_my_event_single_alarm_image;
    private static final int SUBJECT_EDIT = sub_menu_create_event_add_note_tab_add_note_edit_text_subject;
    private static final int EDITOR_DONE = sub_menu_create_event_tabs_done_button_text_view;
    private static final int CONFIRM_DELETE = sub_menu_my_event_delete_event_dialog_delete_button;
    private static final int FILTER_DONE = filter_dialog_done_layout;

    /**
     * Set by startOn; later code looks pages up again through page(activity, n), because the
     * editor and rebuilt lists replace what a page shows.
     */
    private MainMenuActivity activity;
    /**
     * Read when JUnit creates the instance, before the test body runs, so it holds the zone that
     * was in force before any test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private int insert(String name, String subjectAndNote, String date, String list) {
        return insertEvent(name, subjectAndNote, date, list, NO, "noRepeat", "unSeenEvent");
    }

    /** Starts the main screen and turns to a page as its tab strip does. */
    private ViewGroup startOn(int page) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are attached.
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ((ViewPager) activity.findViewById(activity_main_menu_view_pager)).setCurrentItem(page, true);
        // The smooth scroll and any page setup it posts run here, before the page is read.
        ShadowLooper.idleMainLooper();
        return page(activity, page);
    }

    private static <T extends View> T laidOut(T view) {
        // An exact 480 by 1600 measure and layout make a ListView or GridView create its child
        // rows; without layout, getChildAt returns null.
        view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    private static ListView eventList(ViewGroup page) {
        return laidOut((ListView) page.findViewById(main_menu_my_event_tab_event_list));
    }

    private static View tapRow(ListView list, int i) {
        // Index i serves as both the child index and the adapter position, which match only while
        // the list is unscrolled. A tap swaps the row's date for its edit icons, so callers use
        // the returned row to reach the edit, view and delete icons.
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        return list.getChildAt(i);
    }

    private static void click(View root, int id) {
        // performClick returns false when no listener is set, so the assert catches an unwired
        // view. Idling afterwards lets anything the listener posted run before the next check.
        assertTrue(root.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private static View dialogView() {
        // The most recent dialog stays reachable after it is dismissed, which is why later checks
        // can ask whether it is still showing.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(View root, int... ids) {
        // Joins the texts with "|" so that one assertEquals covers several views; for example,
        // "Meeting" and "Budget" give "Meeting|Budget".
        String texts = "";
        for (int id : ids) {
            texts += (texts.isEmpty() ? "" : "|") + ((TextView) root.findViewById(id)).getText();
        }
        return texts;
    }

    private static boolean shows(View root, int imageId, int drawable) {
        ImageView image = (ImageView) root.findViewById(imageId);
        // Compares bitmaps by identity, so this holds only when the app set the image from the
        // same BitmapCache entry.
        return ((BitmapDrawable) image.getDrawable()).getBitmap() == BitmapCache.getBitmap(root.getContext(), drawable);
    }

    private List<ScheduledAlarm> alarms() {
        // The shadow's list of pending alarms; a cancel removes the matching entry.
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** As MainMenuActivity.setAlarm builds it. */
    private PendingIntent appAlarm(int serial) {
        // Same receiver, extras and request code as the app uses, so assertEquals against a
        // scheduled alarm's operation identifies the alarm for that serial.
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("primaryKey", serial).putExtra("action", "nothing");
        return PendingIntent.getBroadcast(context, serial, intent, 0);
    }

    private static long millis(String date) throws Exception {
        // Twelve-hour pattern in the default zone: "2031-03-05 09:15 AM" parses to that minute's
        // epoch millis.
        return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).parse(date).getTime();
    }

    @Test
    public void myEventsListShowsSortedRowsFlipsAlarmAndOpensRowIcons() {
        // With this setting the row shows 2031-03-05 as 03/05/2031. Without it, the view dialog
        // later in this file shows 05-03-2031.
        SettingsPreferences.saveString(context, "dateFormat", "dateFormat2");
        // Inserted later date first, so the Meeting-first row order can only come from sorting by
        // date.
        int later = insert("Birthday", "Cake#@noItems", "2031-03-07 06:30 PM", NO);
        int sooner = insert("Meeting", "Budget#@Room 4", "2031-03-05 09:15 AM", NO);
        ListView list = eventList(startOn(1));

        View first = list.getChildAt(0);
        assertEquals("Meeting|Budget|03/05/2031|09:15 AM", text(first, NAME, my_event_subject_text_view,
                main_menu_my_event_single_date_text_view, main_menu_my_event_single_time_text_view));
        // New rows start with the alarm icon showing.
        assertTrue(shows(first, ALARM_ICON, R.drawable.sub_menu_my_event_alarm_icon));

        // The click flips only this row's flag; the other event's alarm stays on, as the next two
        // asserts check.
        click(first, ALARM_ICON);
        assertFalse(database.isAlarmOn(sooner));
        assertTrue(database.isAlarmOn(later));
        assertEquals("Alarm Status Off", ShadowToast.getTextOfLatestToast());

        View row = tapRow(list, 1);
        // Only the tapped row swaps its date for the edit icons; row 0 keeps showing its date.
        assertTrue(row.findViewById(editIconsView).isShown());
        assertFalse(row.findViewById(dateView).isShown());
        assertTrue(list.getChildAt(0).findViewById(dateView).isShown());
    }

    @Test
    public void scrolledRowsShowOnlyTheirOwnEventsSubject() {
        // Sixteen events on days 10 to 25. When i % 3 is 0 (i = 0, 3, 6, ...), the subject half is
        // NO, so those rows must hide their subject.
        for (int i = 0; i < 16; i++) {
            insert("Party", (i % 3 > 0 ? "Subject " + i : NO) + "#@noItems", "2031-03-" + (10 + i) + " 09:00 AM", NO);
        }
        // No laidOut here; the rows come from the activity's own layout and from scrolling, so
        // recycled row views get rebound.
        ListView list = (ListView) startOn(1).findViewById(main_menu_my_event_tab_event_list);
        // Forty scrolls of 40 pixels. Before each scroll, every visible child is checked using its
        // adapter position (first visible + i). A recycled view that kept another event's subject
        // would fail here.
        for (int step = 0; step < 40; step++, list.scrollListBy(40)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                boolean hasSubject = (list.getFirstVisiblePosition() + i) % 3 > 0;
                assertEquals(hasSubject, list.getChildAt(i).findViewById(my_event_subject_layout).getVisibility() == View.VISIBLE);
            }
        }
        // The scrolling reaches the last of the 16 rows.
        assertEquals(15, list.getLastVisiblePosition());
    }

    @Test
    public void viewDialogShowsEventAndDoneWritesTickedItems() {
        // List column format: a title, then items as "text!!!!yes" or "text!!!!no" for the checked
        // state, all joined by "#@".
        int serial = insert("Party", "Party#@Bring gifts", "2031-03-05 09:15 AM", "Shopping#@Milk!!!!no#@Eggs!!!!yes");
        int bare = insert("Party", "noItems#@noItems", "2031-04-01 10:00 AM", NO);
        ListView list = eventList(startOn(1));

        click(tapRow(list, 0), VIEW_ICON);
        View root = dialogView();
        assertEquals("Party|Bring gifts|Shopping|05-03-2031|09:15 AM", text(root, sub_menu_my_event_view_event_contents_dialog_note_text_view_subject,
                sub_menu_my_event_view_event_contents_dialog_note_text_view, sub_menu_my_event_view_event_contents_dialog_list_header_text_view,
                sub_menu_my_event_view_event_contents_dialog_date_text_view, sub_menu_my_event_view_event_contents_dialog_time_text_view));
        assertTrue(shows(root, sub_menu_my_event_view_event_contents_dialog_alarm_image_view, R.drawable.sub_menu_my_event_alarm_icon));
        LinearLayout items = (LinearLayout) root.findViewById(sub_menu_my_event_view_event_contents_dialog_items_list);
        assertEquals(2, items.getChildCount());
        CheckBox milk = (CheckBox) items.getChildAt(0);
        CheckBox eggs = (CheckBox) items.getChildAt(1);
        // The checkboxes follow the stored yes and no states in item order.
        assertEquals("Milk false Eggs true", milk.getText() + " " + milk.isChecked() + " " + eggs.getText() + " " + eggs.isChecked());

        // Ticking Milk and pressing Done closes the dialog and writes Milk back as yes, keeping
        // the title and item order.
        milk.performClick();
        click(root, done_lay);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Shopping#@Milk!!!!yes#@Eggs!!!!yes", database.getEvent(serial).get(4));

        // No list items: view + Done twice, and a third view still opens.
        View bareRow = tapRow(list, 1);
        // Three open and Done cycles on a list-less event: each hides the list area and leaves the
        // column as NO.
        for (int i = 0; i < 3; i++) {
            click(bareRow, VIEW_ICON);
            assertEquals(View.GONE, dialogView().findViewById(view_list_layout).getVisibility());
            click(dialogView(), done_lay);
        }
        assertEquals(NO, database.getEvent(bare).get(4));
    }

    @Test
    public void editUpdatesRowInPlaceKeepsAlarmFlagAndRearmsAlarmButRefusesPastDate() throws Exception {
        // Registers the PhoneContacts provider under the contacts authority before the editor's
        // contacts tab is used.
        Robolectric.setupContentProvider(MainScreenJobsTest.PhoneContacts.class, "com.android.contacts");
        // A far-future event with contacts column "7#@8" and one unticked list item.
        int serial = insertEvent("Meeting", "Budget#@Room 4", "2099-03-05 09:15 AM", "Agenda#@Slides!!!!no", "7#@8", "noRepeat", "unSeenEvent");
        // An event 60 minutes in the past sorts first, so the 2099 event sits at row 1.
        int past = insert("Meeting", "Old#@noItems", dateInMinutes(-60), NO);
        // Turns the 2099 event's alarm flag off before editing, so the test can check that the
        // edit leaves the flag alone.
        click(eventList(startOn(1)).getChildAt(1), ALARM_ICON);
        click(tapRow(eventList(page(activity, 1)), 1), main_menu_my_event_single_edit_button_image);
        ViewGroup editor = page(activity, 1);
        // The editor is filled from the row: subject, note, and the date label in dd-MM-yyyy form.
        assertEquals("Budget|Room 4|Event Set On 05-03-2099 09:15 AM", text(editor, SUBJECT_EDIT, sub_menu_create_event_add_note_tab_add_note_edit_text,
                create_event_cal_tab_date_text_view));
        ((EditText) editor.findViewById(SUBJECT_EDIT)).setText("Budget 2031");
        showEditorPage(editor, 2);
        assertEquals("Agenda", text(editor, sub_menu_create_event_list_tab_title_of_items));
        showEditorPage(editor, 3);
        // Deleting the first contact leaves "8" in the contacts column once Done is pressed.
        click(((ViewGroup) editor.findViewById(sub_menu_create_event_contact_tab_contacts_list_layout)).getChildAt(0),
                sub_menu_create_event_contact_tab_single_contact_list_delete_icon_image_view);
        click(editor, EDITOR_DONE);
        // Still two events: the edit replaced the row instead of adding one.
        assertEquals(2, database.getAllEvents().size());
        // Columns 2 to 5 are subject#@note, date, list and contacts.
        assertEquals("[Budget 2031#@Room 4, 2099-03-05 09:15 AM, Agenda#@Slides!!!!no, 8]", database.getEvent(serial).subList(2, 6).toString());
        // The flag stays off, yet one alarm is scheduled for the event's time.
        assertFalse(database.isAlarmOn(serial));
        assertEquals(1, alarms().size());
        // Compared in whole seconds, so sub-second parts of the scheduled time do not matter.
        assertEquals(millis("2099-03-05 09:15 AM") / 1000, alarms().get(0).triggerAtTime / 1000);
        assertEquals(appAlarm(serial), alarms().get(0).operation);

        // The past event, edited from the view dialog: Done refuses and nothing is written.
        click(tapRow(eventList(page(activity, 1)), 0), VIEW_ICON);
        click(dialogView(), edit_lay);
        ((EditText) page(activity, 1).findViewById(SUBJECT_EDIT)).setText("New");
        click(page(activity, 1), EDITOR_DONE);
        // Done refuses a past date with a toast; the subject column and the alarm count stay as
        // they were.
        assertEquals("Alarm Cannot Be Set, Set Proper Date", ShadowToast.getTextOfLatestToast());
        assertEquals("Old#@noItems", database.getEvent(past).get(2));
        assertEquals(1, alarms().size());
    }

    @Test
    public void deleteCancelsAlarmRemovesRowAndRebuildsPagesCancelKeepsIt() throws Exception {
        int first = insert("Meeting", "One#@noItems", "2031-03-05 09:15 AM", NO);
        int second = insert("Meeting", "Two#@noItems", "2031-03-06 09:15 AM", NO);
        // Alarms are scheduled directly with the app's intents, so deleting must cancel the
        // matching one.
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, millis("2031-03-05 09:15 AM"), appAlarm(first));
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, millis("2031-03-06 09:15 AM"), appAlarm(second));
        // Row 0 is the earlier event, first.
        View row = tapRow(eventList(startOn(1)), 0);

        click(row, main_menu_my_event_single_delete_button_image);
        // Cancel closes the dialog and leaves both rows and both alarms.
        click(dialogView(), sub_menu_my_event_delete_event_dialog_cancel_button);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, database.getAllEvents().size());
        assertEquals(2, alarms().size());

        // The same row view opens the dialog again; this time the delete is confirmed.
        click(row, main_menu_my_event_single_delete_button_image);
        click(dialogView(), CONFIRM_DELETE);
        // A deleted serial reads back as an empty list.
        assertTrue(database.getEvent(first).isEmpty());
        assertEquals(1, alarms().size());
        assertEquals(appAlarm(second), alarms().get(0).operation);
        // Looked up again because deleting rebuilds the page's list.
        ListView list = eventList(page(activity, 1));
        assertEquals(1, list.getCount());

        // The last one through the view dialog's delete: the rebuilt page shows "no events".
        click(tapRow(list, 0), VIEW_ICON);
        // Deletes through the view dialog's delete button, which opens the same confirm dialog.
        click(dialogView(), delete_lay);
        click(dialogView(), CONFIRM_DELETE);
        assertTrue(database.getAllEvents().isEmpty());
        assertTrue(alarms().isEmpty());
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(no_events_linear_layout).getVisibility());
        assertEquals(View.GONE, page(activity, 1).findViewById(main_menu_my_event_tab_event_list).getVisibility());
    }

    private View openFilter(String searchText) {
        // The filter icon opens the dialog; the search text is typed before the spinners are set.
        click(page(activity, 1), my_event_filter);
        ((EditText) dialogView().findViewById(filter_dialog_search_edit_text)).setText(searchText);
        return dialogView();
    }

    private static void choose(View root, int spinnerId, String item) {
        Spinner spinner = (Spinner) root.findViewById(spinnerId);
        // Selects by the item's position in the adapter. Laying out and idling lets the selection
        // take effect before the check.
        spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(item));
        laidOut(root);
        ShadowLooper.idleMainLooper();
        assertEquals(item, spinner.getSelectedItem());
    }

    @Test
    public void searchNarrowsListToastsOnBadInputSortsByNameAndBackClearsFilter() {
        // Serials 1, 2 and 3 in insertion order; the subjects are Cake for Anna, Agenda and Party
        // at Ben.
        insert("Birthday", "Cake for Anna#@noItems", "2031-03-07 09:00 AM", NO);
        insert("Meeting", "Agenda#@noItems", "2031-03-05 09:00 AM", NO);
        insert("Birthday", "Party at Ben#@noItems", "2031-03-08 09:00 AM", NO);
        startOn(1);

        View filter = openFilter("A");
        choose(filter, search_spinner, "Birthday");
        click(filter, FILTER_DONE);
        // "A" within Birthday matches subjects 1 and 3 in any case, and Meeting is excluded by
        // name; date order gives "13".
        assertEquals("13", serials());
        assertEquals(2, eventList(page(activity, 1)).getCount());

        // Back clears the filter back to all three rows. The loop drains every started activity to
        // show that none was ExitActivity.
        activity.onBackPressed();
        assertEquals(3, eventList(page(activity, 1)).getCount());
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertNotEquals(ExitActivity.class.getName(), started.getComponent().getClassName());
        }

        // No match gives a toast and leaves all three events in Event.events; empty text gives a
        // different toast.
        click(openFilter("zzz"), FILTER_DONE);
        assertEquals("No Matches found", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Event.events.size());
        click(openFilter(""), FILTER_DONE);
        assertEquals("No Characters Inserted", ShadowToast.getTextOfLatestToast());

        filter = openFilter("");
        click(filter, filter_dialog_sort_layout);
        choose(filter, sort_event_spinner, "By name");
        click(filter, FILTER_DONE);
        // Both Birthdays come before Meeting, and the later-dated serial 3 precedes 1. This
        // matches addEventByName's tie rule, checked at the end of this file.
        assertEquals("312", serials());
        assertEquals("Birthday", text(eventList(page(activity, 1)).getChildAt(1), NAME));
    }

    private GridView grid() {
        return laidOut((GridView) page(activity, 2).findViewById(gv_calendar));
    }

    private static void assertCell(View cell, int background, int textColour) {
        // The shadow reports which drawable resource the background came from.
        assertEquals(background, shadowOf(cell.getBackground()).getCreatedFromResId());
        assertEquals(textColour, ((TextView) cell.findViewById(R.id.date)).getCurrentTextColor());
    }

    @Test
    public void calendarMarksTodayAndEventDaysPagesMonthsAndTogglesDayList() throws Exception {
        // Local noon now, so the day (and month) cannot change between this Calendar and the app's.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(-System.currentTimeMillis(), 86400000L) - 43200000L), "Noon"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", Locale.US);
        Calendar now = Calendar.getInstance();
        String today = day.format(now.getTime());
        // Keeps "yyyy-MM-", then uses the 10th, or the 11th when today is the 10th, so the event
        // day is in the shown month and never equals today.
        String eventDay = today.substring(0, 8) + (today.endsWith("-10") ? "11" : "10");
        insert("Birthday", "Cake#@noItems", eventDay + " 09:00 AM", NO);
        // An event on a different day, which must stay out of that day's list.
        insert("Meeting", "Other day#@noItems", "2021-03-05 09:00 AM", NO);
        startOn(2);

        GridView grid = grid();
        // The grid holds whole weeks and starts on a Sunday.
        assertEquals(0, grid.getCount() % 7);
        assertEquals("Sunday", new SimpleDateFormat("EEEE", Locale.US).format(day.parse(CalendarAdapter.dates.get(0))));
        assertCell(grid.getChildAt(CalendarAdapter.dates.indexOf(today)), R.drawable.calendar_current_date, Color.WHITE);
        int eventPosition = CalendarAdapter.dates.indexOf(eventDay);
        assertCell(grid.getChildAt(eventPosition), R.drawable.calendar_events_date, Color.WHITE);

        assertEquals(month.format(now.getTime()), text(page(activity, 2), tv_month));
        // Next moves the header one month forward, and previous brings it back to the current
        // month.
        click(page(activity, 2), Ib_next);
        now.add(Calendar.MONTH, 1);
        assertEquals(month.format(now.getTime()), text(page(activity, 2), tv_month));
        now.add(Calendar.MONTH, -1);
        click(page(activity, 2), ib_prev);
        assertEquals(month.format(now.getTime()), text(page(activity, 2), tv_month));

        // No day tapped yet: the view icon leaves the grid in place.
        click(page(activity, 2), calendar_tab_view_icon);
        assertNotNull(page(activity, 2).findViewById(gv_calendar));

        grid = grid();
        // Selecting the event day replaces its event mark with the selected drawable and black
        // text.
        grid.performItemClick(grid.getChildAt(eventPosition), eventPosition, 0);
        assertCell(grid.getChildAt(eventPosition), R.drawable.calendar_selected_date, Color.BLACK);

        // With a day selected, the view icon swaps the grid for a list holding only that day's
        // event.
        click(page(activity, 2), calendar_tab_view_icon);
        ListView dayList = eventList(page(activity, 2));
        assertEquals(1, dayList.getCount());
        assertEquals("Cake", text(dayList.getChildAt(0), my_event_subject_text_view));

        // Toggling back restores the grid. Event.events still holds both events, so the day list
        // did not shrink the shared vector.
        click(page(activity, 2), calendar_tab_view_icon);
        assertNotNull(page(activity, 2).findViewById(gv_calendar));
        assertEquals(2, Event.events.size());

        // Edit from the day list opens that day's event, though it is second in the full list.
        grid().performItemClick(grid().getChildAt(eventPosition), eventPosition, 0);
        click(page(activity, 2), calendar_tab_view_icon);
        click(tapRow(eventList(page(activity, 2)), 0), main_menu_my_event_single_edit_button_image);
        assertEquals("Cake", text(page(activity, 1), SUBJECT_EDIT));
    }

    private static Event event(int serial, String name, String note, String date) {
        // Builds an Event without the database. The serial is passed as a string so that serials()
        // can concatenate it.
        return new Event("" + serial, name, note, date, NO, NO, "true", "noRepeat", "unSeenEvent");
    }

    private static String serials() {
        // For example, events with serials 2, 4, 3 and 1 give "2431".
        String serials = "";
        for (Event event : Event.events) {
            serials += event.serialNumber;
        }
        return serials;
    }

    private static void events(Event... events) {
        // A fresh vector each time, so every search starts from the same events, since a
        // successful search narrows Event.events.
        Event.events = new Vector<Event>(Arrays.asList(events));
    }

    @Test
    public void searchAndOrderingRulesOfEvent() throws Exception {
        Event anna = event(1, "Birthday", "Cake for ANNA#@noItems", "2031-03-07 09:00 AM");
        Event lunch = event(2, "Meeting", "Lunch#@with Anna", "2031-03-05 09:00 AM");
        Event review = event(3, "meeting", "Anna review#@noItems", "2031-03-06 09:00 AM");

        // Subject only (not the note), any case, within "all" or one name.
        events(anna, lunch, review);
        // "anna" matches subjects 1 and 3; serial 2 has Anna only in its note.
        assertTrue(Event.searchEvents("anna", "all"));
        assertEquals("13", serials());
        events(anna, lunch, review);
        // The name filter ignores case: "MEETING" admits 2 and 3, but only 3's subject contains
        // anna.
        assertTrue(Event.searchEvents("AnNa", "MEETING"));
        assertEquals("3", serials());
        events(anna, lunch, review);
        Vector<Event> all = Event.events;
        // A failed search returns false and leaves the very same vector object in place.
        assertFalse(Event.searchEvents("with", "All"));
        assertFalse(Event.searchEvents("cake", "Meeting"));
        assertSame(all, Event.events);

        // By date; an event at the same stored minute goes before the one already there.
        events();
        for (Event event : Arrays.asList(anna, lunch, review)) {
            Event.addEventByDate(event);
        }
        // Date order: 2 (Mar 5), 3 (Mar 6), 1 (Mar 7).
        assertEquals("231", serials());
        Thread.sleep(5); // parsed a little later, as rows loaded one after another are
        Event sameMinute = event(4, "Party", "x#@noItems", "2031-03-06 09:00 AM");
        // Event 4 has the same minute as 3 and is placed before it.
        Event.addEventByDate(sameMinute);
        assertEquals("2431", serials());

        // By name, any case: "Meeting" ties with "meeting" and the new one goes first.
        events();
        for (Event event : Arrays.asList(lunch, anna, sameMinute, review)) {
            Event.addEventByName(event);
        }
        // Trace: [2]; Birthday 1 goes before Meeting, giving [1,2]; Party 4 goes after Meeting,
        // giving [1,2,4]; meeting 3 ties with 2 and goes before it, giving [1,3,2,4].
        assertEquals("1324", serials());
    }
}

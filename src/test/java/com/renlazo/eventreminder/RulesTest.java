/*
 * These tests check the app's pure rules under the shared AppTestBase context and database. They
 * cover how a stored "yyyy-MM-dd hh:mm a" string becomes an Event's date, time and Calendar, and
 * how GeneralUtils reformats dates by the saved dateFormat preference. They also cover how lists
 * join to one string and parse back, and where points land on a circle. The last parts are the
 * month grid CalendarAdapter builds and how ClockView turns taps into a time. The grid test reads
 * the static CalendarAdapter.dates that the adapter's constructor fills.
 */
package com.renlazo.eventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.eventreminder.Views.ClockView;
import com.renlazo.eventreminder.utilities.CalendarAdapter;
import com.renlazo.eventreminder.utilities.Event;
import com.renlazo.eventreminder.utilities.GeneralUtils;
import com.renlazo.eventreminder.utilities.SettingsPreferences;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The rules the jobs rest on: stored dates, list text, the month grid and the clock face. */
public class RulesTest extends AppTestBase {

    @Test
    public void storedDateTimeParsesToTwelveHourClock() {
        // The fourth argument is the stored date-time, which the constructor splits into date and
        // time and parses into calendar. "12:30 AM" is half past midnight, so the hour of day is
        // 0, not 12.
        Event event = new Event("1", "Birthday", "s#@n", "2026-03-05 12:30 AM", "noItems", "noItems", "true", "noRepeat", "unSeenEvent");
        assertEquals("2026-03-05", event.date);
        assertEquals("12:30 AM", event.time);
        assertCalendar(event.calendar, 2026, Calendar.MARCH, 5, 0, 30);
        assertCalendar(Event.parseCalendar("2026-03-05 12:30 PM"), 2026, Calendar.MARCH, 5, 12, 30);
        // Lower-case "pm" must parse too, and 01 pm gives hour 13.
        assertCalendar(Event.parseCalendar("2026-12-31 01:05 pm"), 2026, Calendar.DECEMBER, 31, 13, 5);
        assertCalendar(Event.parseCalendar("2026-01-01 11:59 AM"), 2026, Calendar.JANUARY, 1, 11, 59);
    }

    @Test
    public void generalUtilsFormatsDatesJoinsListsAndPlacesPoints() {
        // The saved format here gives day-month-year, the same as dateFormat1, and any time after
        // the date is dropped.
        assertEquals("05-03-2026", GeneralUtils.reformatDate("2026-03-05 10:00 AM", context));
        SettingsPreferences.saveString(context, "dateFormat", "dateFormat1");
        assertEquals("05-03-2026", GeneralUtils.reformatDate("2026-03-05", context));
        SettingsPreferences.saveString(context, "dateFormat", "dateFormat2");
        assertEquals("03/05/2026", GeneralUtils.reformatDate("2026-03-05", context));
        SettingsPreferences.saveString(context, "dateFormat", "dateFormat3");
        // dateFormat3 uses the default locale's short month name, so the expected text is built
        // from DateFormatSymbols rather than written out.
        assertEquals(DateFormatSymbols.getInstance().getShortMonths()[Calendar.MARCH] + " 05, 2026",
                GeneralUtils.reformatDate("2026-03-05", context));

        // Each list must survive joinStrings and then parseList unchanged, including an empty
        // title and a title with no items.
        for (Vector<String> items : Arrays.asList(list("Shopping", "milk!!!!no", "eggs!!!!yes"), list("", "milk!!!!no"), list("Solo"))) {
            assertEquals(items, GeneralUtils.parseList(GeneralUtils.joinStrings(items)));
        }
        // Elements are joined with "#@", and each item keeps its checked state after "!!!!".
        assertEquals("Shopping#@milk!!!!no", GeneralUtils.joinStrings(list("Shopping", "milk!!!!no")));
        // "noItems" is the stored marker for a list with nothing in it.
        assertTrue(GeneralUtils.parseList("noItems").isEmpty());

        PointF center = new PointF(100, 200);
        // Angles are in degrees with y growing downward: radius 10 at 0 degrees gives (110, 200),
        // and 90 degrees lands below the center at (100, 210).
        assertPoint(110, 200, GeneralUtils.pointOnCircle(10, 0, center));
        assertPoint(100, 210, GeneralUtils.pointOnCircle(10, 90, center));
        assertPoint(90, 200, GeneralUtils.pointOnCircle(10, 180, center));
        assertPoint(100, 190, GeneralUtils.pointOnCircle(10, 270, center));
    }

    @Test
    public void calendarGridHoldsWholeWeeksFromTheSundayBeforeTheFirst() {
        // An empty event vector keeps the grid independent of stored events.
        Event.events = new Vector<>();
        checkMonth(2026, Calendar.FEBRUARY, "2026-02-01", 28);   // 1st on a Sunday, four full weeks
        checkMonth(2026, Calendar.APRIL, "2026-03-29", 35);      // 1st on a Wednesday
        checkMonth(2026, Calendar.JANUARY, "2025-12-28", 35);    // grid starts in the previous year
        checkMonth(2026, Calendar.AUGUST, "2026-07-26", 42);     // 1st on a Saturday, six weeks
        Locale.setDefault(Locale.GERMANY);                       // weeks from Monday, four days in the first
        checkMonth(2025, Calendar.NOVEMBER, "2025-10-26", 42);   // 30 days from a Saturday
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clockTapsPickHourAndMinuteInTheTappedDirection() {
        ClockView clock = new ClockView(context);
        clock.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        clock.layout(0, 0, 480, 720);
        // Face center and digit row as ClockView.onLayout places them.
        float centerX = 480 / 2, centerY = 720 / 2 + 720 * 0.04f, numberRadius = 480 * 0.35f - 480 * 0.07f;
        // The minute text, the AM/PM text and the time row are scaled from a 1280 by 1920
        // reference size to the 480 by 720 view, for example 480 / 1280 * 640 = 240.
        float minuteX = 480 / 1280f * 640f, ampmX = 480 / 1280f * 950f, timeY = 720 / 1920f * 331f;
        Bitmap bitmap = Bitmap.createBitmap(480, 720, Bitmap.Config.ARGB_8888);

        // AM (at 125 degrees) and PM (55) keep the choice made before the hand is touched.
        for (int angle : new int[] {125, 55}) {
            // The AM/PM selectors sit outside the face, 168 + 72 = 240 px from the center. At 125
            // degrees the point is below and left of the center (AM), and at 55 degrees it is
            // below and right (PM).
            PointF selector = GeneralUtils.pointOnCircle(480 * 0.35f + 480 * 0.15f, angle, new PointF(centerX, centerY));
            tap(clock, selector.x, selector.y);
            clock.draw(new Canvas(bitmap));
            assertTrue(clock.getTime(), clock.getTime().endsWith(angle == 125 ? " AM" : " PM"));
        }
        // numberRadius is 168 - 33.6 = 134.4 px, so this point lies left of the center, where 9
        // stands.
        tap(clock, centerX - numberRadius, centerY);             // 9 o'clock on the hour face
        clock.draw(new Canvas(bitmap));
        tap(clock, (minuteX + ampmX) / 2, timeY - 720 * 0.05f);  // switch to minutes
        clock.draw(new Canvas(bitmap));
        tap(clock, centerX, centerY + numberRadius);             // 6 o'clock on the minute face
        clock.draw(new Canvas(bitmap));
        // 9 comes from the hour face, 30 from the 6 on the minute face (6 × 5), and PM from the
        // last selector tap.
        assertEquals("09:30 PM", clock.getTime());
    }

    @Test
    public void checklistWrittenByUpdateEventListReadsBackThroughEvent() {
        int id = insertEvent("Party Invitation", "Cake#@noItems", dateInMinutes(60), "noItems", "noItems", "noRepeat", "unSeenEvent");
        for (Vector<String> items : Arrays.asList(list("Shopping", "milk!!!!no", "eggs!!!!yes"), list("", "milk!!!!yes"),
                list("Title", "only!!!!no"), list("Title"))) {
            // updateEventList writes the vector to the row, and getListItems on a freshly built
            // Event must parse the same vector back.
            database.updateEventList(items, id);
            assertEquals(items, storedEvent(id).getListItems());
        }
        // An empty vector must read back as an empty list, not as a list holding one empty title.
        database.updateEventList(new Vector<String>(), id);
        assertTrue(storedEvent(id).getListItems().isEmpty());
    }

    private Event storedEvent(int id) {
        // getEvent returns the row's nine columns in the order the Event constructor takes them.
        Vector<String> row = database.getEvent(id);
        return new Event(row.get(0), row.get(1), row.get(2), row.get(3), row.get(4), row.get(5), row.get(6), row.get(7), row.get(8));
    }

    private void checkMonth(int year, int month, String firstCell, int cells) {
        // The constructor fills the static CalendarAdapter.dates for the month that holds the
        // given day.
        new CalendarAdapter(context, new GregorianCalendar(year, month, 15), Event.events);
        assertEquals(cells, CalendarAdapter.dates.size());
        assertEquals(firstCell, CalendarAdapter.dates.get(0));
        // Every cell is the day after the one before it: the month's days in order, then next month's.
        GregorianCalendar day = new GregorianCalendar(year, month, 1);
        // DAY_OF_WEEK counts Sunday as 1 in every locale, so this steps back to the Sunday on or
        // before the 1st. April 1 2026 is a Wednesday (4), so it steps back 3 days to March 29.
        // November 1 2025 under the German locale is a Saturday (7), so it steps back 6 days to
        // October 26.
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        for (String cell : CalendarAdapter.dates) {
            // %tF prints yyyy-MM-dd, the form the grid cells use.
            assertEquals(String.format("%tF", day), cell);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The day after the last cell must fall outside the month, so no day of the month is cut
        // off.
        assertTrue(day.get(Calendar.MONTH) != month);
    }

    /** Down, move and up at one point: a tap, or a drag of the knob when it already stands there (the clock starts at now). */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + 10 * action, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void assertCalendar(Calendar calendar, int year, int month, int date, int hourOfDay, int minute) {
        assertEquals(year, calendar.get(Calendar.YEAR));
        assertEquals(month, calendar.get(Calendar.MONTH));
        assertEquals(date, calendar.get(Calendar.DATE));
        assertEquals(hourOfDay, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, calendar.get(Calendar.MINUTE));
        // Parsed times carry no seconds.
        assertEquals(0, calendar.get(Calendar.SECOND));
    }

    private static void assertPoint(float x, float y, PointF point) {
        assertEquals(x, point.x, 0.001f);
        assertEquals(y, point.y, 0.001f);
    }

    private static Vector<String> list(String... items) {
        return new Vector<>(Arrays.asList(items));
    }
}

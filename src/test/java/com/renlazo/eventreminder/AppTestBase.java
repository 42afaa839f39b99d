/*
 * Base for the Robolectric tests. Before each test it clears the cached preference handle, takes
 * the fresh application as context and opens the event database helper on it. Subclasses use the
 * helpers to build stored date strings, insert rows directly, and reach pages of the main screen's
 * pager and of the editor's inner pager.
 */
package com.renlazo.eventreminder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.eventreminder.utilities.EventDatabaseHelper;
import com.renlazo.eventreminder.utilities.SettingsPreferences;
import com.renlazo.eventreminder.utilities.ViewPagerAdapter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared set-up: each test gets a fresh application, so the preference handle cached in a static is dropped. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context context;
    protected EventDatabaseHelper database;

    @Before
    public void resetAppState() throws Exception {
        // Clearing the static by reflection makes SettingsPreferences fetch its preferences again
        // from this test's application rather than reuse one from an earlier test.
        Field prefs = SettingsPreferences.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        context = RuntimeEnvironment.getApplication();
        // Uses the helper's own name and version constants, so rows inserted here are the rows the
        // app reads.
        database = new EventDatabaseHelper(context, EventDatabaseHelper.databaseName, null, EventDatabaseHelper.databaseVersion);
    }

    /** The stored date form, "yyyy-MM-dd hh:mm AM", for now plus the given minutes. */
    protected static String dateInMinutes(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        // Locale.US keeps the AM/PM marker English whatever the default locale; 2030-05-17 19:45
        // becomes '2030-05-17 07:45 PM'.
        return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).format(calendar.getTime());
    }

    /** Inserts a row the way saveEvent writes it and returns its serial number. */
    protected int insertEvent(String name, String subjectAndNote, String date, String list, String contacts, String repeat, String seenStatus) {
        // The literal 'true' fills the argument between contacts and repeat on every inserted row.
        return (int) database.insertEvent(name, subjectAndNote, date, list, contacts, "true", repeat, seenStatus);
    }

    /** Page i of the main screen's pager as its adapter holds it, whether the pager has it attached now or not. */
    @SuppressWarnings("unchecked")
    protected static ViewGroup page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.activity_main_menu_view_pager);
        try {
            Field views = ViewPagerAdapter.class.getDeclaredField("views");
            views.setAccessible(true);
            // Reads the adapter's private views vector by reflection; a missing field becomes an
            // AssertionError, so the test fails instead of erroring.
            return (ViewGroup) ((Vector<View>) views.get(pager.getAdapter())).get(index);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** As the editor's tab strip does: note 0, calendar 1, list 2, contacts 3. */
    protected static void showEditorPage(View editor, int index) {
        ((ViewPager) editor.findViewById(R.id.sub_menu_create_event_tabs_view_pager)).setCurrentItem(index);
        // Idling lets the pager's page change run before the caller looks at the page.
        ShadowLooper.idleMainLooper();
    }
}

package com.renlazo.eventreminder;

import android.content.Context;

import com.renlazo.eventreminder.utilities.EventDatabaseHelper;
import com.renlazo.eventreminder.utilities.SettingsPreferences;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shared set-up: each test gets a fresh application, so the preference handle cached in a static is dropped. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context context;
    protected EventDatabaseHelper database;

    @Before
    public void resetAppState() throws Exception {
        Field prefs = SettingsPreferences.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        context = RuntimeEnvironment.getApplication();
        database = new EventDatabaseHelper(context, EventDatabaseHelper.databaseName, null, EventDatabaseHelper.databaseVersion);
    }

    /** The stored date form, "yyyy-MM-dd hh:mm AM", for now plus the given minutes. */
    protected static String dateInMinutes(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).format(calendar.getTime());
    }

    /** Inserts a row the way saveEvent writes it and returns its serial number. */
    protected int insertEvent(String name, String subjectAndNote, String date, String list, String contacts, String repeat, String seenStatus) {
        return (int) database.insertEvent(name, subjectAndNote, date, list, contacts, "true", repeat, seenStatus);
    }
}

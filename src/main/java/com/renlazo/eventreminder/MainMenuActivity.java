/*
 * Runs a three-page main screen in one ViewPager: saved event names, the list of saved events, and
 * a month calendar. Events are read from EventDatabaseHelper into the static Event.events list.
 * The list, calendar and editor all index that list by position, and every save, delete or filter
 * reloads it and rebuilds the page views before setupPager hands them to a new adapter. Choosing a
 * name or editing an event swaps the first or second page for a four-tab editor. saveEvent writes
 * that editor's fields to the database, and setAlarm then schedules an exact alarm broadcast keyed
 * by the row's serial number. The flags newEventPending, editEventPending, showingDayEvents and
 * filterApplied record which temporary view is up, and they steer page changes and the back key.
 */
package com.renlazo.eventreminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.eventreminder.Views.ClockView;
import com.renlazo.eventreminder.Views.EventListItemView;
import com.renlazo.eventreminder.Views.MainMenu_CustomTable_Layout;
import com.renlazo.eventreminder.Views.SubMenu_CreateEvent_CustomTable_Layout;
import com.renlazo.eventreminder.utilities.AlarmReceiver;
import com.renlazo.eventreminder.utilities.BitmapCache;
import com.renlazo.eventreminder.utilities.CalendarAdapter;
import com.renlazo.eventreminder.utilities.CreateEventAdapter;
import com.renlazo.eventreminder.utilities.Event;
import com.renlazo.eventreminder.utilities.EventDatabaseHelper;
import com.renlazo.eventreminder.utilities.EventListAdapter;
import com.renlazo.eventreminder.utilities.GeneralUtils;
import com.renlazo.eventreminder.utilities.MyEventAdapter;
import com.renlazo.eventreminder.utilities.SettingsPreferences;
import com.renlazo.eventreminder.utilities.ViewPagerAdapter;
import com.renlazo.eventreminder.utilities.ViewPagerAdapterTwo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Nearly all state lives in fields because the anonymous listeners below read them long after
 * their setup method has returned. The setup methods assign new views to fields such as
 * createEventTab every time they run, so a listener sees whatever view the field holds when it
 * fires, not the one present when it was registered.
 */
public class MainMenuActivity extends Activity {

    /**
     * Opened once in onCreate. Each insert, update, delete and checklist update goes through it,
     * and loadEventsFromDb re-reads every row from it.
     */
    private EventDatabaseHelper database;
    /**
     * Holds the three main pages in the order create (0), my events (1), calendar (2). currentPage
     * and every setCurrentItem call use these indices.
     */
    private ViewPager mainPager = null;
    private ViewPagerAdapter pagerAdapter;
    /**
     * The editor's own four-tab pager. Only setupSubMenuTabs assigns it, inside whichever page
     * view is holding the editor.
     */
    private ViewPager subMenuPager;
    private TextView titleThreeTextView;

    /**
     * The page last reported by onPageSelected. Refresh paths call setupPager and then
     * setCurrentItem(currentPage), so the user stays on the page they were viewing while its view
     * is replaced.
     */
    private int currentPage;

    /**
     * The month shown in the grid. nextMonth and previousMonth move it, and refreshCalendar
     * relabels the month from it. setupCalendar resets it to the current moment each time it runs.
     */
    private GregorianCalendar calendar  ;
    private TextView monthTextView ;
    /**
     * A clone of calendar that a grid tap moves to the tapped day. The editor's date tab formats
     * it for its title, and opening an existing event copies that event's time into it.
     */
    private GregorianCalendar selectedCalendar;
    private CalendarAdapter calendarAdapter;
    /**
     * The date text of the last tapped grid cell, split on "-" into year, month and day. It is set
     * to null whenever the main calendar is rebuilt, so the calendar's add and day-view buttons
     * need a fresh tap after each rebuild.
     */
    private String selectedDate;

    /**
     * Root views of the three main pages. setupCreateEventTab, setupMyEventTab and setupCalendar
     * inflate fresh views, and openEventEditor puts the editor layout into the first or second
     * field. setupPager uses whatever the fields hold at the moment it runs.
     */
    private View createEventTab = null;
    private View myEventTab = null;
    private View mainCalendarTab = null;
    /**
     * The calendar view currently in use, either the main page's or the editor date tab's, with
     * calendarContainer as its parent. showDayEvents puts the event list layout into the container
     * in place of the calendar.
     */
    private View calendarView;
    private LinearLayout calendarContainer;

    private MainMenu_CustomTable_Layout mainMenuTable;

    private LinearLayout dateLayout;
    private LinearLayout editIconsLayout;

    /**
     * The delete icon in the editor's title bar. setupSubMenuTabs shows it only for new events,
     * where it removes the chosen event name rather than an event.
     */
    private ImageView deleteButtonImage;

    /**
     * Editor list-tab widgets. The done button and the save dialog read the title from the first
     * field and one row per list item from the second field.
     */
    private EditText listTitleEditText;
    private LinearLayout itemsListLayout=null;
    private LinearLayout contactListLayout=null;

    /**
     * The user's event names, loaded from the "eventNames" preference string set and kept sorted
     * by sortEventNames. The create page's adapter shows this vector, so positions on that page
     * and the editor's position for a new event index it.
     */
    private Vector<String> eventNames = new Vector<String>();
    /**
     * The editor's checklist. Index 0 holds the list title, and each later entry is "text!!!!yes"
     * or "text!!!!no". setupListTab and showItems replace this field with the vector getListItems
     * returns, and saveEvent joins it into one string and then clears it.
     */
    private Vector<String> listItems = new Vector<String>();
    /**
     * Contact ids for the open editor, in the order their rows were added. Each row's delete icon
     * is tagged with its id, and saveEvent joins the vector into listItemsText's sibling field
     * before clearing it.
     */
    private Vector<String> contactIds =new Vector<String>();

    private TextView noteTextView;
    private TextView subjectTextView;
    private TextView titleOneTextView;

    /**
     * The three strings saveEvent writes. Subject and note are joined by "#@", and "noItems" marks
     * an empty part.
     */
    private String subjectAndNote;
    private String listItemsText;
    private String contactIdsText;

    private View addNoteTab;

    private View calendarTab;
    private View listTab;
    private View contactTab;
    private View subMenuView;

    private CreateEventAdapter eventNameAdapter;
    private MyEventAdapter myEventAdapter;
    /**
     * interstitialAd is shown after a successful save or on leaving the day view, and a new one is
     * loaded after each showing. exitAd is loaded once in onCreate and shown only on the exit path
     * of the back key.
     */
    private InterstitialAd interstitialAd , exitAd;
    /**
     * The request code for the contact picker, matched again in onActivityResult.
     */
    private final int contactPickRequest = 1;

    private ImageView backButtonImage;

    /**
     * True while an editor for an existing event occupies page 1 (editEventPending) or one for a
     * new event occupies page 0 (newEventPending). Saving, discarding, the back arrow and the back
     * key clear them. Page changes read them to offer saving the editor being left.
     */
    private boolean editEventPending;
    private boolean newEventPending;
    /**
     * Which tab of the filter dialog was chosen last. It persists between openings and decides
     * what that dialog's Done button does.
     */
    private boolean filterBySearch=true;
    /**
     * The date and time being edited: a "yyyy-MM-dd" date, then a space, then a time.
     * Event.parseCalendar turns it into the moment checked against now, and saveEvent stores it.
     */
    private String eventDate;
    private String eventName;
    /**
     * "true" or "false". The alarm dialogs toggle it, setupCalendarTab loads it from an existing
     * event, and saveEvent stores it.
     */
    private String alarmOn="true";
    /**
     * One of six repeat names, mapped to spinner positions 0 to 5 in the same order by every
     * spinner in this class.
     */
    private String repeatType="noRepeat";
    /**
     * saveEvent writes this value on both inserts and updates, and nothing in this class changes
     * it.
     */
    private String seenStatus="unSeenEvent";
    /**
     * Copies of openEventEditor's action and position. showAddToDatabaseDialog runs from the
     * page-change listener, which has no access to those arguments.
     */
    private String eventAction;
    /**
     * Set by the spinners in the filter and calendar dialogs. It is the category passed to
     * Event.searchEvents and the name given to a new event from the calendar.
     */
    private String selectedEventName = "";
    private int eventPosition;
    /**
     * The row id returned by insertEvent. After the reload, it is used to find the new event and
     * schedule its alarm.
     */
    private long latestEventId;
    private AlarmManager alarmManager;
    private long previousEventId=-1;
    /**
     * The events whose date matches selectedDate, collected by showDayEvents and copied into
     * Event.events while the day view is showing.
     */
    private Vector<Event> dayEvents = new Vector<Event>();
    /**
     * True while Event.events holds only one day's events. Positions taken in that state index the
     * subset, so openEventEditor and page changes reload the full list first.
     */
    private boolean showingDayEvents;
    /**
     * Chooses whether loadEventsFromDb inserts through Event.addEventByDate or
     * Event.addEventByName. The filter dialog's sort spinner sets it.
     */
    private boolean sortByDate=true;
    /**
     * Set after a successful search narrows the list. The back key then reloads the full list, and
     * loadEventsFromDb clears the flag on every run.
     */
    private boolean filterApplied=false;
    private EventListAdapter eventListAdapter;


    /**
     * Order matters here. The database and Event.events must be loaded before the pages are built,
     * because setupMyEventTab checks the list's size and setupCalendar hands the list to
     * CalendarAdapter. setupPager comes last because it reads the three page fields that the steps
     * before it fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        setupAdBanner();
        setupInterstitialAd();
        setupExitAd();
        AppRater.maybeShowRatePrompt(this);

        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        mainPager = (ViewPager)findViewById(R.id.activity_main_menu_view_pager);
        database = new EventDatabaseHelper(getApplicationContext(),  EventDatabaseHelper.databaseName, null,  EventDatabaseHelper.databaseVersion);
        // Event.events is static, so a new vector is put in place before the first load.
        Event.events = new Vector<Event>();
        loadEventsFromDb();
        setupBackButton();
        setupCreateEventTab();
        setupMyEventTab();
        // With no date selected, the calendar's add and day-view buttons do nothing until a day is
        // tapped.
        selectedDate= null;
        setupCalendar("mainMenu");
        setupPager();
        // 100 ms after onCreate, a timer thread starts SplashScreenActivity on top of this screen,
        // which has already been built underneath it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Intent intent =new Intent(getApplicationContext(),SplashScreenActivity.class);
                startActivity(intent);

            }
        }, 100);
    }

    /**
     * The banner is made visible and relaid out only once an ad has loaded. Until then it keeps
     * the visibility its layout gives it.
     */
    private void setupAdBanner(){
        final AdView adView = (AdView)findViewById(R.id.adView);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Refreshes the adapter of the current my-events list when the screen returns, for example
     * from settings. myEventAdapter is always set by then because onCreate calls setupMyEventTab.
     */
    @Override
    protected void onResume()
    {
        myEventAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Builds a PendingIntent that matches the one setAlarm made: same receiver class and the
     * serial number as request code. PendingIntent matching ignores extras, so this intent without
     * extras still finds and cancels the scheduled alarm.
     */
    private void cancelAlarm(int primaryKey)
    {
        Intent intent = new Intent(MainMenuActivity.this, AlarmReceiver.class);
        final PendingIntent pendingIntent =PendingIntent.getBroadcast(this, primaryKey, intent, 0);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Schedules an exact wake-up alarm for the event's parsed calendar time. The extras carry the
     * serial number and an action string to AlarmReceiver.
     */
    private void setAlarm(Event temp)
    {

        Intent myIntent= new Intent(MainMenuActivity.this, AlarmReceiver.class);
        int primaryKey= temp.serialNumber;
        myIntent.putExtra("primaryKey",temp.serialNumber);
        String action="nothing";
        myIntent.putExtra("action",action);

        // The serial number is the request code, so each event has its own PendingIntent. Calling
        // again for the same event replaces its earlier alarm instead of adding a second one,
        // which is how edits move an alarm.
        final PendingIntent pendingIntent =PendingIntent.getBroadcast(MainMenuActivity.this, primaryKey, myIntent, 0);

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, temp.calendar.getTimeInMillis(), pendingIntent);

        Log.d("MAIN MENU ACTIVITY", "......Starting Alarm.......");
        Log.d("MAIN MENU ACTIVITY",""+temp.name);
        Log.d("MAIN MENU ACTIVITY", "primary key : " + primaryKey);
        Log.d("MAIN MENU ACTIVITY", "Action : " + action);


    }

    /**
     * The back arrow discards an open editor without saving. It rebuilds whichever page held the
     * editor, restores the plain calendar, clears both pending flags and returns to the current
     * page.
     */
    private void setupBackButton()
    {
        backButtonImage = (ImageView)findViewById(R.id.activity_main_menu_back_button_image);
        backButtonImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                backButtonImage.setVisibility(View.GONE);
                // The main calendar page is rebuilt on every page, as the editor's calendar took
                // over its fields.
                selectedDate=null;
                setupCalendar("mainMenu");
                // Page 0 can hold only a new-event editor, and page 1 only an edit editor. On the
                // calendar page either may be pending, so both are rebuilt.
                if (currentPage == 0)
                {

                    setupCreateEventTab();
                    setupPager();
                    mainPager.setCurrentItem(currentPage);
                } else if (currentPage == 1)
                {

                    setupMyEventTab();
                    setupPager();
                    mainPager.setCurrentItem(currentPage);
                }
                else if (currentPage == 2) {
                    setupMyEventTab();
                    setupCreateEventTab();
                    setupPager();
                    mainPager.setCurrentItem(2);
                }
                // The flags are cleared after the pages are rebuilt. The closing setupPager and
                // setCurrentItem run for every page value and repeat the rebuild done in the
                // branch above.
                newEventPending=false;
                editEventPending=false;
                setupPager();
                mainPager.setCurrentItem(currentPage);

            }
        });


    }

    /**
     * Replaces the contents of Event.events with every database row, ordered by date or by name
     * according to sortByDate. Any position taken from the list before this call may point at a
     * different event afterwards. Each row must have at least nine columns.
     */
    private void loadEventsFromDb()
    {
        Vector<Vector<String>> allEntries = database.getAllEvents();
        Event.events.clear();

        for(int i=0;i<allEntries.size();i++)
        {
            // Each row's column order is key, name, note, date, list, contacts, alarm, repeat,
            // seen status.
            String primaryKey = allEntries.get(i).get(0);
            String name = allEntries.get(i).get(1);
            String note = allEntries.get(i).get(2);
            String dateTime = allEntries.get(i).get(3);
            String list = allEntries.get(i).get(4);
            String contacts = allEntries.get(i).get(5);
            String alarm = allEntries.get(i).get(6);
            String repeat = allEntries.get(i).get(7);
            String seen = allEntries.get(i).get(8);

            Event event = new Event(primaryKey,name,note,dateTime,list,contacts,alarm,repeat,seen);
            // Each event is inserted in order as it is read, so the list is sorted when the loop
            // ends.
            if(sortByDate)
                Event.addEventByDate(event);
            else
                Event.addEventByName(event);

        }
        // A reload discards any search result, so the flag is cleared here. The filter dialog sets
        // it again after its search succeeds.
        if(filterApplied){
            filterApplied = false;

        }

    }
    /**
     * Builds a new adapter from the current page views each time. This is the only way rebuilt
     * pages reach the screen, so any change to createEventTab, myEventTab or mainCalendarTab needs
     * a call here. The tab strip and the page-change listener keep currentPage, the strip and the
     * pager in step.
     */
    private void setupPager()
    {

        mainMenuTable = (MainMenu_CustomTable_Layout)findViewById(R.id.activity_main_menu_custom_table);
        mainMenuTable.setClickInterface(new MainMenu_CustomTable_Layout.OnTabClickListener()  {
            @Override
            public void onTabSelected(int position) {
                mainPager.setCurrentItem(position, true);
            }
        });


        // The order of these pages fixes the indices 0, 1 and 2 used throughout the class.
        Vector<View> pages = new Vector<View>();
        pages.add(createEventTab);
        pages.add(myEventTab);
        pages.add(mainCalendarTab);


        pagerAdapter = new ViewPagerAdapter(pages);
        mainPager.setAdapter(pagerAdapter);
        mainPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                // The back arrow is hidden on every page change and shown again below only for a
                // page whose editor is still pending.
                currentPage = position;
                mainMenuTable.selectTab(position);
                backButtonImage.setVisibility(View.GONE);


                // Selecting any page while the day list is up restores the full list and the plain
                // calendar. The flag is cleared before the nested setCurrentItem, so the nested
                // page change does not repeat this. showDayEvents sets the flag only after its own
                // move to page 2, so that move does not undo the day view.
                if(showingDayEvents)
                {
                    loadEventsFromDb();
                    showingDayEvents=false;
                    setupCalendar("mainMenu");
                    setupPager();
                    mainPager.setCurrentItem(currentPage);

                }

                // Arriving at page 0 with an edit still open on page 1 offers to save that edit.
                // setupMyEventTab replaces the editor view in the field, and the pager picks it up
                // when the dialog's buttons call setupPager.
                if(position==0)
                {
                    if(editEventPending)
                    {
                        showAddToDatabaseDialog();
                        setupMyEventTab();

                    }
                    // Returning to page 0 while its new-event editor is still pending shows the
                    // back arrow again.
                    if(newEventPending)
                    {
                        backButtonImage.setVisibility(View.VISIBLE);

                    }

                }
                else if(position==1)
                {
                    // The same check mirrored for page 1: leaving a new-event editor on page 0
                    // offers to save it, and returning to a pending edit shows the back arrow.
                    if(newEventPending)
                    {

                        showAddToDatabaseDialog();
                        setupCreateEventTab();

                    }
                    if(editEventPending)
                    {
                        backButtonImage.setVisibility(View.VISIBLE);
                    }

                }


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

    }

    /**
     * Asks whether to save the editor the user just left. Yes repeats the editor's done-button
     * steps using eventAction and eventPosition. No drops the editor and restores the calendar.
     * The dialog cannot be cancelled, so one of the two must be chosen.
     */
    private void showAddToDatabaseDialog() {
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.main_pager_add_to_database_dialog);
        dialog.show();
        dialog.setCancelable(false);

        final LinearLayout yesLayout = (LinearLayout)dialog.findViewById(R.id.add_to_database_dialog_yes_layout);
        yesLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The serial number is read before saveEvent and the reload, because the reload
                // can reorder Event.events and leave eventPosition pointing at another event.
                int primaryKey=0;


                Calendar temp =Event.parseCalendar(eventDate);
                // Calendar.compareTo returns 1 only when the parsed time is after the current
                // moment. A past time or the current instant leads to the refusal branch, and
                // nothing is saved.
                if(temp.compareTo(Calendar.getInstance())==1)
                {
                    listItems.clear();
                    // As with the editor's done button, the list title goes at index 0.
                    listItems.add(listTitleEditText.getText().toString());
                    for(int i=0;i<itemsListLayout.getChildCount();i++)
                    {
                        String singleItem = ((TextView)itemsListLayout.getChildAt(i).findViewById(R.id.sub_menu_create_event_list_tab_single_list_item_edit_text)).getText().toString();
                        if(!singleItem.contains("!!!!"))
                            singleItem=singleItem+"!!!!"+itemsListLayout.getChildAt(i).getTag();
                        if(singleItem.length()!=0){
                            listItems.add(singleItem);

                        }
                    }
                    if(eventAction.equals("oldEvent"))
                        primaryKey = Event.events.get(eventPosition).serialNumber;
                    saveEvent(eventAction,eventPosition);

                    backButtonImage.setVisibility(View.GONE);
                    newEventPending = false;
                    editEventPending =false;
                    loadEventsFromDb();

                    // The alarm is set after the reload, so the Event found by serial number
                    // carries the date and time exactly as stored.
                    if(eventAction.equals("newEvent"))
                    {
                        Log.d("MAIN MENU ACTIVITY"," New Event ");
                        setAlarm(Event.findBySerialNumber(latestEventId));
                        Log.d("MAIN MENU ACTIVITY", "latest Id : " + latestEventId);

                    }
                    else if(eventAction.equals("oldEvent"))
                    {
                        Log.d("MAIN MENU ACTIVITY", " Edit Event ");
                        setAlarm(Event.findBySerialNumber(primaryKey));
                        Log.d("MAIN MENU ACTIVITY", "Position : " + eventPosition);

                    }


                    // Rebuilds every page, because a save can change the event list, the calendar
                    // and the create page.
                    selectedDate=null;
                    setupCalendar("mainMenu");
                    setupCreateEventTab();
                    setupMyEventTab();
                    setupPager();
                    mainPager.setCurrentItem(currentPage);
                    dialog.dismiss();
                }
                else
                {
                    // The time was not in the future. The editor is dropped with nothing saved,
                    // and both pending flags are cleared.
                    Toast.makeText(getApplicationContext(), "No Proper Date, Cannot Set Remainder", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    newEventPending = false;
                    editEventPending =false;
                    selectedDate=null;
                    setupCalendar("mainMenu");
                    setupPager();
                    mainPager.setCurrentItem(currentPage);

                }


            }
        });

        // Discards the pending editor. The rebuilt calendar and a new adapter drop the editor view
        // from the pager.
        final LinearLayout noLayout = (LinearLayout)dialog.findViewById(R.id.add_to_database_dialog_no_layout);
        noLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
                newEventPending= false;
                editEventPending = false;
                selectedDate=null;
                setupCalendar("mainMenu");

                setupPager();
                mainPager.setCurrentItem(currentPage);

            }
        });
    }


    /**
     * Sorts eventNames in place with a bubble sort that ignores case, for example ["beta",
     * "Alpha", "gamma"] becomes ["Alpha", "beta", "gamma"]. The names come from a preference set,
     * so they arrive in no fixed order and must be sorted each time they are loaded or added to.
     */
    private void sortEventNames()
    {


        for (int i = 0; i < eventNames.size(); i++) {
            for (int j = 0; j < (eventNames.size() - i - 1); j++) {
                if (eventNames.get(j).compareToIgnoreCase(eventNames.get(j + 1)) > 0) {
                    String temp = eventNames.get(j);
                    eventNames.set(j, eventNames.get(j + 1));
                    eventNames.set(j + 1, temp);
                }

            }
        }

    }
    /**
     * Builds a fresh create page. It reloads the names from the "eventNames" preference each time,
     * so names added from the calendar dialog appear here too.
     */
    private void setupCreateEventTab()
    {
        createEventTab = LayoutInflater.from(this).inflate(R.layout.main_menu_create_event_tab, null);
        eventNames.clear();
        // Clearing first matters because eventNames is a field that survives between calls.
        // Without it the names would be appended again on every rebuild.
        eventNames.addAll(SettingsPreferences.getStringSet(getApplicationContext(), "eventNames"));
        sortEventNames();

        eventNameAdapter = new CreateEventAdapter(this, R.layout.main_menu_create_event_single, eventNames);
        final ListView eventListView = (ListView) createEventTab.findViewById(R.id.main_menu_create_event_tab_event_list);
        eventListView.setAdapter(eventNameAdapter);

        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

                // Only rows currently on screen are children of the ListView. The cast requires
                // each visible row's tag to be an Integer equal to its adapter position, and the
                // editor opens for the row whose tag matches the clicked position.
                for (int i = 0; i < eventNames.size(); i++) {
                    View itemView = eventListView.getChildAt(i);
                    if (itemView != null) {
                        int tag = (int) itemView.getTag();
                        if (tag == position) {
                            openEventEditor(eventNames.get(position), position, "newEvent",false);
                        }

                    }
                }
            }
        });

        // Adds a new event name. Empty input only closes the dialog. The whole vector is saved as
        // a HashSet, so a name typed twice is stored once in the preference even though both
        // copies stay in eventNames until the next reload.
        final ImageView addNewEventButtonImage = (ImageView)createEventTab.findViewById(R.id.main_menu_calendar_tab_add_new_event_button_image);
        addNewEventButtonImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog eventNameDialog = new Dialog(MainMenuActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                eventNameDialog.setContentView(R.layout.main_menu_add_event_dialog);
                eventNameDialog.show();
                final EditText newEventNameEditText = (EditText)eventNameDialog.findViewById(R.id.main_menu_add_event_dialog_new_event_name_edit_text);
                LinearLayout doneButtonLayout = (LinearLayout)eventNameDialog.findViewById(R.id.main_menu_add_event_dialog_done_button_layout);
                doneButtonLayout.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(View v)
                                                        {

                                                            if(newEventNameEditText.getText().length()!=0)
                                                            {
                                                                eventNames.add(""+newEventNameEditText.getText());
                                                                sortEventNames();
                                                                SettingsPreferences.saveStringSet(getApplicationContext(), new HashSet<String>(eventNames), "eventNames");
                                                                eventNameAdapter.notifyDataSetChanged();
                                                            }

                                                            eventNameDialog.dismiss();

                                                        }
                                                    }
                );
            }
        });

    }

    /**
     * Builds a fresh my-events page and adapter. Tapping a row flips it between its date view and
     * its view/delete/edit icons and resets every other visible row to its date view. The three
     * icons are bound to the tapped row's position in Event.events.
     */
    private void setupMyEventTab()
    {
        myEventTab = LayoutInflater.from(this).inflate(R.layout.main_menu_my_event_tab, null);
        final LinearLayout noEventsLayout = (LinearLayout)myEventTab.findViewById(R.id.no_events_linear_layout);


        myEventAdapter = new MyEventAdapter(this, R.layout.main_menu_my_event_single, database);
        final ListView eventListView = (ListView) myEventTab.findViewById(R.id.main_menu_my_event_tab_event_list);
        eventListView.setAdapter(myEventAdapter);
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Log.d("Main Activity", "position : " + position+" Id : "+id+" previous Id : "+previousEventId);
                // The loop covers only the rows now on screen, each tagged with its adapter
                // position as an Integer.
                for (int i = 0; i < eventListView.getChildCount(); i++) {
                    View itemView = eventListView.getChildAt(i);
                    if (itemView != null) {
                        editIconsLayout = (LinearLayout) itemView.findViewById(R.id.editIconsView);
                        dateLayout= (LinearLayout) itemView.findViewById(R.id.dateView);
                        int tag = (int) itemView.getTag();
                        if (tag == position) {


                            if (dateLayout.getVisibility() == View.VISIBLE) {
                                dateLayout.setVisibility(View.GONE);
                                editIconsLayout.setVisibility(View.VISIBLE);
                            } else{
                                dateLayout.setVisibility(View.VISIBLE);
                                editIconsLayout.setVisibility(View.GONE);
                            }


                            // The buttons are bound again on every tap, so their listeners always
                            // use the position of the row just tapped.
                            bindViewButton(itemView,position);
                            bindDeleteButton(itemView,position);
                            bindEditButton(itemView,position);
                        }
                        else
                        {
                            dateLayout.setVisibility(View.VISIBLE);
                            editIconsLayout.setVisibility(View.GONE);
                        }

                    }
                }

            }
        });

        // With no events, the list is hidden and the empty-state layout is shown.
        if(Event.events.size()!=0)
        {
            eventListView.setVisibility(View.VISIBLE);
            noEventsLayout.setVisibility(View.GONE);
        }
        else
        {
            eventListView.setVisibility(View.GONE);
            noEventsLayout.setVisibility(View.VISIBLE);

        }

        // The filter icon is part of the page just inflated, so its listener has to be attached
        // again after each rebuild.
        setupFilterDialog();

    }

    /**
     * The filter dialog has a search tab and a sort tab. Done acts only on the tab chosen last,
     * which filterBySearch records across openings.
     */
    private void setupFilterDialog()
    {

        ImageView filterIcon = (ImageView)myEventTab.findViewById(R.id.my_event_filter);
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(MainMenuActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.my_event_filter_view);
                dialog.show();

                // The category spinner lists "All" first, then the saved names in the order the
                // preference set returns them. The chosen item becomes selectedEventName for
                // Event.searchEvents.
                Spinner spinner = (Spinner)dialog.findViewById(R.id.search_spinner);
                Vector<String> spinnerListItems = new Vector<String>();
                spinnerListItems.add("All");
                spinnerListItems.addAll(SettingsPreferences.getStringSet(getApplicationContext(), "eventNames"));
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.drawable.spinner_item, spinnerListItems);
                adapter.setDropDownViewResource(R.drawable.spinner_drop_down_item);
                spinner.setAdapter(adapter);
                spinner.setSelection(0);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedEventName = adapter.getItem(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        selectedEventName = adapter.getItem(0);
                    }
                });
                final Spinner sortSpinner = (Spinner)dialog.findViewById(R.id.sort_event_spinner);
                final EditText searchEditText = (EditText)dialog.findViewById(R.id.filter_dialog_search_edit_text);

                ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(getApplicationContext(), R.array.sort_options, R.drawable.spinner_item);
                adapterSpinner.setDropDownViewResource(R.drawable.spinner_drop_down_item);
                sortSpinner.setAdapter(adapterSpinner);
                // The sort spinner starts at the current order. Choosing an entry sets sortByDate
                // at once, but the list is reordered only when Done reloads it.
                if(sortByDate)
                {
                    sortSpinner.setSelection(0);
                }
                else
                {
                    sortSpinner.setSelection(1);
                }
                sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                        if(position==0)
                            sortByDate=true;
                        else if(position==1)
                            sortByDate=false;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
                LinearLayout doneLayout= (LinearLayout)dialog.findViewById(R.id.filter_dialog_done_layout);
                doneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reloading first makes the search start from every event rather than from
                        // a previous result. Only when searchEvents returns true is the page
                        // rebuilt and filterApplied set, which lets the back key restore the full
                        // list. Empty text shows a message, and the dialog closes in every case.
                        if(filterBySearch){
                                loadEventsFromDb();
                                String searchText = searchEditText.getText().toString();
                                if(searchText.length()>0)
                                {
                                    if(Event.searchEvents(searchText, selectedEventName))
                                    {
                                        filterApplied = true;
                                        setupMyEventTab();
                                        setupPager();
                                        mainPager.setCurrentItem(currentPage);

                                    }
                                    else
                                        Toast.makeText(getApplicationContext(), "No Matches found", Toast.LENGTH_SHORT).show();
                                }
                                else
                                    Toast.makeText(getApplicationContext(), "No Characters Inserted", Toast.LENGTH_SHORT).show();

                            }
                            else{
                                // On the sort tab, the reload alone applies the new sortByDate,
                                // and the page is rebuilt to show the new order.
                                loadEventsFromDb();
                                setupMyEventTab();
                                setupPager();
                                mainPager.setCurrentItem(currentPage);

                            }
                            dialog.dismiss();

                    }
                });

                final LinearLayout searchLayout = (LinearLayout)dialog.findViewById(R.id.search_layout);
                final LinearLayout sortLayout = (LinearLayout)dialog.findViewById(R.id.sort_layout);
                final TextView searchTextView = (TextView)dialog.findViewById(R.id.filter_dialog_search_text);
                final TextView sortTextView = (TextView)dialog.findViewById(R.id.filter_dialog_sort_text);
                // The dialog opens on the tab chosen last: its label is drawn larger and its panel
                // is shown while the other panel is hidden.
                if(filterBySearch)
                {
                    searchTextView.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 15.0f));
                    sortTextView.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 10.0f));
                    searchLayout.setVisibility(View.VISIBLE);
                    sortLayout.setVisibility(View.GONE);
                }
                else
                {
                    sortTextView.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 15.0f));
                    searchTextView.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 10.0f));
                    searchLayout.setVisibility(View.GONE);
                    sortLayout.setVisibility(View.VISIBLE);
                }

                LinearLayout search = (LinearLayout)dialog.findViewById(R.id.filter_dialog_search_layout);
                LinearLayout sort = (LinearLayout)dialog.findViewById(R.id.filter_dialog_sort_layout);

                search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        filterBySearch=true;
                        searchTextView.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 15.0f));
                        sortTextView.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 10.0f));
                        searchLayout.setVisibility(View.VISIBLE);
                        sortLayout.setVisibility(View.GONE);
                    }
                });
                sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        filterBySearch=false;
                        sortTextView.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 15.0f));
                        searchTextView.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 10.0f));
                        searchLayout.setVisibility(View.GONE);
                        sortLayout.setVisibility(View.VISIBLE);
                    }
                });

            }
        });

    }

    /**
     * Has the public void(View) form that a layout's onClick attribute calls, and opens the
     * settings screen.
     */
    public void settingButton(View view)
    {
        Intent intent = new Intent(getApplicationContext(),SettingScreenActivity.class);
        startActivity(intent);
    }

    /**
     * Loaded once from onCreate. Unlike interstitialAd, it is not reloaded after being shown.
     */
    private void setupExitAd() {
        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId(getString(R.string.ADMOB_INTERSTITIAL_ID));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // Load ads into Interstitial Ads
        exitAd.loadAd(adRequest);
        exitAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }
    /**
     * Also called after each showing in checkAndShowAd, which replaces the used ad with a newly
     * loading one.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ADMOB_INTERSTITIAL_ID));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }
    /**
     * Opens the four-tab editor. For "newEvent", listPosition indexes eventNames; for "oldEvent",
     * it indexes Event.events. calendar is true when the main calendar flow has already chosen the
     * date, time, alarm and repeat, so the date tab only displays them.
     */
    private void openEventEditor(String name, int listPosition, final String action,final boolean calendar)
    {
        // From the calendar's day list the position indexes that narrowed list, which the page
        // change below replaces with the full list, so the event is looked up there again.
        if(action.equals("oldEvent") && showingDayEvents)
        {
            int serialNumber = Event.events.get(listPosition).serialNumber;
            loadEventsFromDb();
            listPosition = Event.events.indexOf(Event.findBySerialNumber(serialNumber));
        }
        // Stored in fields so that showAddToDatabaseDialog, which the page-change listener starts,
        // can save this editor later.
        final int position = listPosition;
        eventAction =action;
        eventPosition = position;

        // Only one flag is set here. The other may still be true from an editor left open on the
        // other page.
        if(action == "newEvent")
        {
            newEventPending=true;

        }
        else
        {

            editEventPending=true;
        }

        // The three cases together cover every state except both flags being true. For example,
        // with a new-event editor pending on page 0, tapping edit on page 1 sets editEventPending,
        // both flags are true, and no second editor opens.
        if((newEventPending && !editEventPending) || (!newEventPending && editEventPending) || (!newEventPending && !editEventPending))
        {
            if(action == "newEvent")
            {

                // A new-event editor replaces page 0 and an edit replaces page 1. subMenuView
                // points at the one in use, and the tab setup below reads it.
                createEventTab = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sub_menu_create_event_tabs, null);
                subMenuView=createEventTab;
                setupPager();
                mainPager.setCurrentItem(0);
                if(calendar)
                    mainMenuTable.selectTab(0);

            }
            else
            {

                myEventTab = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sub_menu_create_event_tabs, null);
                subMenuView=myEventTab;
                setupPager();
                mainPager.setCurrentItem(1);
            }

            // Saves the editor. It collects the list rows, writes the row, rebuilds every page,
            // then schedules the alarm for the stored event and may show an ad. The same
            // future-time check as the save dialog applies, and a past time leaves the editor open
            // with a message.
            LinearLayout doneButtonLayout = (LinearLayout)subMenuView.findViewById(R.id.sub_menu_create_event_tabs_done_button_text_view);
            doneButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Set Date"," DAte "+eventDate);
                    Calendar temp =Event.parseCalendar(eventDate);
                    if(temp.compareTo(Calendar.getInstance()) == 1)
                    {
                        listItems.clear();
                        listItems.add(listTitleEditText.getText().toString());
                        for(int i=0;i<itemsListLayout.getChildCount();i++)
                        {

                            String singleItem = ((TextView)itemsListLayout.getChildAt(i).findViewById(R.id.sub_menu_create_event_list_tab_single_list_item_edit_text)).getText().toString();
                            // Each list item carries a check state after a "!!!!" separator. Text
                            // without one gets the state kept in its row's tag, unchecked for a
                            // new row, so "Milk" becomes "Milk!!!!no", while "Milk!!!!yes" is
                            // kept as it is.
                            if(!singleItem.contains("!!!!"))
                                singleItem=singleItem+"!!!!"+itemsListLayout.getChildAt(i).getTag();

                            if(singleItem.length()!=0){
                                listItems.add(singleItem);

                            }

                        }

                        // Read before saveEvent and the reload, while position still indexes the
                        // event being edited.
                        int primaryKey=0;
                        if(action.equals("oldEvent"))
                            primaryKey = Event.events.get(position).serialNumber;
                        saveEvent(action,position);

                        backButtonImage.setVisibility(View.GONE);
                        newEventPending = false;
                        editEventPending =false;

                        // The reload has to come before the alarm lookup, because
                        // findBySerialNumber searches Event.events.
                        loadEventsFromDb();
                        selectedDate=null;
                        setupCalendar("mainMenu");
                        setupCreateEventTab();
                        setupMyEventTab();
                        setupPager();
                        mainPager.setCurrentItem(currentPage);

                        if(action.equals("newEvent"))
                        {
                            Log.d("MAIN MENU ACTIVITY"," New Event ");
                            setAlarm(Event.findBySerialNumber(latestEventId));
                            Log.d("MAIN MENU ACTIVITY", "latest Id : " + latestEventId);

                        }
                        else if(action.equals("oldEvent"))
                        {
                            Log.d("MAIN MENU ACTIVITY"," Edit Event ");
                            setAlarm(Event.findBySerialNumber(primaryKey));
                            Log.d("MAIN MENU ACTIVITY", "Position : " + position);

                        }

                        // An ad can appear only after a successful save.
                        checkAndShowAd();
                    }
                    else
                        Toast.makeText(getApplicationContext(), "Alarm Cannot Be Set, Set Proper Date", Toast.LENGTH_SHORT).show();
                }
            });

            // eventName is what saveEvent stores. For an edit it comes from the text shown on the
            // list row.
            titleOneTextView = (TextView)subMenuView.findViewById(R.id.sub_menu_create_event_tabs_title_1_text_view);
            titleOneTextView.setText(""+name);
            eventName=name;
            titleThreeTextView = (TextView)subMenuView.findViewById(R.id.sub_menu_create_event_tabs_title_3_text_view);
            // The date tab's page handler replaces this text with the chosen day whenever that tab
            // is selected.
            titleThreeTextView.setText("Dec 2015");

            // This delete icon removes the event name at position from eventNames and from the
            // saved preference, not an event row. It then closes the editor and rebuilds the
            // create page. setupSubMenuTabs shows it only for new events, where position indexes
            // eventNames.
            deleteButtonImage = (ImageView)subMenuView.findViewById(R.id.sub_menu_create_event_tabs_title_3_delete_button_image);
            deleteButtonImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final Dialog delete_dialog = new Dialog(MainMenuActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    delete_dialog.setContentView(R.layout.sub_menu_my_event_delete_event_dialog);
                    delete_dialog.show();
                    LinearLayout cancel_button_layout = (LinearLayout)delete_dialog.findViewById(R.id.sub_menu_my_event_delete_event_dialog_cancel_button);
                    LinearLayout delete_layout = (LinearLayout)delete_dialog.findViewById(R.id.sub_menu_my_event_delete_event_dialog_delete_button);
                    cancel_button_layout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            delete_dialog.dismiss();
                        }
                    });
                    delete_layout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // eventNames was sorted when the page was built, so position still
                            // names the entry the user opened the editor from.
                            eventNames.remove(position);
                            SettingsPreferences.saveStringSet(getApplicationContext(), new HashSet<String>(eventNames), "eventNames");
                            eventNameAdapter.notifyDataSetChanged();
                            newEventPending = false;
                            editEventPending =false;
                            backButtonImage.setVisibility(View.GONE);
                            selectedDate=null;
                            setupCalendar("mainMenu");
                            setupCreateEventTab();
                            setupPager();
                            delete_dialog.dismiss();
                        }
                    });
                }
            });
            // Showing the back arrow gives a way to discard the editor without saving.
            backButtonImage.setVisibility(View.VISIBLE);

            setupSubMenuTabs(action,position,calendar);
        }



    }

    /**
     * Shows the interstitial only if it has loaded and GeneralUtils.isTopActivityPackage reports
     * this package on top. Otherwise the call does nothing, and nothing is queued for later.
     */
    public void checkAndShowAd() {
        Log.d("pack name ---- ", "+ "+getPackageName()+"-- "+GeneralUtils.isTopActivityPackage(this , getPackageName()));
        if (interstitialAd.isLoaded() && GeneralUtils.isTopActivityPackage(this , getPackageName()))
        {
            interstitialAd.show();
            // Load a new interstitial ad for the next time.
            setupInterstitialAd();
        }
    }

    /**
     * Builds the editor's four tabs in the order note, date, list, contacts, fills them for the
     * given action, and keeps the title bar in step with the selected tab. It must run after
     * openEventEditor has set subMenuView, titleOneTextView, titleThreeTextView and
     * deleteButtonImage, since it reads all of them.
     */
    private void setupSubMenuTabs(final String action,final int position,final boolean calendar)
    {
        subMenuPager = (ViewPager)subMenuView.findViewById(R.id.sub_menu_create_event_tabs_view_pager);

        final SubMenu_CreateEvent_CustomTable_Layout customTable =(SubMenu_CreateEvent_CustomTable_Layout) subMenuView.findViewById(R.id.sub_menu_create_event_tabs_custom_table_layout);
        customTable.setClickInterface(new SubMenu_CreateEvent_CustomTable_Layout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                subMenuPager.setCurrentItem(position);
            }
        });

        // The four tab views are stored in fields because the fill methods and the done button
        // read their widgets later.
        addNoteTab = LayoutInflater.from(this).inflate(R.layout.sub_menu_create_event_add_note_tab, null);
        calendarTab = LayoutInflater.from(this).inflate(R.layout.sub_menu_create_event_calender_tab, null);
        listTab = LayoutInflater.from(this).inflate(R.layout.sub_menu_create_event_list_tab, null);
        contactTab = LayoutInflater.from(this).inflate(R.layout.sub_menu_create_event_contact_tab, null);

        Vector<View> pages = new Vector<View>();
        pages.add(addNoteTab);
        pages.add(calendarTab);
        pages.add(listTab);
        pages.add(contactTab);



        // Each fill method reads its tab view from a field, so these calls must follow the
        // inflates above.
        fillNoteTab(action,position);
        setupListTab(action,position);
        setupContactTab(action,position);
        setupCalendarTab(action,position,calendar);

        // onPageSelected does not run for the first page shown, so the title bar is set here to
        // match the note tab.
        titleOneTextView.setVisibility(View.VISIBLE);
        titleThreeTextView.setVisibility(View.GONE);

        // The delete icon is hidden for existing events on every tab. The four branches below
        // differ only in the extra title the date tab shows.
        if(action.equals("oldEvent"))
            deleteButtonImage.setVisibility(View.GONE);
        else
            deleteButtonImage.setVisibility(View.VISIBLE);

        ViewPagerAdapterTwo tempAdapter = new ViewPagerAdapterTwo(pages);
        subMenuPager.setAdapter(tempAdapter);
        subMenuPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the tab strip's highlight on the page the user swiped to.
                customTable.selectItem(position);

                if(position==0)
                {
                    titleOneTextView.setVisibility(View.VISIBLE);
                    titleThreeTextView.setVisibility(View.GONE);
                    if(action.equals("oldEvent"))
                        deleteButtonImage.setVisibility(View.GONE);
                    else
                        deleteButtonImage.setVisibility(View.VISIBLE);
                }
                else if(position==1)
                {
                    titleOneTextView.setVisibility(View.VISIBLE);
                    // Shows selectedCalendar as the day, the full month name and a two-digit year,
                    // separated as "dd,MMMM yy".
                    SimpleDateFormat sdf = new SimpleDateFormat("dd,MMMM yy", Locale.getDefault());
                    String displayDate = sdf.format(selectedCalendar.getTime());
                    titleThreeTextView.setVisibility(View.VISIBLE);
                    titleThreeTextView.setText(" "+displayDate);
                    if(action.equals("oldEvent"))
                        deleteButtonImage.setVisibility(View.GONE);
                    else
                        deleteButtonImage.setVisibility(View.VISIBLE);
                }
                else if(position==2)
                {
                    titleOneTextView.setVisibility(View.VISIBLE);
                    titleThreeTextView.setVisibility(View.GONE);
                    if(action.equals("oldEvent"))
                        deleteButtonImage.setVisibility(View.GONE);
                    else
                        deleteButtonImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    titleOneTextView.setVisibility(View.VISIBLE);
                    titleThreeTextView.setVisibility(View.GONE);
                    if(action.equals("oldEvent"))
                        deleteButtonImage.setVisibility(View.GONE);
                    else
                        deleteButtonImage.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

    }

    private void fillNoteTab(String action,int position)
    {
        subjectTextView  = (TextView)addNoteTab.findViewById(R.id.sub_menu_create_event_add_note_tab_add_note_edit_text_subject);
        noteTextView = (TextView)addNoteTab.findViewById(R.id.sub_menu_create_event_add_note_tab_add_note_edit_text);
        if(action.equals("oldEvent"))
        {
            String temp = Event.events.get(position).note;
            String[] splitString =temp.split("#@");
            if(!splitString[0].equals("noItems"))
                subjectTextView.setText(""+splitString[0]);

            if(!splitString[1].equals("noItems"))
                noteTextView.setText(""+splitString[1]);
        }
    }
    /**
     * Sets up the date tab in one of three ways. A new event from the name list gets a calendar
     * picker and no saved-date panel. A new event from the main calendar shows the date already
     * chosen. An existing event loads its stored date, time, alarm flag and repeat type. The last
     * two cases add a Change link that swaps the panel for a picker.
     */
    private void setupCalendarTab(String action,int position,boolean calendar)
    {
        final LinearLayout cal_layout = (LinearLayout) calendarTab.findViewById(R.id.create_event_cal_tab_linear_layout);
        final LinearLayout savedDatesLayout = (LinearLayout) calendarTab.findViewById(R.id.create_event_cal_tab_linear_layout_for_saved_dates);
        // The saved-date panel is hidden here, so only the picker placed in this tab by
        // setupCalendar("subMenu") remains.
        if(action=="newEvent" && !calendar)
        {
            setupCalendar("subMenu");
            savedDatesLayout.setVisibility(View.GONE);
        }
        else
        {
            // This layout is the container that setupCalendar fills if the user taps Change.
            cal_layout.setVisibility(View.VISIBLE);
            TextView dateTextView = (TextView) calendarTab.findViewById(R.id.create_event_cal_tab_date_text_view);
            if(action=="newEvent" && calendar)
            {
                dateTextView.setText("Event Set On "+eventDate);
            }

            else
            {
                eventDate=null;
                // eventDate is rebuilt from the stored date and time, so saving without touching
                // the date keeps the event's moment. selectedCalendar is set too, for the date
                // tab's title.
                if(action.equals("oldEvent")) {
                    eventDate = Event.events.get(position).date + " " + Event.events.get(position).time;
                    selectedCalendar.setTime(Event.events.get(position).calendar.getTime());
                    dateTextView.setText("Event Set On "+GeneralUtils.reformatDate(Event.events.get(position).date, getApplicationContext()) + " " + Event.events.get(position).time);
                }
                else
                {
                    eventDate= selectedDate;
                }
                Log.d("MAIN MENU", "subMenu createEvent calanderTab date" + eventDate);
                // The repeat type is read at position from Event.events, the same entry whose date
                // was loaded above.
                repeatType = Event.events.get(position).repeatOptions;
                // The alarm dialog starts from the stored flag, as the literal that it compares with ==.
                alarmOn = Event.events.get(position).alarmStatus.equals("true") ? "true" : "false";

            }

            // Change places a calendar picker in the tab's container and hides the saved-date
            // panel. The new date then comes from a grid tap.
            LinearLayout changeLayout = (LinearLayout) calendarTab.findViewById(R.id.create_event_cal_tab_change_linear_layout);
            changeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupCalendar("subMenu");
                    savedDatesLayout.setVisibility(View.GONE);
                }
            });

            Spinner spinner = (Spinner) calendarTab.findViewById(R.id.cal_tab_spinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this ,
                    R.array.spinner_items, R.drawable.spinner_item);
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(R.drawable.spinner_drop_down_item);
            // Apply the adapter to the spinner
            spinner.setAdapter(adapter);
            // Maps the current repeat name to its spinner position, 0 for "noRepeat" through 5 for
            // "yearlyRepeat". The listener below maps back in the same order.
            if(repeatType.equals("noRepeat"))
                spinner.setSelection(0,true);
            else if(repeatType.equals("dailyRepeat"))
                spinner.setSelection(1,true);
            else if(repeatType.equals("oneMonthRepeat"))
                spinner.setSelection(2,true);
            else if(repeatType.equals("threeMonthRepeat"))
                spinner.setSelection(3,true);
            else if(repeatType.equals("sixMonthRepeat"))
                spinner.setSelection(4,true);
            else if(repeatType.equals("yearlyRepeat"))
                spinner.setSelection(5,true);
            // Each pick writes repeatType straight away, and saveEvent reads it when the editor is
            // saved.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int pos, long id) {
                    if (pos == 0) {
                        repeatType = "noRepeat";
                    } else if (pos == 1) {
                        repeatType = "dailyRepeat";
                    } else if (pos == 2) {
                        repeatType = "oneMonthRepeat";
                    } else if (pos == 3) {
                        repeatType = "threeMonthRepeat";
                    } else if (pos == 4) {
                        repeatType = "sixMonthRepeat";
                    } else if (pos == 5) {
                        repeatType = "yearlyRepeat";
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    repeatType = "noRepeat";
                }
            });


        }

    }
    /**
     * Fills the list tab. For an existing event it adds one editable row per stored item. The add
     * link appends empty rows tagged "no". A row's remove icon only detaches the view, so the done
     * button, which reads the layout's children, no longer sees it.
     */
    private void  setupListTab(String action,int position)
    {
        final TextView addNewListItemTextView =(TextView) listTab.findViewById(R.id.sub_menu_create_event_list_tab_add_list_text_view);
        listTitleEditText = (EditText)listTab.findViewById(R.id.sub_menu_create_event_list_tab_title_of_items);
        itemsListLayout = (LinearLayout)listTab.findViewById(R.id.sub_menu_create_event_items_list_layout);

        // New events start with an empty list. Rows appear only through the add link.
        if(action.equals("oldEvent"))
        {

            listItems.clear();
            listItems = Event.events.get(position).getListItems();

            for(int i=0;i<listItems.size();i++)
            {
                // Index 0 holds the title. Later entries are "text!!!!state", and only the text
                // before the separator is put into the edit field. The row's tag keeps the state,
                // which saving appends again.
                if(i==0)
                {
                    String[] splitString=listItems.get(i).split("!!!!");
                    listTitleEditText.setText(""+splitString[0]);

                }
                else
                {
                    final View itemView = LayoutInflater.from(this).inflate(R.layout.sub_menu_create_event_list_tab_single_list_item, null);
                    TextView textView = (TextView)itemView.findViewById(R.id.sub_menu_create_event_list_tab_single_list_item_edit_text);
                    String[] splitString=listItems.get(i).split("!!!!");
                    textView.setText(""+splitString[0]);
                    // The tag keeps the item's check state, "yes" only when the entry ends with
                    // "!!!!yes". Saving appends it again after "!!!!", so editing the text does
                    // not lose whether the item was ticked.
                    itemView.setTag(listItems.get(i).endsWith("!!!!yes") ? "yes" : "no");
                    itemsListLayout.addView(itemView);
                    ImageView remove_button_image = (ImageView)itemView.findViewById(R.id.sub_menu_create_event_list_tab_single_list_item_remove_button_image);
                    remove_button_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemsListLayout.removeView(itemView);
                        }
                    });


                }
            }

        }

        // New rows are tagged "no", so their saved entries end in "!!!!no".
        addNewListItemTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                    final View itemView = LayoutInflater.from(MainMenuActivity.this).inflate(R.layout.sub_menu_create_event_list_tab_single_list_item, null);
                    itemView.setTag("no");
                    itemsListLayout.addView(itemView);
                    ImageView remove_button_image = (ImageView)itemView.findViewById(R.id.sub_menu_create_event_list_tab_single_list_item_remove_button_image);
                    remove_button_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemsListLayout.removeView(itemView);
                        }
                    });


            }
        });

    }
    /**
     * Fills the contact tab. For an existing event it adds a row for each stored id, using name,
     * number and photo from the contacts provider. The add link opens the system contact picker,
     * whose result arrives in onActivityResult.
     */
    private void setupContactTab(String action,int position)
    {
        TextView addNewContactTextView = (TextView)contactTab.findViewById(R.id.sub_menu_create_event_contact_tab_add_contact_button_text_view);
        contactListLayout=(LinearLayout)contactTab.findViewById(R.id.sub_menu_create_event_contact_tab_contacts_list_layout);
        contactIds.clear();
        // The ids are reset for every editor, so a new event starts with no contacts.
        if(action=="oldEvent")
        {
            Vector<String> storedIds = Event.events.get(position).getContacts();
            for(int i=0;i<storedIds.size();i++)
            {
                // As in onActivityResult, each id is appended just before its row, which
                // addContactView tags with contactIds.lastElement().
                contactIds.add(storedIds.get(i));
                String contactInfo [] = getContactInfo(contactIds.get(i));
                String name = contactInfo[0];
                String number = contactInfo[1];
                addContactView(name, number, getContactPhoto(contactIds.get(i)));
            }
        }

        // The picker's result comes back with contactPickRequest as its request code.
        addNewContactTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent( Intent.ACTION_PICK , android.provider.ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent,contactPickRequest);
            }
        });
    }

    /**
     * Returns the contact's display name at [0] and its first phone number at [1]. [1] stays null
     * when HAS_PHONE_NUMBER is not "1". Each query reads only its first row. The managed cursor is
     * left to the activity's lifecycle, while the phone cursor is closed here.
     */
    private String[] getContactInfo(String contactId)
    {
        String contactInfo [] = new String[2];
        Cursor cur =managedQuery( ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID +"=?", new String[]{contactId}, null);
        cur.moveToFirst();
        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        contactInfo[0] = name;
        // Only contacts that report a phone number get a second query on the phone table for that
        // contact id.
        if(cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1"))
        {
            Cursor phonesCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            phonesCursor.moveToFirst();
            contactInfo[1] = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phonesCursor.close();
        }

        return contactInfo;
    }
    /**
     * Decodes the contact's photo, or returns null when the provider gives no stream. contactId
     * has to parse as a long for the URI. The stream is closed after decoding.
     */
    private Bitmap getContactPhoto(String contactId)
    {
        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(),
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,new Long(contactId)));
        Bitmap photo = null;
        if (inputStream != null)
        {
            photo = BitmapFactory.decodeStream(inputStream);
        }
        if(inputStream!=null)
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return photo;
    }

    /**
     * Handles two results. ExitActivity returning exitResultCode finishes this activity. A
     * successful contact pick adds a contact row, but only when the contact has both a display
     * name and a phone number.
     */
    @Override
    protected void onActivityResult(int requestCode ,int resultCode ,Intent intent )
    {

        super.onActivityResult(requestCode, resultCode, intent);

        // Finishing here ends the main screen after the user confirms exit in ExitActivity, which
        // onBackPressed starts.
        if((requestCode == ExitActivity.otherResultCode) && (resultCode == ExitActivity.exitResultCode))
        {
            finish();
        }

        Cursor cur;
        // A cancelled pick returns a result other than RESULT_OK and adds nothing.
        if (requestCode == contactPickRequest && resultCode == RESULT_OK)
        {
            // Get the URI that points to the selected contact
            Uri contactUri = intent.getData();

            cur = managedQuery(contactUri, null, null, null, null);
            if (cur.moveToFirst())
            {
                // Get the contact's _ID and HAS_PHONE_NUMBER fields
                String contactId = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String phoneNumber = null;
                if (hasPhone.equalsIgnoreCase("1"))
                {
                    Cursor phones = getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null );
                    phones.moveToFirst();
                    phoneNumber = phones.getString( phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phones.close();
                }
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // The id is appended before addContactView, which tags the new row's delete icon
                // with contactIds.lastElement().
                if(name!=null && phoneNumber!=null)
                {
                    contactIds.add(contactId);
                    addContactView(name,phoneNumber,getContactPhoto(contactId));

                }

            }
        }
    }

    /**
     * Adds one contact row to the contact tab. The caller must have just appended that contact's
     * id to contactIds, because the delete icon is tagged with the last element.
     */
    private void addContactView(String name,String number,Bitmap photo)
    {
        final View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sub_menu_create_event_contact_tab_single_contact_list, null);

        contactListLayout.addView(v);
        final LinearLayout tempLayout = (LinearLayout)v.findViewById(R.id.create_event_contact_show_layout);
        tempLayout.addView(new EventListItemView(this, photo, name, number,"createEvent"));
        final ImageView delete_icon_image_view = (ImageView)v.findViewById(R.id.sub_menu_create_event_contact_tab_single_contact_list_delete_icon_image_view);
        delete_icon_image_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // getTag returns an Object, so this calls Vector.remove(Object). It removes the
                // first id equal to the tag rather than an entry at an index.
                contactIds.remove(delete_icon_image_view.getTag());
                contactListLayout.removeView(v);
            }
        });
        // The tag is taken when the row is built, so each row keeps its own id even as later
        // contacts are added.
        delete_icon_image_view.setTag(contactIds.lastElement());
    }

    /**
     * Opens the editor for the event at position in Event.events. The event name comes from the
     * row's name text.
     */
    protected void bindEditButton(final View itemView , final int position)
    {
        ImageView editButton = (ImageView)itemView.findViewById(R.id.main_menu_my_event_single_edit_button_image);

        editButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String name = ((TextView)itemView.findViewById(R.id.main_menu_my_event_single_event_name_text_view)).getText().toString();
                openEventEditor(name ,position ,"oldEvent",false);
            }
        });
    }

    /**
     * Asks for confirmation, then cancels the event's alarm, deletes its row and rebuilds every
     * page. Both steps read Event.events at position before the reload, which could move other
     * events into that slot.
     */
    protected void bindDeleteButton(final View itemView , final int position)
    {
        ImageView delete_button = (ImageView)itemView.findViewById(R.id.main_menu_my_event_single_delete_button_image);

        delete_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog delete_dialog = new Dialog(MainMenuActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                delete_dialog.setContentView(R.layout.sub_menu_my_event_delete_event_dialog);
                delete_dialog.show();
                LinearLayout cancel_button_layout = (LinearLayout)delete_dialog.findViewById(R.id.sub_menu_my_event_delete_event_dialog_cancel_button);
                LinearLayout delete_layout = (LinearLayout)delete_dialog.findViewById(R.id.sub_menu_my_event_delete_event_dialog_delete_button);
                cancel_button_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        delete_dialog.dismiss();
                    }
                });
                delete_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The alarm is cancelled while the serial number is still known; after
                        // deleteEvent and the reload it could no longer be looked up.
                        cancelAlarm(Event.events.get(position).serialNumber);
                        database.deleteEvent(Event.events.get(position).serialNumber);
                        loadEventsFromDb();

                        setupCreateEventTab();
                        selectedDate = null;
                        setupCalendar("mainMenu");
                        setupMyEventTab();
                        setupPager();
                        mainPager.setCurrentItem(currentPage);
                        delete_dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Opens a full-screen, read-only view of one event: subject and note, a checklist, contacts,
     * date, time and alarm state. It offers Edit, Delete and Done, and Done writes any changed
     * check states back to the database.
     */
    protected void bindViewButton(final View itemView , final int position)
    {
        ImageView viewButton = (ImageView)itemView.findViewById(R.id.main_menu_my_event_single_view_button_image);

        viewButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(MainMenuActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.sub_menu_my_event_view_event_contents_dialog);

                // Each section is filled into the dialog's views before it is shown, and each
                // helper hides its section when there is nothing to show.
                showSubjectAndNote(dialog,position);
                showItems(dialog,position);
                showContacts(dialog,position);
                dialog.show();

                ((TextView)dialog.findViewById(R.id.sub_menu_my_event_view_event_contents_dialog_date_text_view)).setText("" + GeneralUtils.reformatDate(Event.events.get(position).date, getApplicationContext()));
                ((TextView)dialog.findViewById(R.id.sub_menu_my_event_view_event_contents_dialog_time_text_view)).setText(""+Event.events.get(position).time);
                ImageView alarmIcon = (ImageView)dialog.findViewById(R.id.sub_menu_my_event_view_event_contents_dialog_alarm_image_view);
                if(Event.events.get(position).alarmStatus.equals("true"))
                    alarmIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.sub_menu_my_event_alarm_icon));
                else
                    alarmIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.sub_menu_my_event_no_alarm_icon));

                LinearLayout edit_layout = (LinearLayout)dialog.findViewById(R.id.edit_lay);
                edit_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String name= ((TextView)itemView.findViewById(R.id.main_menu_my_event_single_event_name_text_view)).getText().toString();
                        openEventEditor(name, position, "oldEvent",false);
                        dialog.dismiss();

                    }
                });

                LinearLayout delete_layout = (LinearLayout)dialog.findViewById(R.id.delete_lay);
                delete_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The view dialog closes before the delete confirmation opens, so only one
                        // full-screen dialog is up at a time.
                        dialog.dismiss();
                        final Dialog delete_dialog = new Dialog(MainMenuActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        delete_dialog.setContentView(R.layout.sub_menu_my_event_delete_event_dialog);
                        delete_dialog.show();
                        LinearLayout cancel_button_layout = (LinearLayout)delete_dialog.findViewById(R.id.sub_menu_my_event_delete_event_dialog_cancel_button);
                        LinearLayout delete_layout = (LinearLayout)delete_dialog.findViewById(R.id.sub_menu_my_event_delete_event_dialog_delete_button);
                        cancel_button_layout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                delete_dialog.dismiss();
                            }
                        });
                        delete_layout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {


                                cancelAlarm(Event.events.get(position).serialNumber);
                                database.deleteEvent(Event.events.get(position).serialNumber);
                                loadEventsFromDb();

                                setupCreateEventTab();
                                selectedDate = null;
                                setupCalendar("mainMenu");
                                setupMyEventTab();
                                setupPager();
                                mainPager.setCurrentItem(currentPage);
                                delete_dialog.dismiss();
                            }
                        });
                    }
                });

                // showItems left listItems holding this event's list, with any check changes made
                // through the checkboxes. Done stores it by serial number even when nothing
                // changed, then reloads the events.
                LinearLayout done_layout = (LinearLayout)dialog.findViewById(R.id.done_lay);
                done_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        database.updateEventList(listItems,Event.events.get(position).serialNumber);
                        loadEventsFromDb();

                    }
                });
            }

            // Reads the stored "subject#@note" pair. The whole note section is hidden only when
            // both parts are "noItems".
            private void showSubjectAndNote(Dialog dialog,int position){

                LinearLayout noteLayout = (LinearLayout)dialog.findViewById(R.id.view_subject_layout);
                TextView subjectTextView = (TextView)dialog.findViewById(R.id.sub_menu_my_event_view_event_contents_dialog_note_text_view_subject);
                TextView noteTextView = (TextView)dialog.findViewById(R.id.sub_menu_my_event_view_event_contents_dialog_note_text_view);

                String[] splitString =Event.events.get(position).note.split("#@");
                // Both parts must be "noItems" for the section to be hidden; a single filled part
                // keeps it visible.
                if(splitString[0].equals("noItems")&&splitString[1].equals("noItems"))
                    noteLayout.setVisibility(View.GONE);


                if(!splitString[0].equals("noItems"))
                    subjectTextView.setText(""+splitString[0]);

                if(!splitString[1].equals("noItems"))
                    noteTextView.setText(""+splitString[1]);


            }

            // Replaces contactIds with this event's stored ids and adds one list item per contact,
            // with the photo, name and number read from the contacts provider when the dialog
            // opens.
            private void showContacts(Dialog dialog, int position)
            {

                contactIds.clear();
                // Clearing the old vector before the assignment also empties any editor contact
                // list that shares it.
                contactIds = Event.events.get(position).getContacts();

                for(int i=0;i<contactIds.size();i++)
                {
                    LinearLayout contactLayout = (LinearLayout) dialog.findViewById(R.id.contactView);
                    String[] contactInfo = getContactInfo(contactIds.get(i));
                    contactLayout.addView(new EventListItemView(MainMenuActivity.this, getContactPhoto(contactIds.get(i)), contactInfo[0], contactInfo[1],"myEvent"));
                }
            }

            // Replaces listItems with this event's list. Index 0 becomes the header text when it
            // is not empty, and each later entry becomes a checkbox, ticked when its state after
            // "!!!!" is "yes". The whole section is hidden when the list is empty.
            private void showItems(Dialog dialog,int position)
            {

                TextView listHeaderText = (TextView)dialog.findViewById(R.id.sub_menu_my_event_view_event_contents_dialog_list_header_text_view);
                LinearLayout itemslayout = (LinearLayout)dialog.findViewById(R.id.sub_menu_my_event_view_event_contents_dialog_items_list);
                LinearLayout listLayout = (LinearLayout)dialog.findViewById(R.id.view_list_layout);

                listItems.clear();
                listItems = Event.events.get(position).getListItems();

                // With an empty list, the loop below adds nothing and the section stays hidden.
                if(listItems.size()==0)
                    listLayout.setVisibility(View.GONE);

                for(int i=0;i<listItems.size();i++)
                {
                    if(i==0)
                    {

                        if(listItems.get(i).length()!=0)
                            listHeaderText.setText(""+listItems.get(i));
                    }
                    else
                    {
                            CheckBox listItem = new CheckBox(getApplicationContext());
                            // itemSplit[0] is the item text and itemSplit[1] its saved state, for
                            // example "Milk!!!!yes" gives "Milk" and "yes".
                            String[] itemSplit = listItems.get(i).split("!!!!");
                            if (itemSplit[1].equals("yes"))
                                listItem.setChecked(true);
                            listItem.setText(""+itemSplit[0]);
                            listItem.setTextSize(GeneralUtils.spToPx(getApplicationContext(), 8.0f));
                            listItem.setTextColor(0xff797979);
                            // The final copy lets the listener rewrite its own entry. Ticking
                            // "Milk!!!!no" stores "Milk!!!!yes" at the same index, and Done saves
                            // the whole vector.
                            final  int itemIndex = i;
                            listItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        String[] itemSplit = listItems.get(itemIndex).split("!!!!");
                                        String temp = itemSplit[0] + "!!!!" + "yes";
                                        listItems.setElementAt(temp, itemIndex);
                                    } else {
                                        String[] itemSplit = listItems.get(itemIndex).split("!!!!");
                                        String temp = itemSplit[0] + "!!!!" + "no";
                                        listItems.setElementAt(temp, itemIndex);
                                    }
                                }
                            });
                            itemslayout.addView(listItem);



                    }
                }

            }
        });
    }

    /**
     * Builds a month calendar for one of two screens. "mainMenu" inflates a new calendar page.
     * "subMenu" replaces the contents of the editor's date-tab container. Both reset the month to
     * now, set eventDate to the current time and wire the grid. The add and day-view buttons are
     * looked up in mainCalendarTab in either mode, so a main calendar page must already exist, as
     * onCreate ensures.
     */
    private void setupCalendar(final String screen)
    {



        // The main page gets a new view each time, so setupPager must run afterwards for it to
        // appear in the pager.
        if(screen.equals("mainMenu"))
        {
            mainCalendarTab = LayoutInflater.from(this).inflate(R.layout.main_menu_calendar_tab, null);
            calendarContainer = (LinearLayout) mainCalendarTab.findViewById(R.id.add_cal_layout);
            calendarView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_calendar_view, null);
            calendarContainer.addView(calendarView);
        }
        else
        {
            // removeAllViews clears the saved-date panel or an earlier picker before the new
            // calendar is added.
            calendarContainer = (LinearLayout)calendarTab.findViewById(R.id.create_event_cal_tab_linear_layout);
            calendarContainer.removeAllViews();
            calendarView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_calendar_view, null);
            calendarContainer.addView(calendarView);

        }



        // Each rebuild starts at the current month. selectedCalendar begins as a separate copy, so
        // a grid tap moves it without moving the month shown.
        calendar = (GregorianCalendar) GregorianCalendar.getInstance() ;
        selectedCalendar = (GregorianCalendar)calendar.clone();
        // The default eventDate is the current moment in 12-hour form with an AM/PM marker, so an
        // editor saved without choosing a date uses the time the calendar was built.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a ", Locale.getDefault());
        eventDate = sdf.format(selectedCalendar.getTime());
        Log.d("MAIN MENU", "DAte Received from simp;e date format : " + eventDate);


        // The adapter receives the month and the event list as they stand now. A later reload
        // reaches the grid only after setupCalendar runs again.
        calendarAdapter = new CalendarAdapter(this,calendar, Event.events);
        monthTextView = (TextView)calendarView.findViewById(R.id.tv_month);
        monthTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(selectedCalendar.getTime()));

        // Previous and next move calendar and then rebuild the grid and its label through
        // refreshCalendar.
        ImageButton previousButton = (ImageButton)calendarView.findViewById(R.id.ib_prev);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousMonth();
                refreshCalendar(screen);
            }
        });

        ImageButton nextButton = (ImageButton)calendarView.findViewById(R.id.Ib_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMonth();
                refreshCalendar(screen);
            }
        });


        // Starts creating an event from the main calendar. The steps run in order: choose a name
        // (from a spinner when any names are saved, otherwise typed), choose a time on the clock,
        // set the alarm and repeat, then open the new-event editor with the date already fixed.
        final ImageView addNewEventButtonImage = (ImageView)mainCalendarTab.findViewById(R.id.main_menu_calendar_tab_add_new_event_button_image);
        addNewEventButtonImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                // A day must have been tapped since the calendar was last rebuilt. Otherwise only
                // a message appears.
                if(selectedDate!=null){


                    final Dialog eventNameDialog = new Dialog(MainMenuActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    eventNameDialog.setContentView(R.layout.select_category_dialog);
                    eventNameDialog.show();
                    final LinearLayout spinnerLayout = (LinearLayout) eventNameDialog.findViewById(R.id.spinner_layout);
                    final LinearLayout textLayout = (LinearLayout) eventNameDialog.findViewById(R.id.text_layout);
                    final EditText newEventNameEditText = (EditText) eventNameDialog.findViewById(R.id.event_text);

                    // This local vector hides the listItems field inside the dialog and lists the
                    // names in the preference set's order.
                    final Vector<String> listItems = new Vector<String>(SettingsPreferences.getStringSet(getApplicationContext(), "eventNames"));


                    // When names exist, the text field is hidden and the spinner's selection sets
                    // selectedEventName.
                    if (listItems.size() != 0) {
                        spinnerLayout.setVisibility(View.VISIBLE);
                        textLayout.setVisibility(View.GONE);

                        Spinner spinner = (Spinner) eventNameDialog.findViewById(R.id.select_category_spinner);
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.drawable.spinner_item, listItems);
                        adapter.setDropDownViewResource(R.drawable.spinner_drop_down_item);
                        spinner.setAdapter(adapter);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                selectedEventName = adapter.getItem(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                selectedEventName = adapter.getItem(0);
                            }
                        });
                    } else {
                        spinnerLayout.setVisibility(View.GONE);
                        textLayout.setVisibility(View.VISIBLE);
                    }


                    LinearLayout doneButtonLayout = (LinearLayout) eventNameDialog.findViewById(R.id.select_category_done_button);
                    doneButtonLayout.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {


                                                                // A typed name is saved as a new event name only
                                                                // when not empty, but selectedEventName takes the
                                                                // typed text in either case.
                                                                if (textLayout.getVisibility() == View.VISIBLE) {


                                                                    if (newEventNameEditText.getText().length() != 0) {
                                                                        eventNames.add("" + newEventNameEditText.getText());
                                                                        sortEventNames();
                                                                        SettingsPreferences.saveStringSet(getApplicationContext(), new HashSet<String>(eventNames), "eventNames");
                                                                        eventNameAdapter.notifyDataSetChanged();
                                                                    }
                                                                    // When the spinner was showing, selectedEventName
                                                                    // keeps the value its listener set.
                                                                    selectedEventName = newEventNameEditText.getText().toString();

                                                                }

                                                                eventNameDialog.dismiss();
                                                                // The event's date becomes the tapped day's text,
                                                                // and the clock's time is appended after a space
                                                                // once the clock is done.
                                                                eventDate = null;
                                                                eventDate = selectedDate;

                                                                final Dialog dialog = new Dialog(MainMenuActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                                                dialog.setContentView(R.layout.custom_clock_view);
                                                                dialog.show();

                                                                final LinearLayout clockDoneButtonLayout = (LinearLayout) dialog.findViewById(R.id.clock_view_done_text);
                                                                clockDoneButtonLayout.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (eventDate != null) {


                                                                            // The time string comes from ClockView and is joined
                                                                            // to the date with one space, giving the "date time"
                                                                            // form that Event.parseCalendar reads.
                                                                            String time = ((ClockView) dialog.findViewById(R.id.clockView1)).getTime();
                                                                            eventDate = eventDate + " " + time;
                                                                            dialog.dismiss();



                                                                            final Dialog notification_dialog = new Dialog(MainMenuActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                                                            notification_dialog.setContentView(R.layout.alarm_notification);
                                                                            notification_dialog.show();
                                                                            final ImageView alarmOnOffIcon = (ImageView) notification_dialog.findViewById(R.id.notification_alarm_on_off_icon);
                                                                            final LinearLayout alarmOnOffIconLinear = (LinearLayout) notification_dialog.findViewById(R.id.notification_alarm_on_off_icon_linear);
                                                                            final ImageView alarmIcon = (ImageView) notification_dialog.findViewById(R.id.notification_alarm);

                                                                            alarmOnOffIconLinear.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    // Each tap flips alarmOn and swaps both icons to
                                                                                    // match the new state.
                                                                                    if (alarmOn == "true") {
                                                                                        alarmOn = "false";
                                                                                        alarmOnOffIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.notification_alarm_off));
                                                                                        alarmIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.sub_menu_my_event_no_alarm_icon));
                                                                                    } else {
                                                                                        alarmOn = "true";
                                                                                        alarmOnOffIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.notification_alarm_on));
                                                                                        alarmIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.sub_menu_my_event_alarm_icon));
                                                                                    }

                                                                                }
                                                                            });

                                                                            // The toggle icon first shows the state left by the
                                                                            // last event created or opened.
                                                                            if (alarmOn == "true")
                                                                                alarmOnOffIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.notification_alarm_on));
                                                                            else
                                                                                alarmOnOffIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(), R.drawable.notification_alarm_off));

                                                                            Spinner spinner = (Spinner) notification_dialog.findViewById(R.id.spinner1);
                                                                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(MainMenuActivity.this,
                                                                                    R.array.spinner_items, R.drawable.spinner_item);
                                                                            // Specify the layout to use when the list of choices appears
                                                                            adapter.setDropDownViewResource(R.drawable.spinner_drop_down_item);
                                                                            // Apply the adapter to the spinner
                                                                            spinner.setAdapter(adapter);

                                                                            // The spinner starts at the current repeat type, in
                                                                            // the same 0 to 5 order the listener below maps
                                                                            // back.
                                                                            if (repeatType.equals("noRepeat"))
                                                                                spinner.setSelection(0);
                                                                            else if (repeatType.equals("dailyRepeat"))
                                                                                spinner.setSelection(1);
                                                                            else if (repeatType.equals("oneMonthRepeat"))
                                                                                spinner.setSelection(2);
                                                                            else if (repeatType.equals("threeMonthRepeat"))
                                                                                spinner.setSelection(3);
                                                                            else if (repeatType.equals("sixMonthRepeat"))
                                                                                spinner.setSelection(4);
                                                                            else if (repeatType.equals("yearlyRepeat"))
                                                                                spinner.setSelection(5);
                                                                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                                public void onItemSelected(AdapterView<?> parent, View view,
                                                                                                           int pos, long id) {
                                                                                    if (pos == 0) {
                                                                                        repeatType = "noRepeat";
                                                                                    } else if (pos == 1) {
                                                                                        repeatType = "dailyRepeat";
                                                                                    } else if (pos == 2) {
                                                                                        repeatType = "oneMonthRepeat";
                                                                                    } else if (pos == 3) {
                                                                                        repeatType = "threeMonthRepeat";
                                                                                    } else if (pos == 4) {
                                                                                        repeatType = "sixMonthRepeat";
                                                                                    } else if (pos == 5) {
                                                                                        repeatType = "yearlyRepeat";
                                                                                    }
                                                                                }

                                                                                public void onNothingSelected(AdapterView<?> parent) {
                                                                                    repeatType = "noRepeat";
                                                                                }
                                                                            });

                                                                            final LinearLayout notification_alarm_done_layout = (LinearLayout) notification_dialog.findViewById(R.id.notification_alarm_done_text);
                                                                            notification_alarm_done_layout.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    notification_dialog.dismiss();
                                                                                    setupPager();

                                                                                    // Finds the chosen name's index in eventNames for
                                                                                    // the editor. If the name appears more than once,
                                                                                    // the last match wins; if it is not found, position
                                                                                    // stays 0.
                                                                                    int position=0;
                                                                                    for (int i = 0; i < eventNames.size(); i++) {
                                                                                        if (selectedEventName.equals(eventNames.get(i)))
                                                                                            position = i;

                                                                                    }
                                                                                    // calendar is true, so the editor shows the date
                                                                                    // already chosen instead of its own picker.
                                                                                    openEventEditor(selectedEventName, position, "newEvent", true);
                                                                                }
                                                                            });


                                                                        } else
                                                                            Toast.makeText(getApplicationContext(), "Select Date", Toast.LENGTH_SHORT).show();

                                                                    }
                                                                });
                                                            }
                                }
                                                        );


                    }
                    else
                        Toast.makeText(getApplicationContext(), "Select Date", Toast.LENGTH_SHORT).show();

                }

        });

        // Toggles the calendar page between the month grid and the list of events on the selected
        // day. The icon becomes a back arrow while that day's events are shown.
        final ImageView addDayViewButton =(ImageView)mainCalendarTab.findViewById(R.id.calendar_tab_view_icon);
        addDayViewButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switching to the day view needs a tapped date; without one, a tap does nothing.
                if(!showingDayEvents)
                {
                    if(selectedDate!=null)
                    {
                        Log.d("VIEW IMAGE CLICK", "Calendar selected Date : " + GeneralUtils.reformatDate(selectedDate, getApplicationContext()));
                        Log.d("VIEW IMAGE CLICK","Size Of Events Array : "+Event.events.size());
                        addDayViewButton.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(),R.drawable.calendar_view_back_button));
                        showDayEvents();
                        Log.d("VIEW IMAGE CLICK", "Calendar selected Date : " + GeneralUtils.reformatDate(selectedDate, getApplicationContext()));
                        Log.d("VIEW IMAGE CLICK","Size Of Events Array : "+Event.events.size());
                    }

                }
                else
                {
                    // Leaving the day view reloads the full list, rebuilds the plain calendar and
                    // may show an ad.
                    loadEventsFromDb();
                    showingDayEvents=false;
                    setupCalendar("mainMenu");
                    setupPager();
                    mainPager.setCurrentItem(currentPage);
                    checkAndShowAd();

                }
            }
        });

        // Grid taps choose selectedDate. In the editor they also open the clock and alarm dialogs.
        final GridView calendarGridView = (GridView)calendarView.findViewById(R.id.gv_calendar);
        calendarGridView.setAdapter(calendarAdapter);


        calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // The date text comes from the static CalendarAdapter.dates at the tapped
                // position, and selectDate marks the tapped cell.
                selectedDate = CalendarAdapter.dates.get(position);
                ((CalendarAdapter)parent.getAdapter()).selectDate(view,position,selectedDate);
                String[] splitString =selectedDate.split("-");
                // The day number is parsed after its leading zeros are stripped, so "07" gives 7.
                int dd = Integer.parseInt(splitString[2].replaceFirst("^0*", ""));
                // The editor's calendar page title shows this day.
                selectedCalendar.set(Integer.parseInt(splitString[0]), Integer.parseInt(splitString[1]) - 1, dd);
                // A day above 10 among the first eight cells moves the grid back a month, for
                // example day 30 at position 2. A day below 7 beyond position 28 moves it forward
                // a month.
                if(dd>10 && position<8)
                {
                    previousMonth();
                    refreshCalendar(screen);

                }
                else if(dd<7 && position>28)
                {
                    nextMonth();
                    refreshCalendar(screen);
                }

                // Only the editor's date tab asks for a time after a tap. On the main calendar, a
                // tap just records selectedDate.
                if(screen.equals("subMenu"))
                {
                    eventDate=null;
                    eventDate = selectedDate;

                    final Dialog dialog = new Dialog(MainMenuActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.custom_clock_view);
                    dialog.show();
                    final ClockView clockView =(ClockView)dialog.findViewById(R.id.clockView1);

                    // The time is appended whenever the clock dialog closes, whether by Done, the
                    // back key or a tap outside, so eventDate gains exactly one time per closing.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            String time = clockView.getTime();
                            eventDate = eventDate+" "+time;
                        }
                    });
                    final LinearLayout doneButtonLayout = (LinearLayout)dialog.findViewById(R.id.clock_view_done_text);
                    doneButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Dismissing here fires the dismiss listener above, which appends the
                            // time before the alarm dialog opens.
                            dialog.dismiss();
                            final Dialog notification_dialog = new Dialog(MainMenuActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                            notification_dialog.setContentView(R.layout.alarm_notification);


                            notification_dialog.show();
                            final ImageView alarmOnOffIcon = (ImageView)notification_dialog.findViewById(R.id.notification_alarm_on_off_icon);
                            final LinearLayout alarmOnOffIconLinear = (LinearLayout)notification_dialog.findViewById(R.id.notification_alarm_on_off_icon_linear);
                            final ImageView alarmIcon = (ImageView)notification_dialog.findViewById(R.id.notification_alarm);
                            alarmOnOffIconLinear.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v) {
                                    if(alarmOn =="true")
                                    {
                                        alarmOn = "false";
                                        alarmOnOffIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(),R.drawable.notification_alarm_off));
                                        alarmIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(),R.drawable.sub_menu_my_event_no_alarm_icon));
                                    }
                                    else
                                    {
                                        alarmOn ="true";
                                        alarmOnOffIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(),R.drawable.notification_alarm_on));
                                        alarmIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(),R.drawable.sub_menu_my_event_alarm_icon));
                                    }

                                }
                            });

                            if(alarmOn =="true")
                                alarmOnOffIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(),R.drawable.notification_alarm_on));
                            else
                                alarmOnOffIcon.setImageBitmap(BitmapCache.getBitmap(getApplicationContext(),R.drawable.notification_alarm_off));

                            Spinner spinner = (Spinner)notification_dialog.findViewById(R.id.spinner1);
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(MainMenuActivity.this,
                                    R.array.spinner_items, android.R.layout.simple_spinner_item);

                            // Specify the layout to use when the list of choices appears
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                            // Apply the adapter to the spinner
                            spinner.setAdapter(adapter);

                            if(repeatType.equals("noRepeat"))
                                spinner.setSelection(0);
                            else if(repeatType.equals("dailyRepeat"))
                                spinner.setSelection(1);
                            else if(repeatType.equals("oneMonthRepeat"))
                                spinner.setSelection(2);
                            else if(repeatType.equals("threeMonthRepeat"))
                                spinner.setSelection(3);
                            else if(repeatType.equals("sixMonthRepeat"))
                                spinner.setSelection(4);
                            else if(repeatType.equals("yearlyRepeat"))
                                spinner.setSelection(5);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int pos, long id) {
                                    if(pos==0)
                                    {
                                        repeatType = "noRepeat";
                                    }
                                    else if(pos==1)
                                    {
                                        repeatType = "dailyRepeat";
                                    }
                                    else if(pos==2)
                                    {
                                        repeatType = "oneMonthRepeat";
                                    }
                                    else if(pos==3)
                                    {
                                        repeatType = "threeMonthRepeat";
                                    }
                                    else if(pos==4)
                                    {
                                        repeatType = "sixMonthRepeat";
                                    }
                                    else if(pos==5)
                                    {
                                        repeatType = "yearlyRepeat";
                                    }
                                }

                                public void onNothingSelected(AdapterView<?> parent) {
                                    repeatType = "noRepeat";
                                }
                            });

                            final LinearLayout notification_alarm_done_layout = (LinearLayout)notification_dialog.findViewById(R.id.notification_alarm_done_text);
                            notification_alarm_done_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing is all this needs. The toggle and spinner listeners
                                    // have already written alarmOn and repeatType, which saveEvent
                                    // reads.
                                    notification_dialog.dismiss();

                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Moves the shown month forward. The last month of the year wraps to the first month of the
     * next year on day 1; any other month just has its month field increased by one.
     */
    protected void nextMonth()
    {
        // getActualMaximum(MONTH) is the last month index of the calendar's year, so this test
        // finds the year's final month.
        if (calendar.get(GregorianCalendar.MONTH) == calendar.getActualMaximum(GregorianCalendar.MONTH))
        {
            calendar.set((calendar.get(GregorianCalendar.YEAR) + 1),
                    calendar.getActualMinimum(GregorianCalendar.MONTH), 1);
        }
        else
        {
            calendar.set(GregorianCalendar.MONTH,
                    calendar.get(GregorianCalendar.MONTH) + 1);
        }
    }

    /**
     * Moves the shown month back. The first month wraps to the last month of the previous year on
     * day 1; any other month has its month field decreased by one.
     */
    protected void previousMonth()
    {
        if (calendar.get(GregorianCalendar.MONTH) == calendar.getActualMinimum(GregorianCalendar.MONTH))
        {
            calendar.set((calendar.get(GregorianCalendar.YEAR) - 1),
                    calendar.getActualMaximum(GregorianCalendar.MONTH), 1);
        }
        else
        {
            calendar.set(GregorianCalendar.MONTH,
                    calendar.get(GregorianCalendar.MONTH) - 1);
        }
    }

    /**
     * Rebuilds the grid for calendar's current month and relabels it as the full month name and
     * year.
     */
    public void refreshCalendar(String screen)
    {
        if (screen.equals("mainMenu") && eventListAdapter!=null)
        {
            dayEvents.clear();
            eventListAdapter.notifyDataSetChanged();
        }
        // buildCalendar has to run before notifyDataSetChanged, so the grid redraws from the new
        // month's cells.
        calendarAdapter.buildCalendar();
        calendarAdapter.notifyDataSetChanged();
        monthTextView.setText(DateFormat.format("MMMM yyyy", calendar));
    }

    /**
     * Writes the open editor to the database. Callers must fill listItems (title first)
     * beforehand, and for an "oldEvent" must call this before any reload, because the update uses
     * the serial number at eventPosition. A new event's row id goes into latestEventId.
     */
    private void saveEvent(String action,int eventPosition)
    {
        String subject = ""+subjectTextView.getText().toString();
        if(subject.length()==0)
            subject ="noItems";

        String note = ""+noteTextView.getText().toString();
        if(note.length()==0)
            note="noItems";

        // Empty parts become "noItems" before joining. For example, subject "Party" with an empty
        // note is stored as "Party#@noItems", which fillNoteTab and showSubjectAndNote split
        // again.
        subjectAndNote = subject+"#@"+note;
        Log.d("MAIN MENU ACTIVITY", " Subject And Note : " + subject + "," + note);
        if(listItems.size()!=0)
            listItemsText = GeneralUtils.joinStrings(listItems);
        else
            listItemsText = "noItems";
        if(contactIds.size()!=0)
            contactIdsText= GeneralUtils.joinStrings(contactIds);
        else
            contactIdsText= "noItems";
        // Edits update the existing row, keeping its serial number and so its alarm's request
        // code. New events are inserted.
        if(action.equals("oldEvent"))
        {

            database.updateEvent(Event.events.get(eventPosition).serialNumber, eventName, subjectAndNote,
                    eventDate, listItemsText, contactIdsText, alarmOn, repeatType,seenStatus);

        }
        else
        {
            latestEventId =database.insertEvent(eventName,subjectAndNote,eventDate,listItemsText,contactIdsText,alarmOn,repeatType, seenStatus);
        }
        // Clearing after the write means the next editor or view dialog starts with no leftover
        // items or contacts.
        listItems.clear();
        contactIds.clear();

    }

    /**
     * Replaces the calendar on page 2 with a list of the events on selectedDate. It narrows
     * Event.events itself to that subset, so list positions, edits and deletes here index the
     * subset until a reload restores the full list.
     */
    private void showDayEvents()
    {
        // The month grid is removed from the calendar page's container, and the list layout takes
        // its place.
        calendarContainer.removeAllViews();
        calendarView = LayoutInflater.from(this).inflate(R.layout.main_menu_my_event_tab, null);
        calendarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        calendarContainer.addView(calendarView);
        LinearLayout timeLayout = (LinearLayout)calendarView.findViewById(R.id.time_linear_layout);
        TextView dateView = (TextView)calendarView.findViewById(R.id.date_time_text_view);
        dateView.setText("" + GeneralUtils.reformatDate(selectedDate, getApplicationContext()));
        timeLayout.setVisibility(View.VISIBLE);
        final LinearLayout noEventsLayout = (LinearLayout)calendarView.findViewById(R.id.no_events_linear_layout);

        final ImageView filterIcon =(ImageView)calendarView.findViewById(R.id.my_event_filter);
        filterIcon.setVisibility(View.GONE);

        Log.d("VIEW IMAGE CLICK", "Inside Evnt Viw Of Calendar ");
        setupPager();
        mainPager.setCurrentItem(2);
        showingDayEvents=true;
        Log.d("VIEW IMAGE CLICK","Size Of Events Array :  "+Event.events.size());
        dayEvents.clear();
        Log.d("VIEW IMAGE CLICK","Size Of Events Array :  "+Event.events.size());
        // A match needs both dates to give the same text through GeneralUtils.reformatDate, which
        // lets a stored date and the grid's date be compared in one form.
        for(int i=0;i<Event.events.size();i++)
        {
            Log.d("VIEW ICON CLICK","Events Date : "+GeneralUtils.reformatDate(Event.events.get(i).date,getApplicationContext()));

            if(GeneralUtils.reformatDate(Event.events.get(i).date,getApplicationContext()).equals(GeneralUtils.reformatDate(selectedDate,getApplicationContext())))
            {
                dayEvents.add(Event.events.get(i));
            }

        }
        // From here on, Event.events holds only that day's events. loadEventsFromDb brings back
        // the rest.
        Event.events.clear();
        Event.events.addAll(dayEvents);

        // The adapter is built after the list has been narrowed, so it shows only that day's
        // events.
        myEventAdapter = new MyEventAdapter(this, R.layout.main_menu_my_event_single, database);
        final ListView eventListView = (ListView) calendarView.findViewById(R.id.main_menu_my_event_tab_event_list);
        eventListView.setAdapter(myEventAdapter);
        // Same row toggle as the my-events page. The positions passed to the buttons index the
        // narrowed list.
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Log.d("Main Activity", "position : " + position+" Id : "+id+" previous Id : "+previousEventId);
                for (int i = 0; i < eventListView.getChildCount(); i++) {
                    View itemView = eventListView.getChildAt(i);
                    if (itemView != null) {
                        editIconsLayout = (LinearLayout) itemView.findViewById(R.id.editIconsView);
                        dateLayout= (LinearLayout) itemView.findViewById(R.id.dateView);
                        int tag = (int) itemView.getTag();
                        if (tag == position) {


                            if (dateLayout.getVisibility() == View.VISIBLE) {
                                dateLayout.setVisibility(View.GONE);
                                editIconsLayout.setVisibility(View.VISIBLE);
                            } else{
                                dateLayout.setVisibility(View.VISIBLE);
                                editIconsLayout.setVisibility(View.GONE);
                            }


                            bindViewButton(itemView,position);
                            bindDeleteButton(itemView,position);
                            bindEditButton(itemView,position);
                        }
                        else
                        {
                            dateLayout.setVisibility(View.VISIBLE);
                            editIconsLayout.setVisibility(View.GONE);
                        }

                    }
                }

            }
        });

        // An empty day shows the no-events layout in place of the list.
        if(Event.events.size()!=0)
        {
            eventListView.setVisibility(View.VISIBLE);
            noEventsLayout.setVisibility(View.GONE);
        }
        else
        {
            eventListView.setVisibility(View.GONE);
            noEventsLayout.setVisibility(View.VISIBLE);

        }

    }
    /**
     * With an editor pending, the back key asks before discarding it. Otherwise it first undoes a
     * search, then leaves the day view on page 2, and only from the plain screens does it start
     * ExitActivity and show the exit ad.
     */
    @Override
    public void onBackPressed()
    {
        // This dialog reuses the save dialog's layout with new header text, so here "yes" means
        // leave the editor without saving.
        if(newEventPending || editEventPending)
        {
            final Dialog bdialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            bdialog.setContentView(R.layout.main_pager_add_to_database_dialog);
            ((TextView)bdialog.findViewById(R.id.saveDialogHeaderText)).setText("Do you want to exit?");
            bdialog.show();

            bdialog.setCancelable(false);

            final LinearLayout yesLayout = (LinearLayout)bdialog.findViewById(R.id.add_to_database_dialog_yes_layout);
            yesLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // When both editors are pending, only the new-event editor is discarded and
                    // editEventPending stays true.
                    if(newEventPending){
                        setupCreateEventTab();
                        newEventPending=false;
                    }
                    else if(editEventPending)
                    {
                        setupMyEventTab();
                        editEventPending=false;
                    }
                    selectedDate=null;
                    setupCalendar("mainMenu");

                    setupPager();
                    mainPager.setCurrentItem(currentPage);
                    backButtonImage.setVisibility(View.GONE);
                    bdialog.dismiss();

                }
            });

            final LinearLayout noLayout = (LinearLayout)bdialog.findViewById(R.id.add_to_database_dialog_no_layout);
            noLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    bdialog.dismiss();

                }
            });

        }
        else
        {
            // A search result is undone first, so the list shows every event again.
            if(filterApplied){
                loadEventsFromDb();
                setupMyEventTab();
                setupPager();
                mainPager.setCurrentItem(currentPage);

            }
            else if(showingDayEvents && currentPage ==2){
                // The day view is undone only from the calendar page, where it is showing.
                loadEventsFromDb();
                refreshCalendar("mainMenu");
                showingDayEvents=false;
                setupCalendar("mainMenu");
                setupPager();
                mainPager.setCurrentItem(currentPage);
                checkAndShowAd();
            }
            else{
                // ExitActivity is started for a result; its exitResultCode answer finishes this
                // activity in onActivityResult.
                startActivityForResult(new Intent(this, ExitActivity.class), ExitActivity.otherResultCode );
                if (exitAd.isLoaded() && GeneralUtils.isTopActivityPackage(this , getPackageName())) {
                    exitAd.show();
                }
            }
        }
    }

}

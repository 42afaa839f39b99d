package com.renlazo.eventreminder.utilities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlazo.eventreminder.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Month grid adapter. dates holds one "yyyy-MM-dd" string per cell, in whole weeks, starting with
 * the trailing days of the previous month.
 */
public class CalendarAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<String> dayLabels;
	private Calendar month;
	/**
	 * Static, so it is shared by every instance; each constructor replaces it and buildCalendar
	 * refills it.
	 */
	public static List<String> dates;
	private SimpleDateFormat dateFormat;
	private GregorianCalendar today;
	private String todayString;
	private View selectedView;
	private String selectionType = "normalDate";


	// calendar instance for previous month for getting complete view
	private GregorianCalendar previousMonth;
	private GregorianCalendar gridCalendar;

	private int firstWeekday;
	private int maxWeeks;
	private int cellCount;
	private int previousMonthDays;
	private int gridStartDay;
	private String cellDate;
	

	public CalendarAdapter(Context context, GregorianCalendar monthCalendar , Vector<Event> markedEvents)
	{
        dates = new ArrayList<String>();
		month = monthCalendar;
		// Cloned before the day is forced to 1, so todayString keeps the passed day. The caller's
		// calendar itself is changed to the 1st.
		today = (GregorianCalendar) monthCalendar.clone();
		this.context = context;
		month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		dayLabels = new ArrayList<String>();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		todayString = dateFormat.format(today.getTime());

		buildCalendar();  // build calendar
	}

	@Override
	public int getCount()
	{
		return dates.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dates.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	// create a new view for each item referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View cellView = convertView;

		if (cellView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = inflater.inflate(R.layout.calendar_single_date_view, null);
		}

		// get a reference to the TextViews in the cell view
		TextView dateTextView = (TextView) cellView.findViewById(R.id.date);

		String date = dates.get(position);
		String[] splittedDate = date.split("-");
		String dayOfMonth = splittedDate[2];
		// Leading zeros are stripped, e.g. "05" gives "5". Cells before firstWeekday showing a day
		// above 1 belong to the previous month; cells past position 28 showing a day below 7
		// belong to the next month.
		String dayOnly = dayOfMonth.replaceFirst("^0*", "");

		//  set font grey colour for dates in the other months
		if(Integer.parseInt(dayOnly) > 1 && position < firstWeekday )
		{
			dateTextView.setTextColor(Color.GRAY);
			dateTextView.setClickable(false);
			dateTextView.setFocusable(false);
		}
		else if(Integer.parseInt(dayOnly) < 7 && position > 28 )
		{
			dateTextView.setTextColor(Color.GRAY);
			dateTextView.setClickable(false);
			dateTextView.setFocusable(false);
		}
		else
		{
            //set the text colour to black for dates in month
			dateTextView.setTextColor(Color.BLACK);
		}


		// set current date background
		if (dates.get(position).equals(todayString))
		{
			cellView.setBackgroundResource(R.drawable.calendar_current_date);
			dateTextView.setTextColor(Color.WHITE);
		}
		else
		{
			// Make all other dates background color to white
			cellView.setBackgroundColor(Color.WHITE);
		}

		//set the day on the calednar text
		dateTextView.setText(dayOnly);

		// zero-padded date and month strings (not used further)
		String checkForDate = dates.get(position);
		if(checkForDate.length() == 1)
		{
			checkForDate = "0" + checkForDate;
		}

		String checkForMonth = "" + (month.get(GregorianCalendar.MONTH) + 1);
		if(checkForMonth.length() == 1)
		{
			checkForMonth = "0" + checkForMonth;
		}

		// marking event dates
		markEventDates(cellView, position,dateTextView);

		return cellView;
	}


	//----------Highlight the selected date and unselect the previously selected-----------------
	public View selectDate(View view, int position, String event)
    {

		// Unselect the previously selected Date View
		if(selectedView != null)
		{
			// Restore the previous cell's look according to how it was drawn before it was
			// selected.
			if(selectionType.equals("currentDate"))
			{
				selectedView.setBackgroundResource(R.drawable.calendar_current_date);
				TextView date = (TextView) selectedView.findViewById(R.id.date);
				date.setTextColor(Color.WHITE);
			}
			else if (selectionType.equals("eventDate"))
			{
				selectedView.setBackgroundResource(R.drawable.calendar_events_date);
				TextView date = (TextView) selectedView.findViewById(R.id.date);
				date.setTextColor(Color.WHITE);
			}
			else
			{
				selectedView.setBackgroundColor(Color.WHITE); // unselect the previous selected date
			}

		}

		if (dates.size() > position)
		{
			selectedView = view;
			//---- check for current date------
			if (dates.get(position).equals(todayString))
			{
				TextView date = (TextView) view.findViewById(R.id.date);
				date.setTextColor(Color.BLACK);
				view.setBackgroundResource(R.drawable.calendar_selected_date);
				selectionType = "currentDate";
			}

			else
			{
				TextView date = (TextView) view.findViewById(R.id.date);
				date.setTextColor(Color.BLACK);
				view.setBackgroundResource(R.drawable.calendar_selected_date);

				// check for Event Dates
				selectionType = "normalDate";
				// Record whether this date has an event, so the next selection can restore the
				// event background.
				for(int i=0 ; i<(Event.events.size());i++)
				{
					if(event.equals((Event.events).get(i).date))
					{
						selectionType = "eventDate";
					}
				}

			}
		}
		return view;
	}

	//----------Method to Build the Calendar------------------------------------------------
	public void buildCalendar()
	{
		selectedView = null;
		dayLabels.clear();
		dates.clear();


		// This changes the process-wide default, and later SimpleDateFormat objects built with
		// Locale.getDefault() use US symbols. dateFormat was built earlier with the previous
		// default.
		Locale.setDefault(Locale.US);
		previousMonth = (GregorianCalendar) month.clone();

		// The day of week of the 1st, with Sunday = 1, gives firstWeekday - 1 leading cells.
		// Example: the 1st on Wednesday (4) after a 31-day month gives gridStartDay 28, so the
		// grid starts at 29, 30, 31, then 1.
		firstWeekday = month.get(GregorianCalendar.DAY_OF_WEEK);
		// Weeks of this Sunday-based grid, whatever week rules the calendar's locale gives it.
		maxWeeks = (firstWeekday - 1 + month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7;

		// Whole weeks only, e.g. 5 weeks gives 35 cells.
		cellCount = maxWeeks * 7;
		previousMonthDays = getPreviousMonthDays();

		gridStartDay = previousMonthDays - (firstWeekday - 1);

		gridCalendar = (GregorianCalendar) previousMonth.clone();
		gridCalendar.set(Calendar.DAY_OF_MONTH, (gridStartDay + 1));

		for (int n=0; n < cellCount; n++)
		{
			cellDate = dateFormat.format(gridCalendar.getTime());

			gridCalendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
			dates.add(cellDate);
		}
	}




	//-------Method to privde calendar with previous month days for binding---------------------
	private int getPreviousMonthDays()
	{
		// January steps back to December of the previous year. Otherwise the month steps back by
		// one, and day 1 avoids any day overflow.
		if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH))
		{
			previousMonth.set((month.get(GregorianCalendar.YEAR) - 1),
					month.getActualMaximum(GregorianCalendar.MONTH), 1);
		}
		else
		{
			previousMonth.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
		}
		return previousMonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
	}
	
	 //-------------marking the event dates in the calendar with specific background------
	public void markEventDates(View cellView, int position, TextView dateTextView)
	{
		int numberOfevents = 0;

		numberOfevents = Event.events.size(); //calculate number of marked events

		for (int i = 0; i < numberOfevents; i++)
		{
			String date = (Event.events).get(i).date;  // date of the event

			if(dates.size() > position)
			{
				if (dates.get(position).equals(date))
				{
					cellView.setBackgroundResource(R.drawable.calendar_events_date);
					dateTextView.setTextColor(Color.WHITE);

				}
			}


		}
	}
	
}

/*
 * Models one stored event and keeps a shared, sorted in-memory list of events. The constructor
 * takes the nine values in the same order as a database row: serial number, name, note, a "date
 * time AM/PM" string, list, contacts, alarm, repeat and seen status. It parses the date and time
 * into a Calendar used for ordering. The static methods insert into the shared list in date or
 * name order, look events up by serial number, and narrow the list by a note search. The static
 * list must be assigned before any of them is called.
 */
package com.renlazo.eventreminder.utilities;

import android.util.Log;

import java.util.Calendar;
import java.util.Vector;

public class Event{
	public int serialNumber;
	public String date="";
	public String name="";
	public String note="";
	public String listItems="";
	public String contacts="";
	public Calendar calendar;
	public String time="";
	
	/**
	 * Alarm status is held as text; other code treats only the exact string "true" as on.
	 */
	public String alarmStatus;
	public String repeatOptions;
	public String seenStatus;
	/**
	 * One list shared by every caller; searchEvents can replace it with a filtered vector.
	 */
	public static Vector<Event> events;
	
	public Event(String recievedSerialNumber, String recievedName, String recievedNote, String recievedDateTime, String recievedList, String recievedContact, String alarmStatus, String repeatOptions, String seenStatus)
	{
		// Expects "yyyy-MM-dd hh:mm AM" with single spaces: part 0 is the date, and parts 1 and 2
		// together form the displayed time.
		String[] splittedStrings = recievedDateTime.split(" ");
		date=splittedStrings[0];
		time=splittedStrings[1]+" "+splittedStrings[2];
		
		String[]fields = splittedStrings[0].split("-");
		// Milliseconds are cleared below, so events stored at the same minute compare equal.
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(fields[0]));
		// Calendar months run from zero, so a stored month of 03 becomes 2.
		calendar.set(Calendar.MONTH, Integer.parseInt(fields[1])-1);
		calendar.set(Calendar.DATE, Integer.parseInt(fields[2]));
	
		String[]timeFields = splittedStrings[1].split(":");
	
		// HOUR is the 12-hour field with range 0 to 11, so 12 is stored as 0. The AM/PM flag set
		// below then turns 12:30 PM into half past noon and 12:30 AM into half past midnight.
		if(Integer.parseInt(timeFields[0]) == 12)
			calendar.set(Calendar.HOUR, 0);
		else
			calendar.set(Calendar.HOUR, Integer.parseInt(timeFields[0]));
		
		calendar.set(Calendar.MINUTE, Integer.parseInt(timeFields[1]));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Any marker other than AM, including lowercase or misspelled text, counts as PM.
		if(splittedStrings[2].equalsIgnoreCase("AM"))
			calendar.set(Calendar.AM_PM, Calendar.AM);
		else
			calendar.set(Calendar.AM_PM, Calendar.PM);
		
		this.serialNumber=Integer.parseInt(recievedSerialNumber);
		this.name=recievedName;
		this.note=recievedNote;
		this.contacts=recievedContact;
		this.listItems=recievedList;
		this.alarmStatus=alarmStatus;
		this.repeatOptions=repeatOptions;
		this.seenStatus=seenStatus;
	}
	
	public Vector<String> getListItems()
	{
		return GeneralUtils.parseList(listItems);
	}
	
	public Vector<String> getContacts()
	{
		return GeneralUtils.parseList(contacts);
	}
	
	public static void addEventByDate(Event event)
	{
		// Keeps the list in ascending time order. The loop stops at the first event that is not
		// earlier, so the new event goes before any event with the same time. If every event is
		// earlier, the index ends at the size and the new event is appended.
		if(events.size()==0)
			events.add(event);
		else
		{
			int index;
			for(index=0;index<events.size();index++)
			{
				if(events.get(index).calendar.compareTo(event.calendar)==-1)
					continue;
				else
					break;
			}
			events.insertElementAt(event, index);
		}
	}
	
	public static void addEventByName(Event event)
	{
		// Same insertion pattern as addEventByDate, but ordered by name without regard to case, so
		// "anniversary" and "Birthday" sort as a then b.
		if(events.size()==0)
			events.add(event);
		else
		{
			int index;
			for(index=0;index<events.size();index++)
			{
				if(events.get(index).name.compareToIgnoreCase(event.name)<0)
					continue;
				else
					break;
			}
			events.insertElementAt(event, index);
		}
	}
	
	public static Event findBySerialNumber(long serialNumber)
	{
		// Linear scan; returns the first match, or null when no event has that number.
		for(int i=0;i<events.size();i++)
		{
			if(serialNumber==events.get(i).serialNumber)
				return events.get(i);
		}
		return null;
	}
	
	/**
	 * Parses the same format as the constructor. It leaves milliseconds as Calendar.getInstance()
	 * set them and logs how far the parsed time is from now.
	 */
	public static Calendar parseCalendar(String dateAndTime)
	{
		String[] splittedStrings = dateAndTime.split(" ");
		String[]fields = splittedStrings[0].split("-");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(fields[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(fields[1])-1);
		calendar.set(Calendar.DATE, Integer.parseInt(fields[2]));
	
		String[]timeFields = splittedStrings[1].split(":");
		Log.d("on date create ",timeFields[0]+"  "+splittedStrings[2]);
		if(Integer.parseInt(timeFields[0]) == 12)
			calendar.set(Calendar.HOUR, 0);
		else
			calendar.set(Calendar.HOUR, Integer.parseInt(timeFields[0]));
		
		calendar.set(Calendar.MINUTE, Integer.parseInt(timeFields[1]));
		calendar.set(Calendar.SECOND, 0);
		if(splittedStrings[2].equalsIgnoreCase("AM"))
			calendar.set(Calendar.AM_PM, Calendar.AM);
		else
			calendar.set(Calendar.AM_PM, Calendar.PM);
		
		Log.d("from calender ",calendar.get(Calendar.HOUR)+"  "+calendar.get(Calendar.AM_PM));
		
		long time1 = calendar.getTimeInMillis();
		long time2 = Calendar.getInstance().getTimeInMillis();
		
		Log.d("time ","diff "+(time1-time2)+ " systime "+time2+" time "+time1);
		return calendar;
	}
	
	public static boolean searchEvents(String itemName, String eventName)
	{
		boolean areThereResults=false;
		Vector<Event> searchEvents = new Vector<Event>();
		for(int i=0;i<events.size();i++)
		{
			// Only the text before the first "#@" in the note is searched, case-insensitively.
			String[] splittedString = events.get(i).note.split("#@");
			// Passing "all" searches every event; any other value only searches events whose name
			// equals it, ignoring case.
			if(eventName.equalsIgnoreCase("all"))
			{
				if(splittedString[0].toLowerCase().contains(itemName.toLowerCase()))
				{
					searchEvents.add(events.get(i));
				}
			}
			else
			{
				if(eventName.equalsIgnoreCase(events.get(i).name))
				{
					if(splittedString[0].toLowerCase().contains(itemName.toLowerCase()))
					{
						searchEvents.add(events.get(i));
					}
				}
			}
		}
		// The shared list is replaced only when something matched. With no match it stays as it
		// was and false is returned.
		if(searchEvents.size()>0)
		{
			events=searchEvents;
			areThereResults=true;
		}
		return areThereResults;
	}
}

/*
 * Stores events in one SQLite table. Every method opens the database, does a single insert, query,
 * update or delete, and closes it again. Rows come back as vectors of nine strings in column
 * order, matching the argument order of the Event constructor. Updates and deletes match rows by
 * serial number.
 */
package com.renlazo.eventreminder.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Vector;

/**
 * Builds the table's SQL from the column names below, so renaming a column here changes the stored
 * schema.
 */
public class EventDatabaseHelper extends SQLiteOpenHelper {

	public static String databaseName = "myDatabase";
	public static int databaseVersion = 1;
	
	private final String tableName = "events"; 
	private final String serialNumberColumn = "eventSerialNumber";
	private final String nameColumn = "eventName";
	private final String noteColumn = "eventNote";
	private final String dateColumn = "eventDate";
	private final String listColumn = "eventList";
	private final String contactColumn = "eventContact";
	private final String alarmStatusColumn = "eventAlarmStatus";
	private final String repeatOptionsColumn = "repeatOptions";
	private final String seenStatusColumn = "eventSeenStatus";
	
	
	public EventDatabaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context,name,factory,version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//create table events for Events store
		db.execSQL("CREATE TABLE "+tableName+"("+serialNumberColumn+" INTEGER PRIMARY KEY"+", "+nameColumn+" TEXT, "+noteColumn+" TEXT, "+dateColumn+" TEXT, "+listColumn+" TEXT, "+contactColumn+" TEXT, "+alarmStatusColumn+" TEXT,"+repeatOptionsColumn+" TEXT,"+seenStatusColumn+" TEXT)");
	}
	
	/**
	 * The serial number is not passed in. The returned row id is the new event's serial number, or
	 * -1 if SQLite rejects the insert.
	 */
	public long insertEvent(String name, String note, String date, String items, String contacts, String alarmStatus, String options, String seenStatus)
	{
		long rowId;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(nameColumn, name);
		cv.put(noteColumn, note);
		cv.put(dateColumn, date);
		cv.put(listColumn, items);
		cv.put(contactColumn,contacts);
		cv.put(alarmStatusColumn, alarmStatus);
		cv.put(repeatOptionsColumn, options);
		cv.put(seenStatusColumn, seenStatus);
		rowId = db.insert(tableName, null, cv);
		db.close();
		
		return rowId;
	}
	
	public Vector<Vector<String>> getAllEvents()
	{
		Vector<Vector<String>> eventVector = new Vector<Vector<String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "SELECT * FROM "+tableName;
		Cursor cursor = db.rawQuery(query, null);
		// For an empty table moveToFirst leaves the cursor after the last row, so the loop does
		// not run and an empty vector is returned.
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			Vector<String> singleEvent = new Vector<String>();
			// Cursor indexes 0 to 8 follow the CREATE TABLE column order. The serial number is
			// turned into a string so that every field has the same type.
			singleEvent.add(""+cursor.getInt(0));
			singleEvent.add(cursor.getString(1));
			singleEvent.add(cursor.getString(2));
			singleEvent.add(cursor.getString(3));
			singleEvent.add(cursor.getString(4));
			singleEvent.add(cursor.getString(5));
			singleEvent.add(cursor.getString(6));
			singleEvent.add(cursor.getString(7));
			singleEvent.add(cursor.getString(8));
			eventVector.add(singleEvent);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return eventVector;
	}
	
	public void updateEvent(int serialNumber, String name, String note, String date, String items, String contacts, String alarmStatus, String repeatOptions, String seenStatus)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(nameColumn, name);
		cv.put(noteColumn, note);
		cv.put(dateColumn, date);
		cv.put(listColumn, items);
		cv.put(contactColumn,contacts);
		cv.put(alarmStatusColumn, alarmStatus);
		cv.put(repeatOptionsColumn, repeatOptions);
		cv.put(seenStatusColumn, seenStatus);
		db.update(tableName, cv, serialNumberColumn+"="+serialNumber, null);
		db.close();
	}

	public void deleteEvent(int eventSerialNumber)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(tableName, serialNumberColumn+"="+eventSerialNumber, null);
		db.close();
	}
	public void updateEventList(Vector<String> listItems,int eventSerialNumber)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Joins the items with "#@" between them, so a, b, c becomes "a#@b#@c". A single item
		// keeps a trailing separator, "a#@", and an empty list is stored as "noItems".
		String items = "noItems";
		for(int i=0;i<listItems.size();i++)
		{
			if(i==0)
				items= listItems.get(i)+"#@";
			else if(i==listItems.size() - 1)
				items = items+listItems.get(i);
			else
			{
				items = items +listItems.get(i)+"#@";
			}
		}
		ContentValues cv = new ContentValues();
		cv.put(listColumn, items);
		long rowsUpdated = db.update(tableName, cv, serialNumberColumn+"="+eventSerialNumber, null);
		db.close();
	}
	public Vector<String> getEvent(int eventSerialNumber)
	{
		Vector<String> eventDetails = new Vector<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		// The serial number is the primary key, so at most one row matches. With no match the
		// returned vector is empty, not nine nulls.
		String query="SELECT * FROM "+tableName+" WHERE "+serialNumberColumn+" = "+eventSerialNumber;
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			eventDetails.add(""+cursor.getInt(0));
			eventDetails.add(cursor.getString(1));
			eventDetails.add(cursor.getString(2));
			eventDetails.add(cursor.getString(3));
			eventDetails.add(cursor.getString(4));
			eventDetails.add(cursor.getString(5));
			eventDetails.add(cursor.getString(6));
			eventDetails.add(cursor.getString(7));
			eventDetails.add(cursor.getString(8));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		
		
		return eventDetails;
	}
	public void updateEventDate(int eventSerialNumber, String date)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(dateColumn, date);
		db.update(tableName, cv, serialNumberColumn+"="+eventSerialNumber, null);
		db.close();
	}
	
	/**
	 * The row must exist: the status is read straight after moveToFirst. Only the exact text
	 * "true" counts as on.
	 */
	public boolean isAlarmOn(int eventSerialNumber)
	{
		boolean ifItsOn = false;
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT "+alarmStatusColumn+" FROM "+tableName+" WHERE "+serialNumberColumn+" = "+eventSerialNumber;
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		String alarmStatus = cursor.getString(0);
		cursor.close();
		db.close();
		if(alarmStatus.equals("true"))
		{
			Log.d("DATABASE DEBUG", "Alarm status is : "+alarmStatus);
			ifItsOn=true;
		}
		else
		{
			Log.d("DATABASE DEBUG", "Alarm status is : "+alarmStatus);
		}
		return ifItsOn;
	}
	public void updateAlarmStatus(int eventSerialNumber, String status)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(alarmStatusColumn, status);
		db.update(tableName, cv, serialNumberColumn+" = "+eventSerialNumber, null);
		db.close();
	}
	public void updateSeenStatus(int eventSerialNumber, String seenStatus)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(seenStatusColumn,seenStatus);
		db.update(tableName, cv, serialNumberColumn+" = "+eventSerialNumber, null);
		db.close();
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}

/*
 * Shows a given vector of events as list rows with name, date, time and an alarm icon. Each call
 * to getView looks up the row's child views, stores them in the fields, and fills them from the
 * event at that position.
 */
package com.renlazo.eventreminder.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlazo.eventreminder.R;

import java.util.Vector;

public class EventListAdapter extends ArrayAdapter{
	
	/**
	 * These hold the views of whichever row was bound most recently and are overwritten on every
	 * getView call.
	 */
	private TextView eventNameTextView;
	private TextView dateTextView;
	private TextView timeTextView;
	private ImageView alarmImage;
	private Vector<Event> events;
	private LinearLayout editIconLayout;
	private LinearLayout dateLayout;
	protected EventListAdapter(Context context, Vector<Event> events)
	{
		super(context,0);
		this.events=events;
	}
	
	@Override
	public int getCount() {
		return events.size();
	}
	
	@Override
	public View getView(final int position, View cv, ViewGroup parent)
	{
		if(cv==null)
		{
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			cv=mInflater.inflate(R.layout.main_menu_my_event_single, null);
		}
		
		eventNameTextView = (TextView) cv.findViewById(R.id.main_menu_my_event_single_event_name_text_view);
		dateTextView=(TextView) cv.findViewById(R.id.main_menu_my_event_single_date_text_view);
		timeTextView=(TextView) cv.findViewById(R.id.main_menu_my_event_single_time_text_view);
		alarmImage=(ImageView) cv.findViewById(R.id.main_menu_my_event_single_alarm_image);
		editIconLayout = (LinearLayout) cv.findViewById(R.id.editIconsView);
		dateLayout=(LinearLayout) cv.findViewById(R.id.dateView);
		
		// Recycled rows may come back with the edit icons shown, so the visibility of both
		// sections is reset on each bind.
		dateLayout.setVisibility(View.VISIBLE);
		editIconLayout.setVisibility(View.GONE);
		
		eventNameTextView.setText(events.get(position).name);
		dateTextView.setText(""+events.get(position).date);
		
		if(events.get(position).alarmStatus.equals("true"))
		{
			// The icons are decoded once and then shared through BitmapCache, so every row draws
			// the same bitmap object.
			alarmImage.setImageBitmap(BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_my_event_alarm_icon));
		}
		else
		{
			alarmImage.setImageBitmap(BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_my_event_no_alarm_icon));
		}
		
		timeTextView.setText(""+events.get(position).time);
			
		return cv;
	}

}

/*
 * Shows the shared Event.events list as rows, not the adapter's own item list. Each row shows the
 * name, formatted date, time and the note's subject, and its alarm icon toggles the alarm. A tap
 * updates the event in memory and in the database, swaps the icon, shows a toast and asks the list
 * to redraw.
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
import android.widget.Toast;

import com.renlazo.eventreminder.R;

public class MyEventAdapter extends ArrayAdapter{
	
	private TextView nameTextView;
	private TextView dateTextView;
	private TextView subjectTextView;
	private TextView timeTextView;
	private LinearLayout editIconsLayout;
	private LinearLayout dateLayout;
	private LinearLayout subjectLayout;
	private ImageView alarmImage;
	/**
	 * Used only by the alarm toggle, to save the new status for the tapped event.
	 */
	private EventDatabaseHelper database;
	
	public MyEventAdapter(Context context,int id,EventDatabaseHelper database)
	{
		super(context,id);
		this.database=database;
	}
	
	@Override
	public int getCount()
	{
		// The count is read from the shared list on every call, so when searchEvents replaces that
		// list the new size shows up after the next refresh.
		return Event.events.size();
	}
	@Override
	public View getView(final int position, View cv, ViewGroup parent)
	{
		if(cv==null)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
			cv = inflater.inflate(R.layout.main_menu_my_event_single, null);
		}
		nameTextView = (TextView) cv.findViewById(R.id.main_menu_my_event_single_event_name_text_view);
		dateTextView = (TextView) cv.findViewById(R.id.main_menu_my_event_single_date_text_view);
		timeTextView = (TextView) cv.findViewById(R.id.main_menu_my_event_single_time_text_view);
		alarmImage = (ImageView) cv.findViewById(R.id.main_menu_my_event_single_alarm_image);
		subjectTextView = (TextView) cv.findViewById(R.id.my_event_subject_text_view);
		subjectLayout=(LinearLayout) cv.findViewById(R.id.my_event_subject_layout);
		// The listener captures the position, so a tap acts on whatever event is at that index in
		// the shared list when the tap happens.
		alarmImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View clickedView) {
				if(Event.events.get(position).alarmStatus.equals("true"))
				{
					Event.events.get(position).alarmStatus="false";
					database.updateAlarmStatus(Event.events.get(position).serialNumber, "false");
					alarmImage.setImageBitmap(BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_my_event_no_alarm_icon));
					Toast.makeText(getContext(), "Alarm Status Off", Toast.LENGTH_SHORT).show();
				}
				else
				{
					database.updateAlarmStatus(Event.events.get(position).serialNumber, "true");
					Event.events.get(position).alarmStatus="true";
					alarmImage.setImageBitmap(BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_my_event_alarm_icon));
					Toast.makeText(getContext(), "Alarm Status On", Toast.LENGTH_SHORT).show();
				}
				// Redrawing calls getView again, so every row's icon is rebuilt from the updated
				// alarm status.
				notifyDataSetChanged();
			}
			
		});
		// The subject is the note text before the first "#@". When it is "noItems" the subject
		// section is hidden.
		String[] splitNote = Event.events.get(position).note.split("#@");
		// The layout is made visible first, because a recycled row may have been hidden by an
		// earlier event that had no subject.
		subjectLayout.setVisibility(View.VISIBLE);
		if(!splitNote[0].equals("noItems"))
			subjectTextView.setText(""+splitNote[0]);
		else
		{
			subjectTextView.setText("");
			subjectLayout.setVisibility(View.GONE);
		}
		editIconsLayout = (LinearLayout) cv.findViewById(R.id.editIconsView);
		dateLayout=(LinearLayout) cv.findViewById(R.id.dateView);
		
		dateLayout.setVisibility(View.VISIBLE);
		editIconsLayout.setVisibility(View.GONE);
		
		nameTextView.setText(Event.events.get(position).name);
		dateTextView.setText(""+GeneralUtils.reformatDate(Event.events.get(position).date,getContext()));
		
		if(Event.events.get(position).alarmStatus.equals("true"))
		{
			alarmImage.setImageBitmap(BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_my_event_alarm_icon));
		}
		else
		{
			alarmImage.setImageBitmap(BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_my_event_no_alarm_icon));
		}
		
		timeTextView.setText(""+Event.events.get(position).time);
		
			
		// The position tag lets click handlers on the list find the event in Event.events.
		cv.setTag(Integer.valueOf(position));
		return cv;
	}

}

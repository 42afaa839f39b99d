/*
 * Backs a list with a vector of strings: the row count comes from the vector, and each row is a
 * single layout whose name text view shows the string at that row's position.
 */
package com.renlazo.eventreminder.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renlazo.eventreminder.R;

import java.util.Vector;

public class CreateEventAdapter extends ArrayAdapter{
	
	private Vector<String> items=null;
	private Context context=null;
	public CreateEventAdapter(Context context,int resource,Vector<String> items)
	{
		// The base adapter gets no items here, so getCount is overridden to report the vector's
		// size instead.
		super(context,resource);
		this.context=context;
		this.items=items;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public View getView(int position, View cv, ViewGroup parent)
	{
		// A null recycled view means a fresh row must be inflated; otherwise the old row is reused
		// and only its text and tag are reset.
		if(cv==null)
		{
			LayoutInflater mInflater = LayoutInflater.from(context);
			cv = mInflater.inflate(R.layout.main_menu_create_event_single, null);
		}
		
			TextView nameTextView = (TextView) cv.findViewById(R.id.main_menu_create_event_single_event_name_text_view);
			nameTextView.setText(items.get(position));
			// The row carries its position as a tag, so a click handler can find the matching
			// string without the adapter.
			cv.setTag(Integer.valueOf(position));
		return cv;
	}
}

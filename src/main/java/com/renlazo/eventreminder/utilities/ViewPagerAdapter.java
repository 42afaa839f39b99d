/*
 * Pages through a fixed vector of ready-made views. Each page's key object is its view:
 * instantiating a page adds the view to the container and returns it, destroying it removes the
 * view, and isViewFromObject compares by identity.
 */
package com.renlazo.eventreminder.utilities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

public class ViewPagerAdapter extends PagerAdapter{

	private Vector<View> views=null;
	
	public ViewPagerAdapter(Vector<View> views)
	{
		this.views=views;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// The same view instance is added again if the page comes back. The pager must destroy it
		// first so the view has no parent when it is added.
		container.addView(views.get(position));
		return views.get(position);
	}
	@Override
	public void destroyItem(ViewGroup container,int position, Object object)
	{
		container.removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View)object;
	}

}

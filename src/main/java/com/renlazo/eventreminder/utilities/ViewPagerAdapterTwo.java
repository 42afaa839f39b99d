/*
 * Gives a pager a fixed vector of prebuilt views, with each view serving as its own page key. The
 * container gains a view when its position is instantiated and loses it when that position is
 * destroyed.
 */
package com.renlazo.eventreminder.utilities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

public class ViewPagerAdapterTwo extends PagerAdapter{
	private Vector<View> views=null;
	
	public ViewPagerAdapterTwo(Vector<View> views)
	{
		this.views=views;
	}
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A view is its own key, so identity is the only test needed.
		return (view == (View) object);
	}
	
	@Override
	public void destroyItem(ViewGroup container,int position, Object object)
	{
		container.removeView((View)object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// The vector is not copied, so changing it affects the pages shown.
		container.addView(views.get(position));
		return views.get(position);
	}
	

}

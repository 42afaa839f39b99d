/*
 * Lays out exactly three children as a calendar screen: the first fills the top, the second is a
 * square button at the bottom right and the third a square menu at the bottom left. onLayout
 * places each child from its measured size, so onMeasure must run first. With any other child
 * count, neither method measures or positions the children.
 */
package com.renlazo.eventreminder.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CalendarViewGroup extends ViewGroup {

	public CalendarViewGroup(Context context) {
		super(context);
	}

	public CalendarViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both small children are squares with sides 20% of the available width. Each uses the
		// width spec's size for both dimensions and the height spec's mode for its height.
		if (getChildCount() == 3) {
			View calendarView = getChildAt(0);
			View addEventView = getChildAt(1);
			View bottomMenuView = getChildAt(2);
			addEventView.measure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec
					.getSize(widthMeasureSpec) * 0.2f),
					MeasureSpec.getMode(widthMeasureSpec)),
					MeasureSpec.makeMeasureSpec((int) (MeasureSpec
							.getSize(widthMeasureSpec) * 0.2f),
							MeasureSpec.getMode(heightMeasureSpec)));
			bottomMenuView.measure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec
					.getSize(widthMeasureSpec) * 0.2f),
					MeasureSpec.getMode(widthMeasureSpec)),
					MeasureSpec.makeMeasureSpec((int) (MeasureSpec
							.getSize(widthMeasureSpec) * 0.2f),
							MeasureSpec.getMode(heightMeasureSpec)));
			// Must follow the button's measure call, since it reads
			// addEventView.getMeasuredHeight(). The calendar loses half the button height, so the
			// button overlaps its bottom edge: with exact 1000x1600 specs the button is 200x200
			// and the calendar 1000x1500.
			calendarView
					.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
							MeasureSpec.getSize(heightMeasureSpec)
									- (addEventView.getMeasuredHeight() / 2),
							MeasureSpec.getMode(heightMeasureSpec)));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (getChildCount() == 3) {
			View calendarView = getChildAt(0);
			View addEventView = getChildAt(1);
			View bottomMenuView = getChildAt(2);
			calendarView.layout(0, 0, getMeasuredWidth(),
					calendarView.getMeasuredHeight());
			// The button spans from 1.5 to 0.5 button widths left of the right edge, flush with
			// the bottom; for width 1000 and a 200px button that is x 700 to 900, y 1400 to 1600.
			addEventView.layout((int) (getMeasuredWidth() - addEventView
					.getMeasuredWidth() * 1.5f), getMeasuredHeight()
					- addEventView.getMeasuredHeight(), (int) (getMeasuredWidth() - addEventView
					.getMeasuredWidth() * 0.5f), getMeasuredHeight());
			// Mirrors the button: the menu spans from 0.5 to 1.5 of its own widths from the left
			// edge.
			bottomMenuView
					.layout((int) (bottomMenuView.getMeasuredWidth() * 0.5f),
							getMeasuredHeight()
									- bottomMenuView.getMeasuredHeight(),
							(int) (bottomMenuView.getMeasuredWidth() * 1.5f),
							getMeasuredHeight());
		}
	}
}

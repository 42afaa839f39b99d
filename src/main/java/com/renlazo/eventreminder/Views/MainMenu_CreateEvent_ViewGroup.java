/*
 * Arranges exactly two children: the first is a menu filling the top, and the second is a square
 * button at the bottom right that overlaps the menu's lower edge by half its height. onLayout
 * depends on the sizes set in onMeasure. With any other child count, neither method measures or
 * positions the children.
 */
package com.renlazo.eventreminder.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MainMenu_CreateEvent_ViewGroup extends ViewGroup {

	public MainMenu_CreateEvent_ViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainMenu_CreateEvent_ViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainMenu_CreateEvent_ViewGroup(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getChildCount() == 2) {

			View mainMenuView = getChildAt(0);
			View addEventView = getChildAt(1);

			// The button is a square with sides 20% of the available width, and the menu's height
			// is reduced by half that size; with exact 1000x1600 specs the button is 200x200 and
			// the menu 1000x1500.
			addEventView.measure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec
					.getSize(widthMeasureSpec) * 0.2f),
					MeasureSpec.getMode(widthMeasureSpec)),
					MeasureSpec.makeMeasureSpec((int) (MeasureSpec
							.getSize(widthMeasureSpec) * 0.2f),
							MeasureSpec.getMode(heightMeasureSpec)));

			mainMenuView
					.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
							MeasureSpec.getSize(heightMeasureSpec)
									- (addEventView.getMeasuredHeight() / 2),
							MeasureSpec.getMode(heightMeasureSpec)));
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (getChildCount() == 2) {

			View mainMenuView = getChildAt(0);
			View addEventView = getChildAt(1);

			mainMenuView.layout(0, 0, getMeasuredWidth(),
					mainMenuView.getMeasuredHeight());
			// The button's left edge sits 1.5 button widths from the right and its right edge one
			// width further, flush with the bottom; for width 1000 that is x 700 to 900, y 1400 to
			// 1600.
			addEventView.layout((int) (getMeasuredWidth() - addEventView
					.getMeasuredWidth() * 1.5f), getMeasuredHeight()
					- addEventView.getMeasuredHeight(), (int) (getMeasuredWidth()
					- addEventView.getMeasuredWidth() * 1.5f + addEventView
					.getMeasuredWidth()), getMeasuredHeight());
		}

	}

}

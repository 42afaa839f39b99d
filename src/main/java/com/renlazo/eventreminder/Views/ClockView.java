/*
 * A touch-driven analog time picker. onLayout sizes the face, knob, AM/PM selectors and digital
 * readout from the view's size. onDraw paints them and also turns the current handAngle into the
 * displayed hour or minute, depending on hourMode. onTouchEvent changes that shared state: tapping
 * the hour or minute digits switches mode and moves the hand to the shown value, tapping a
 * selector sets AM or PM, and pressing the knob or tapping the face moves the hand. Until a
 * selector, the knob or the face is touched, the view shows the time captured at construction;
 * getTime formats whatever is displayed.
 */
package com.renlazo.eventreminder.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.eventreminder.utilities.GeneralUtils;

import java.util.Calendar;

public class ClockView extends View {

	private Paint paint;
	private Paint secondaryPaint;
	private int displayHour = -1;
	private int displayMinute = -1;
	/**
	 * Stays -1 until onDraw copies the captured AM/PM or a selector is tapped.
	 */
	private int displayAmPm = -1;
	/**
	 * True while the hand sets the hour, false while it sets minutes; it decides which labels are
	 * drawn and which readout field is highlighted.
	 */
	private boolean hourMode = true;
	private boolean dragging;
	private float faceRadius;
	private float knobRadius;
	private PointF center;
	/**
	 * current position of the hand (knob)
	 */
	private PointF handPoint;
	/**
	 * Degrees, with 270 (or -90) at the position where the 12 or 00 label is drawn; onDraw
	 * normalizes it to 0..359 and snaps it to 30 or 6 degree steps.
	 */
	private int handAngle;
	private float numberRadius;
	private PointF numberPoint = new PointF();
	private Paint knobPaint;
	/**
	 * Angle last chosen in each mode; findHourAngle and findMinuteAngle rebuild them from the
	 * displayed values.
	 */
	private int savedHourAngle;
	private int savedMinuteAngle;
	/**
	 * Read once in initialize and never refreshed.
	 */
	private int currentHour;
	private int currentMinute;
	private int currentAmPm;
	/**
	 * While true, every onDraw overwrites the displayed values with the captured time. Tapping a
	 * selector, pressing the knob or tapping the face clears it for good.
	 */
	private boolean liveTime = true;
	private PointF amPoint;
	private PointF pmPoint;
	private float selectorRadius;
	private float hourX;
	private float colonX;
	private float minuteX;
	private float ampmX;
	private float timeY;
	private RectF topRect;
	private RectF bottomRect;

	public ClockView(Context context) {
		super(context);
		initialize();
	}

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public ClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Initialize All required classes and variables
	 */
	private void initialize() {
		Calendar now = Calendar.getInstance();
		// Calendar.HOUR runs from 0 to 11, so noon and midnight read 0 and are shown as 12 below.
		currentHour = now.get(Calendar.HOUR);
		currentMinute = now.get(Calendar.MINUTE);
		currentAmPm = now.get(Calendar.AM_PM);

		if (currentHour == 0)
			currentHour = 12;

		displayHour = currentHour;
		displayMinute = currentMinute;
		
		// Needs displayHour set first; it moves handAngle to the current hour so the knob starts
		// there.
		findHourAngle();
		Log.d("houre init", "hour " + currentHour);
		center = new PointF();
		amPoint = new PointF();
		pmPoint = new PointF();
		handPoint = new PointF();

		paint = new Paint();
		paint.setAntiAlias(true); // anti aliasing
		paint.setDither(true); // dithering
		// rounded stroke caps
		paint.setStrokeCap(Paint.Cap.ROUND);

		secondaryPaint = new Paint();
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setDither(true);
		secondaryPaint.setStrokeCap(Paint.Cap.ROUND);

		knobPaint = new Paint();
		knobPaint.setAntiAlias(true);
		knobPaint.setDither(true);
		knobPaint.setStrokeCap(Paint.Cap.ROUND);

		topRect = new RectF();
		bottomRect = new RectF();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// All sizes scale with the width: a 1000px-wide view gets a 350px face, a 60px knob, 100px
		// selectors and numbers on a 280px circle.
		faceRadius = getWidth() * 0.35f;
		knobRadius = getWidth() * 0.06f;
		selectorRadius = getWidth() * 0.1f;
		numberRadius = faceRadius - (getWidth() * 0.07f);

		center.x = getWidth() / 2;
		center.y = (getHeight() / 2) + (getHeight() * 0.04f);

		// The AM and PM selectors sit outside the face at 125 and 55 degrees, mirror images about
		// the 90 degree direction.
		amPoint.x = GeneralUtils
				.pointOnCircle((faceRadius + (getWidth() * 0.15f)), 125,
						center).x;
		amPoint.y = GeneralUtils
				.pointOnCircle((faceRadius + (getWidth() * 0.15f)), 125,
						center).y;

		pmPoint.x = GeneralUtils
				.pointOnCircle((faceRadius + (getWidth() * 0.15f)), 55, center).x;
		pmPoint.y = GeneralUtils
				.pointOnCircle((faceRadius + (getWidth() * 0.15f)), 55, center).y;

		topRect.left = 0;
		topRect.top = 0;
		topRect.right = getWidth();
		topRect.bottom = getHeight() * 0.2f;

		bottomRect.left = 0;
		bottomRect.top = topRect.bottom;
		bottomRect.right = getWidth();
		bottomRect.bottom = getHeight();

		// Readout positions come from a 1280x1920 reference layout, scaled to the view; a
		// 640px-wide view puts hourX at 130 and colonX at 245. onTouchEvent reuses these positions
		// as hit boxes.
		hourX = (getWidth() / 1280f) * 260f;
		colonX = (getWidth() / 1280f) * 490f;
		minuteX = (getWidth() / 1280f) * 640f;
		ampmX = (getWidth() / 1280f) * 950f;
		timeY = (getHeight() / 1920f) * 331f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// draw top and bottompart
		paint.setColor(0xfffdf8fe);
		canvas.drawRect(topRect, paint);
		paint.setColor(0xfff4eff5);
		canvas.drawRect(bottomRect, paint);

		// draw circle
		paint.setColor(0xffffffff);
		canvas.drawCircle(center.x, center.y, faceRadius, paint);

		// draw numbers in white background
		int tempTime = 0;
		int i = -90;
		paint.setTextSize(GeneralUtils.xdpiScale(getContext(), 20));

		// Hour labels start one step past -90, so 1 is drawn at -60 and 12 at 270. Minutes advance
		// 6 degrees per step and wrap from 60 to 0 at 270. Only positions where i is divisible by
		// 30 get a label, giving 5, 10 ... 55 and 00.
		while (i < 270) {

			if (hourMode) {
				i = i + 30;
				// i changes by 30 in 1 hour
				tempTime++;
				numberPoint = GeneralUtils.pointOnCircle(numberRadius, i,
						center);
				paint.setColor(0xff89848a);
				if (tempTime == 0) {
					canvas.drawText("" + 0 + tempTime, numberPoint.x
							- paint.measureText(tempTime + "0") / 2,
							numberPoint.y + paint.getTextSize() / 2
									- paint.descent() / 2, paint);
				} else {
					canvas
							.drawText(
									"" + tempTime,
									numberPoint.x
											- paint.measureText(tempTime + "") / 2,
									numberPoint.y + paint.getTextSize() / 2
											- paint.descent() / 2, paint);
				}
			} else {
				i = i + 6;
				// i changes by 6 in 1 minute
				tempTime++;

				if (tempTime == 60)
					tempTime = 0;

				numberPoint = GeneralUtils.pointOnCircle(numberRadius, i,
						center);
				if (i % 30 == 0) {
					paint.setColor(0xff89848a);
					// The 0 label is drawn as "00" and centred using the width of "00".
					if (tempTime == 0) {
						canvas.drawText("" + 0 + tempTime, numberPoint.x
								- paint.measureText(tempTime + "0") / 2,
								numberPoint.y + paint.getTextSize() / 2
										- paint.descent() / 2, paint);
					} else {
						canvas
								.drawText(
										"" + tempTime,
										numberPoint.x
												- paint.measureText(tempTime
														+ "") / 2, numberPoint.y
												+ paint.getTextSize() / 2
												- paint.descent() / 2, paint);
					}
				}
			}
		}
		
		// Negative angles, from atan2 or the -60 hour position, are shifted by 360 into 0..359.
		if (handAngle < 0)
			handAngle = handAngle + 180 + 180;
		
		if (hourMode) {
			// Integer division snaps down to the step below, not to the nearest. 270 is 12, 300
			// and 330 give 1 and 2, and 0..240 give 3..11; for example, -47 becomes 313, snaps to
			// 300 and shows hour 1.
			handAngle = (handAngle / 30) * 30;
			if (handAngle == 270){
				displayHour = 12;
			}else if(handAngle>270&&handAngle<360){
				displayHour = (handAngle - 270) / 30;
			}else{
				displayHour = (handAngle + 90) / 30;
			}
		} else {
			// The same mapping with 6 degree steps: 270 is minute 0, 276..354 give 1..14 and
			// 0..264 give 15..59. For example, 100 snaps to 96, which gives (96+90)/6 = 31.
			handAngle = (handAngle / 6) * 6;
			if (handAngle == 270){
				displayMinute = 0;
			}else if(handAngle>270&&handAngle<360){
				displayMinute = (handAngle - 270) / 6;
			}else{
				displayMinute = (handAngle + 90) / 6;
			}
		}
		// Uses the snapped angle, so the knob jumps between step positions while being dragged.
		handPoint = GeneralUtils.pointOnCircle(numberRadius, handAngle, center);
		knobPaint.setColor(0xffd3ebf7);
		knobPaint.setStyle(Paint.Style.STROKE);
		knobPaint.setStrokeWidth(5);
		// A solid ring followed by a translucent fill of the same radius.
		canvas.drawCircle(handPoint.x, handPoint.y, knobRadius, knobPaint);
		knobPaint.setColor(0x77d3ebf7);
		knobPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(handPoint.x, handPoint.y, knobRadius, knobPaint);

		// Runs after the hand is mapped to a value, so while live the readout ignores where the
		// hand points.
		if (liveTime) {
			displayHour = currentHour;
			displayMinute = currentMinute;
			displayAmPm = currentAmPm;
		}
		// draw selectors
		if (displayAmPm == Calendar.AM) {
			paint.setColor(0xffd3ebf7);
			canvas.drawCircle(amPoint.x, amPoint.y, selectorRadius, paint);

			paint.setColor(0xfffdf8fe);
			canvas.drawCircle(pmPoint.x, pmPoint.y, selectorRadius, paint);

		} else {
			paint.setColor(0xffd3ebf7);
			canvas.drawCircle(pmPoint.x, pmPoint.y, selectorRadius, paint);

			paint.setColor(0xfffdf8fe);
			canvas.drawCircle(amPoint.x, amPoint.y, selectorRadius, paint);
		}

		// draw AM PM text
		paint.setColor(0xff89848a);
		canvas.drawText("AM", amPoint.x - paint.measureText("AM") / 2,
				amPoint.y + paint.getTextSize() / 2 - paint.descent() / 2,
				paint);
		canvas.drawText("PM", pmPoint.x - paint.measureText("PM") / 2,
				pmPoint.y + paint.getTextSize() / 2 - paint.descent() / 2,
				paint);

		// draw time
		if (hourMode)
			paint.setColor(0xff25a9da);
		else
			paint.setColor(0xff89848a);

		paint.setTextSize(GeneralUtils.xdpiScale(getContext(), 50));
		
		// Pads one-digit values with a leading zero.
		if(displayHour < 10){
			canvas.drawText("0" + displayHour, hourX, timeY, paint);
		}else{
			canvas.drawText("" + displayHour, hourX, timeY, paint);
		}
		paint.setColor(0xff89848a);
		paint.setTextSize(GeneralUtils.xdpiScale(getContext(), 50));
		canvas.drawText(" : ", colonX, timeY - 5, paint);

		if (hourMode)
			paint.setColor(0xff89848a);
		else
			paint.setColor(0xff25a9da);
		paint.setTextSize(GeneralUtils.xdpiScale(getContext(), 50));
		
		if(displayMinute < 10){
			canvas.drawText("0" + displayMinute, minuteX, timeY, paint);
		}else{
			canvas.drawText("" + displayMinute, minuteX, timeY, paint);
		}

		paint.setColor(0xff89848a);
		paint.setTextSize(GeneralUtils.xdpiScale(getContext(), 20));
		if (displayAmPm == Calendar.AM)
			canvas.drawText("AM", ampmX, timeY, paint);
		else
			canvas.drawText("PM", ampmX, timeY, paint);
	}

	/**
	 * Scratch objects reused by every touch event to turn a touch position into an angle.
	 */
	Path handPath = new Path();
	PathMeasure handPathMeasure = new PathMeasure();
	float[] handPos = new float[2];

	float touchX = 0, touchY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only ACTION_DOWN hit-tests. Its branches are tried in order: the readout digits first,
		// then the selectors, then the knob, then the rest of the view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			touchX = event.getX();
			touchY = event.getY();

			// The hour box runs from hourX to colonX, and from 10% of the height above timeY down
			// to timeY; the minute box runs from minuteX to ampmX at the same height.
			if (touchX > hourX && touchX < colonX && touchY < timeY
					&& touchY > timeY - (getHeight() * 0.1f)) {
				hourMode = true;
				findHourAngle();
				handAngle = savedHourAngle;
			} else if (touchX > minuteX && touchX < ampmX && touchY < timeY
					&& touchY > timeY - (getHeight() * 0.1f)) {
				hourMode = false;
				findMinuteAngle();
				handAngle = savedMinuteAngle;
			}

			// look for AM/PM selectors and the hand
			else if (((float) Math.sqrt(Math.pow(amPoint.x - touchX, 2)
					+ Math.pow(amPoint.y - touchY, 2))) <= selectorRadius) {
				displayAmPm = Calendar.AM;
				liveTime = false;
			} else if (((float) Math.sqrt(Math.pow(pmPoint.x - touchX, 2)
					+ Math.pow(pmPoint.y - touchY, 2))) <= selectorRadius) {
				displayAmPm = Calendar.PM;
				liveTime = false;
			} else if (((float) Math.sqrt(Math.pow(handPoint.x - touchX, 2)
					+ Math.pow(handPoint.y - touchY, 2))) <= knobRadius) {
				dragging = true;
				if (liveTime)
					liveTime = false;
			}

			// look for time
			else {
				liveTime = false;
				touchX = event.getX();
				touchY = event.getY();
				handPath.reset();
				handPath.moveTo(center.x, center.y);
				handPath.lineTo(touchX, touchY);
				handPathMeasure.setPath(handPath, false);
				handPathMeasure.getPosTan(10, null, handPos);
				handAngle = (int) Math.toDegrees(Math.atan2(handPos[1],
						handPos[0]));

				// get time

				if (hourMode) {
					// Keeps the chosen angle for the current mode.
					savedHourAngle = handAngle;
				} else {
					savedMinuteAngle = handAngle;
				}
			}

			invalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
			touchX = event.getX();
			touchY = event.getY();
			handPath.reset();
			handPath.moveTo(center.x, center.y);
			handPath.lineTo(touchX, touchY);
			handPathMeasure.setPath(handPath, false);
			handPathMeasure.getPosTan(10, null, handPos);
			handAngle = (int) Math.toDegrees(Math.atan2(handPos[1], handPos[0]));
			if (hourMode) {
				savedHourAngle = handAngle;
			} else {
				savedMinuteAngle = handAngle;
			}
			invalidate();
		}

		// Ends the drag; the hand keeps the last angle set by MOVE.
		if (event.getAction() == MotionEvent.ACTION_UP && dragging) {
			dragging = false;
		}

		// Every event is consumed, so this view receives the whole gesture.
		return true;
	}

	/**
	 * Finds the hand angle for the selected minute.
	 */
	private void findMinuteAngle() {
		// Walks the same positions as the minute labels and keeps the angle whose minute equals
		// displayMinute; minute 0 is found at 270 and minute 15 at 0.
		int tempTime = 0;
		int i = -90;
		while (i < 270) {

			i = i + 6;
			// i changes by 6 in 1 minute
			tempTime++;

			Log.d("CLOCK VIEW", "I : " + i + " temp time : " + tempTime);
			if (tempTime == 60)
				tempTime = 0;

			if (tempTime == displayMinute) {
				savedMinuteAngle = i;
				handAngle = savedMinuteAngle;
			}
		}
	}

	/**
	 * Finds the hand angle for the selected hour.
	 */
	private void findHourAngle() {
		// Walks the hour positions, 1 at -60 up to 12 at 270, and keeps the angle matching
		// displayHour, also moving handAngle there; hour 3 gives 0.
		int tempTime = 0;
		int i = -90;
		while (i < 270) {

			i = i + 30;
			// i changes by 30 in 1 hour
			tempTime++;

			Log.d("CLOCK VIEW", "I : " + i + " temp time : " + tempTime);

			if (tempTime == displayHour) {
				savedHourAngle = i;
				handAngle = savedHourAngle;
			}
		}
	}

	/**
	 * 
	 * @return eg. 01:05 PM
	 */
	public String getTime() {

		String timeString = "";

		// Each field is padded to two digits on its own; 12 and 7 give "12:07".
		if (displayHour < 10 && displayMinute > 9)
			timeString = "0" + displayHour + ":" + displayMinute;
		else if (displayHour > 9 && displayMinute < 10)
			timeString = displayHour + ":0" + displayMinute;
		else if (displayMinute < 10 && displayHour < 10)
			timeString = "0" + displayHour + ":0" + displayMinute;
		else
			timeString = displayHour + ":" + displayMinute;

		// Any value other than Calendar.AM, including the initial -1, yields PM.
		if (displayAmPm == Calendar.AM) {
			timeString = timeString + " AM";
		} else {
			timeString = timeString + " PM";

		}
		Log.d("CLOCK VIEW", " Returned Time is : " + timeString);
		return timeString;
	}
}

/*
 * A three-tab header that paints the labels CREATE EVENT, MY EVENTS and CALENDAR over equal thirds
 * of its width. onLayout computes the tab boundaries. onTouchEvent maps a finger lift to tab 0, 1
 * or 2, stores it, notifies the listener and redraws. onDraw underlines the selected third and
 * draws its label bold and larger. selectTab changes the selection from code without notifying the
 * listener. The single labelPaint is shared by every draw, so each branch resets its colour,
 * boldness and size before use.
 */
package com.renlazo.eventreminder.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.eventreminder.utilities.GeneralUtils;

public class MainMenu_CustomTable_Layout extends View {
    private String createEventLabel = "CREATE EVENT";
    private String myEventsLabel = "MY EVENTS";
    private String calendarLabel = "CALENDAR";

    private Paint labelPaint = new Paint();

    /**
     * Tab edges in pixels: tab 0 spans tabStartX to tabSplitX, tab 1 spans to tabEndX, and tab 2
     * spans to getWidth(). For width 1080 these are 0, 360 and 720.
     */
    private int tabStartX = 0;
    private int tabSplitX = 0;
    private int tabEndX = 0;
    private int tabWidth = 0;

    /**
     * Expected to be 0, 1 or 2. onDraw's final else draws any other value as tab 2.
     */
    private int selectedTab = 0;

    private OnTabClickListener clickListener;

    public MainMenu_CustomTable_Layout(Context context) {
        super(context);
        initPaint();
    }

    public MainMenu_CustomTable_Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MainMenu_CustomTable_Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        labelPaint.setTextSize(GeneralUtils.spToPx(getContext(), 14.0f));
        labelPaint.setColor(Color.WHITE);
        // The stroke width is the underline thickness. The ROUND cap extends each line end by half
        // that width.
        labelPaint.setStrokeWidth(GeneralUtils.xdpiScale(getContext(), 6));
        labelPaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width comes straight from the spec size, and height becomes 7% of the height super
        // measured.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                (int) (getMeasuredHeight() * 0.07f));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // tabWidth is truncated. For width 1000 it is 333, so the last tab covers 666..1000, and
        // the leftover pixel falls to it.
        tabWidth = (int) (getWidth() / 3.0f);

        tabStartX = 0;
        tabSplitX = tabWidth;
        tabEndX = tabWidth * 2;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP changes the selection, so a tap selects on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            // The <= comparisons send a tap exactly on a boundary to the left tab, and any x
            // beyond tabEndX goes to tab 2. A listener must already be set through
            // setClickInterface, since each branch calls it.
            if (x <= tabSplitX) {
                selectedTab = 0;
                clickListener.onTabSelected(selectedTab);
            } else if (x <= tabEndX) {
                selectedTab = 1;
                clickListener.onTabSelected(selectedTab);
            } else {
                selectedTab = 2;
                clickListener.onTabSelected(selectedTab);
            }
            invalidate();
        }

        // Returning true for every action, including ACTION_DOWN, keeps this view receiving the
        // rest of the gesture, so the ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(selectedTab == 0){

            labelPaint.setColor(0xFFFD6C4F);
            // The underline runs along y = getHeight(), the bottom edge, so half of its stroke
            // falls outside the view.
            canvas.drawLine(tabStartX, getHeight(), tabSplitX, getHeight(), labelPaint);

            labelPaint.setColor(Color.WHITE);

            labelPaint.setFakeBoldText(true);
            labelPaint.setTextSize(GeneralUtils.spToPx(getContext(), 14.0f));
            // Size and boldness are set before measureText so the measured width matches the drawn
            // text. x is the tab centre minus half that width, and y centres the glyphs using
            // ascent and descent.
            canvas.drawText(createEventLabel, (tabWidth / 2.0f) - (labelPaint.measureText(createEventLabel) / 2.0f), (getHeight() / 2.0f) - ((labelPaint.ascent() + labelPaint.descent()) / 2.0f), labelPaint);

            labelPaint.setFakeBoldText(false);
            // Unselected labels use 13.5 sp without fake bold, against 14 sp bold for the selected
            // one.
            labelPaint.setTextSize(GeneralUtils.spToPx(getContext(), 13.5f));
            canvas.drawText(myEventsLabel, (tabSplitX + tabWidth / 2.0f) - (labelPaint.measureText(myEventsLabel) / 2.0f), (getHeight() / 2.0f) - ((labelPaint.ascent() + labelPaint.descent()) / 2.0f), labelPaint);
            canvas.drawText(calendarLabel, (tabEndX + tabWidth / 2.0f) - (labelPaint.measureText(calendarLabel) / 2.0f), (getHeight() / 2.0f) - ((labelPaint.ascent() + labelPaint.descent()) / 2.0f), labelPaint);

        }else if(selectedTab == 1){

            labelPaint.setColor(0xFFFD6C4F);
            canvas.drawLine(tabSplitX, getHeight(), tabEndX, getHeight(), labelPaint);

            labelPaint.setColor(Color.WHITE);

            labelPaint.setFakeBoldText(true);
            labelPaint.setTextSize(GeneralUtils.spToPx(getContext(), 14.0f));
            canvas.drawText(myEventsLabel, (tabSplitX + tabWidth / 2.0f) - (labelPaint.measureText(myEventsLabel) / 2.0f), (getHeight() / 2.0f) - ((labelPaint.ascent() + labelPaint.descent()) / 2.0f), labelPaint);

            labelPaint.setFakeBoldText(false);
            labelPaint.setTextSize(GeneralUtils.spToPx(getContext(), 13.5f));
            canvas.drawText(createEventLabel, (tabWidth / 2.0f) - (labelPaint.measureText(createEventLabel) / 2.0f), (getHeight() / 2.0f) - ((labelPaint.ascent() + labelPaint.descent()) / 2.0f), labelPaint);
            canvas.drawText(calendarLabel, (tabEndX + tabWidth / 2.0f) - (labelPaint.measureText(calendarLabel) / 2.0f), (getHeight() / 2.0f) - ((labelPaint.ascent() + labelPaint.descent()) / 2.0f), labelPaint);

        }else{

            labelPaint.setColor(0xFFFD6C4F);
            // This line ends at getWidth() rather than tabEndX + tabWidth, so it also covers the
            // truncation remainder.
            canvas.drawLine(tabEndX, getHeight(), getWidth(), getHeight(), labelPaint);

            labelPaint.setColor(Color.WHITE);

            labelPaint.setFakeBoldText(true);
            labelPaint.setTextSize(GeneralUtils.spToPx(getContext(), 14.0f));
            canvas.drawText(calendarLabel, (tabEndX + tabWidth / 2.0f) - (labelPaint.measureText(calendarLabel) / 2.0f), (getHeight() / 2.0f) - ((labelPaint.ascent() + labelPaint.descent()) / 2.0f), labelPaint);

            labelPaint.setFakeBoldText(false);
            labelPaint.setTextSize(GeneralUtils.spToPx(getContext(), 13.5f));
            canvas.drawText(createEventLabel, (tabWidth / 2.0f) - (labelPaint.measureText(createEventLabel) / 2.0f), (getHeight() / 2.0f) - ((labelPaint.ascent() + labelPaint.descent()) / 2.0f), labelPaint);
            canvas.drawText(myEventsLabel, (tabSplitX + tabWidth / 2.0f) - (labelPaint.measureText(myEventsLabel) / 2.0f), (getHeight() / 2.0f) - ((labelPaint.ascent() + labelPaint.descent()) / 2.0f), labelPaint);

        }

    }

    /**
     * Does not call the listener and does not check the range. A value outside 0..2 is drawn as
     * tab 2.
     */
    public void selectTab(int tab) {
        selectedTab = tab;
        invalidate();
    }

    public void setClickInterface(OnTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnTabClickListener {
        public void onTabSelected(int selectedTab);
    }
}

/*
 * A bar of four icons, each centred in its quarter of the width, with an underline beneath the
 * selected quarter. The four bitmaps and the indicator paint are loaded once by every constructor.
 * onLayout computes the quarter edges that onDraw and onTouchEvent both read. A finger lift maps
 * to index 0..3, is stored and is reported to the listener. selectItem sets the index from code
 * without notifying anyone.
 */
package com.renlazo.eventreminder.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.eventreminder.R;
import com.renlazo.eventreminder.utilities.BitmapCache;
import com.renlazo.eventreminder.utilities.GeneralUtils;

public class SubMenu_CreateEvent_CustomTable_Layout extends View {

    private OnItemClickListener clickListener;

    private Bitmap addNoteIcon;
    private Bitmap calendarIcon;
    private Bitmap eventListIcon;
    private Bitmap peopleIcon;

    /**
     * Left edge of each quarter. For width 1000 these are 0, 250, 500 and 750.
     */
    private float firstSlotX;
    private float secondSlotX;
    private float thirdSlotX;
    private float fourthSlotX;

    private float slotWidth;

    /**
     * Starts at 0, so the first slot is underlined by default. Values outside 0..3 draw no
     * underline.
     */
    private int selectedItem;
    private Paint indicatorPaint;

    public SubMenu_CreateEvent_CustomTable_Layout(Context context) {
        super(context);
        initResources();
    }

    public SubMenu_CreateEvent_CustomTable_Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public SubMenu_CreateEvent_CustomTable_Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources(){
        addNoteIcon = BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_create_event_add_note_icon);
        calendarIcon = BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_create_event_calander_icon);
        eventListIcon = BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_create_event_event_list_icon);
        peopleIcon = BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_create_event_people_icon);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setDither(true);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        indicatorPaint.setColor(0xFFE32D00);
        indicatorPaint.setStrokeWidth(GeneralUtils.xdpiScale(getContext(), 5));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height becomes 15% of what super measured, and width stays unchanged.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() * 0.15f));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // getWidth() / 4 is integer division before widening to float. Width 1002 gives 250, so
        // the fourth slot spans 750..1002.
        slotWidth = getWidth() / 4;
        firstSlotX = 0;
        secondSlotX = firstSlotX + slotWidth;
        thirdSlotX = secondSlotX + slotWidth;
        fourthSlotX = thirdSlotX + slotWidth;


    }

    @Override
    protected void onDraw(Canvas canvas) {

        // An icon's x is its slot edge plus half the slot minus half the icon width, with integer
        // halving of the icon width. For a 250 slot and an 81 px icon that is 125 - 40 = 85 past
        // the edge, and y centres the icon the same way.
        canvas.drawBitmap(addNoteIcon, firstSlotX + ((slotWidth / 2.0f - addNoteIcon.getWidth() / 2)), getHeight() / 2 - addNoteIcon.getHeight() / 2, null);
        canvas.drawBitmap(calendarIcon, secondSlotX + ((slotWidth / 2.0f - calendarIcon.getWidth() / 2)), getHeight() / 2 - calendarIcon.getHeight() / 2, null);
        canvas.drawBitmap(eventListIcon, thirdSlotX + ((slotWidth / 2.0f - eventListIcon.getWidth() / 2)), getHeight() / 2 - eventListIcon.getHeight() / 2, null);
        canvas.drawBitmap(peopleIcon, fourthSlotX + ((slotWidth / 2.0f - peopleIcon.getWidth() / 2)), getHeight() / 2 - peopleIcon.getHeight() / 2, null);

        // The indicator line runs along the bottom edge from the selected slot's left edge to the
        // next edge, or to getWidth() for the last slot.
        if(selectedItem == 0){
            canvas.drawLine(firstSlotX, getHeight(), secondSlotX, getHeight(), indicatorPaint);
        }else if(selectedItem == 1){
            canvas.drawLine(secondSlotX, getHeight(), thirdSlotX, getHeight(), indicatorPaint);
        }else if(selectedItem == 2){
            canvas.drawLine(thirdSlotX, getHeight(), fourthSlotX, getHeight(), indicatorPaint);
        }else if(selectedItem == 3){
            canvas.drawLine(fourthSlotX, getHeight(), getWidth(), getHeight(), indicatorPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){

            // Strict < sends a tap exactly on an edge to the right-hand slot. x at or beyond
            // getWidth() matches no branch, so the selection stays as it was and the listener is
            // not called, but the view still invalidates.
            if(event.getX() < secondSlotX){
                selectedItem = 0;
                clickListener.onItemClick(selectedItem);
            }else if(event.getX() < thirdSlotX){
                selectedItem = 1;
                clickListener.onItemClick(selectedItem);
            }else if(event.getX() < fourthSlotX){
                selectedItem = 2;
                clickListener.onItemClick(selectedItem);
            }else if(event.getX() < getWidth()){
                selectedItem = 3;
                clickListener.onItemClick(selectedItem);
            }

            invalidate();
        }

        // Returning true for every action keeps the gesture coming to this view, so the ACTION_UP
        // is delivered.
        return true;
    }

    /**
     * No range check: an index outside 0..3 simply removes the underline.
     */
    public void selectItem(int item){
        selectedItem = item;
        invalidate();
    }

    public void setClickInterface(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener{
        public void onItemClick(int item);
    }
}

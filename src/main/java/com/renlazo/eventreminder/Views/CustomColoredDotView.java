/*
 * Draws a filled circle in a colour picked at random once per instance, with each RGB channel from
 * 50 to 149. The view sizes itself as a square 15% of its measured width.
 */
package com.renlazo.eventreminder.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class CustomColoredDotView extends View {

	private Paint dotPaint;
	private Random random;

	public CustomColoredDotView(Context context) {
		super(context);
		dotPaint = new Paint();
		random = new Random();
		randomizeColor();
	}

	public CustomColoredDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint = new Paint();
		random = new Random();
		randomizeColor();
	}

	public CustomColoredDotView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		dotPaint = new Paint();
		random = new Random();
		randomizeColor();
	}

	private void randomizeColor() {
		dotPaint.setColor(Color.argb(255, random.nextInt(100) + 50,
				random.nextInt(100) + 50, random.nextInt(100) + 50));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both sides come from the width super.onMeasure chose: a width of 400 gives a 60x60 dot.
		setMeasuredDimension((int) (getMeasuredWidth() * 0.15f), (int) (getMeasuredWidth() * 0.15f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is half the width, so the circle touches the left and right edges.
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f,
				dotPaint);
	}
}

/*
 * Fills the view with one shared background drawable. The first layout of any instance decodes it
 * at a size matched to the view, and onDraw stretches it to the current bounds, rotating it a
 * quarter turn in landscape. Because the bitmap is static, the orientation and view size seen at
 * that first layout fix its resolution for every later instance.
 */
package com.renlazo.eventreminder.Views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.eventreminder.R;
import com.renlazo.eventreminder.utilities.GeneralUtils;

/**
 * Draws the background image scaled to the view. The bitmap is decoded only once and kept in a static field, so it
 * is shared by all instances.
 */
public class BackgroundImageView extends View {

	private Matrix matrix;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Null until the first onLayout; onDraw draws nothing while it is still null.
	 */
	private static Bitmap backgroundBitmap = null;

	public BackgroundImageView(Context context) {
		super(context);
		matrix = new Matrix();
	}

	public BackgroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
	}

	public BackgroundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		matrix = new Matrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = getWidth();
		viewHeight = getHeight();

		if (backgroundBitmap == null) {
			// In landscape the requested width and height are swapped, because onDraw rotates the
			// image by -90 degrees before scaling it.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				backgroundBitmap = GeneralUtils.decodeSampledBitmap(
						getResources(), R.drawable.bg_all_screen, viewHeight,
						viewWidth);

				// If the result is under 90% of the target on both sides, it is recycled and
				// decoded again at 1.5 times the target. For example, a 1920x1080 landscape view
				// asks for 1080x1920, and a 600x1000 result (below 972x1728) leads to a request
				// for 1620x2880.
				if (backgroundBitmap.getWidth() < (viewHeight * 0.9)
						&& backgroundBitmap.getHeight() < (viewWidth * 0.9)) {
					backgroundBitmap.recycle();
					backgroundBitmap = GeneralUtils.decodeSampledBitmap(
							getResources(), R.drawable.bg_all_screen,
							(int) (viewHeight * 1.5), (int) (viewWidth * 1.5));
				}

			} else {
				backgroundBitmap = GeneralUtils.decodeSampledBitmap(
						getResources(), R.drawable.bg_all_screen, viewWidth,
						viewHeight);

				if (backgroundBitmap.getWidth() < (viewWidth * 0.9)
						&& backgroundBitmap.getHeight() < (viewHeight * 0.9)) {
					backgroundBitmap.recycle();
					backgroundBitmap = GeneralUtils.decodeSampledBitmap(
							getResources(), R.drawable.bg_all_screen,
							(int) (viewWidth * 1.5), (int) (viewHeight * 1.5));
				}
			}

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (backgroundBitmap!=null) {
			Float scaleX;
			Float scaleY;			
			scaleX = Float.parseFloat("" +  getWidth());
			scaleY = (Float.parseFloat("" + getHeight()));

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
				matrix.reset();
				// Rotates about (bitmapWidth/2, bitmapWidth/2). The image's height then lies
				// across the screen, so the x scale divides by the bitmap height and the y scale
				// by its width.
				matrix.preRotate(-90, backgroundBitmap.getWidth()/2, backgroundBitmap.getWidth()/2);
				matrix.postScale(scaleX / backgroundBitmap.getHeight(), scaleY / backgroundBitmap.getWidth());
				
				canvas.drawBitmap(backgroundBitmap, matrix, null);
				
			} else {
				matrix.reset();
				// Each axis is stretched independently, so the aspect ratio is not kept; a 540x960
				// bitmap in a 1080x1920 view scales by 2 on both axes.
				matrix.postScale(scaleX / backgroundBitmap.getWidth(), scaleY / backgroundBitmap.getHeight());
				
				canvas.drawBitmap(backgroundBitmap, matrix, null);

			}

		}
	}
}

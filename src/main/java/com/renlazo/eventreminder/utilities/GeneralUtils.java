/*
 * Static helpers used across the app. They turn stored dates into the user's chosen display
 * format, join and split the '#@'-separated lists kept in event rows, and convert sizes between
 * sp, dp and pixels. They also place points on a circle, decode scaled-down bitmaps and check
 * which package owns the foreground task. The class keeps no state of its own; reformatDate reads
 * the dateFormat setting through SettingsPreferences on every call.
 */
package com.renlazo.eventreminder.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class GeneralUtils {

	// Same order as the date-format spinner: dateFormat1, dateFormat2, dateFormat3.
	private static final String[] DATE_PATTERNS = {"dd-MM-yyyy", "MM/dd/yyyy", "MMM dd, yyyy"};

	// Stored "yyyy-MM-dd" dates shown in the chosen format; text after the date is ignored.
	public static String reformatDate(String date, Context context)
	{
		// Any setting other than dateFormat2 or dateFormat3, including none at all, falls back to
		// dd-MM-yyyy.
		String pattern = DATE_PATTERNS[0];
		String chosen = SettingsPreferences.getString(context, "dateFormat");
		if("dateFormat2".equals(chosen))
			pattern = DATE_PATTERNS[1];
		else if("dateFormat3".equals(chosen))
			pattern = DATE_PATTERNS[2];
		try
		{
			// SimpleDateFormat.parse reads only a leading date, so '2030-05-17 07:45 PM' parses as
			// 17 May and comes back as '17-05-2030' with the default pattern; an unparsable string
			// is returned unchanged.
			Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(parsed);
		}
		catch(ParseException e)
		{
			return date;
		}
	}

	// "#@" is the separator EventDatabaseHelper.updateEventList writes as well.
	public static String joinStrings(Vector<String> items)
	{
		return TextUtils.join("#@", items);
	}

	public static Vector<String> parseList(String text)
	{
		// The marker 'noItems' stands for an empty list and gives an empty vector.
		if(text.equals("noItems"))
			return new Vector<String>();
		return new Vector<String>(Arrays.asList(text.split("#@")));
	}

	public static float spToPx(Context context, float sp)
	{
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static float dpToPx(Context context, int dp)
	{
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static int xdpiScale(Context context, int value)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// xdpi is the measured horizontal density, and 160 dpi is Android's baseline density, so
		// 100 at 320 xdpi gives 200.
		return (int) (value * metrics.xdpi / 160f);
	}

	// Angle in degrees with screen y growing downwards: 0 is 3 o'clock, 270 is 12 o'clock.
	public static PointF pointOnCircle(float radius, int angle, PointF center)
	{
		double radians = Math.toRadians(angle);
		return new PointF((float) (center.x + radius * Math.cos(radians)),
				(float) (center.y + radius * Math.sin(radians)));
	}

	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this first decode only fills outWidth and outHeight and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Doubles while both sides stay at least the requested size (and at least one pixel).
		int inSampleSize = 1;
		// Example: a 1000x800 image requested at 200x200 goes to 2 (500x400), then 4 (250x200),
		// then stops because 1000/8 = 125 is below 200, so it decodes with inSampleSize 4.
		while(options.outWidth / (inSampleSize * 2) >= Math.max(reqWidth, 1)
				&& options.outHeight / (inSampleSize * 2) >= Math.max(reqHeight, 1))
		{
			inSampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static boolean isTopActivityPackage(Context context, String packageName)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asking for one task returns only the most recent one; an empty result or a missing top
		// activity counts as false.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if(tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null)
			return false;
		return packageName.equals(tasks.get(0).topActivity.getPackageName());
	}

}

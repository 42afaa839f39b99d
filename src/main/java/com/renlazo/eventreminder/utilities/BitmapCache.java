package com.renlazo.eventreminder.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Hashtable;

/**
 * Decoded bitmaps are keyed by resource id and shared by every caller. They stay for the life of
 * the process and are never evicted.
 */
public class BitmapCache {
	
	private static Hashtable<Integer,Bitmap> bitmapCache = new Hashtable<Integer,Bitmap>();
	
	//get the bitmap with reference from Hashtable for a given image resource 
	public static Bitmap getBitmap(Context context, int imageResource)
	{
		//check if it is previously loaded
		if(bitmapCache.containsKey(imageResource))
		{
			return bitmapCache.get(imageResource);
		}
		else
		{
			//load the image resource bitmap if not in cache
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageResource);
			bitmapCache.put(imageResource, bitmap);
			return bitmap;
		}
	}
}

/*
 * Reads and writes single settings in one private SharedPreferences file. Every method opens that
 * file on first use with whatever context it is given and keeps it in a static field for later
 * calls. Each save commits synchronously, and each getter supplies its own default when the key is
 * missing.
 */
package com.renlazo.eventreminder.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

public class SettingsPreferences {
	
	/**
	 * Set by the first method called; later context arguments are not used to open it again.
	 */
	private static SharedPreferences sharedPreferences=null;
	
	public static void saveStringSet(Context context, HashSet<String> set,String key)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putStringSet(key,set);
		// commit writes to disk before returning. Its success result is ignored.
		editor.commit();
	}
	
	public static HashSet getStringSet(Context context, String key)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName", Context.MODE_PRIVATE);
		// If the key was never saved, the five built-in event types are returned.
		HashSet<String> defaultSet = new HashSet<String>();
		defaultSet.add("Anniversary");
		defaultSet.add("Birthday");
		defaultSet.add("Party Invitation");
		defaultSet.add("Fund Collection");
		defaultSet.add("Loan Installment");
		// Casts the stored set to HashSet, so callers receive that concrete type.
		HashSet returnSet = (HashSet) sharedPreferences.getStringSet(key, defaultSet);
		return returnSet;
	}
	
	public static void saveBoolean(Context context, String key,boolean value)
	{	
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName", Context.MODE_PRIVATE);
		// Missing boolean keys default to true, except "volumeButtons", which defaults to false.
		boolean defaultValue=true;
		if(key.equals("volumeButtons"))
			defaultValue=false;
		return sharedPreferences.getBoolean(key, defaultValue);
	}
	
	public static void saveLong(Context context, String key,long value)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static long getLong(Context context, String key)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName", Context.MODE_PRIVATE);
		// -1 stands for a long that was never saved.
		return sharedPreferences.getLong(key, -1L);
	}
	
	public static void saveInt(Context context, String key , int value)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int getInt(Context context, String key)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName",Context.MODE_PRIVATE);
		// getInt and getIntegerOrDefault read the same int storage but with different defaults. A
		// key that was never saved gives 6 here and 10 there.
		return sharedPreferences.getInt(key, 6);
	}
	
	public static void saveString(Context context, String key, String value)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String getString(Context context, String key)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName",Context.MODE_PRIVATE);
		// Returns null when the key was never saved.
		return sharedPreferences.getString(key, null);
	}
	
	/**
	 * Stores the value the same way as saveInt, so either getter can read it back.
	 */
	public static void saveInteger(Context context, String key, int value)
	{
		if(sharedPreferences==null)
			sharedPreferences = context.getSharedPreferences("prefrenceName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int getIntegerOrDefault(Context context, String key)
	{
		if(sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences("prefrenceName", Context.MODE_PRIVATE);
		
		return sharedPreferences.getInt(key, 10);
	}

}

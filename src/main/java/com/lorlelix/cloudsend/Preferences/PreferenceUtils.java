package com.lorlelix.cloudsend.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the default shared preferences, which the settings screen also writes.
 */
public class PreferenceUtils {	
	/** Gets the default shared preferences */
	public static SharedPreferences getPreferences(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c);
	}
	/** Returns the values of specified boolean preference */
	public static boolean getBoolean(String key, boolean defValue, Context c) { 
		// Returns defValue when the key has never been stored.
		return getPreferences(c).getBoolean(key,defValue);
	} 
}

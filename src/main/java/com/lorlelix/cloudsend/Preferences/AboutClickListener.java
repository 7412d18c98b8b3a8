package com.lorlelix.cloudsend.Preferences;

import android.preference.Preference;

/**
 * Empty click listener for the about preference
 */
class AboutClickListener implements Preference.OnPreferenceClickListener {
	/** Preferences activity */
	final PreferencesActivity activity;

	/** Click Listener constructor */
	AboutClickListener(PreferencesActivity activity) {
		// The activity is stored but not read by the click handler.
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning true marks the click handled, so no default preference behaviour runs.
		return true;
	}
}

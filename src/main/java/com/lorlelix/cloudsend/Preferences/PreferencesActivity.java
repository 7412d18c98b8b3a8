/*
 * Shows the settings screen from an XML preference resource and attaches a click listener to the
 * "about" entry. Above Honeycomb, it also turns the action bar's home icon into an up button that
 * returns to the main activity.
 */
package com.lorlelix.cloudsend.Preferences;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.lorlelix.cloudsend.Main.CloudSendActivity;
import com.lorlelix.cloudsend.R;

public class PreferencesActivity extends PreferenceActivity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));
		
		// The check is strictly greater than Honeycomb (API 11), and the same test guards the up
		// navigation below.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB) getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
			if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB) {//Navigates up to the main activity
				Intent i = new Intent(this, CloudSendActivity.class);
				// CLEAR_TOP reuses an existing main activity in the task and drops what sits above
				// it, so going up does not stack a second copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}
			// The home item counts as handled even on older platforms, where nothing happens.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

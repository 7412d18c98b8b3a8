/*
 * Opens the Dropbox authorization screen when the tutorial's setup text is tapped. It first stamps
 * the start time in the activity so the result handler can report how long authorization took.
 */
package com.lorlelix.cloudsend.Tutorial;

import android.content.Intent;
import android.view.View;

import com.lorlelix.cloudsend.Dropbox.AuthorizeDropbox;

class AuthorizeClickListener implements View.OnClickListener {
	/** PagerAdapter instance */
	final TutorialPagerAdapter adapter;
	
	/** Click Listener constructor */
	AuthorizeClickListener(TutorialPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Starts a new user authorization activity
	 */
	@Override
	public void onClick(View v) {
		adapter.activity.authorizeStartTime = System.currentTimeMillis();
		// Request code 0 must match the check in the activity's onActivityResult.
		adapter.activity.startActivityForResult(new Intent(adapter.activity,AuthorizeDropbox.class),0);
	}
}

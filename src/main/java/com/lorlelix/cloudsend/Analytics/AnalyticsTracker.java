package com.lorlelix.cloudsend.Analytics;

import android.content.Context;

import com.b.a.AnalyticsSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags upload events in an analytics session that is open while the tracker lives.
 */
public class AnalyticsTracker {
	private final AnalyticsSession session;

	public AnalyticsTracker(Context context) {
		session = new AnalyticsSession(context, FormatUtils.ANALYTICS_KEY);
		// The session stays open until close(); events tagged meanwhile go into it, so each
		// tracker must be closed.
		session.open();
	}

	public void trackUploadStart() {
		tagEvent("Upload Started", new HashMap<String, String>());
	}

	public void tagEvent(String event, Map<String, String> attributes) {
		session.tagEvent(event, attributes);
	}

	public void close() {
		session.close();
	}
}

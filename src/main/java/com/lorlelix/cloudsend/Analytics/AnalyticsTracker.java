package com.lorlelix.cloudsend.Analytics;

import android.content.Context;

import com.b.a.f;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags upload events in an analytics session that is open while the tracker lives.
 */
public class AnalyticsTracker {
	private final f session;

	public AnalyticsTracker(Context context) {
		session = new f(context, FormatUtils.ANALYTICS_KEY);
		session.a();
	}

	public void trackUploadStart() {
		tagEvent("Upload Started", new HashMap<String, String>());
	}

	public void tagEvent(String event, Map<String, String> attributes) {
		session.a(event, attributes);
	}

	public void close() {
		session.b();
	}
}

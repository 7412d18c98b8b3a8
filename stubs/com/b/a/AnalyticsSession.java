package com.b.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics library's session: logs what it is
 * given under the tag "Analytics".
 */
public class AnalyticsSession {
    private static final String TAG = "Analytics";
    private final String key;

    public AnalyticsSession(Context context, String key) {
        this.key = key;
    }

    /** Opens the session */
    public void open() {
        Log.i(TAG, "open " + key);
    }

    /** Closes the session */
    public void close() {
        Log.i(TAG, "close " + key);
    }

    /** Tags an event with its attributes */
    public void tagEvent(String event, Map<String, String> attributes) {
        Log.i(TAG, "event " + event + " " + attributes);
    }
}

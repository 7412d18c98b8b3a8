package com.b.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics library's session (name f as the app calls it): logs what it is
 * given under the tag "Analytics".
 */
public class f {
    private static final String TAG = "Analytics";
    private final String key;

    public f(Context context, String key) {
        this.key = key;
    }

    /** Opens the session */
    public void a() {
        Log.i(TAG, "open " + key);
    }

    /** Closes the session */
    public void b() {
        Log.i(TAG, "close " + key);
    }

    /** Tags an event with its attributes */
    public void a(String event, Map<String, String> attributes) {
        Log.i(TAG, "event " + event + " " + attributes);
    }
}

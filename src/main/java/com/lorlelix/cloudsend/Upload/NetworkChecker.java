package com.lorlelix.cloudsend.Upload;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network state, and the intents and notification id an upload is known by.
 */
public class NetworkChecker {
	/** The id of an upload's notification; the same for a uri and for its string */
	public static int getNotificationId(Uri uri) {
		return getNotificationId(uri.toString());
	}

	public static int getNotificationId(String uri) {
		// The id depends only on the uri string, so each new notification of an upload replaces
		// the earlier one.
		return uri.hashCode();
	}

	/** An UploadService intent that uploads the file at uri */
	public static Intent createUploadIntent(String uri, String type, Context c) {
		Intent intent = new Intent(c, UploadService.class);
		intent.putExtra("uri", uri);
		intent.putExtra("type", type);
		return intent;
	}

	public static Intent createRetryIntent(String uri, String type, Context c) {
		// A retry is the same intent as a first upload.
		return createUploadIntent(uri, type, c);
	}

	public static boolean isConnected(Context c) {
		NetworkInfo network = activeNetwork(c);
		return network != null && network.isConnected();
	}

	/** The ConnectivityManager type of the active network, or -1 without one */
	public static int getNetworkType(Context c) {
		NetworkInfo network = activeNetwork(c);
		return network == null ? -1 : network.getType();
	}

	private static NetworkInfo activeNetwork(Context c) {
		// getActiveNetworkInfo returns null when no network is active, and both callers check for
		// that.
		return ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
}

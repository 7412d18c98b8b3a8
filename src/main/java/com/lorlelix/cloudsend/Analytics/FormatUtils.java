package com.lorlelix.cloudsend.Analytics;

import android.text.format.DateUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Formats the attributes of analytics events.
 */
public class FormatUtils {
	/** Placeholder key of the analytics session, as the Dropbox app keys are */
	public static final String ANALYTICS_KEY = "YOUR_ANALYTICS_KEY";

	/** Clock form of a span of seconds: 95 gives "01:35", with hours from one hour on */
	public static String formatElapsedTime(long seconds) {
		return DateUtils.formatElapsedTime(seconds);
	}

	/** Span of seconds in its largest whole unit: "45 s", "3 min", "2 h" */
	public static String formatDuration(long seconds) {
		if (seconds < 60) return seconds + " s";
		// Whole units truncate: 3599 seconds gives "59 min", and 7199 gives "1 h".
		if (seconds < 3600) return seconds / 60 + " min";
		return seconds / 3600 + " h";
	}

	/** Size in bytes under 1 KB, else in the largest unit of at least 1, one decimal: "1.5 MB" */
	public static String formatFileSize(long bytes) {
		if (bytes < 1024) return bytes + " B";
		String[] units = {"KB", "MB", "GB", "TB"};
		// Divides as a double so the decimal survives: 1572864 bytes is 1536.0 KB, then 1.5 MB.
		double size = bytes / 1024.0;
		int unit = 0;
		// TB is the last unit, so larger sizes stay in TB: 2^50 bytes gives "1024.0 TB".
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", size, units[unit]);
	}

	/** Attributes of an error event: its message and place, and the file details that are known */
	public static Map<String, String> formatError(String message, String location, String fileType,
			String fileSize, String timeTaken) {
		Map<String, String> map = new HashMap<String, String>();
		// A null message is stored as the text "null", so Error is always present.
		map.put("Error", String.valueOf(message));
		map.put("Location", location);
		if (fileType != null) map.put("File Type", fileType);
		if (fileSize != null) map.put("File Size", fileSize);
		if (timeTaken != null) map.put("Time Taken", timeTaken);
		return map;
	}
}

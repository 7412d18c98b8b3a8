/*
 * Maps an upload item to four database columns. getError supplies "Error" when no error is set,
 * and getDate gives a time ahead of now when the date is unset.
 */
package com.lorlelix.cloudsend.Upload;

import android.content.ContentValues;

public class UploadValues {
	/** Converts an UploadItem to ContentValues */
	public static ContentValues toContentValues(UploadItem item) {
		ContentValues values = new ContentValues();
		
		values.put("fileUri",item.uri.toString());
		values.put("onlineLink",item.getError());
		values.put("type",item.type);
		values.put("date",item.getDate());
		
		return values;
	}
}

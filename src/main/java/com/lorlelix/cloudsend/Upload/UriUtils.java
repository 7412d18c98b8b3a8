package com.lorlelix.cloudsend.Upload;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.List;

/**
 * Additional methods for working with file uris
 */
public class UriUtils {
	/** Returns the rotation angle for an exif orientation value */
	public static float rotationFromOrientation(int orientation) {
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) return 90f;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_180) return 180f;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_270) return 270f;
		return 0f;
	}
	
	/**
	 * Returns the rotation angle of a picture from its Exif data
	 */
	public static float exifRotation(String path) {
		float rotVal = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
			// Orientation values other than the three rotations give 0.
			rotVal = rotationFromOrientation(orientation);
		}catch(IOException e) {
			rotVal = 0;
		}
		return rotVal;
	}

	/**
	 * Returns 2 for a video content uri, 1 for any other content uri, and 0 otherwise
	 */
	public static int mediaType(Uri uri) {
		// getScheme can return null for a uri without a scheme, which throws here.
		if (uri.getScheme().compareTo("content")==0) {
			List<String> pathSegment = uri.getPathSegments();
			
			// Any content uri without a "video" segment is treated as an image.
			return (pathSegment.contains("video"))?2:1;
		}
		return 0;
	}
	
	public static String filePath(Uri uri, Context context) {
		String path = null;
		if (uri.getScheme().compareTo("content")==0) {
			//URI: content://
			
			Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);
			// A null cursor, or one without a _data value, falls back to "unknown".
			if (cursor != null && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0 && cursor.moveToFirst()) {
				int cIdx = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				
				if (!cursor.isNull(cIdx)) path = Uri.parse(cursor.getString(cIdx)).getPath().toString();
			}
			if (cursor != null) cursor.close();
		}else {
			//URL: file://
			path = uri.getPath().toString();
		}
		// "unknown" replaces null so callers always get a string.
		if (path == null) path = "unknown";
		return path;
	}
	
	public static String fileName(Uri uri, Context context) { 
		String name = null;
		
		if (uri.getScheme().compareTo("content")==0) {
			//URI: content://
			
			Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);
			if (cursor != null && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0 && cursor.moveToFirst()) {
				int cIdx = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);	 //_data
				String realUri = cursor.getString(cIdx);
				//realURI == /storage/etc/uri is location
				//uri == content://media/etc/Id is index
				
				if (realUri != null) name = Uri.parse(realUri).getLastPathSegment().toString();
			}
			if (cursor != null) cursor.close();
		}else {
			//URL: file://
			name = uri.getLastPathSegment().toString();
		}
		// Falls back to "unknown" when no row is found.
		if (name == null) name = "unknown";
		return name;
	}
}

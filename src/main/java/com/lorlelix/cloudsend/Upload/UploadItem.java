package com.lorlelix.cloudsend.Upload;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Encapsulates an upload, its status, as well the data needed to represent it
 * in the UI.
 */
public class UploadItem {
	/** Path of the uploaded item */
	public String path;
	
	/** Type of internet service this item will be uploaded to */
	public String type;
	
	/** Uri of the uploaded item */
	public Uri uri;
	
	/** Contains status information for this upload */
	public UploadProgress status;
	
	/** Name of the upload item */
	public String name;
	
	/** Thumbnail of the uploaded item if it is an image or video */
	public Bitmap thumbnail;
	
	/** Link or error message of the upload */
	private String error;
	
	/** Date item was uploaded */
	private long date;
	
	/** File that is being uploaded */
	private File file;
	
	/** Media type of the file being uploaded */
	private int mediaType;
	
	public UploadItem(Cursor c, Context context) {
		// Cursor columns: 0 path, 1 error or link, 2 type, 3 date.
		this(c.getString(0),c.getString(2),c.getString(1),c.getLong(3),new UploadProgress(UploadState.DATABASE), context);
	}
	
	public UploadItem(String uri, String type, UploadProgress status, Context context) {
		this(Uri.parse(uri),type,status,context);
	}
	
	public UploadItem(String uri, String type, String error, long date, UploadProgress status, Context context) {
		this(uri,type,status,context);
		setError(error);
		setDate(date);
	}
	
	public UploadItem(Uri uri, String type, UploadProgress status, Context context) {
		this.uri = uri;
		this.type = type;
		// Metadata is loaded before status is set and needs a readable uri scheme.
		loadMetadata(context);
		this.status = status;
	}
	/** Gets file representation of the upload */
	public File getFile() {
		// Built lazily from path, which may be "unknown".
		if (file == null) file = new File(path);
		return file;
	}
	
	/** Loads dependent data (path, name, thumnail) of the upload */
	private void loadMetadata(Context context) {
		name = UriUtils.fileName(uri, context);
		path = UriUtils.filePath(uri, context);
		mediaType = UriUtils.mediaType(uri);
		
		try {
			// 1 is image and 2 is video; a failed thumbnail lookup resets the type to 0.
			if (mediaType>0) {	
				Bitmap tmp;

			if (mediaType==1)
				tmp = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), Long.parseLong(uri.getLastPathSegment()), MediaStore.Images.Thumbnails.MICRO_KIND, null);
			else
				tmp = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),Long.parseLong(uri.getLastPathSegment()), MediaStore.Video.Thumbnails.MICRO_KIND, null);

			float deg = UriUtils.exifRotation(path);

			Matrix matrix = new Matrix();
			if (deg != 0) matrix.preRotate(deg);
			
			// Rotating the micro thumbnail by the EXIF angle makes it display upright.
			thumbnail = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, true);
			}
		}
		catch(Exception e) {
			mediaType = 0;
		}
	}
	
	public void setDate(long _date) {
		date = _date;
	}
	public void setError(String _error) {
		error = _error;
	}
	public boolean hasThumbnail() {
		if (thumbnail != null) return true;
		return false;
	}
	public String getError() {
		// "Error" is returned when no link or message was stored.
		return (error == null)?"Error":error;
	}
	public long getDate() {
		// An unset date of 0 is reported as about 2.8 hours ahead of now, so it sorts after real
		// dates.
		return (date==0)?System.currentTimeMillis()+10000000:date;
	}
}

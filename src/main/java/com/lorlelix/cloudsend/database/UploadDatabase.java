/*
 * Keeps each added upload as one row of a single SQLite table named uploads and reads rows back as
 * UploadItem objects. Every public method opens the database through the helper, does one insert,
 * delete or query, and then calls close(), so no connection stays open between calls. findItem and
 * loadUploads share the private query(), which differs only in its selection.
 */
package com.lorlelix.cloudsend.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlelix.cloudsend.Upload.UploadItem;
import com.lorlelix.cloudsend.Upload.UploadValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps finished uploads in SQLite, one row each with the columns UploadValues writes.
 */
public class UploadDatabase extends SQLiteOpenHelper {
	/** Columns in the order UploadItem(Cursor, Context) reads them */
	private static final String[] COLUMNS = {"fileUri", "onlineLink", "type", "date"};

	private final Context context;

	public UploadDatabase(Context context) {
		// Database file uploads.db at schema version 1; onCreate runs when the file is first
		// created.
		super(context, "uploads.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE uploads (fileUri TEXT, onlineLink TEXT, type TEXT, date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Returns the stored upload of the uri, or null */
	public UploadItem findItem(String uri) {
		List<UploadItem> items = query("fileUri = ?", new String[]{uri});
		// fileUri has no unique constraint, so several rows can match; the first row the cursor
		// returns is the one given back.
		return items.isEmpty() ? null : items.get(0);
	}

	/** Returns every stored upload */
	public List<UploadItem> loadUploads() {
		return query(null, null);
	}

	public void addUpload(UploadItem item) {
		// A second add for the same uri inserts another row rather than replacing the first.
		getWritableDatabase().insert("uploads", null, UploadValues.toContentValues(item));
		close();
	}

	public void delete(String uri) {
		getWritableDatabase().delete("uploads", "fileUri = ?", new String[]{uri});
		close();
	}

	private List<UploadItem> query(String selection, String[] args) {
		List<UploadItem> items = new ArrayList<UploadItem>();
		Cursor cursor = getReadableDatabase().query("uploads", COLUMNS, selection, args, null, null, null);
		// The finally block closes the cursor and then the helper, even when building an
		// UploadItem throws, and every row is read before either is closed.
		try {
			while (cursor.moveToNext()) items.add(new UploadItem(cursor, context));
		} finally {
			cursor.close();
			close();
		}
		return items;
	}
}

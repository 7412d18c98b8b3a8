package com.lorlelix.cloudsend.Upload;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.lorlelix.cloudsend.Analytics.AnalyticsTracker;
import com.lorlelix.cloudsend.database.UploadDatabase;
import com.lorlelix.cloudsend.Dropbox.DropboxTokenStore;
import com.lorlelix.cloudsend.Main.DialogActivity;
import com.lorlelix.cloudsend.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Started service that runs one UploadTask per file uri, keyed by that uri.
 */
public class UploadService extends Service {
	/** Analytics tracker */
	private AnalyticsTracker analytics;
	
	/** Holds active upload threads */
	private final Map<String, UploadTask> uploads = new HashMap<String, UploadTask>();
	
	/** An object for handling upload events */
	private UploadListener uploadListener = new ServiceUploadListener(this);
	
	/** UploadObserver callback */
	UploadObserver callback;
	
	/** A string with information to be displayed when the service is destroyed */
	private String pendingError = "";
	
	/** Get string resource */
	private String getResourceString(int resId) {
		return getResources().getString(resId); 
	}
	
	/** Executes the command passed in Intent. */
	@SuppressLint("NewApi")
	private void handleIntent(Intent intent) {
		// Any exception while handling a command is swallowed, so a bad intent starts nothing and
		// shows no error; the service then stops unless other uploads run.
		try {
			if (intent != null) {
				// A cancel extra takes priority over starting an upload from the same intent.
				if (intent.getStringExtra("cancelUploadFileURI") != null){
					cancelUpload(intent.getStringExtra("cancelUploadFileURI"), intent.getBooleanExtra("cancelUploadRestart", false));
				} else {
					String uriStr = intent.getStringExtra("uri");
					// Duplicate requests for a uri already in the map only show a toast.
					if (getUpload(uriStr) == null) {//Checks that the file is not already uploading
						// A file already in the upload database opens dialog 3 instead of
						// uploading again.
						UploadItem item = (new UploadDatabase(getApplicationContext())).findItem(uriStr);
						if (item != null) {
							startActivity(DialogActivity.createIntent(3, item, getApplicationContext()));
							return;
						}
						if (NetworkChecker.isConnected(getApplicationContext())) {
							if (DropboxTokenStore.ensureLinked(getApplicationContext(),intent.getStringExtra("type"),intent.getStringExtra("uri"))) {//Verifies that the user is still linked with a Dropbox account
								UploadTask uTask = new UploadTask(intent,this,uploadListener);
								// The task is registered before it runs, so callbacks can find it
								// and repeat requests are caught.
								uploads.put(intent.getStringExtra("uri"),uTask);
								// From SDK 11 onward plain execute is serial, so the thread pool
								// lets several uploads run at once.
								if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) uTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//Starts upload task
								else uTask.execute();
								analytics.trackUploadStart();//Records upload start
							}else{//Setting an error will cause the service to stop and display the authorization message
								setErrorAndStop("CloudSend: "+getResourceString(R.string.cs_error_authorization));
							}
						}	else {//Displays Internet connection error and stops service 
							setErrorAndStop("CloudSend: "+getResourceString(R.string.cs_error_network_message));
						}
					} else {//Displays "Already uploading!" message if appropriate
						Toast uploadingMsg = Toast.makeText(this, "CloudSend: "+getResourceString(R.string.cs_error_already_uploading)+UriUtils.fileName(Uri.parse(intent.getStringExtra("uri")), this), Toast.LENGTH_LONG);
						uploadingMsg.show();
					}
				}
			}
		}catch(Exception e) {
			stopIfNoUploads();
		}
	}
	
	// Public helper methods
	
	/** Returns upload item */
	public UploadTask getUpload(String path) { 
		// Returns null when no task is registered for this uri.
		return getUploads().get(path);
	}
	/** Cancels the task for specified file uri */
	public boolean cancelUpload(String uri, boolean restart) {
		// False means no active task matched the uri.
		boolean success = false;
		UploadTask upload = getUpload(uri);
		if (upload != null){
			upload.cancelUpload(restart);
			success = true;
		}
		return success;
	}
	
	// Protected helper methods
	
	/** Stops the service, even if there are running tasks */
	void stopSelfNow() {
		stopSelf();
	}
	/** Stop the service if there are no running tasks */
	void stopIfNoUploads() {
		// Only stops when every task has called removeUpload.
		if (uploads.size() == 0) stopSelfNow();
	}
	/** Sets the error to display and stops the service if there are no running tasks */
	void setErrorAndStop(String error){
		// The message is shown from onDestroy, once no other upload keeps the service running.
		pendingError = error;
		stopIfNoUploads();
	}
	
	/** Get current uploads */
	public Map<String, UploadTask> getUploads() { 
		// This is the live map, not a copy.
		return uploads;
	}
	/** Displays a long Toast with the given message */
	void showLongToast(String message){
		Toast uploadingMsg = Toast.makeText(this, message, Toast.LENGTH_LONG);
		uploadingMsg.show();
	}
	/** Remove upload for specified uri and, if requested, stops service if no uploads exist */
	public void removeUpload(String uri, boolean forceStop) {
		uploads.remove(uri);
		// Without forceStop the service keeps running even when this was the last upload.
		if (forceStop) stopIfNoUploads();
	}
	/** Sets the upload observer */
	public void setCallback(UploadObserver callback) {
		this.callback = callback;
	}
	public void clearCallback() {
		// Listener events are dropped while no observer is set.
		this.callback = null;
	}
	/** Display Toast with upload advisories */
	void showShortToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	/** Records an analytics event */
	void trackEvent(String event, Map<String,String> params) {
		analytics.tagEvent(event, params);
	}
	
	/** Creates object and initializes analytics */
	@Override
	public void onCreate() {
		super.onCreate();
		analytics = new AnalyticsTracker(getApplicationContext());
	}
	
	/** Shows any pending error and closes analytics */
	@Override
	public void onDestroy() {
		// An empty string means no error was set.
		if (!pendingError.matches("")) {
			Toast toast = Toast.makeText(this, pendingError, Toast.LENGTH_LONG);
			toast.show();
		}
		analytics.close();
		super.onDestroy();
	}
	
	/** Handles Intent */
	@Override
	public void onStart(Intent intent,int startID) {
		// Commands arrive here through the default onStartCommand, which calls onStart.
		handleIntent(intent);
	}
	
	/** Returns the default start command result */
	@Override
	public int onStartCommand(Intent intent, int flags, int startID) {
		return super.onStartCommand(intent, flags, startID);
	}
	
	/** Returns a binder to this service */
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder that holds the service weakly.
		return new LocalBinder<UploadService>(this);
	}	
}

/*
 * Runs one file upload to Dropbox on an AsyncTask background thread and mirrors its state in a
 * status bar notification and in toasts. doInBackground reads the uri and type extras into an
 * UploadItem and hands it to a ChunkedUploader. It runs the upload again while cancelUpload has
 * asked for a restart. onProgress builds the progress notification on its first call, updates it
 * afterwards and scales progress to a 0 to 10000 bar. Every notification the task posts goes out
 * under one notificationId, so each replaces the last, and none is posted once the task is
 * cancelled. Jelly Bean and newer get Notification.Builder with action buttons; older releases get
 * RemoteViews or setLatestEventInfo.
 */
package com.lorlelix.cloudsend.Upload;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.lorlelix.cloudsend.Main.DialogActivity;
import com.lorlelix.cloudsend.Main.InvisibleActivity;
import com.lorlelix.cloudsend.Main.ShareIntentFactory;
import com.lorlelix.cloudsend.R;
import com.lorlelix.cloudsend.Analytics.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with raw AsyncTask types, so params, progress values and the result are all Object, and
 * the overrides below cast them back to String[] and Void.
 */
public class UploadTask extends AsyncTask {	
	/**
	 * Built by initItem and left null when that fails; read by every notification builder and by
	 * onUploadResult.
	 */
	public UploadItem item;



	public UploadService service;
	/**
	 * Set by cancelUpload and read by the loop in doUpload after each start call; true makes the
	 * whole upload run again from the beginning.
	 */
	boolean restartRequested;
	/**
	 * Created once in doUpload and reused for every restart, so its cancelled flag has to be reset
	 * before each start.
	 */
	ChunkedUploader uploader;
	Intent intent;
	/**
	 * Derived from the item's uri in initItem; every notification this task posts uses it, so each
	 * new one replaces the one before.
	 */
	int notificationId;
	NotificationManager notificationManager;
	Notification notification;
	UploadListener listener;
	/**
	 * Counts progress reports; only the first builds the notification and builder, and later ones
	 * update them.
	 */
	int updateCount = 0;
	long lastUpdateTime = 0L;
	/**
	 * Set by showFinalStatus so that the next progress update puts the uploading title back over
	 * the status text.
	 */
	boolean titlePending;
	/**
	 * Kept from the first progress report on Jelly Bean and newer and null on older releases;
	 * progress updates rebuild the notification from it.
	 */
	Notification.Builder notificationBuilder;

	/**
	 * Only stores its inputs and looks up the notification manager; the intent extras are read
	 * later, on the background thread, by initItem.
	 */
	public UploadTask(Intent intent, UploadService service, UploadListener listener) {
		this.service = service;
		this.intent = intent;
		notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		this.listener = listener;
	}


	/**
	 * Runs on the background thread; the whole upload, restarts included, happens inside this one
	 * call.
	 */
	@Override
	protected Object doInBackground(Object... params) {		
		return doUpload();
	}
	/**
	 * AsyncTask calls this instead of onPostExecute after cancel(true), so the upload is removed
	 * from the service here rather than in onUploadResult.
	 */
	@Override
	protected void onCancelled() {
		// Runs after the upload thread has ended, so no late progress report can post the
		// notification again after this.
		notificationManager.cancel(notificationId);
		// item is null when initItem failed, which has shown its own error.
		if (item != null)
			service.showLongToast("CloudSend canceled uploading "
				+ item.name);
		// Uses the intent's uri extra rather than item, because item can be null here.
		service.removeUpload(intent.getStringExtra("uri"), true);
	}
	@Override
	protected void onPostExecute(Object result) {

		// doUpload always returns null, so this cast cannot fail; it is reached only by tasks that
		// were not cancelled.
		onUploadResult((Void) result);
	}
	@Override
	protected void onProgressUpdate(Object... values) {
		// The cast holds because publishStatus passes a String[] as the whole varargs array, so
		// values is that String[] itself.
		publishProgressText((String[]) values);
	}
	/**
	 * Builds the item, then runs the upload until no restart is requested; any exception is logged
	 * and the task ends with a null result.
	 */
	protected Void doUpload(Void... params) {
		try {

			initItem();

			// When initItem failed, item is still null, so item.name throws; the catch below logs
			// it, and the task has already been cancelled.
			publishStatus("CloudSend is uploading " + item.name);

			// One uploader serves this task and all of its restarts.
			uploader = new ChunkedUploader(this, service.getApplicationContext(),listener);
			// A restart request made during start sets restartRequested so the whole upload runs
			// again from the beginning; a plain cancel leaves it false and ends the loop.
			do{
				// Cleared before each run so that only a restart requested during this run repeats
				// it.
				restartRequested=false;
				// After a plain cancel the task is cancelled, so start is skipped, and with
				// restartRequested false the loop then ends.
				if(!isCancelled()){
					// A restart goes through ChunkedUploader.cancel, which leaves cancelled true;
					// without this reset the upload loop there would stop at once.
					uploader.cancelled=false;
					// Action 0 is the only case ChunkedUploader.start handles, and any other value
					// returns false without uploading; the boolean result is not used here.
					uploader.start(item, 0);//Upload
				}
			}
			while(restartRequested);//repeat if restart was requested
		} catch (Exception e1) {
			// String.valueOf turns a null exception message into the text null.
			Log.e("UploaderAsyncTask#doInBackground()", String.valueOf(e1.getMessage()));
		}
		return null;

	}


	/**
	 * Reads the uri and type extras into item and sets notificationId; on failure it reports the
	 * error as a toast and an analytics event and cancels the task, leaving item null.
	 */
	void initItem() {
		// Computed before the try so that onCancelled cancels the right notification even when
		// building the item fails.
		notificationId=NetworkChecker.getNotificationId(Uri.parse(intent.getStringExtra("uri")));
		try {
			
			Uri uri = Uri.parse(intent.getStringExtra("uri"));
			String type = intent.getStringExtra("type");
			
			// The item starts in the START state with a fresh progress record.
			item = new UploadItem(uri, type, new UploadProgress(UploadState.START),service.getApplicationContext());
		} catch (Exception e) {
			// With no item there is nothing to retry from, so the error is shown as a toast.
			publishStatus("CloudSend Upload Error: Can't upload that to Dropbox!");
			// The event is named by the exception class, and its message is formatted together
			// with the method name.
			service.trackEvent( e.getClass()
					.toString(), FormatUtils.formatError(
							e.getMessage(),
							"UploadService.UploaderAsyncTask.doInBackground()", null, null, null));
			// The error is published before cancel(true), because publishProgress drops anything
			// published after cancellation.
			cancel(true);
		}
	}
	/**
	 * Runs on the main thread through onProgressUpdate; only the first string is shown.
	 */
	protected void publishProgressText(String... values){
		service.showShortToast(values[0]);
	}
	/**
	 * Example: a first report of 0 of 1024000 bytes posts a new notification with the bar at 0; a
	 * second report of 256000 goes to updateProgressNotification and sets the bar to 2500 of
	 * 10000.
	 */
	void onProgress(long uploaded, long total) {
		updateCount++;

		if (updateCount == 1) {

			List<Object> n=createProgressNotifications(uploaded, total);
			// createProgressNotifications returns the notification at index 0 and the builder at
			// index 1, and the builder is null below Jelly Bean; instanceof is false for null, so
			// a null entry leaves the field unchanged.
			if(n.get(0) instanceof Notification)
				notification=(Notification)n.get(0);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
				if(n.get(1) instanceof Notification.Builder)
					notificationBuilder=(Notification.Builder)n.get(1);
		} else {
			updateProgressNotification(notification,notificationBuilder, uploaded, total);
		}
	}
	/**
	 * Moves the bar to uploaded/total and, when titlePending is set, restores the uploading title,
	 * then reposts under notificationId.
	 */
	@SuppressLint("NewApi")
	void updateProgressNotification(Notification notification,Notification.Builder builder, long uploaded, long total) {

		// Scales to hundredths of a percent to fit the 10000-step bar: 512000 of 1024000 gives 0.5
		// × 100 × 100 = 5000. With total and uploaded both 0 the division yields NaN, which
		// Math.round turns into 0.
		long percent = Math.round(((double) uploaded / (double) total) * 100 * 100);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
			// Without a builder, the notification passed in is reposted unchanged.
			if(builder!=null){

				builder.setProgress(10000, (int) percent, false);
				if(titlePending){
					builder.setContentTitle("Uploading");
					builder.setContentText(item.name);
					titlePending=false;
				}
				// A built Notification does not follow later builder changes, so it is rebuilt
				// here; the result goes into the parameter, not the field.
				notification=builder.build();
			}
		}
		else{
			// Below Jelly Bean the custom RemoteViews layout is changed in place on the existing
			// notification, which must already exist from the first progress report.
			notification.contentView.setProgressBar(R.id.uploading_notification_progress_bar, 10000, (int) percent, false);
			if(titlePending){
				notification.contentView.setTextViewText(R.id.uploading_notification_title, "Uploading " + item.name);
				titlePending=false;
			}
		}
		showNotification(notification);
	}
	/**
	 * Wraps the text in a one-element array so that it reaches onProgressUpdate as a String[] and
	 * is shown as a short toast on the main thread.
	 */
	void publishStatus(String text) {
		publishProgress(new String[]{text});
	}
	@SuppressLint("NewApi")
	void showFinalStatus(String title, String description) {
		titlePending=true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
			if(notificationBuilder!=null){
			notificationBuilder.setContentTitle(title);
			notificationBuilder.setContentText(description);
			notificationBuilder.setProgress(10000, 0, true);
			notification=notificationBuilder.build();
			}
		}
		else{
			notification.contentView.setTextViewText(R.id.uploading_notification_title, title + " - "
					+ description);
			notification.contentView.setProgressBar(R.id.uploading_notification_progress_bar, 10000, 0, true);
		}
		showNotification(notification);
	}
	protected void onUploadResult(Void result) {
		// Runs after a finished task that was not cancelled and asks the service to remove this
		// upload by its uri.
		service.removeUpload(item.uri.toString(), true);
	}
	/**
	 * Cancels the upload and removes its notification; after a plain cancel, onCancelled removes it
	 * again, as the upload thread may still post a progress report until cancel(true) marks it.
	 * @param restart If set to true task will restart
	 */
	public void cancelUpload(boolean restart) {
		// Must be set before uploader.cancel() so that doUpload sees it once start returns and
		// runs the upload again.
		restartRequested=restart;
		// The notification is removed at once, before the uploader stops.
		notificationManager.cancel(notificationId);
		uploader.cancel();
		// On a restart the task keeps running, so the loop in doUpload starts the upload again.
		if(!restart)
			cancel(true);
	}

	@SuppressLint("NewApi")
	void showUploadingNotification() {

		PendingIntent pendingIntent = DialogActivity.createPendingIntent(2, item,
				service);
		CharSequence ticker = new StringBuilder("Uploading ")
		.append(item.name);
		RemoteViews contentView;
		if (item.hasThumbnail()) {
			contentView = new RemoteViews(service.getPackageName(),
					R.layout.uploading_notification_media_preview);
			contentView.setImageViewBitmap(
					R.id.uploading_notification_media_preview_media_image, item.thumbnail);
		} else {
			contentView = new RemoteViews(service.getPackageName(), R.layout.uploading_notification);
			contentView.setImageViewResource(R.id.uploading_notification_image,
					R.drawable.ic_launcher);
		}
		contentView.setTextViewText(R.id.uploading_notification_title, ticker.toString());
		contentView.setProgressBar(R.id.uploading_notification_progress_bar, 0, 0, true);

		// These locals shadow the fields, so the notification and builder kept for progress
		// updates stay untouched.
		Notification.Builder notificationBuilder;
		Notification notification;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
			notificationBuilder=new Notification.Builder(service);
			notificationBuilder.setOngoing(true);
			notificationBuilder.setTicker(ticker);
			notificationBuilder.setContentTitle("Uploading");
			notificationBuilder.setContentText(item.name);
			notificationBuilder.setProgress(0, 0, true);
			notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload);
			if(item.hasThumbnail())
				notificationBuilder.setLargeIcon(item.thumbnail);

			// Request codes derived from the uri, plus 4 and plus 5, give the Restart and Cancel
			// PendingIntents separate identities for this upload.
			notificationBuilder.addAction(R.drawable.ic_refresh, "Restart", PendingIntent.getService(service, (item.uri.hashCode() + 4), ShareIntentFactory.createCancelRestartIntent(item.uri.toString(), service), PendingIntent.FLAG_UPDATE_CURRENT));
			notificationBuilder.addAction(R.drawable.ic_cancel, "Cancel", PendingIntent.getService(service, (item.uri.hashCode() + 5), ShareIntentFactory.createCancelUploadIntent(item.uri.toString(), service), PendingIntent.FLAG_UPDATE_CURRENT));
			notification=notificationBuilder.build();

		}
		else{
			notification = new Notification(
					android.R.drawable.stat_sys_upload, ticker,
					System.currentTimeMillis());

			notification.contentView = contentView;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.contentIntent = pendingIntent;
		}
		showNotification(notification);
	}

	@SuppressLint("NewApi")
	void showFinishedNotification(String title) {
		// Clears the progress notification field; the locals declared below shadow both fields, so
		// the finished notification is built separately and the saved builder is kept.
		notification=null;
		CharSequence ticker = title;
		RemoteViews contentView;
		PendingIntent pendingIntent = DialogActivity.createPendingIntent(2, item,
				service);
		if (item.hasThumbnail()) {
			contentView = new RemoteViews(service.getPackageName(),
					R.layout.uploading_notification_media_preview);
			contentView.setImageViewBitmap(
					R.id.uploading_notification_media_preview_media_image, item.thumbnail);
		} else {
			contentView = new RemoteViews(service.getPackageName(), R.layout.uploading_notification);
			contentView.setImageViewResource(R.id.uploading_notification_image,
					R.drawable.ic_launcher);
		}
		contentView.setTextViewText(R.id.uploading_notification_title, ticker.toString());
		contentView.setProgressBar(R.id.uploading_notification_progress_bar, 0, 0, true);

		Notification.Builder notificationBuilder;
		Notification notification;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
			notificationBuilder=new Notification.Builder(service);
			// Ongoing, so the user cannot swipe it away, and it keeps the Restart and Cancel
			// actions.
			notificationBuilder.setOngoing(true);
			notificationBuilder.setContentTitle(title);
			notificationBuilder.setContentText("");
			notificationBuilder.setTicker(title);
			notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload_done);
			if(item.hasThumbnail())
				notificationBuilder.setLargeIcon(item.thumbnail);

			notificationBuilder.setProgress(0, 0, true);
			notificationBuilder.addAction(R.drawable.ic_refresh, "Restart", PendingIntent.getService(service, (item.uri.hashCode() + 4), ShareIntentFactory.createCancelRestartIntent(item.uri.toString(), service), PendingIntent.FLAG_UPDATE_CURRENT));
			notificationBuilder.addAction(R.drawable.ic_cancel, "Cancel", PendingIntent.getService(service, (item.uri.hashCode() + 5), ShareIntentFactory.createCancelUploadIntent(item.uri.toString(), service), PendingIntent.FLAG_UPDATE_CURRENT));
			notification=notificationBuilder.build();

		}
		else{
			notification = new Notification(
					android.R.drawable.stat_sys_upload_done, ticker,
					System.currentTimeMillis());

			notification.contentView = contentView;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.contentIntent = pendingIntent;
		}

		showNotification(notification);
	}

	/**
	 * Notification to show maximum one retry intent at a time (see notificationId variable)
	 */
	void showRetryNotification(String title, String description) {

		// Tapping the notification starts DialogActivity, with 0 as the first argument.
		PendingIntent pendingIntent = DialogActivity.createPendingIntent(0, item,
				service);
		Intent newUploadIntent = NetworkChecker.createUploadIntent(item.uri.toString(), item.type,
				service);
		// With notificationId as the request code and FLAG_UPDATE_CURRENT, a later retry under the
		// same notificationId updates this PendingIntent's extras instead of adding another.
		PendingIntent retryUploadPendingIntent = PendingIntent.getService(service,
				notificationId, newUploadIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The Retry button sends the service the intent built from the item's uri and type.
		showErrorNotification(title, description, pendingIntent, "Retry",
				retryUploadPendingIntent);
	}

	@SuppressLint("NewApi")
	void showLinkNotification() {
		// Clears any notification posted under the layout resource id; the link notification
		// itself goes out under notificationId.
		notificationManager.cancel(R.layout.uploading_notification);
		CharSequence ticker = item.name;
		PendingIntent pendingIntent = InvisibleActivity.createPendingIntent(1, item,
				service);
		Notification notification;
		// Strictly greater, so Honeycomb itself takes the legacy path below.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
			Notification.Builder notificationBuilder=new Notification.Builder(service);
			notificationBuilder.setContentTitle("Send File Link for");
			notificationBuilder.setTicker("Send File Link for");
			notificationBuilder.setContentText(item.name);
			notificationBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
			// Neither auto-cancelling nor ongoing, so a tap leaves it in place and the user can
			// swipe it away.
			notificationBuilder.setAutoCancel(false);
			notificationBuilder.setOngoing(false);
			if(item.hasThumbnail()){
				notificationBuilder.setLargeIcon(item.thumbnail);
			}
			notificationBuilder.setContentIntent(pendingIntent);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
				notificationBuilder.addAction(R.drawable.ic_share, "Send", InvisibleActivity.createPendingIntent(1, item,
						service));
				notificationBuilder.addAction(R.drawable.ic_copy, "Copy", InvisibleActivity.createPendingIntent(2, item,
						service));
				notification=notificationBuilder.build();
			}
			else{
				// getNotification builds from a Builder on releases before Jelly Bean.
				notification=notificationBuilder.getNotification();
			}
		}
		else{
			if (item.hasThumbnail()) {
				notification = new Notification(R.drawable.ic_launcher_notification, "Click to Send Link",
						System.currentTimeMillis());
				RemoteViews contentView = new RemoteViews(service.getPackageName(),
						R.layout.uploading_done_notification_media_preview);
				contentView.setImageViewBitmap(
						R.id.uploading_done_notification_media_preview_media_image, item.thumbnail);
				contentView.setTextViewText(
						R.id.uploading_done_notification_media_preview_title, "Click to Send Link");
				contentView.setTextViewText(
						R.id.uploading_done_notification_media_preview_description, ticker.toString());
				notification.contentIntent = pendingIntent;
				notification.contentView = contentView;
				// On these older releases the notification is dismissed when tapped.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
			} else {
				notification = new Notification(R.drawable.ic_launcher_notification,
						"Click to Send Link", System.currentTimeMillis());
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(service, "Click to Send Link", ticker,
						pendingIntent);
			}
		}
		showNotification(notification);
	}

	private void showNotification(Notification notification) {
		// Don't show notifications once the task was cancelled
		if(!isCancelled())
			notificationManager
			.notify(notificationId, notification);
	}
	/**
	 * Posts an error with the given title and description under notificationId. On Jelly Bean and
	 * newer it has the caller's button and a Cancel action that starts InvisibleActivity with 3,
	 * and no tap target. Older releases open pending on a tap and dismiss themselves.
	 */
	@SuppressLint("NewApi")
	private void showErrorNotification(String title, String description, PendingIntent pending,
			String buttonLabel, PendingIntent buttonPending) {

		notificationManager.cancel(notificationId);
		Notification notification;
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
			Notification.Builder notificationBuilder=new Notification.Builder(service);
			notificationBuilder.setContentTitle(title);
			notificationBuilder.setTicker(title);
			notificationBuilder.setContentText(description);
			notificationBuilder.setSmallIcon(R.drawable.stat_notify_error);
			// The large icon is decoded from a drawable resource on every call.
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(service.getResources(),
					R.drawable.indicator_input_error));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
				notificationBuilder.addAction(R.drawable.ic_refresh, buttonLabel, buttonPending);
				notificationBuilder.addAction(R.drawable.ic_cancel, "Cancel", InvisibleActivity.createPendingIntent(3, item, service));
				notification=notificationBuilder.build();
			}
			else{
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setContentIntent(pending);
				notification=notificationBuilder.getNotification();
			}

		}
		else{
			notification = new Notification(R.drawable.stat_notify_error, title,
					System.currentTimeMillis());

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(service, title, description, pending);
		}
		showNotification(notification);
	}

	@SuppressLint("NewApi")
	private List<Object> createProgressNotifications(long uploaded,long total) {
		List<Object> list=new ArrayList<Object>();
		Notification.Builder notificationBuilder;
		CharSequence ticker = new StringBuilder("Uploading ")
		.append(item.name);
		RemoteViews contentView;
		PendingIntent pendingIntent = DialogActivity.createPendingIntent(2, item,
				service);

		if (item.hasThumbnail()) {
			contentView = new RemoteViews(service.getPackageName(),
					R.layout.uploading_notification_media_preview);
			contentView.setImageViewBitmap(
					R.id.uploading_notification_media_preview_media_image, item.thumbnail);
		} else {
			contentView = new RemoteViews(service.getPackageName(), R.layout.uploading_notification);
			contentView.setImageViewResource(R.id.uploading_notification_image,
					R.drawable.ic_launcher);
		}
		contentView.setTextViewText(R.id.uploading_notification_title, ticker.toString());

		Notification notification=null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
			notificationBuilder=new Notification.Builder(service);
			notificationBuilder.setOngoing(true);
			notificationBuilder.setTicker(ticker);
			notificationBuilder.setContentTitle("Uploading");
			notificationBuilder.setContentText(item.name);

			notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload);
			if(item.hasThumbnail())
				notificationBuilder.setLargeIcon(item.thumbnail);

			notificationBuilder.setProgress(10000, 0,false);
			notificationBuilder.addAction(R.drawable.ic_refresh, "Restart", PendingIntent.getService(service, (item.uri.hashCode() + 4), ShareIntentFactory.createCancelRestartIntent(item.uri.toString(), service), PendingIntent.FLAG_UPDATE_CURRENT));
			notificationBuilder.addAction(R.drawable.ic_cancel, "Cancel", PendingIntent.getService(service, (item.uri.hashCode() + 5), ShareIntentFactory.createCancelUploadIntent(item.uri.toString(), service), PendingIntent.FLAG_UPDATE_CURRENT));
			notification=notificationBuilder.build();
		}
		else{
			// Below Jelly Bean the list carries null here, which the instanceof check in
			// onProgress skips.
			notificationBuilder=null;

			notification = new Notification(
					android.R.drawable.stat_sys_upload, ticker,
					System.currentTimeMillis());

			notification.contentView = contentView;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.contentIntent = pendingIntent;
		}
		// Posted at once; later reports rebuild or modify the objects returned here.
		showNotification(notification);
		list.add(notification);
		list.add(notificationBuilder);
		return list;

	}

}

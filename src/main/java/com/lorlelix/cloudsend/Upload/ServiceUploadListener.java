/*
 * Turns upload task events into notifications, status changes and analytics for the upload
 * service. Each callback first forwards the task to the service's observer, when one is
 * registered, and then updates the task's notification. Failure and relink events mark the item as
 * ERROR and record which retry action applies before notifying, so the observer already sees the
 * new state. Completion publishes a finished message only when the showToastOnFinish preference is
 * set. It also records timing, size and type for analytics.
 */
package com.lorlelix.cloudsend.Upload;

import com.lorlelix.cloudsend.R;
import com.lorlelix.cloudsend.Analytics.FormatUtils;
import com.lorlelix.cloudsend.Preferences.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

class ServiceUploadListener implements UploadListener {
	/** Upload service instance */
	final UploadService service;
	
	/** Service upload listener constructor */
	ServiceUploadListener(UploadService service) {
		this.service = service;
	}
	
	@Override
	public void onUploadStart(UploadTask task) {
		// onUploadComplete later subtracts this stamp to get the upload's duration.
		task.lastUpdateTime = System.currentTimeMillis();
		if (service.callback != null) service.callback.onUploadChanged(task);
		task.showUploadingNotification();
	}
	
	@Override
	public void onUploadProgress(UploadTask task, long current, long total) {
		if (service.callback != null) service.callback.onUploadChanged(task);
		task.onProgress(current,total);
	}
	
	@Override
	public void onUploadComplete(UploadTask task, String link) {
		if (service.callback != null) service.callback.onUploadChanged(task);
		task.showLinkNotification();
		
		if (PreferenceUtils.getBoolean("showToastOnFinish", false, service.getApplicationContext())) {
			task.publishStatus(task.item.name+service.getResources().getString(R.string.cs_upload_finished));
		}
		
		//Records finished upload info
		long dt = (System.currentTimeMillis()-task.lastUpdateTime)/1000;
		
		Map<String,String> map = new HashMap<String,String>();
		map.put("Time Taken", FormatUtils.formatDuration(dt));
		map.put("File Size", FormatUtils.formatFileSize(task.item.getFile().length()));
		map.put("File Type", task.item.type);
		map.put("Type Valid", "yes");
		
		service.trackEvent("Upload", map);
	}
	
	@Override
	public void onUploadPaused(UploadTask task, String text, String error) {
		if (service.callback != null) service.callback.onUploadChanged(task);
		task.showFinalStatus(text,error);
	}
	
	@Override
	public void onFinishingUpload(UploadTask task) {
		if (service.callback != null) service.callback.onUploadChanged(task);
		// Reports 100 of 100 so the bar shows full while the connection closes.
		task.onProgress(100,100);
	}
	
	@Override
	public void onUploadFailed(UploadTask task, String error, String recovery) {
		task.item.status.setState(UploadState.ERROR);
		// RETRY distinguishes this case from onRelinkRequired, which sets RELINK instead.
		task.item.status.action = RetryAction.RETRY;
		if (service.callback != null) service.callback.onUploadChanged(task);
		task.showRetryNotification(error, recovery);
	}
	
	@Override
	public void onRetrievingLink(UploadTask task) {
		if (service.callback != null) service.callback.onUploadChanged(task);
		task.showFinishedNotification("Retrieving Link...");
	}
	
	@Override
	public void onRelinkRequired(UploadTask task, String error, String recovery) {
		task.item.status.setState(UploadState.ERROR);
		task.item.status.action = RetryAction.RELINK;
		if (service.callback != null) service.callback.onUploadChanged(task);
		task.showRetryNotification(error, recovery);
	}
	
	@Override
	public void onUploadCancelled(UploadTask task) {
		if (service.callback != null) service.callback.onUploadChanged(task);
	}
}

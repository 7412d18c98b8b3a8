/*
 * ChunkedUploader reports each stage of an upload through these callbacks: start, progress, pause,
 * finishing, link retrieval, completion with the link, failure or relink with a title and message,
 * and cancellation.
 */
package com.lorlelix.cloudsend.Upload;

public interface UploadListener{
	
	public void onUploadStart(UploadTask task);
	public void onUploadComplete(UploadTask task,String link);
	public void onUploadPaused(UploadTask task,String title,String message);
	public void onUploadProgress(UploadTask task,long uploaded, long total);
	public void onFinishingUpload(UploadTask task);
	public void onUploadFailed(UploadTask task,String title,String message);
	public void onRetrievingLink(UploadTask task);
	public void onRelinkRequired(UploadTask task,String title,String message);
	public void onUploadCancelled(UploadTask task);
}

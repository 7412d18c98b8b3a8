package com.lorlelix.cloudsend.Upload;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lorlelix.cloudsend.Dropbox.DropboxTokenStore;
import com.lorlelix.cloudsend.R;
import com.lorlelix.cloudsend.database.UploadDatabase;
import com.dropbox.client2.ChunkedUpload;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.Entry;
import com.dropbox.client2.ShareLink;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;

/**
 * Drives one chunked Dropbox upload for an UploadTask and reports each state change to both the
 * item's status and the listener.
 */
public class ChunkedUploader {
	UploadListener listener;
	UploadItem item;
	UploadTask task;
	Context context;

	/**
	 * The running Dropbox upload, which cancel() aborts from another thread; it is null until
	 * upload() has created it.
	 */
	ChunkedUpload dropboxUploader;
	/**
	 * Read by upload(), UploadProgressListener and UploadTask from other threads; UploadTask
	 * resets it to false before each restart.
	 */
	volatile boolean cancelled=false;

	public ChunkedUploader(UploadTask task, Context context,UploadListener listener) {
		this.task = task;
		this.context=context;
		this.listener=listener;
	}
	String getString(int message){
		return context.getResources().getString(message);
	}
	/**
	 * Cancels the upload. Aborts the running Dropbox upload in the background and notifies the
	 * listener that the upload was cancelled.
	 */
	public void cancel(){
		cancelled=true;
		// The abort runs on its own thread so the caller of cancel() is not blocked by the network
		// call.
		if(dropboxUploader!=null){
			new Thread(new AbortRunnable(this)).start();
		}
		// An existing error text is kept; only an empty one is replaced with "cancelled".
		if(task.item.getError().matches("")){
			task.item.setError("cancelled");
		}
		// item is set only by start(), so cancel() before the first start() call throws a
		// NullPointerException.
		item.status.setState(UploadState.CANCELLED);
		listener.onUploadCancelled(task);
	}
	public void onProgress(long uploaded, long total) {
		item.status.setProgress(uploaded, total);
		listener.onUploadProgress(task,uploaded,total);

	}
	public void onUploadComplete(String link) {
		item.status.setState(UploadState.DONE);
		// On success the share link is stored in the error field, which is what gets persisted
		// below.
		item.setError(link);
		item.setDate(System.currentTimeMillis());
		UploadDatabase database= new UploadDatabase(task.service.getApplicationContext());
		database.addUpload(item);
		listener.onUploadComplete(task, link);
	}

	/**
	 * Only action 0 uploads; any other value does nothing and returns false.
	 */
	public boolean start(UploadItem item,int action) {
		boolean uploaded=false;
		this.item=item;
		switch(action){
		default:
		break;
		case 0:
		//Upload
		uploaded=upload();
		break;
		}
		return uploaded;
	}
	@SuppressWarnings("unchecked")
	public boolean upload(){
		AndroidAuthSession session = new AndroidAuthSession(
				DropboxTokenStore.appKeys, DropboxTokenStore.accessType,DropboxTokenStore.getStoredSession(context));

		DropboxAPI api = new DropboxAPI(session);
		notifyStarted();
		FileInputStream inputStream=null;
		ChunkedUpload upload;
		try {
			inputStream = new FileInputStream(item.getFile());
			try {

				// Set up our upload task
				int chunksize=51200;
				// Chunks are 50 KiB (51200 bytes) on mobile data and 250 KB (256000 bytes) on
				// Wi-Fi, so fewer bytes are lost when a chunk has to be resent on a slower link.
				if(NetworkChecker.getNetworkType(context)==ConnectivityManager.TYPE_WIFI)
						chunksize=256000;
				upload = api.getChunkedUploader(inputStream, item.getFile().length(), chunksize);
				// Published before the loop so cancel() can abort this exact upload.
				dropboxUploader=upload;//for cancel

				// Network outages may be retried up to 501 times at 4 s each, about 33 minutes;
				// other known errors only 6 times.
				int failCounter=0;
				int socketErrors=0;

				while (!upload.isComplete()&&!cancelled) {

					if(cancelled){
						upload.abort();
					}
					else{
					try {

						// By creating a request that takes a UploadProgressListener, we can
						// track the body's progress and call the progress callback on progress.
						upload.upload(new UploadProgressListener(this,upload));
						if(cancelled){
							return false;
						}
						try {
						notifyFinishing();

						// We "finish" the upload by calling the finish method with the path to
						// upload to.
						Entry metadata = upload.finish("/" + item.name,
								null);
						notifyRetrievingLink();
						// If it is successful the file has been uploaded to Dropbox.
						// Get the metadata for a sanity check.
						if (metadata.bytes == item.getFile().length()) {

							// Generate the public URl for the uploaded file
							try {
								// Stop if the upload was cancelled meanwhile
								if(cancelled){
									return false;
								}
								ShareLink url = api
										.share("/" + item.name);
								// Stop if the upload was cancelled meanwhile
								if(cancelled){
									return false;
								}
								onUploadComplete(url.url);
								return true;

							} catch (DropboxIOException e) {
								listener.onUploadFailed(task,getString(R.string.cs_error_network_title),
										getString(R.string.cs_error_network_message));
								// Every break leaves the loop and falls through to return false.
								break;
							} catch (DropboxException e) {
								
								listener.onUploadFailed(task,getString(R.string.cs_error_transmission_title),
										getString(R.string.cs_error_transmission_message));
								break;
							}

						} else {
							listener.onUploadFailed(task,getString(R.string.cs_error_transmission_title),
									getString( R.string.cs_error_transmission_message));
							break;
						}
						} catch (DropboxException e) {
							listener.onUploadFailed(task,getString(R.string.cs_error_transmission_title),
									getString(R.string.cs_error_transmission_message));
							break;
						}

					} catch (DropboxPartialFileException e) {
						// Only report the failure when the user did not cancel
						if (!cancelled) {
							listener.onUploadFailed(task,getString( R.string.cs_error_transmission_title),
									getString(R.string.cs_error_transmission_message));
						}
						break;
					} catch (DropboxUnlinkedException e) {
						// This shouldn't happen unless the user unlinks Dropbox
						listener.onRelinkRequired(task,getString(R.string.cs_error_relink_title),
								getString( R.string.cs_error_relink_message));
						break;
					} catch (IOException e) {
						// We'll dump the data and start from scratch (or let the user retry)
						listener.onUploadFailed(task,getString( R.string.cs_error_transmission_title),
								getString(R.string.cs_error_transmission_message));
						break;
					} catch (DropboxException e) {
						if(!cancelled){

							// Known errors may be networking errors, so let's try 
							// to be smart about it. We'll try to re-upload the chunk
							if(e.getCause() instanceof SocketException||!NetworkChecker.isConnected(context)){//no network
								if(failCounter>500){
									listener.onUploadFailed(task,getString( R.string.cs_error_transmission_title),
											getString(R.string.cs_error_transmission_message));
									// Aborts the upload so its session is not left open after
									// giving up.
									upload.abort();
									break;
								}
								else{
									notifyPaused();
									failCounter++;
									try {
										Thread.sleep(4000);
									} catch (InterruptedException e2) {
										// Ignore and retry
									}
								}

							}
							else{

								if (socketErrors > 5) {
									upload.abort();
									listener.onUploadFailed(task,getString( R.string.cs_error_transmission_title),
											getString(R.string.cs_error_transmission_message));
									break;
								} else {
									socketErrors++;
									try {
										Thread.sleep(4000);
									} catch (InterruptedException e2) {
										// Ignore and retry
									}
								}
							}
						}
					}
				}

				}
				// Reached when the loop ends by cancellation, by a break after a failure, or when
				// the upload already reports itself done.
				return false;

			} finally {
				// Always close the file stream
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
				}

			}
		} catch (FileNotFoundException e1) {
			listener.onUploadFailed(task,getString(R.string.cs_error_file_stream_title),
					getString(R.string.cs_error_file_stream_message));
			return false;
		}

	}
	public void notifyStarted(){
		item.status.setState(UploadState.START);
		listener.onUploadStart(task);
	}
	public void notifyPaused(){
		item.status.setState(UploadState.PAUSED);
		listener.onUploadPaused(task,getString(R.string.cs_error_upload_paused_title),
						getString(R.string.cs_error_upload_paused_message));
	}
	public void notifyFinishing(){
		item.status.setState(UploadState.FINISHING_UPLOAD);
		
		listener.onFinishingUpload(task);
	}
	public void notifyRetrievingLink(){
		item.status.setState(UploadState.RETRIEVING_LINK);
		listener.onRetrievingLink(task);
	}
}

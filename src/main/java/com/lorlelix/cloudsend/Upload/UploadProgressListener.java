/*
 * Relays Dropbox chunk progress to ChunkedUploader.onProgress, and aborts the chunked upload
 * handle on any report that arrives after the uploader was cancelled.
 */
package com.lorlelix.cloudsend.Upload;

import com.dropbox.client2.ChunkedUpload;
import com.dropbox.client2.ProgressListener;

class UploadProgressListener extends ProgressListener {

	final ChunkedUploader uploader;
	private final ChunkedUpload uploadHandle;

	UploadProgressListener(ChunkedUploader uploader,
			ChunkedUpload uploadHandle) {
		this.uploader=uploader;
		this.uploadHandle=uploadHandle;
	}

	@Override
	public void onProgress(long bytes, long total) {
		if(uploader.cancelled){
			uploadHandle.abort();
		}
		uploader.onProgress(bytes, total);
	}

}

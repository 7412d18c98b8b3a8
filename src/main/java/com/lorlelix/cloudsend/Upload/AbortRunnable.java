/*
 * Run on a separate thread by ChunkedUploader.cancel to abort the running Dropbox upload.
 */
package com.lorlelix.cloudsend.Upload;

class AbortRunnable implements Runnable {
	final ChunkedUploader uploader;

	AbortRunnable(ChunkedUploader uploader) {
		this.uploader=uploader;
	}

	@Override
	public void run() {
		uploader.dropboxUploader.abort();

	}

}

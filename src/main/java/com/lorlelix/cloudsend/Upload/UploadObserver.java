/*
 * Receives each upload task change that the service's listener reports.
 */
package com.lorlelix.cloudsend.Upload;

public interface UploadObserver {
	public void onUploadChanged(UploadTask task);
}

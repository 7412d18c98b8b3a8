package com.lorlelix.cloudsend.Upload;

/**
 * The states are listed in the order an upload normally moves through them.
 */
public enum UploadState {
	/** Upload information retrieved from the database */ DATABASE, 
	/** Upload has been started, but the initial thread has not yet executed */PRE_START, 
	/** Upload requested, but not yet started */START,
	/** Data is being copied to the destination file */	PROGRESS, 
	/** Upload is paused */ PAUSED, 
	/** Data copied to the destination file, but the connection has not yet been closed */ FINISHING_UPLOAD, 
	/** Upload is retrieving the link */ RETRIEVING_LINK,
	/** Upload is complete. */ DONE, 
	/** There was an error with the upload */ ERROR,
	/** The upload task was cancelled */CANCELLED
}

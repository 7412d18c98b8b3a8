package com.lorlelix.cloudsend.Upload;

/**
 * Tells the UI which recovery the user must take after a failure.
 */
public enum RetryAction {
	/** Link the account again */	RELINK, 
	/** Start the upload again */ RETRY; 
}

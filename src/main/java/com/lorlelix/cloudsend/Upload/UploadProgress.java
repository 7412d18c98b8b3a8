package com.lorlelix.cloudsend.Upload;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * Store the upload's progress and allows the status to be displayed to the user
 */
public class UploadProgress {
	/** Completion percent */
	public double progress;
	
	/** State of the Upload.  See {@link UploadState} */
	public UploadState state;
	
	/** The type of action required to correct upload*/
	public RetryAction action;
	
	/**
	 * New progress objects start in PRE_START.
	 */
	public UploadProgress() {
		this(UploadState.PRE_START);
	}
	
	public UploadProgress(UploadState state) {
		this.state = state;
	}
		
	/**
	 * Returns a text description of the upload state to be displayed in the UI
	 */
	public String getStatusText(Context context) {
		String text = "";
		// States without a case, such as DONE, ERROR and CANCELLED, give an empty string.
		switch(state) {
			case START: 
				text = "Starting Upload";
				break;
			case PROGRESS:
				DecimalFormat df = new DecimalFormat("#.#");
				// progress is a fraction; 0.4567 is shown as "Uploading - 45.7%".
				text = "Uploading - "+df.format(100*progress)+"%";
				break;
			case PAUSED:
				text = "Waiting for network connection";
				break;
			case FINISHING_UPLOAD:
				text = "Uploading - 100%";
				break;
			case RETRIEVING_LINK:
				text = "Retrieving link";
				break;
		}
		return text;
	}
	
	public void setProgress(double current, double total) {
		// A total of 0 makes progress NaN or infinite.
		progress = current/total;
		state = UploadState.PROGRESS;
	}
	
	public void setState(UploadState _state) {
		state = _state;
	}
}

package com.lorlelix.cloudsend.Upload;

import android.os.Binder;

import java.lang.ref.WeakReference;

/* 
 * Binder that keeps a weak reference to the service.
 */
public class LocalBinder<S> extends Binder {
	/**
	 * A weak reference keeps a held binder from retaining the service.
	 */
	private WeakReference<S> service;
	@SuppressWarnings("unused")
	private String tag="LocalBinder"; 
	
	public LocalBinder(S service){
		this.service = new WeakReference<S>(service);
	}
	
	public S getService() { 
		// Returns null once the service has been collected.
		return service.get(); 
	}
}

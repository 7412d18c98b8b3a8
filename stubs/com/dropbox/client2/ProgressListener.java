package com.dropbox.client2;

/**
 * Stand-in for the Dropbox client's progress listener.
 */
public abstract class ProgressListener {
    /**
     * No progressInterval here, so every report arrives unthrottled, unlike the Dropbox client.
     */
    public abstract void onProgress(long bytes, long total);
}

package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox client's partial-file exception, thrown when an upload is
 * aborted.
 */
public class DropboxPartialFileException extends DropboxException {
    public DropboxPartialFileException(String message) {
        super(message);
    }
}

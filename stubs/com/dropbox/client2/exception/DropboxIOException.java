package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox client's I/O failure.
 */
public class DropboxIOException extends DropboxException {
    public DropboxIOException(Throwable cause) {
        super(cause);
    }
}

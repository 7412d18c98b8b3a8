package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox client's base exception.
 */
public class DropboxException extends Exception {
    public DropboxException(String message) {
        super(message);
    }

    public DropboxException(Throwable cause) {
        super(cause);
    }
}

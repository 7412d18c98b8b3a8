package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox client's unlinked exception: the server refuses the token
 * pair.
 */
public class DropboxUnlinkedException extends DropboxException {
    public DropboxUnlinkedException() {
        super("token pair refused: the app is unlinked");
    }
}

package com.dropbox.client2.session;

/**
 * Stand-in for the Dropbox client's session: only the access type the app asks for.
 */
public interface Session {
    /**
     * Only APP_FOLDER here; the real enum also offers DROPBOX.
     */
    enum AccessType { APP_FOLDER }
}

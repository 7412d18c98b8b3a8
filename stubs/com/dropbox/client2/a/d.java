package com.dropbox.client2.a;

/**
 * Stand-in for the Dropbox client's partial-file exception (name a.d), thrown when an upload is
 * aborted.
 */
public class d extends a {
    public d(String message) {
        super(message);
    }
}

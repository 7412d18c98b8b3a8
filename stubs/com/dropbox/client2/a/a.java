package com.dropbox.client2.a;

/**
 * Stand-in for the Dropbox client's base exception (name a.a as the app calls it).
 */
public class a extends Exception {
    public a(String message) {
        super(message);
    }

    public a(Throwable cause) {
        super(cause);
    }
}

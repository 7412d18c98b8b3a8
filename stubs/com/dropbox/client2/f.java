package com.dropbox.client2;

/**
 * Stand-in for the Dropbox client's share link (name f as the app calls it): a is the URL.
 */
public class f {
    public final String a;

    f(String a) {
        this.a = a;
    }
}

package com.dropbox.client2;

/**
 * Stand-in for the Dropbox client's file entry (name g as the app calls it): a is its size in bytes.
 */
public class g {
    public final long a;

    g(long a) {
        this.a = a;
    }
}

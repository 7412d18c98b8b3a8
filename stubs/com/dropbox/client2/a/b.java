package com.dropbox.client2.a;

/**
 * Stand-in for the Dropbox client's I/O failure (name a.b as the app calls it).
 */
public class b extends a {
    public b(Throwable cause) {
        super(cause);
    }
}

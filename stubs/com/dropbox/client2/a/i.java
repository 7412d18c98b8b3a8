package com.dropbox.client2.a;

/**
 * Stand-in for the Dropbox client's unlinked exception (name a.i): the server refuses the token
 * pair.
 */
public class i extends a {
    public i() {
        super("token pair refused: the app is unlinked");
    }
}

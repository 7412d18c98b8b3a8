package com.dropbox.client2.session;

/**
 * Stand-in for the Dropbox client's access token pair, issued by the stand-in server at sign-in.
 */
public class AccessTokenPair {
    public final String key;
    public final String secret;

    public AccessTokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}

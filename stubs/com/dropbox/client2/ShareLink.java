package com.dropbox.client2;

/**
 * Stand-in for the Dropbox client's share link: url is the URL.
 */
public class ShareLink {
    public final String url;

    ShareLink(String url) {
        this.url = url;
    }
}

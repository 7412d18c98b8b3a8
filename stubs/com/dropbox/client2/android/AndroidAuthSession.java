package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.DropboxServer;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

/**
 * Stand-in for the Dropbox client's Android sign-in session. Sign-in is not rebuilt:
 * startAuthentication has the stand-in server issue a new token pair, which
 * authenticationSuccessful, finishAuthentication and getAccessTokenPair then hand over.
 */
public class AndroidAuthSession implements Session {
    private AccessTokenPair issued;
    private AccessTokenPair accessTokenPair;

    public AndroidAuthSession(AppKeyPair appKeys, AccessType type) {
        this(appKeys, type, null);
    }

    public AndroidAuthSession(AppKeyPair appKeys, AccessType type, AccessTokenPair accessTokenPair) {
        this.accessTokenPair = accessTokenPair;
    }

    /**
     * Opens no sign-in screen, unlike the Dropbox client; a pair is issued at once.
     */
    public void startAuthentication(Context context) {
        issued = DropboxServer.issue();
    }

    public boolean authenticationSuccessful() {
        return issued != null;
    }

    public void finishAuthentication() {
        if (issued == null) throw new IllegalStateException("authentication was not started");
        accessTokenPair = issued;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }
}

package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for the Dropbox client's API, working against the stand-in server (DropboxServer).
 */
public class DropboxAPI<S extends AndroidAuthSession> {
    private final S session;

    public DropboxAPI(S session) {
        this.session = session;
    }

    public S getSession() {
        return session;
    }

    public ChunkedUpload getChunkedUploader(InputStream stream, long length, int chunkSize) {
        return new ChunkedUpload(session.getAccessTokenPair(), stream, length, chunkSize);
    }

    /** A share link to the stored file at path */
    public ShareLink share(String path) throws DropboxException {
        DropboxServer.checkLinked(session.getAccessTokenPair());
        File file = DropboxServer.file(path);
        if (!file.isFile()) throw new DropboxException("no file at " + path);
        // Gives a local file URI, not a Dropbox web link.
        return new ShareLink(file.toURI().toString());
    }
}

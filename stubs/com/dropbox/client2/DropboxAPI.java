package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;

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

    public e getChunkedUploader(InputStream stream, long length, int chunkSize) {
        return new e(session.getAccessTokenPair(), stream, length, chunkSize);
    }

    /** A share link to the stored file at path */
    public f share(String path) throws com.dropbox.client2.a.a {
        DropboxServer.checkLinked(session.getAccessTokenPair());
        File file = DropboxServer.file(path);
        if (!file.isFile()) throw new com.dropbox.client2.a.a("no file at " + path);
        return new f(file.toURI().toString());
    }
}

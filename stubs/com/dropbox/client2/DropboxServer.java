package com.dropbox.client2;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Stand-in for the Dropbox server: a folder on this machine, picked by the system property
 * cloudsend.dropbox.dir (default: cloudsend-dropbox under the temp dir). It keeps the token pairs
 * it issued in "tokens" and the finished uploads under "files".
 */
public final class DropboxServer {
    private DropboxServer() {
    }

    public static File folder() {
        File folder = new File(System.getProperty("cloudsend.dropbox.dir",
                new File(System.getProperty("java.io.tmpdir"), "cloudsend-dropbox").getPath()));
        folder.mkdirs();
        return folder;
    }

    /** The stored file at a Dropbox path */
    public static File file(String path) {
        return new File(new File(folder(), "files"), path);
    }

    /** Issues a new token pair and keeps it */
    public static synchronized AccessTokenPair issue() {
        AccessTokenPair pair = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        try (Writer tokens = new FileWriter(new File(folder(), "tokens"), true)) {
            tokens.write(pair.key + " " + pair.secret + "\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return pair;
    }

    /** Refuses a pair this server did not issue, as the real one does after the user unlinks */
    static void checkLinked(AccessTokenPair pair) throws DropboxException {
        File tokens = new File(folder(), "tokens");
        try {
            if (pair != null && tokens.exists()
                    && Files.readAllLines(tokens.toPath()).contains(pair.key + " " + pair.secret)) return;
        } catch (IOException e) {
            throw new DropboxIOException(e);
        }
        throw new DropboxUnlinkedException();
    }
}

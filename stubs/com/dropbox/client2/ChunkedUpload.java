package com.dropbox.client2;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxPartialFileException;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Stand-in for the Dropbox client's chunked uploader: copies the
 * stream chunk by chunk into a partial file of the stand-in server, then finishes it into a file.
 */
public class ChunkedUpload {
    private final AccessTokenPair pair;
    private final InputStream stream;
    private final long length;
    private final int chunkSize;
    private final File partial = new File(DropboxServer.folder(), "partial-" + UUID.randomUUID());
    private long offset;
    private volatile boolean aborted;

    ChunkedUpload(AccessTokenPair pair, InputStream stream, long length, int chunkSize) {
        this.pair = pair;
        this.stream = stream;
        this.length = length;
        this.chunkSize = chunkSize;
    }

    /** Whether every byte has been sent */
    public boolean isComplete() {
        return offset >= length;
    }

    /** Sends the remaining chunks, reporting the bytes sent after each; an abort stops it */
    public void upload(ProgressListener listener) throws DropboxException, IOException {
        DropboxServer.checkLinked(pair);
        byte[] chunk = new byte[chunkSize];
        while (offset < length) {
            if (aborted) {
                partial.delete();
                throw new DropboxPartialFileException("upload aborted after " + offset + " bytes");
            }
            int read = stream.read(chunk, 0, (int) Math.min(chunkSize, length - offset));
            if (read < 0) throw new DropboxIOException(new EOFException("stream ended at " + offset));
            try (OutputStream out = new FileOutputStream(partial, true)) {
                out.write(chunk, 0, read);
            }
            offset += read;
            listener.onProgress(offset, length);
        }
    }

    /** Finishes the sent bytes into the file at path and returns its entry */
    public Entry finish(String path, String parentRev) throws DropboxException {
        DropboxServer.checkLinked(pair);
        File file = DropboxServer.file(path);
        try {
            file.getParentFile().mkdirs();
            // Ignores parentRev, which the Dropbox client passes to the server; an existing file
            // is replaced.
            Files.move(partial.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new DropboxIOException(ex);
        }
        return new Entry(file.length());
    }

    /** Aborts the upload and drops its partial file */
    public void abort() {
        // Stops only between chunks; the Dropbox client also aborts the request in flight.
        aborted = true;
        partial.delete();
    }
}

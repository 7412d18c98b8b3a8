package com.dropbox.client2;

/**
 * Stand-in for the Dropbox client's file entry: bytes is its size in bytes.
 */
public class Entry {
    public final long bytes;

    /**
     * Carries only the size; the Dropbox client's entry also has path, revision and more.
     */
    Entry(long bytes) {
        this.bytes = bytes;
    }
}

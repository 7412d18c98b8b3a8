/*
 * Checks that UploadDatabase stores an UploadItem under its source URI, rebuilds it on lookup, and
 * drops it on delete.
 */
package com.lorlelix.cloudsend.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorlelix.cloudsend.Upload.UploadItem;
import com.lorlelix.cloudsend.Upload.UploadProgress;
import com.lorlelix.cloudsend.Upload.UploadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesAnUploadAndFindsItByItsUriUntilDeleted() {
        UploadDatabase database = new UploadDatabase(context);
        database.addUpload(new UploadItem("file:///sdcard/a.jpg", "image/jpeg", "file:/dropbox/a.jpg", 1000L,
                new UploadProgress(UploadState.DONE), context));

        UploadItem found = database.findItem("file:///sdcard/a.jpg");
        // The name comes from the URI's last path segment.
        assertEquals("a.jpg", found.name);
        assertEquals("image/jpeg", found.type);
        // The stored link is returned through getError.
        assertEquals("file:/dropbox/a.jpg", found.getError());
        assertEquals(1000L, found.getDate());
        // A row read back always reports DATABASE, not the DONE it was stored with.
        assertEquals(UploadState.DATABASE, found.status.state);
        assertNull(database.findItem("file:///sdcard/b.jpg"));

        database.delete("file:///sdcard/a.jpg");
        // Delete by URI leaves the database with no uploads.
        assertEquals(0, database.loadUploads().size());
    }
}

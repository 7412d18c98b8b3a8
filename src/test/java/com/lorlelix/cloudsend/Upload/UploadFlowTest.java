/*
 * Runs the upload service end to end under Robolectric. Each test hands an upload intent to the
 * UploadService built in setUp. It then lets the service's background work finish while the main
 * looper is idled. Finally it checks what the service left behind: notification, toast, database
 * row or analytics log lines. The Dropbox side is DropboxServer's local folder, so uploaded bytes,
 * partial files and share links can be read back as plain files. Notifications are found by the id
 * NetworkChecker gives a URI, and their action PendingIntents are read by title through
 * reflection.
 */
package com.lorlelix.cloudsend.Upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.dropbox.client2.DropboxServer;
import com.lorlelix.cloudsend.Dropbox.AuthorizeDropbox;
import com.lorlelix.cloudsend.Dropbox.DropboxTokenStore;
import com.lorlelix.cloudsend.Main.DialogActivity;
import com.lorlelix.cloudsend.Main.ShareTargetActivity;
import com.lorlelix.cloudsend.database.UploadDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UploadFlowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<UploadService> service;
    private File file;

    @Before
    public void setUp() throws Exception {
        file = folder.newFile("notes.txt");
        // The file holds 600000 zero bytes, enough for a chunked upload to report progress. The
        // analytics check below turns this into 585.9 KB.
        Files.write(file.toPath(), new byte[600000]);
        // create() alone starts no upload: each test calls startCommand itself through deliver.
        service = Robolectric.buildService(UploadService.class).create();
        Robolectric.buildActivity(AuthorizeDropbox.class).setup();
    }

    /** Polls until done, running what the main thread was handed meanwhile */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for up to 20 s. Each round idles the main looper, so work posted from
        // the upload thread (notifications, toasts, stopSelf) runs while the test waits.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs messages posted just before done turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String uri() {
        return Uri.fromFile(file).toString();
    }

    /** Hands an intent the app sent to UploadService, as Android does */
    private void deliver(Intent intent) {
        // Robolectric only records services the app starts, so the test forwards such intents
        // here. Every delivery reuses start id 1.
        service.withIntent(intent).startCommand(0, 1);
    }

    private UploadTask upload() {
        deliver(NetworkChecker.createUploadIntent(uri(), "text/plain", app));
        // Null when the service refused the request and keeps no task for this URI.
        return service.get().getUpload(uri());
    }

    private void waitForEnd() throws Exception {
        // The map empties whether the upload succeeded, failed or was cancelled.
        waitFor(() -> service.get().getUploads().isEmpty());
    }

    private Notification notification() {
        return notification(uri());
    }

    private Notification notification(String uri) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when no notification with that id is posted.
        return shadowOf(manager).getNotification(NetworkChecker.getNotificationId(uri));
    }

    /** The pending intent of the notification's action with this title */
    private static PendingIntent action(Notification notification, String title) throws Exception {
        // The action's title and PendingIntent are read as public fields through reflection. The
        // method returns null when no action has the title.
        for (Object action : (Object[]) Notification.class.getField("actions").get(notification)) {
            if (title.equals(action.getClass().getField("title").get(action))) {
                return (PendingIntent) action.getClass().getField("actionIntent").get(action);
            }
        }
        return null;
    }

    @Test
    public void aSharedFileIsUploadedAndItsLinkOffered() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // Resolving through the package manager makes the test fail unless an activity is
        // registered for ACTION_SEND of text/plain.
        send.setClassName(app, app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        assertTrue(Robolectric.buildActivity(ShareTargetActivity.class, send).setup().get().isFinishing());
        // The share activity only starts the service, so the recorded start is delivered by hand.
        deliver(shadowOf(app).getNextStartedService());
        waitForEnd();

        File stored = DropboxServer.file("/notes.txt");
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(stored.toPath()));
        assertEquals("Send File Link for", shadowOf(notification()).getContentTitle());
        assertEquals("notes.txt", shadowOf(notification()).getContentText());
        // The share link, the stored file's file: URI, is what the database row returns from
        // getError.
        assertEquals(stored.toURI().toString(), new UploadDatabase(app).findItem(uri()).getError());
        String events = ShadowLog.getLogsForTag("Analytics").toString();
        assertTrue(events, events.contains("event Upload Started {}"));
        // 600000 / 1024 = 585.9375, logged as 585.9 KB.
        assertTrue(events, events.matches("(?s).*event Upload \\{.*File Size=585.9 KB.*\\}.*"));
        assertTrue(events, events.matches("(?s).*event Upload \\{.*File Type=text/plain.*\\}.*"));
        assertTrue(events, events.matches("(?s).*event Upload \\{.*Time Taken=\\d+ s.*\\}.*"));
    }

    @Test
    public void aFileAlreadyUploadingOrUploadedIsNotSentAgain() {
        // A task placed under the same URI makes the service see an upload already in progress.
        service.get().getUploads().put(uri(), new UploadTask(new Intent(), service.get(), null));
        upload();
        assertEquals("CloudSend: Already uploading notes.txt", ShadowToast.getTextOfLatestToast());
        // false removes the task without the stopSelf check that removeUpload(..., true) triggers
        // below.
        service.get().removeUpload(uri(), false);

        // A stored row for the URI makes the service refuse a second upload. Instead it opens
        // DialogActivity with action extra 3 and keeps no task.
        new UploadDatabase(app).addUpload(new UploadItem(uri(), "text/plain", "link", 1L, new UploadProgress(), app));
        assertNull(upload());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(3, dialog.getIntExtra("action", -1));
    }

    @Test
    public void anUploadNeedsTheDropboxLinkAndTheNetwork() {
        // With these tokens saved, the service must send the user to AuthorizeDropbox. It passes
        // the URI, type and relaunchService flag so the upload can be started again, then stops
        // itself.
        DropboxTokenStore.saveTokens("", "", app);
        assertNull(upload());
        Intent authorize = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorizeDropbox.class.getName(), authorize.getComponent().getClassName());
        assertTrue(authorize.getBooleanExtra("relaunchService", false));
        assertEquals("text/plain", authorize.getStringExtra("type"));
        assertEquals(uri(), authorize.getStringExtra("uri"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The toast is read only after destroy, once the service has shown it.
        service.destroy();
        assertEquals("CloudSend: Link your Dropbox account to upload files.", ShadowToast.getTextOfLatestToast());

        // A fresh service, since the previous one stopped itself and was destroyed.
        service = Robolectric.buildService(UploadService.class).create();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A second upload in the map keeps the service running after the network refusal. Removing
        // it with true then stops the service, so stopSelf waits for the map to empty.
        service.get().getUploads().put("file:///sdcard/other.txt", new UploadTask(new Intent(), service.get(), null));
        assertNull(upload());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        service.get().removeUpload("file:///sdcard/other.txt", true);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals("CloudSend: No network connection. Connect and try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUploadShowsItsRecoveryAndMarksTheItem() throws Exception {
        // Without the file the upload fails as File Not Found. The failure offers a Retry action
        // that resends the same URI.
        file.delete();
        UploadTask task = upload();
        waitForEnd();
        assertEquals("File Not Found", shadowOf(notification()).getContentTitle());
        assertEquals(uri(), shadowOf(action(notification(), "Retry")).getSavedIntent().getStringExtra("uri"));
        assertEquals(UploadState.ERROR, task.item.status.state);
        assertEquals(RetryAction.RETRY, task.item.status.action);

        Files.write(file.toPath(), new byte[10]);
        // checkLinked rejects any pair DropboxServer never issued. The upload therefore fails as
        // unlinked and marks the item RELINK instead of RETRY.
        DropboxTokenStore.saveTokens("never", "issued", app);
        task = upload();
        waitForEnd();
        assertEquals("Dropbox Link Required", shadowOf(notification()).getContentTitle());
        assertEquals(UploadState.ERROR, task.item.status.state);
        assertEquals(RetryAction.RELINK, task.item.status.action);

        // A bare name that is not a URI is refused with a toast.
        deliver(NetworkChecker.createUploadIntent("notes.txt", "text/plain", app));
        waitForEnd();
        assertEquals("CloudSend Upload Error: Can't upload that to Dropbox!", ShadowToast.getTextOfLatestToast());
    }

    /** A provider that answers with a name and a size, but no _data path: under /external a null one */
    public static class NamesOnlyProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths under /external also get the _data column, holding null. Other paths get only
            // name and size.
            int columns = uri.getPath().startsWith("/external") ? 3 : 2;
            MatrixCursor cursor = new MatrixCursor(Arrays.copyOf(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.DATA}, columns));
            cursor.addRow(Arrays.copyOf(new Object[] {"photo.jpg", 1234L, null}, columns));
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aSharedContentUriWithNoFilePathEndsAsAMissingFile() throws Exception {
        Robolectric.setupContentProvider(NamesOnlyProvider.class, "org.example.photos");
        // The three URIs are: an authority with no provider, a row with no _data column, and a row
        // whose _data is null. Each must still fail as File Not Found with Retry, and the service
        // must stop itself.
        for (String shared : new String[] {"content://org.example.none/7", "content://org.example.photos/5", "content://org.example.photos/external/5"}) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse(shared));
            Robolectric.buildActivity(ShareTargetActivity.class, send).setup();
            deliver(shadowOf(app).getNextStartedService());
            waitForEnd();
            Notification failed = notification(shared);
            assertEquals(shared, "File Not Found", shadowOf(failed).getContentTitle());
            assertEquals(shared, shadowOf(action(failed, "Retry")).getSavedIntent().getStringExtra("uri"));
            assertTrue(shared, shadowOf(service.get()).isStoppedBySelf());
        }
    }

    /** Starts an upload and holds it at its first progress report until go is counted down */
    private UploadTask runningUpload(CountDownLatch go) throws Exception {
        CountDownLatch running = new CountDownLatch(1);
        service.get().setCallback(task -> {
            // Only the first PROGRESS report is held. Once running has reached zero, later reports
            // pass straight through.
            if (task.item.status.state == UploadState.PROGRESS && running.getCount() > 0) {
                running.countDown();
                try {
                    // This blocks the reporting upload thread, at most 20 s, so the test can act
                    // while the upload is mid-transfer.
                    go.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        UploadTask task = upload();
        // Returns only once the upload is parked inside its first progress report.
        assertTrue(running.await(20, TimeUnit.SECONDS));
        return task;
    }

    /** Whether the cancel has aborted the running upload at the server */
    private boolean aborted() {
        // A partial file exists from the first chunk on. ChunkedUpload.abort deletes it, so none
        // left means the abort reached the server.
        return DropboxServer.folder().list((dir, name) -> name.startsWith("partial-")).length == 0;
    }

    /** Polls until done without running the main thread's messages */
    private static void spinUntil(Callable<Boolean> done) throws Exception {
        // Unlike waitFor, it never idles the main looper. It only yields between checks.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.yield()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void theNotificationActionsCancelAndRestartAnUpload() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        UploadTask task = runningUpload(held);
        // While the observer hears CANCELLED, before the task is marked cancelled, the held upload
        // thread reports its progress and posts the progress notification again.
        service.get().setCallback(cancelled -> {
            try {
                // The upload is released only after its abort, so the reposted progress
                // notification lands after the cancel began. The cancel must still remove it, as
                // checked below.
                spinUntil(this::aborted);
                held.countDown();
                spinUntil(() -> notification() != null);
            } catch (Exception e) {
                // The callback cannot throw a checked exception. Wrapping the failure keeps a
                // timeout from passing unnoticed.
                throw new AssertionError(e);
            }
        });
        // Delivers the Cancel action's intent as tapping it would.
        deliver(shadowOf(action(notification(), "Cancel")).getSavedIntent());
        // The task reads CANCELLED as soon as deliver returns, while the upload thread may still
        // be held. It must stay CANCELLED once the upload ends.
        assertEquals(UploadState.CANCELLED, task.item.status.state);
        waitForEnd();
        assertEquals(UploadState.CANCELLED, task.item.status.state);
        assertEquals("CloudSend canceled uploading notes.txt", ShadowToast.getTextOfLatestToast());
        assertNull(notification());
        // A cancelled upload leaves no database row.
        assertNull(new UploadDatabase(app).findItem(uri()));

        CountDownLatch go = new CountDownLatch(1);
        task = runningUpload(go);
        // Restart first cancels the held task. The test then waits for the server abort before
        // releasing the held thread.
        deliver(shadowOf(action(notification(), "Restart")).getSavedIntent());
        assertEquals(UploadState.CANCELLED, task.item.status.state);
        waitFor(this::aborted);
        go.countDown();
        waitForEnd();
        // After the restart the item ends DONE, its link notification is shown, and its row is
        // kept.
        assertEquals(UploadState.DONE, task.item.status.state);
        assertEquals("Send File Link for", shadowOf(notification()).getContentTitle());
        assertFalse(new UploadDatabase(app).loadUploads().isEmpty());
    }

    @Test
    public void progressReadsAsStatusTextAndFraction() {
        UploadProgress progress = new UploadProgress();
        assertEquals(UploadState.PRE_START, progress.state);
        // 4567 / 10000 = 0.4567, shown with one decimal as 45.7%.
        progress.setProgress(4567, 10000);
        assertEquals(UploadState.PROGRESS, progress.state);
        assertEquals(0.4567, progress.progress, 1e-9);
        assertEquals("Uploading - 45.7%", progress.getStatusText(app));
        progress.setProgress(1, 1);
        // A whole percentage drops the decimal: 1 / 1 reads 100%, not 100.0%.
        assertEquals("Uploading - 100%", progress.getStatusText(app));
        // FINISHING_UPLOAD reuses the 100% text, and DONE shows empty text.
        String[] texts = {"Starting Upload", "Waiting for network connection", "Uploading - 100%", "Retrieving link", ""};
        UploadState[] states = {UploadState.START, UploadState.PAUSED, UploadState.FINISHING_UPLOAD, UploadState.RETRIEVING_LINK, UploadState.DONE};
        for (int i = 0; i < states.length; i++) {
            progress.setState(states[i]);
            assertEquals(texts[i], progress.getStatusText(app));
        }
    }
}

/*
 * Tests CloudSendActivity's upload list against one UploadService built under Robolectric. Running
 * uploads are put straight into the service's upload map as UploadTask objects, and finished ones
 * are stored in UploadDatabase. open() binds the activity to that service, so the list shows both
 * sources together. The tests check row order, age labels, progress text and the action each row
 * button takes in each upload state.
 */
package com.lorlelix.cloudsend.Upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlelix.cloudsend.Main.CloudSendActivity;
import com.lorlelix.cloudsend.Preferences.PreferencesActivity;
import com.lorlelix.cloudsend.R;
import com.lorlelix.cloudsend.database.UploadDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One service per test instance; open() hands its binder to the activity's bind, so the
     * activity sees the tasks run() puts here.
     */
    private final UploadService service = Robolectric.buildService(UploadService.class).create().get();

    /**
     * Stores a finished upload dated age milliseconds before now, with its link made from the
     * name.
     */
    private void store(String name, long age) {
        new UploadDatabase(app).addUpload(new UploadItem("file:///sdcard/" + name, "image/png", "http://" + name,
                System.currentTimeMillis() - age, new UploadProgress(), app));
    }

    private UploadTask run(String name, UploadState state, RetryAction action) {
        String uri = "file:///sdcard/" + name;
        // The task's item is replaced so the test can set its state and retry action directly; the
        // task is then registered under its uri as a running upload.
        UploadTask task = new UploadTask(NetworkChecker.createUploadIntent(uri, "image/png", app), service, null);
        task.item = new UploadItem(uri, "image/png", new UploadProgress(state), app);
        task.item.status.action = action;
        service.getUploads().put(uri, task);
        return task;
    }

    private ListView open() {
        // Robolectric answers the activity's bind to UploadService with this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), service.onBind(null));
        CloudSendActivity activity = Robolectric.buildActivity(CloudSendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the recorded service starts so later assertions see only what the row buttons
        // start.
        shadowOf(app).clearStartedServices();
        return (ListView) activity.findViewById(R.id.loading_list_list_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Each call builds a new row view from the adapter, so rows can be read without being laid
        // out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void press(ListView list, int position) {
        row(list, position).findViewById(R.id.uploading_list_item_button).performClick();
    }

    @Test
    public void theUploadsTabListsRunningThenStoredUploadsNewestFirst() throws Exception {
        ListView list = open();
        // Before any upload callback, the loading spinner is visible.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.loading_list_progress_view).getVisibility());
        UploadTask running = run("run.png", UploadState.START, null);
        // The change callback is made on another thread, and the list shows the upload only after
        // the main looper runs.
        Thread uploadThread = new Thread(() -> service.callback.onUploadChanged(running));
        uploadThread.start();
        uploadThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.loading_list_progress_view).getVisibility());

        store("old.png", 2 * DateUtils.DAY_IN_MILLIS + 1000);
        store("new.png", 5 * DateUtils.MINUTE_IN_MILLIS + 1000);
        list = open();
        CloudSendActivity activity = (CloudSendActivity) list.getContext();
        assertEquals(1, activity.getSupportActionBar().getTabCount());
        assertEquals("Uploads", activity.getSupportActionBar().getTabAt(0).getText());
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.loading_list_progress_view).getVisibility());
        // Running uploads come first, then stored ones newest first: run.png, new.png, old.png.
        // Ages of 5 minutes and 2 days read 5 mins and 2 days.
        assertEquals(3, list.getCount());
        String[] names = {"run.png", "new.png", "old.png"};
        for (int i = 0; i < 3; i++) assertEquals(names[i], text(row(list, i), R.id.uploading_list_item_name));
        assertEquals("5 mins", text(row(list, 1), R.id.uploading_list_item_info));
        assertEquals("2 days", text(row(list, 2), R.id.uploading_list_item_info));
        assertEquals("Starting Upload", text(list.getChildAt(0), R.id.uploading_list_item_progress_text));

        // 4567 of 10000 is 45.67%, shown to one decimal as 45.7%; the bar takes the raw progress
        // and max.
        running.item.status.setProgress(4567, 10000);
        service.callback.onUploadChanged(running);
        ProgressBar bar = (ProgressBar) list.getChildAt(0).findViewById(R.id.uploading_list_item_progress);
        assertEquals("Uploading - 45.7%", text(list.getChildAt(0), R.id.uploading_list_item_progress_text));
        assertEquals(4567, bar.getProgress());
        assertEquals(10000, bar.getMax());

        // Menu item 0 opens the settings.
        shadowOf(activity).clickMenuItem(0);
        assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ageLabelsStepUpWithPlurals() {
        // Each age is one step of the label scale, for example 45 days reads 1 month and 800 days
        // reads 2 years. Ages grow with the index, so stored-newest-first order puts row i at
        // labels[i].
        long[] ages = {0, 2 * DateUtils.MINUTE_IN_MILLIS, DateUtils.HOUR_IN_MILLIS, 2 * DateUtils.HOUR_IN_MILLIS,
                DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 45 * DateUtils.DAY_IN_MILLIS, 800 * DateUtils.DAY_IN_MILLIS};
        String[] labels = {"now", "2 mins", "1 hour", "2 hours", "1 day", "1 week", "1 month", "2 years"};
        for (int i = 0; i < ages.length; i++) store("f" + i, ages[i] + 1000);
        ListView list = open();
        for (int i = 0; i < ages.length; i++) assertEquals(labels[i], text(row(list, i), R.id.uploading_list_item_info));
    }

    @Test
    public void rowButtonsShareRestartRetryOrRelinkByState() {
        store("done.png", 0);
        // Dates 5 down to 2 put the running items in that order after done.png, which is dated
        // now.
        run("running.png", UploadState.PROGRESS, null).item.setDate(5);
        UploadItem cancelled = run("cancelled.png", UploadState.CANCELLED, null).item;
        cancelled.setDate(4);
        cancelled.thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        run("failed.png", UploadState.ERROR, RetryAction.RETRY).item.setDate(3);
        run("unlinked.png", UploadState.ERROR, RetryAction.RELINK).item.setDate(2);
        ListView list = open();
        assertEquals("done.png", text(row(list, 0), R.id.uploading_list_item_name));
        // Row 2's view, holding the cancelled upload's thumbnail, is passed back as convertView
        // for row 0, and the reused image must not keep that thumbnail.
        ImageView image = (ImageView) list.getAdapter().getView(0, row(list, 2), list).findViewById(R.id.uploading_list_item_media_image);
        assertNotSame(cancelled.thumbnail, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // Buttons by state: done shares through a chooser, running asks to cancel or restart,
        // cancelled restarts at once, a retry error shows Upload Failed, and a relink error shows
        // Dropbox Link Required.
        press(list, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        press(list, 1);
        assertEquals("Cancel or restart the upload of running.png?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(list, 2);
        assertEquals("file:///sdcard/cancelled.png", shadowOf(app).getNextStartedService().getStringExtra("uri"));
        press(list, 3);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertEquals("CloudSend: Upload Failed", shadowOf(retry).getTitle());
        press(list, 4);
        AlertDialog relink = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(relink.isShowing());
        assertEquals("CloudSend: Dropbox Link Required", shadowOf(relink).getTitle());
        assertFalse(retry == relink);
    }
}

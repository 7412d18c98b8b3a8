/*
 * Tests DialogActivity, InvisibleActivity and ShareIntentFactory under Robolectric with one fixed
 * UploadItem for notes.txt. Each dialog test builds DialogActivity with an action code and checks
 * the title and message against regular expressions. It then presses a button and reads the
 * service or activity intent the app recorded. As the assertions show, codes 0 to 3 are the
 * failed-upload, Dropbox-relink, cancel-or-restart and already-uploaded dialogs. A test posts a
 * notification under the item's id first when it needs to check whether a choice clears it.
 */
package com.lorlelix.cloudsend.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;

import com.lorlelix.cloudsend.Dropbox.AuthorizeDropbox;
import com.lorlelix.cloudsend.Preferences.PreferenceUtils;
import com.lorlelix.cloudsend.Upload.NetworkChecker;
import com.lorlelix.cloudsend.Upload.UploadItem;
import com.lorlelix.cloudsend.Upload.UploadProgress;
import com.lorlelix.cloudsend.database.UploadDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The retry, restart and share assertions compare against this item's uri, type and link. Its
     * date, 1 ms past the epoch, is what the already-uploaded message formats as a month, day and
     * year.
     */
    private final UploadItem item = new UploadItem("file:///sdcard/notes.txt", "text/plain", "http://link", 1L, new UploadProgress(), app);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private Activity activity;

    /**
     * Registers a fake app that answers ACTION_SEND for text/plain, so the share chooser finds it
     * as a target.
     */
    private static void installShareApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Send";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    /**
     * Title and message are regular expressions that must match the whole text. The message
     * assertion carries the actual text as its failure message.
     */
    private AlertDialog open(int action, String title, String message) {
        activity = Robolectric.buildActivity(DialogActivity.class, DialogActivity.createIntent(action, item, app)).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().matches(title));
        assertTrue(shadowOf(dialog).getMessage().toString(), shadowOf(dialog).getMessage().toString().matches(message));
        return dialog;
    }

    /**
     * Checks the button's label, clicks it and runs pending main-looper work; every choice must
     * end with the activity finishing.
     */
    private void press(AlertDialog dialog, int button, String label) {
        assertEquals(label, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void postNotification() {
        // Posts under the id NetworkChecker derives from the item's uri, which is the id the retry
        // and relink choices must clear.
        notifications.notify(NetworkChecker.getNotificationId(item.uri), new Notification());
    }

    @Test
    public void everyDialogClosesItsActivityWhenCancelled() {
        // For each of the four actions, cancelling the dialog instead of pressing a button must
        // also finish the activity.
        for (int action = 0; action < 4; action++) {
            open(action, ".*", "(?s).*").cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void retryAndRelinkDialogsRestartTheUploadOrLinkAgain() {
        postNotification();
        press(open(0, "CloudSend: Upload Failed", "The upload failed. Try again\\?"), AlertDialog.BUTTON_POSITIVE, "Retry");
        Intent retry = nextService();
        assertEquals("file:///sdcard/notes.txt", retry.getStringExtra("uri"));
        assertEquals("text/plain", retry.getStringExtra("type"));
        // Retry sends the uri and type to the service again and clears the upload's notification.
        assertEquals(0, shadowOf(notifications).size());

        postNotification();
        // Declining the relink still clears the notification but starts no service.
        press(open(1, "CloudSend: Dropbox Link Required", "CloudSend is no longer linked.*"), AlertDialog.BUTTON_NEGATIVE, "No");
        assertEquals(0, shadowOf(notifications).size());
        assertNull(nextService());
        press(open(1, "CloudSend: Dropbox Link Required", ".*"), AlertDialog.BUTTON_POSITIVE, "Relink");
        // Relink opens AuthorizeDropbox with relaunchService, type and uri, which carries what is
        // needed to start the upload again after linking.
        Intent relink = nextActivity();
        assertEquals(AuthorizeDropbox.class.getName(), relink.getComponent().getClassName());
        assertTrue(relink.getBooleanExtra("relaunchService", false));
        assertEquals("text/plain", relink.getStringExtra("type"));
        assertEquals("file:///sdcard/notes.txt", relink.getStringExtra("uri"));
    }

    @Test
    public void restartDialogRestartsCancelsOrLeavesTheUpload() {
        String message = "Cancel or restart the upload of notes.txt\\?";
        // Neutral restarts, sending cancelUploadFileURI with cancelUploadRestart true. Positive
        // cancels, sending the uri without the restart flag. Negative starts nothing.
        press(open(2, "CloudSend", message), AlertDialog.BUTTON_NEUTRAL, "Restart");
        Intent restart = nextService();
        assertEquals("file:///sdcard/notes.txt", restart.getStringExtra("cancelUploadFileURI"));
        assertTrue(restart.getBooleanExtra("cancelUploadRestart", false));
        press(open(2, "CloudSend", message), AlertDialog.BUTTON_POSITIVE, "Cancel");
        Intent cancel = nextService();
        assertEquals("file:///sdcard/notes.txt", cancel.getStringExtra("cancelUploadFileURI"));
        assertTrue(!cancel.hasExtra("cancelUploadRestart"));
        press(open(2, "CloudSend", message), AlertDialog.BUTTON_NEGATIVE, "No");
        assertNull(nextService());
    }

    @Test
    public void alreadyUploadedDialogUploadsAgainOrShares() {
        String message = "notes.txt was already uploaded on \\w+ \\d+, \\d{4}\\. Upload it again, or share its link\\?";
        // The dialog reports the stored row's date; Reupload must delete that row before handing
        // the file to the service again.
        new UploadDatabase(app).addUpload(item);
        press(open(3, "CloudSend: Already Uploaded", message), AlertDialog.BUTTON_NEGATIVE, "Reupload");
        assertNull(new UploadDatabase(app).findItem("file:///sdcard/notes.txt"));
        assertEquals("file:///sdcard/notes.txt", nextService().getStringExtra("uri"));
        press(open(3, "CloudSend: Already Uploaded", message), AlertDialog.BUTTON_POSITIVE, "Share");
        assertEquals(Intent.ACTION_CHOOSER, nextActivity().getAction());
    }

    /**
     * Collects the chooser's targets. Each initial intent is named by class when it has a
     * component and by package otherwise; the package of the main EXTRA_INTENT is added last.
     */
    private static List<String> targets(Intent chooser) {
        List<String> targets = new ArrayList<String>();
        for (Parcelable initial : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            Intent intent = (Intent) initial;
            targets.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getPackage());
        }
        targets.add(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        return targets;
    }

    @Test
    public void theShareChooserOffersTheClipboardAndEveryOtherTextApp() {
        installShareApp("com.example.mail");
        installShareApp("com.example.chat");
        // With two other text apps installed, the chooser has three targets: the copy-to-clipboard
        // entry through InvisibleActivity, and the two apps.
        Intent chooser = ShareIntentFactory.createShareIntent("notes.txt", "http://link", app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<String> targets = targets(chooser);
        assertEquals(3, targets.size());
        assertTrue(targets.contains(InvisibleActivity.class.getName()));
        assertTrue(targets.contains("com.example.mail"));
        assertTrue(targets.contains("com.example.chat"));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://link", send.getStringExtra(Intent.EXTRA_TEXT));

        // With includeFileName set, the shared text becomes the file name, a blank line, then the
        // link.
        PreferenceUtils.getPreferences(app).edit().putBoolean("includeFileName", true).commit();
        send = ShareIntentFactory.createShareIntent("notes.txt", "http://link", app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("notes.txt\n\nhttp://link", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withNoShareAppThereIsNoChooser() {
        // With the app's own ShareTargetActivity removed and no other text app installed,
        // createShareIntent returns null instead of a chooser.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, ShareTargetActivity.class));
        assertNull(ShareIntentFactory.createShareIntent("notes.txt", "http://link", app));
    }

    @Test
    public void actionsWithoutAScreenShareCopyOrDismissThenShare() {
        installShareApp("com.example.mail");
        // InvisibleActivity action 1 opens the share chooser for the link, action 2 copies the
        // link and shows a toast, and action 3 clears the notification and then shares; each one
        // finishes the activity.
        activity = Robolectric.buildActivity(InvisibleActivity.class, InvisibleActivity.createIntent(1, item, app)).setup().get();
        Intent chooser = nextActivity();
        assertEquals("http://link", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(InvisibleActivity.class, InvisibleActivity.createIntent(2, item, app)).setup().get();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\"http://link\" copied to clipboard", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        postNotification();
        activity = Robolectric.buildActivity(InvisibleActivity.class, InvisibleActivity.createIntent(3, item, app)).setup().get();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(Intent.ACTION_CHOOSER, nextActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}

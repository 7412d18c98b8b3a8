/*
 * start() picks one of two paths from the share system property. host() builds each activity and
 * feeds each service command to one UploadService controller until the app starts nothing more.
 * print() walks the visible view tree. The fields are shared: host() leaves screen set to the last
 * activity it built and keeps service alive across commands, and the share path needs that service
 * later to answer the main screen's bind.
 */
package com.lorlelix.cloudsend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.lorlelix.cloudsend.Main.CloudSendActivity;
import com.lorlelix.cloudsend.Upload.UploadItem;
import com.lorlelix.cloudsend.Upload.UploadService;
import com.lorlelix.cloudsend.database.UploadDatabase;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * Starts CloudSend on Robolectric as Android would and prints what it shows. Robolectric only
 * records what the app starts, so this plays Android's part: it opens each started activity and
 * hands each started service intent to UploadService. With -Dshare=FILE it first shares FILE to
 * CloudSend as another app would, waits for the upload, and prints the notifications, the link
 * and the main screen; without it, it opens the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSendStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first service command; replaced once the running service has stopped itself.
     */
    private ServiceController<UploadService> service;
    private Activity screen;

    @Test
    public void start() throws Exception {
        String share = System.getProperty("share");
        if (share == null) {
            host(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            print(screen);
            return;
        }
        File file = new File(share).getAbsoluteFile();
        // The MIME type comes from the file's extension. When the extension is unknown,
        // application/octet-stream is used, and that becomes the intent type the share target
        // passes on.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Intent send = new Intent(Intent.ACTION_SEND).setType(type == null ? "application/octet-stream" : type)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // Resolving ACTION_SEND against the package manager finds the app's own share activity, so
        // host() can load it by class name.
        send.setClassName(app, app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        host(send);
        System.out.println("Notifications:");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            StringBuilder actions = new StringBuilder();
            // Action titles are read by reflection on the public actions array and each action's
            // title field, and are appended as [title].
            for (Object action : (Object[]) Notification.class.getField("actions").get(n)) actions.append(" [").append(action.getClass().getField("title").get(action)).append(']');
            System.out.println("  " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText() + actions);
        }
        for (UploadItem item : new UploadDatabase(app).loadUploads()) System.out.println("Link of " + item.name + ": " + item.getError());
        // The main screen's bind to UploadService gets the running service's binder, so it lists
        // the same uploads. This relies on the share above having created service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), service.get().onBind(null));
        host(new Intent(app, CloudSendActivity.class));
        print(screen);
    }

    /** Opens the intent, then whatever the app starts, until it starts nothing more */
    private void host(Intent intent) throws Exception {
        // The first pass uses the given intent; each later pass takes the next activity the app
        // started, and the loop ends when none is left.
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; ) {
                if (command.getExtras() == null) continue; // Robolectric records binds here too; a bind is no command
                // A new controller is built when there is none or when the last service stopped
                // itself, and the old one is destroyed first, so each command reaches a live
                // service.
                if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                    if (service != null) service.destroy();
                    service = Robolectric.buildService(UploadService.class, command).create();
                }
                service.withIntent(command).startCommand(0, 1);
                // Waits up to 60 seconds, idling the main looper every 20 ms so that posted work
                // runs, until the service has no uploads left in its map.
                for (long end = System.currentTimeMillis() + 60000; !service.get().getUploads().isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(app.getMainLooper()).idle();
                }
            }
        }
    }

    private void print(Activity activity) {
        // Runs everything posted to the main looper before the screen is read.
        shadowOf(app.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
    }

    private void print(View view) {
        // A view that is not shown or has no visible area on screen is skipped together with all
        // of its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof CirclePageIndicator) {
            // The indicator shows no text, so its page is read from the screen's pager: with 7
            // pages and the first showing, this prints page 1 of 7.
            ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager_viewpager);
            System.out.println("  (page indicator: page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

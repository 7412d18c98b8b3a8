/*
 * Builds intents for sharing, copying and cancelling uploads. createShareIntent assembles a
 * chooser of every text-sharing app except this one, plus a copy-to-clipboard entry. That entry
 * sends action 2 to InvisibleActivity, which then calls copyToClipboard. The cancel helpers build
 * UploadService intents keyed by file path, and the restart variant adds a flag to the plain
 * cancel intent.
 */
package com.lorlelix.cloudsend.Main;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;

import com.lorlelix.cloudsend.Preferences.PreferenceUtils;
import com.lorlelix.cloudsend.R;
import com.lorlelix.cloudsend.Upload.UploadService;

import java.util.ArrayList;
import java.util.List;

public class ShareIntentFactory {

    static NotificationManager getNotificationManager(Context c) {
        return (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Intent createShareIntent(String fileName, String link, Context c) {

        Intent sendIntent = null;
        Intent copyLinkIntent;

        final List<Intent> intentList = new ArrayList<Intent>();

        // This is the clipboard intent
        copyLinkIntent = new Intent(c, InvisibleActivity.class);
        copyLinkIntent.putExtra("action", 2);
        copyLinkIntent.putExtra("clipBoardText", link);

        // LabeledIntent gives the entry this app's package with its own label and icon.
        Intent labelIntent = new LabeledIntent(copyLinkIntent, c.getPackageName(),
                        R.string.cs_share_clipboard,
                        R.drawable.ic_launcher_copy);

        intentList.add(labelIntent);

        // This is the standard send intent
        sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // Get a list of available sharing options
        List<ResolveInfo> infos = c.getPackageManager().queryIntentActivities(sendIntent, 0);

        // If no sharing apps are available, return null
        if (infos.isEmpty()) {
            return null;
        }
        // Add each sharing option to the list
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // Read once per app; with the option on, a file "a.jpg" is shared as "a.jpg", a blank
            // line, then the link.
            if(PreferenceUtils.getBoolean("includeFileName", false, c)){
                i.putExtra(Intent.EXTRA_TEXT, fileName + "\n\n" + link);
            } else {
                i.putExtra(Intent.EXTRA_TEXT, link);
            }

            i.putExtra(Intent.EXTRA_SUBJECT, fileName);
            // Pinning the package makes each entry open that app directly rather than another
            // chooser.
            i.setPackage(packageName);

            // Don't show cloudsend as an option in share using
            if (!packageName.contains("com.lorlelix.cloudsend")) {
                intentList.add(i);
            }

        }

        // Create the chooser dialog
        final Intent chooser = intentList.remove(intentList.size() - 1);

        Intent openInChooser = Intent.createChooser(chooser,
                getString(R.string.cs_share_using, c));

        openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK lets a non-activity context such as the application context start the chooser,
        // and MULTIPLE_TASK with it launches a new task each time.
        openInChooser.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // Add the clipboard etc to the list
        Parcelable[] extraIntents = intentList.toArray(new Parcelable[0]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        return openInChooser;
    }

    static String getString(int resId, Context c) {
        return c.getResources().getString(resId);
    }

    @SuppressLint("NewApi")
    public static void copyToClipboard(String text, Context c) {
        // Devices before Honeycomb lack ClipData, so the older text clipboard is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            // "File URL" is only the clip's label; the copied text is the argument.
            android.content.ClipData clip = android.content.ClipData.newPlainText("File URL", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    public static Intent createCancelUploadIntent(String path, Context c) {
        final Intent cancelIntent = new Intent(c, UploadService.class);
        // UploadService receives the path under the cancelUploadFileURI key.
        cancelIntent.putExtra("cancelUploadFileURI", path);
        return cancelIntent;
    }

    static String getTitleString(int resId, Context c) {
        // Prefixes a title, so a resource reading "Upload failed" becomes "CloudSend: Upload
        // failed".
        final String appName = "CloudSend: ";
        return appName + c.getResources().getString(resId);
    }

    public static Intent createCancelRestartIntent(String path, Context c) {
        final Intent restartIntent = createCancelUploadIntent(path, c);
        // Same cancel intent, with cancelUploadRestart set to true to mark a restart.
        restartIntent.putExtra("cancelUploadRestart", true);
        return restartIntent;
    }

}

/*
 * Performs a notification or share action without a screen of its own, then finishes. createIntent
 * copies the upload's uri, type, name and getError value into extras, and createPendingIntent
 * gives each action and upload its own request code. handleIntent opens the share chooser for
 * action 1 and does the same for action 3 after dismissing the upload's notification. For action 2
 * it copies clipBoardText to the clipboard.
 */
package com.lorlelix.cloudsend.Main;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorlelix.cloudsend.R;
import com.lorlelix.cloudsend.Upload.NetworkChecker;
import com.lorlelix.cloudsend.Upload.UploadItem;

public class InvisibleActivity extends Activity {

    public static Intent createIntent(int action, UploadItem upload, Context context) {

        final Intent actionIntent = new Intent(context, InvisibleActivity.class);
        actionIntent.putExtra("action", action);
        actionIntent.putExtra("uri", upload.uri.toString());
        actionIntent.putExtra("type", upload.type);
        actionIntent.putExtra("fileName", upload.name);
        // Both link extras get the same getError value: case 1 shares it and case 2 copies it.
        actionIntent.putExtra("fileOnlineLink", upload.getError());
        actionIntent.putExtra("clipBoardText", upload.getError());
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return actionIntent;

    }

    public static PendingIntent createPendingIntent(int action, UploadItem upload, Context context) {
        final Intent actionIntent = createIntent(action, upload, context);

        // The request code is the action plus the path hash. For example, hash 500 gives 501 for
        // share and 502 for copy, so refreshing one with FLAG_UPDATE_CURRENT leaves the others
        // unchanged.
        return PendingIntent.getActivity(context, action + upload.path.hashCode(),
                actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    void closeActivity() {
        finish();
    }

    public void handleIntent(Intent intent) {
        // Values other than 1, 2 and 3, including the default 100, match no case and reach neither
        // closeActivity call.
        switch (intent.getIntExtra("action", 100)) {
            case 3:
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The notification id is derived from the uri string by
                // NetworkChecker.getNotificationId.
                notificationManager.cancel(NetworkChecker.getNotificationId(intent.getStringExtra("uri")));
                // Falls through to sharing the link
            case 1:
                // The chooser includes a clipboard entry that comes back to this activity as
                // action 2.
                startActivity(ShareIntentFactory.createShareIntent(intent.getStringExtra("fileName"), intent.getStringExtra("fileOnlineLink"), getApplicationContext()));
                closeActivity();
                break;
            case 2:
                // Action 2 comes from the clipboard entry built in ShareIntentFactory and from the
                // link notification's Copy action; both set clipBoardText.
                String clipBoardText = intent.getStringExtra("clipBoardText");
                // The toast opens with a quote mark, and the string resource follows the text
                // directly.
                Toast.makeText(this, "\"" + clipBoardText +
                        getResources().getString(R.string.cs_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                ShareIntentFactory.copyToClipboard(clipBoardText, getApplicationContext());
                closeActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        handleIntent(intent);
    }

}

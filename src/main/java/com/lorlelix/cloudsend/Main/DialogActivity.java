/*
 * Shows a single upload-related dialog chosen by the "action" extra, and finishes when that dialog
 * reports back. createIntent copies the upload's uri, type, name, getError value and date into
 * extras, and createPendingIntent wraps it so a notification can open the dialog later.
 * handleIntent maps action 0 to retry, 1 to relink, 2 to restart and 3 to the already-uploaded
 * dialog. Each dialog gets a callback that calls closeDialog.
 */
package com.lorlelix.cloudsend.Main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlelix.cloudsend.Upload.UploadItem;

@SuppressLint("NewApi")
public class DialogActivity extends Activity {

    public static Intent createIntent(int action, UploadItem upload, Context context) {
        final Intent dialogIntent = new Intent(context, DialogActivity.class);
        dialogIntent.putExtra("action", action);
        // The uri travels as a string, and DialogFactory receives it back in that form.
        dialogIntent.putExtra("uri", upload.uri.toString());
        dialogIntent.putExtra("type", upload.type);
        dialogIntent.putExtra("fileName", upload.name);
        // The fileOnlineLink extra carries whatever getError returns, and case 3 hands it to the
        // already-uploaded dialog.
        dialogIntent.putExtra("fileOnlineLink", upload.getError());
        dialogIntent.putExtra("fileUploadDate", upload.getDate());
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return dialogIntent;
    }

    public static PendingIntent createPendingIntent(int action, UploadItem upload, Context context) {
        final Intent dialogIntent = createIntent(action, upload, context);

        // Adding the action to the path hash gives each action its own request code per upload, so
        // FLAG_UPDATE_CURRENT refreshes only that pending intent. For example, a path hashing to
        // 500 yields 500 for retry and 501 for relink.
        return PendingIntent.getActivity(context, action + upload.path.hashCode(),
                dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    void closeDialog() {
        finish();
    }

    public void handleIntent(Intent intent) {
        // 100 is the fallback when no action extra is present; it reaches the default branch, and
        // the activity closes without a dialog.
        switch (intent.getIntExtra("action", 100)) {
            case 0:
                DialogFactory.createRetryDialog(intent.getStringExtra("uri"), intent.getStringExtra("type"), this, new DialogCloseCallback(this)).show();
                break;
            case 1:
                DialogFactory.createRelinkDialog(intent.getStringExtra("uri"), intent.getStringExtra("type"), this, new DialogDismissCallback(this)).show();
                break;
            case 2:
                DialogFactory.createRestartDialog(intent.getStringExtra("fileName"), intent.getStringExtra("uri"), this, new DialogCancelCallback(this)).show();
                break;
            case 3:
                DialogFactory.createAlreadyUploadedDialog(intent.getStringExtra("fileOnlineLink"),
                        intent.getLongExtra("fileUploadDate", 0),
                        intent.getStringExtra("fileName"),
                        intent.getStringExtra("uri"), intent.getStringExtra("type"),
                        this, new DialogDoneCallback(this)).show();
                break;
            default:
                closeDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        handleIntent(intent);
    }

}

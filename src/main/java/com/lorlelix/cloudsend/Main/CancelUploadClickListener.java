/*
 * Handles the No button of the retry and relink dialogs. It removes the upload's notification,
 * closes the dialog and runs the optional callback, without sending anything to a service.
 */
package com.lorlelix.cloudsend.Main;

import android.content.Context;
import android.content.DialogInterface;

import com.lorlelix.cloudsend.Upload.NetworkChecker;

class CancelUploadClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    CancelUploadClickListener(Context context, String uploadId,
            UploadCallback callback) {
        this.context = context;
        this.uploadId = uploadId;
        this.callback = callback;
    }

    private final String uploadId;
    private final UploadCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NetworkChecker derives the notification id from the upload id string. RetryClickListener
        // uses the same derivation, so both clear the same notification.
        ShareIntentFactory.getNotificationManager(context).cancel(
                NetworkChecker.getNotificationId(uploadId));
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }
}

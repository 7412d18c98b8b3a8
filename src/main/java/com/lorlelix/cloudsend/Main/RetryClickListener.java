/*
 * Button listener behind the retry dialog's Retry action. It keeps the context, upload id, type
 * and optional callback it needs.
 */
package com.lorlelix.cloudsend.Main;

import android.content.Context;
import android.content.DialogInterface;

import com.lorlelix.cloudsend.Upload.NetworkChecker;

/**
 * Clears the error notification for the upload, then sends it to UploadService again.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    RetryClickListener(Context context, String uploadId,
            String type, UploadCallback callback) {
        this.context = context;
        this.uploadId = uploadId;
        this.type = type;
        this.callback = callback;
    }

    private final String uploadId;
    private final String type;
    private final UploadCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The upload id string is the key for NetworkChecker.getNotificationId, the same key
        // CancelUploadClickListener uses, so either button clears the same notification.
        ShareIntentFactory.getNotificationManager(context).cancel(
                NetworkChecker.getNotificationId(uploadId));
        // createUploadIntent gets the same id and type pair that ReuploadClickListener sends, but
        // here no database record is removed first.
        context.startService(NetworkChecker.createUploadIntent(
                uploadId, type, context));
        dialog.dismiss();
        if (this.callback != null) {
            this.callback.onAction();
        }
    }
}

/*
 * Handles the restart dialog's Restart button. It sends the service a cancel-and-restart request
 * for the upload id, then runs the optional callback.
 */
package com.lorlelix.cloudsend.Main;

import android.content.Context;
import android.content.DialogInterface;

class RestartClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    RestartClickListener(Context context, String uploadId,
            UploadCallback callback) {
        this.context = context;
        this.uploadId = uploadId;
        this.callback = callback;
    }

    private final String uploadId;
    private final UploadCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the request is sent. startService returns at once, so the
        // callback does not wait for the restart.
        dialog.dismiss();
        context.startService(ShareIntentFactory.createCancelRestartIntent(
                uploadId, context));
        if (callback != null) {
            callback.onAction();
        }
    }
};

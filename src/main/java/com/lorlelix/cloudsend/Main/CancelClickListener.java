/*
 * Handles the Cancel button of the restart dialog. It asks the service to cancel the upload with
 * the given id, closes the dialog and then runs the optional callback.
 */
package com.lorlelix.cloudsend.Main;

import android.content.Context;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    CancelClickListener(Context context, String uploadId,
            UploadCallback callback) {
        this.context = context;
        this.uploadId = uploadId;
        this.callback = callback;
    }

    private final String uploadId;
    private final UploadCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a request is sent: startService returns at once, so the upload stops whenever the
        // service handles the intent, not before this method returns.
        context.startService(ShareIntentFactory.createCancelUploadIntent(
                uploadId, context));
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }
};

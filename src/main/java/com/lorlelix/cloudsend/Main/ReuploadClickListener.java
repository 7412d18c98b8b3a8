/*
 * Handles the Reupload button of the already-uploaded dialog. It removes the stored record, starts
 * a fresh upload of the same uri and type, closes the dialog and runs the optional callback.
 */
package com.lorlelix.cloudsend.Main;

import android.content.Context;
import android.content.DialogInterface;

import com.lorlelix.cloudsend.Upload.NetworkChecker;
import com.lorlelix.cloudsend.database.UploadDatabase;

class ReuploadClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    /**
     * uploadId receives the content uri string from DialogFactory.
     */
    ReuploadClickListener(Context context, String uploadId,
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
        // Deleting first keeps the old finished entry out of collectUploads, which lists database
        // records, while the new upload runs.
        new UploadDatabase(context).delete(uploadId);
        context.startService(NetworkChecker.createUploadIntent(
                uploadId, type, context));
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }
};

/*
 * Keeps what the relink dialog needs to resume an upload after authorisation: the context, the
 * upload type and uri, and an optional callback.
 */
package com.lorlelix.cloudsend.Main;

import android.content.Context;
import android.content.DialogInterface;

import com.lorlelix.cloudsend.Dropbox.DropboxTokenStore;

/**
 * Starts Dropbox authorisation with the stored type and uri, then closes the dialog.
 */
class RelinkClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    RelinkClickListener(Context context, String type, String uri,
            UploadCallback callback) {
        this.context = context;
        this.type = type;
        this.uri = uri;
        this.callback = callback;
    }

    private final String type;
    private final String uri;
    private final UploadCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Authorisation runs in its own activity. The dialog closes and the callback runs right
        // after starting it, without waiting for the result.
        context.startActivity(DropboxTokenStore.createAuthIntent(
                context, type, uri));
        dialog.dismiss();
        if (this.callback != null) {
            this.callback.onAction();
        }
    }
}

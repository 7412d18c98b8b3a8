/*
 * Handles the already-uploaded dialog's Share button. It starts the share activity for the
 * upload's name and link, closes the dialog and runs the optional callback.
 */
package com.lorlelix.cloudsend.Main;

import android.content.Context;
import android.content.DialogInterface;

class ShareClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    ShareClickListener(Context context, String name, String link,
            UploadCallback callback) {
        this.context = context;
        this.name = name;
        this.link = link;
        this.callback = callback;
    }

    private final String name;
    private final String link;
    private final UploadCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // startActivity returns once the activity is launched, so the dialog closes right away,
        // not after sharing finishes.
        context.startActivity(ShareIntentFactory.createShareIntent(name, link,
                context));
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }
}

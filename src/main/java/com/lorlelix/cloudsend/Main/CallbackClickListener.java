/*
 * Dialog button listener that closes the dialog and then runs an optional UploadCallback.
 * DialogFactory uses it for the restart dialog's No button.
 */
package com.lorlelix.cloudsend.Main;

import android.content.DialogInterface;

class CallbackClickListener implements DialogInterface.OnClickListener {
    CallbackClickListener(UploadCallback callback) {
        this.callback = callback;
    }

    private final UploadCallback callback;

    /** Dismisses dialog and calls the callback (if assigned). */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }
};

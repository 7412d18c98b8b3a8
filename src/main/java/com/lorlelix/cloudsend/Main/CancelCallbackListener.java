/*
 * Lets a dialog cancelled by the back key or an outside touch reach the same UploadCallback its
 * buttons call, so the caller learns the dialog ended either way.
 */
package com.lorlelix.cloudsend.Main;

import android.content.DialogInterface;

/** Calls the action callback when dialog cancelled. */
class CancelCallbackListener implements DialogInterface.OnCancelListener {
    CancelCallbackListener(UploadCallback callback) {
        this.callback = callback;
    }

    private final UploadCallback callback;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onAction();
        }
    }
};

/*
 * Callback whose onAction finishes the DialogActivity hosting the dialog.
 */
package com.lorlelix.cloudsend.Main;

class DialogCancelCallback implements UploadCallback {

    final DialogActivity dialogActivity;

    DialogCancelCallback(DialogActivity dialogActivity) {
        this.dialogActivity = dialogActivity;
    }

    @Override
    public void onAction() {
        dialogActivity.closeDialog();
    }
}

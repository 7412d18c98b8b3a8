/*
 * Callback whose onAction finishes the DialogActivity hosting the dialog.
 */
package com.lorlelix.cloudsend.Main;

class DialogCloseCallback implements UploadCallback {

    final DialogActivity dialogActivity;

    DialogCloseCallback(DialogActivity dialogActivity) {
        this.dialogActivity = dialogActivity;
    }

    @Override
    public void onAction() {
        dialogActivity.closeDialog();
    }
}

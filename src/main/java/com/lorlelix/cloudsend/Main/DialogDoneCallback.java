/*
 * Callback whose onAction finishes the DialogActivity hosting the dialog.
 */
package com.lorlelix.cloudsend.Main;

class DialogDoneCallback implements UploadCallback {

    final DialogActivity dialogActivity;

    DialogDoneCallback(DialogActivity dialogActivity) {
        this.dialogActivity = dialogActivity;
    }

    @Override
    public void onAction() {
        dialogActivity.closeDialog();
    }
}

/*
 * Callback whose onAction finishes the DialogActivity hosting the dialog.
 */
package com.lorlelix.cloudsend.Main;

class DialogDismissCallback implements UploadCallback {

    final DialogActivity dialogActivity;

    DialogDismissCallback(DialogActivity dialogActivity) {
        this.dialogActivity = dialogActivity;
    }

    @Override
    public void onAction() {
        dialogActivity.closeDialog();
    }
}

/*
 * Action the dialogs run after a button press or a cancel ends them.
 */
package com.lorlelix.cloudsend.Main;

public interface UploadCallback {
    public void onAction();
}
